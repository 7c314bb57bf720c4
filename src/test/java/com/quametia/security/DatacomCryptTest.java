/*
 * Checks that DatacomCrypt.encode turns each accepted password into a 20-digit code that decode
 * maps back exactly, and that both methods refuse bad input with DatacomCryptException.
 */
package com.quametia.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DatacomCryptTest {

    @Test
    public void decodeGivesBackEveryEncodedPassword() throws Exception {
        // The list holds the empty password and repeated characters; each must round-trip
        // unchanged.
        String[] passwords = {"", "c", "a", "cc5", "Pass_01", "ckP8sZlu", "$!zZ9", "ccccccc1"};
        for (String p : passwords) {
            String code = DatacomCrypt.encode(p);
            assertTrue(code, code.matches("\\d{20}"));
            assertEquals(p, DatacomCrypt.decode(code));
        }
    }

    @Test
    public void codeHoldsTheLeadingZeroCountAtPosition15() throws Exception {
        // Only the digit at index 15 is pinned: '9' for the two-character password and '7' for the
        // four-character one.
        assertEquals('9', DatacomCrypt.encode("ab").charAt(15));
        assertEquals('7', DatacomCrypt.encode("ccab").charAt(15));
    }

    @Test
    public void badInputIsRefused() {
        // Refused passwords: a nine-digit string, one with a space and one in Cyrillic letters.
        String[] passwords = {"123456789", "ab cd", "абв"};
        for (String p : passwords) {
            try {
                DatacomCrypt.encode(p);
                fail(p);
            } catch (DatacomCryptException expected) {
            }
        }
        // Codes of 19 and 21 digits, and a 20-character one ending in a letter, must all be
        // refused.
        String[] codes = {"1234567890123456789", "123456789012345678901", "1234567890123456789a"};
        for (String c : codes) {
            try {
                DatacomCrypt.decode(c);
                fail(c);
            } catch (DatacomCryptException expected) {
            }
        }
    }
}
