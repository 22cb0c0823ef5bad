/*
 * Tests Util's stream reading and its emptiness checks for strings and arrays.
 */
package com.esri.arcgis.discovery.metering;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.jupiter.api.Test;

class UtilTest {

    private static byte[] bytes(int length) {
        byte[] data = new byte[length];
        // A fixed seed gives the same bytes on every run, so any failure repeats.
        new Random(7).nextBytes(data);
        return data;
    }

    @Test
    void readFromStreamReturnsEveryByteOfAStreamLongerThanItsBuffer() throws IOException {
        byte[] small = bytes(1000);
        // Buffer sizes of 16 and 70000 are both smaller than the data, so each read must loop over
        // several fills and join them; the third call uses the one-argument form.
        assertArrayEquals(small, Util.readFromStream(new ByteArrayInputStream(small), 16));
        byte[] large = bytes(200000);
        assertArrayEquals(large, Util.readFromStream(new ByteArrayInputStream(large), 70000));
        assertArrayEquals(large, Util.readFromStream(new ByteArrayInputStream(large)));
    }

    @Test
    void emptinessChecks() {
        assertTrue(Util.isEmpty(null));
        // Blank text counts as empty but text with a character between blanks does not, and an
        // array holding one empty string is not empty.
        assertTrue(Util.isEmpty("  "));
        assertFalse(Util.isEmpty(" a "));
        assertTrue(Util.isEmptyArray(null));
        assertTrue(Util.isEmptyArray(new String[0]));
        assertFalse(Util.isEmptyArray(new String[] {""}));
    }
}
