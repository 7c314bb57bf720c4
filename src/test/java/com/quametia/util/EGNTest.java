/*
 * Checks that EGN.extract reads day, month, year and sex from valid numbers across three
 * centuries, and that invalid numbers raise EGNException with a message naming the reason.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EGNTest {

    /**
     * Compares every extracted field; an EGNException here fails the test.
     */
    private static void assertEGN(String egn, int day, int month, int year, boolean male) throws EGNException {
        EGNData d = EGN.extract(egn);
        assertEquals(day, d.getDay());
        assertEquals(month, d.getMonth());
        assertEquals(year, d.getYear());
        assertEquals(male, d.isMale());
    }

    @Test
    public void extractsDateAndSexForEachCentury() throws Exception {
        // The month digits set the century: 01 and 02 give 1975 and 1924, 25 gives month 5 of 1899
        // and 45 month 5 of 2005.
        assertEGN("7501020018", 2, 1, 1975, false);
        assertEGN("9925310147", 31, 5, 1899, true);
        assertEGN("0545151239", 15, 5, 2005, false);
        assertEGN("2402290020", 29, 2, 1924, true);
    }

    @Test
    public void invalidNumbersAreRefused() {
        // wrong length, a non-digit, month 13, 29 February 1923, wrong check digit
        String[] bad = {"750102001", "75010200a8", "7513020018", "2302290027", "7501020019"};
        // Each error message must contain the word at the same index, in the order the comment
        // above lists the cases.
        String[] reason = {"дължина", "цифри", "месец", "ден", "контролна"};
        for (int i = 0; i < bad.length; i++) {
            try {
                EGN.extract(bad[i]);
                fail(bad[i]);
            } catch (EGNException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(reason[i]));
            }
        }
    }
}
