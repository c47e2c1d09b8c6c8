/*
 * Expects llck, given the arguments 2, "ANY-KEY" and null, to throw, and the thrown exception to
 * carry a message.
 */
package com.selnorio.common.control;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LlxTest {

    @Test
    void refusesWithoutLicenceFile() {
        Exception refused = assertThrows(Exception.class, () -> new llx().llck(2, "ANY-KEY", null));
        assertNotNull(refused.getMessage());
    }
}
