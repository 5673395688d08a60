/*
 * Exercises a timer log opened by label: records made while the log is open appear in its text in
 * call order, and the log refuses use after close.
 */
package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class PerfTimerTest
{
    @Test
    public void labelsRecordedWhileOpenAreRenderedInOrder()
    {
        PerfTimer.record("dropped");
        PerfLog log = PerfTimer.startLog("request");
        PerfTimer.record("first");
        PerfTimer.record("second");
        // The text is read before close because a closed log throws, as the second test shows.
        String text = log.toString();
        log.close();

        assertTrue(text, text.startsWith("PerfLog - request: e="));
        assertTrue(text, text.indexOf("  first:d=") < text.indexOf("  second:d="));
        assertEquals(-1, text.indexOf("dropped"));
    }

    @Test
    public void closedLogThrows()
    {
        PerfLog log = PerfTimer.startLog("x");
        log.close();
        try
        {
            log.toString();
            fail();
        }
        catch (IllegalStateException expected)
        {
        }
    }
}
