/*
 * Checks StrUtils helpers for fixed-width fields, referer paths, encoding repair and pattern
 * matching.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StrUtilsTest {

    @Test
    public void padAndExtract() {
        // Strings are padded on the right with spaces to the width, and a longer string comes back
        // whole; numbers are padded on the left with zeros.
        assertEquals("ab   ", StrUtils.formatString("ab", 5));
        assertEquals("abcdef", StrUtils.formatString("abcdef", 5));
        assertEquals("00042", StrUtils.formatNumber("42", 5));
        assertEquals("ab", StrUtils.extractString("ab   "));
        assertEquals("42", StrUtils.extractNumber("00042"));
        assertEquals("xxx", StrUtils.filledString('x', 3));
    }

    @Test
    public void correctStringAndNumber() {
        // A width of 4 must hold a value of exactly 2 characters, followed by spaces for a string
        // or preceded by zeros for a number; a wrong length or a non-digit fails.
        assertTrue(StrUtils.isCorrectString("ab  ", 4, 2));
        assertFalse(StrUtils.isCorrectString(" ab ", 4, 2));
        assertFalse(StrUtils.isCorrectString("abc ", 4, 2));
        assertFalse(StrUtils.isCorrectString("ab ", 4, 2));
        assertTrue(StrUtils.isCorrectNumber("0042", 4, 2));
        assertFalse(StrUtils.isCorrectNumber("4200", 4, 2));
        assertFalse(StrUtils.isCorrectNumber("0142", 4, 2));
        assertFalse(StrUtils.isCorrectNumber("00a2", 4, 2));
    }

    @Test
    public void refererAndContext() {
        // Scheme, host and port are stripped, keeping the path; text with no path after the host
        // comes back unchanged.
        assertEquals("/app/page.jsp", StrUtils.truncReferer("http://host:8080/app/page.jsp"));
        assertEquals("plain", StrUtils.truncReferer("plain"));
        assertEquals("http://host", StrUtils.truncReferer("http://host"));
        // getContext keeps the first path segment; text without a slash comes back unchanged.
        assertEquals("/app", StrUtils.getContext("/app/page.jsp"));
        assertEquals("plain", StrUtils.getContext("plain"));
    }

    @Test
    public void encodingAndInputFormat() throws Exception {
        // UTF-8 bytes read as ISO-8859-1 give mangled text, and converting back restores the
        // original; null stays null.
        String mangled = new String("Запис".getBytes("UTF-8"), "ISO-8859-1");
        assertEquals("Запис", StrUtils.convertEncoding(mangled, "ISO-8859-1", "UTF-8"));
        assertNull(StrUtils.convertEncoding(null, "ISO-8859-1", "UTF-8"));
        assertTrue(StrUtils.isValidInputFormat("12.05", "\\d\\d\\.\\d\\d"));
        assertFalse(StrUtils.isValidInputFormat("1205", "\\d\\d\\.\\d\\d"));
    }
}
