/*
 * Checks that ExtResourceBundle fills numbered placeholders from one to four arguments or from an
 * array, and returns the bare pattern when no arguments are given.
 */
package com.quametia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExtResourceBundleTest {

    @Test
    public void formatsKeysWithArguments() throws Exception {
        ExtResourceBundle res = new ExtResourceBundle("com.quametia.util.messages");
        assertEquals("Записан a.txt", res.getString("one", "a.txt"));
        assertEquals("1 от 2", res.getString("two", "1", "2"));
        assertEquals("a, b, c", res.getString("three", "a", "b", "c"));
        assertEquals("a-b-c-d", res.getString("four", "a", "b", "c", "d"));
        // Two values for four placeholders fill {0} and {1} and leave {2} and {3} as written.
        assertEquals("a-b-{2}-{3}", res.getString("four", new Object[] {"a", "b"}));
        assertEquals("{0} от {1}", res.getString("two"));
    }
}
