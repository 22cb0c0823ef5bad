/*
 * Tests how SecurityEntries parses comma-separated entries, each an access key and a secret key
 * separated by a space, into a lookup by access key.
 */
package com.esri.arcgis.discovery.metering.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SecurityEntriesTest {

    @Test
    void givesEachSecretKeyByItsAccessKey() throws EntryFormatException {
        SecurityEntries entries = new SecurityEntries("ak1 sk1,ak2 sk2");
        assertEquals("sk1", entries.getSecretKey("ak1"));
        assertEquals("sk2", entries.getSecretKey("ak2"));
    }

    @Test
    void nullAndEmptyGiveNoEntries() throws EntryFormatException {
        // Null and the empty string both give an empty map rather than an exception.
        assertTrue(new SecurityEntries(null).getSecurityEntriesMap().isEmpty());
        assertTrue(new SecurityEntries("").getSecurityEntriesMap().isEmpty());
    }

    @Test
    void anEntryThatIsNotAPairIsRejected() {
        // An entry with only one part is rejected, and the next case shows that three parts are
        // rejected too.
        assertThrows(EntryFormatException.class, () -> new SecurityEntries("ak1 sk1,ak2"));
        // the message names the rejected entry's access key and no secret key
        String message = assertThrows(EntryFormatException.class,
                () -> new SecurityEntries("ak1 sk1,ak2 sk2 sk3,ak4 sk4")).getMessage();
        assertTrue(message.contains("ak2"), message);
        // Checking for the text "sk" covers every secret key in the input, since each of them
        // begins with it.
        assertFalse(message.contains("sk"), message);
    }
}
