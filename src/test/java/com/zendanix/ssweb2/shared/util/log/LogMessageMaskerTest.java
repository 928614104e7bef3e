package com.zendanix.ssweb2.shared.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Checks that null passes through and that only runs of 13 to 19 digits keep their last four,
 * while 12- and 20-digit runs stay unchanged.
 */
public class LogMessageMaskerTest {

    @Test
    public void masksRunsOfThirteenToNineteenDigitsOnly() {
        LogMessageMasker masker = LogMessageMasker.getInstance();

        assertNull(masker.mask(null));
        assertEquals("XXXXXXXXX0123 and XXXXXXXXXXXXXXX6789 stay 123456789012 12345678901234567890",
                masker.mask("1234567890123 and 1234567890123456789 stay 123456789012 12345678901234567890"));
    }
}
