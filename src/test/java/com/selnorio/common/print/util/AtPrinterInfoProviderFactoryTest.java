/*
 * Reads the default print service through AtPrinterInfoProviderFactory's static getters and
 * compares the results with the service's own name and attributes. The expected idle state, zero
 * submitted jobs and file: URL depend on the default printer configured on the machine running the
 * test.
 */
package com.selnorio.common.print.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.PrinterMakeAndModel;

import org.junit.jupiter.api.Test;

class AtPrinterInfoProviderFactoryTest {

    @Test
    void readsTheDefaultPrinter() {
        PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
        // The name and the make-and-model are compared with the values read straight from the same
        // service.
        assertEquals(ps.getName(), AtPrinterInfoProviderFactory.getPrinterName(ps));
        assertEquals(ps.getAttribute(PrinterMakeAndModel.class).getValue(), AtPrinterInfoProviderFactory.getPrinterMakeAndModel(ps));
        assertEquals(AtPrinterInfoProviderFactory.PRINTER_STATE_IDLE, AtPrinterInfoProviderFactory.getPrinterState(ps));
        assertEquals(0, AtPrinterInfoProviderFactory.getSubmittedJobCount(ps));
        assertTrue(AtPrinterInfoProviderFactory.isAcceptingJobs(ps));
        assertTrue(AtPrinterInfoProviderFactory.getPrinterURL(ps).startsWith("file:"));
    }

    @Test
    void noServiceIsRefused() {
        // A null service must fail with a NullPointerException rather than return an empty result.
        assertThrows(NullPointerException.class, () -> AtPrinterInfoProviderFactory.getPrinterInfo(null));
    }
}
