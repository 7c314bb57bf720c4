/*
 * Pins down DateTools: the strict dd.MM.yyyy and HH:mm checks, the looser forms accepted by
 * isValidDate and isCorectDateTimeToMinute, and getDate, which returns null on text it cannot
 * parse.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateToolsTest {

    @Test
    public void correctDate() {
        // Strict dates need two-digit day and month and a real calendar day, so 29.02 passes only
        // in the leap year 2024.
        assertTrue(DateTools.isCorrectDate("29.02.2024"));
        assertFalse(DateTools.isCorrectDate("29.02.2023"));
        assertFalse(DateTools.isCorrectDate("31.04.2024"));
        assertFalse(DateTools.isCorrectDate("01.13.2024"));
        assertFalse(DateTools.isCorrectDate("1.2.2024"));
        assertFalse(DateTools.isCorrectDate("aa.02.2024"));
    }

    @Test
    public void correctDateTimeAndTime() {
        assertTrue(DateTools.isCorrectDateTime("01.02.2024 13:05"));
        // Surrounding spaces are allowed and the time may be left out, but a given time must be
        // real, so hour 24 fails.
        assertTrue(DateTools.isCorrectDateTime(" 01.02.2024 "));
        assertFalse(DateTools.isCorrectDateTime("01.02.2024 24:05"));
        assertFalse(DateTools.isCorrectDateTime("32.01.2024 13:05"));
        assertFalse(DateTools.isCorrectDateTime("01.02"));
        assertTrue(DateTools.isCorrectTime("23:59"));
        assertFalse(DateTools.isCorrectTime("12:60"));
        assertFalse(DateTools.isCorrectTime("12-30"));
        // Times need two-digit hours, a colon and minutes up to 59.
        assertFalse(DateTools.isCorrectTime("1:30"));
    }

    @Test
    public void validDateAndDateTimeToMinute() {
        // Single-digit day and month are allowed here, but the year must have four digits and
        // nothing may follow it.
        assertTrue(DateTools.isValidDate("1.2.2024"));
        assertFalse(DateTools.isValidDate("29.2.2023"));
        assertFalse(DateTools.isValidDate("1.2.2024.5"));
        assertFalse(DateTools.isValidDate("1.2.24"));
        // The minute form needs a time of exactly hours and minutes; added seconds or a missing
        // time fail.
        assertTrue(DateTools.isCorectDateTimeToMinute("1.2.2024 13:05"));
        assertFalse(DateTools.isCorectDateTimeToMinute("1.2.2024 13:60"));
        assertFalse(DateTools.isCorectDateTimeToMinute("1.2.2024 13:05:01"));
        assertFalse(DateTools.isCorectDateTimeToMinute("1.2.2024"));
    }

    @Test
    public void getDateParsesOrGivesNull() {
        // The one-pattern form gives a java.sql.Date on a match and null otherwise.
        assertEquals(java.sql.Date.valueOf("2026-12-17"), DateTools.getDate("dd.MM.yyyy", "17.12.2026"));
        assertNull(DateTools.getDate("dd.MM.yyyy", "x"));

        // The two-pattern form parses the date-only text through its second pattern when the first
        // does not fit, and gives null when neither fits.
        GregorianCalendar withTime = DateTools.getDate("dd.MM.yyyy HH:mm", "dd.MM.yyyy", "17.12.2026 08:30");
        assertEquals(8, withTime.get(Calendar.HOUR_OF_DAY));
        GregorianCalendar fallback = DateTools.getDate("dd.MM.yyyy HH:mm", "dd.MM.yyyy", "17.12.2026");
        assertEquals(17, fallback.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.DECEMBER, fallback.get(Calendar.MONTH));
        assertNull(DateTools.getDate("dd.MM.yyyy HH:mm", "dd.MM.yyyy", "x"));
    }
}
