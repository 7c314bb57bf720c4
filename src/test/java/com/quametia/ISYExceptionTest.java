/*
 * Checks how ISYException prints its stack trace: trace captures printStackTrace output in a
 * string, and the one test compares a trace built with a cause against one built without.
 */
package com.quametia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ISYExceptionTest {

    private static String trace(ISYException e) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(out, true));
        return out.toString();
    }

    @Test
    public void traceShowsTheReasonOnlyWhenGiven() {
        String withReason = trace(new ISYException("outer", new IllegalStateException("inner")));
        assertTrue(withReason.contains("ISYException: outer"));
        assertTrue(withReason.contains("Reason is: java.lang.IllegalStateException: inner"));

        // Without a cause, the trace still carries the message but has no "Reason is:" line.
        String without = trace(new ISYException("outer"));
        assertTrue(without.contains("ISYException: outer"));
        assertFalse(without.contains("Reason is:"));
    }
}
