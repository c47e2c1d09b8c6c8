/*
 * Tests DataUtil on brace-nested array text: counting the nesting depth, splitting into elements,
 * turning them into Double arrays, keeping quoted commas within one element, and rejecting
 * unbalanced braces.
 */
package com.selnorio.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DataUtilTest {

    @Test
    void parsesNestedArrayTextIntoNumbers() {
        String text = "{{1, 2, 3},{4,5,6}}";
        // Two levels of braces give dimension 2; spaces after commas still parse, as the 1.0, 2.0,
        // 3.0 row shows.
        int dim = DataUtil.getArrayDimension(text);
        assertEquals(2, dim);
        Double[][] numbers = (Double[][]) DataUtil.getNumberArray(DataUtil.parseArray(text), dim);
        assertArrayEquals(new Double[] {1.0, 2.0, 3.0}, numbers[0]);
        assertArrayEquals(new Double[] {4.0, 5.0, 6.0}, numbers[1]);
    }

    @Test
    void quotedCommasStayInOneElement() {
        // The comma inside the quotes does not split, so there are two items, not three.
        Object[] items = DataUtil.parseOneDimensionalArray("{\"a, b\",c}");
        assertEquals(2, items.length);
    }

    @Test
    void listWithoutBracesKeepsItsFirstElement() {
        // Text without braces still splits on commas, and the first element is kept.
        assertArrayEquals(new Object[] {"a", "b", "c"}, DataUtil.parseOneDimensionalArray("a,b,c"));
    }

    @Test
    void unmatchedBracketsAreRejected() {
        // "{{1,2}" opens two braces but closes one, so some RuntimeException must be thrown.
        assertThrows(RuntimeException.class, () -> DataUtil.getArrayDimension("{{1,2}"));
    }
}
