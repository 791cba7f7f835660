/*
 * Exercises the static Trace facility: level filtering, the date prefix, buffered and unbuffered
 * file output, and the begin, pause, resume and end lifecycle. Trace keeps its settings in shared
 * static state, so every test starts and finishes by restoring the defaults. System.out is
 * redirected to an in-memory buffer so that console output can be inspected.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import com.rennemex.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TraceTest
{
    private static final String BUFFERED = "trace_test_buffered.txt";
    private static final String UNBUFFERED = "trace_test_unbuffered.txt";

    private final PrintStream realOut = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void setUp()
    {
        // Running tearDown first clears any state that an earlier test left in Trace before
        // console capture starts.
        tearDown();
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown()
    {
        // end comes first, so an open trace file is closed before the settings are reset and the
        // files are deleted.
        Trace.end();
        Trace.setLevel(Trace.LEVEL_NONE);
        Trace.setTraceOnlySetLevel(false);
        Trace.setTraceWithDateTimePrefix(false);
        Trace.setTraceToConsole(true);
        Trace.setTraceToFile(false, null, false);
        System.setOut(realOut);
        new File(BUFFERED).delete();
        new File(UNBUFFERED).delete();
    }

    @Test
    public void messagesAtOrBelowTheLevelShow()
    {
        assertTrue(Trace.begin(false));
        Trace.setLevel(Trace.LEVEL_TRACE);
        Trace.warn("warn-shown");
        assertEquals(Trace.TRACED, Trace.trace("trace-shown"));
        // LEVEL_COM is hidden while the level is LEVEL_TRACE, so it ranks as more detailed than
        // trace.
        assertEquals(Trace.NOT_TRACED, Trace.traceAt(Trace.LEVEL_COM, "com-hidden"));

        // With only-set-level on, a message shows only at exactly the set level, so trace still
        // shows and warn no longer does.
        Trace.setTraceOnlySetLevel(true);
        Trace.trace("only-shown");
        assertEquals(Trace.NOT_TRACED, Trace.warn("only-hidden"));

        String text = out.toString();
        assertTrue(text.contains("WARN : warn-shown"));
        assertTrue(text.contains("Trace: trace-shown"));
        assertTrue(text.contains("Trace: only-shown"));
        assertFalse(text.contains("hidden"));

        // Levels out of range are clamped: 1500 becomes LEVEL_ALL and -5 becomes LEVEL_NONE.
        Trace.setLevel(1500);
        assertEquals(Trace.LEVEL_ALL, Trace.getLevel());
        Trace.setLevel(-5);
        assertEquals(Trace.LEVEL_NONE, Trace.getLevel());
    }

    @Test
    public void dateTimePrefixGoesBeforeTheMessage()
    {
        Trace.setLevel(Trace.LEVEL_TRACE);
        Trace.setTraceWithDateTimePrefix(true);
        Trace.begin(false);
        Trace.trace("dated");

        // The prefix has the shape of Date.toString (weekday, month, day, time, zone, year),
        // followed by " - " and the usual "Trace: " text; (?s) lets .* span line breaks.
        assertTrue(out.toString(), out.toString().matches(
            "(?s).*\\w{3} \\w{3} \\d\\d \\d\\d:\\d\\d:\\d\\d \\S+ \\d{4} - Trace: dated\\R.*"));
    }

    @Test
    public void fileOutputEmptiesTheFileAndWritesBufferedOrAtOnce() throws Exception
    {
        // Both files start with an old line, so the test can show that turning file output on
        // empties the file instead of appending to it.
        for (String name : new String[] { BUFFERED, UNBUFFERED })
        {
            try (FileWriter w = new FileWriter(name))
            {
                w.write("old entry\n");
            }
        }
        Trace.setLevel(Trace.LEVEL_TRACE);
        Trace.setTraceToConsole(false);
        Trace.setTraceToFile(true, BUFFERED, true);
        Trace.begin(false);
        Trace.trace("one");
        // Switching files while tracing closes the buffered one and starts the new one.
        Trace.setTraceToFile(true, UNBUFFERED, false);
        Trace.trace("two");

        // The buffered file already holds "one" here because the switch to the other file closed
        // it and flushed its buffer.
        List<String> buffered = TestSupport.lines(BUFFERED);
        assertTrue(buffered.contains("Trace: one") && !buffered.contains("old entry"));
        List<String> unbuffered = TestSupport.lines(UNBUFFERED);
        assertTrue(unbuffered.contains("Trace: two"));
        // "one" went only to the first file, and with console output off "two" never reached
        // System.out.
        assertFalse(unbuffered.contains("old entry") || unbuffered.contains("Trace: one"));
        assertFalse(out.toString().contains("two"));

        Trace.setTraceToFile(true, BUFFERED, true);
        Trace.trace("three");
        // end closes the buffered file, which flushes "three" so it can be read.
        assertTrue(Trace.end());
        assertTrue(TestSupport.lines(BUFFERED).contains("Trace: three"));
    }

    @Test
    public void switchingFilesAfterAFailedCloseWritesTheNewFile() throws Exception
    {
        Trace.setLevel(Trace.LEVEL_TRACE);
        Trace.setTraceToConsole(false);
        // Closing the buffered stream fails, since its buffer can't be written to a full device.
        Trace.setTraceToFile(true, "/dev/full", true);
        Trace.begin(false);
        Trace.trace("lost");
        // The new file must still be opened even though closing /dev/full failed.
        Trace.setTraceToFile(true, BUFFERED, true);
        Trace.trace("kept");
        Trace.end();
        assertTrue(TestSupport.lines(BUFFERED).contains("Trace: kept"));
    }

    @Test
    public void beginPauseResumeAndEndReportWhetherTheyActed()
    {
        // Before begin nothing is running, so pause, resume and end each report that they did
        // nothing.
        assertFalse(Trace.pause());
        assertFalse(Trace.resume());
        assertFalse(Trace.end());

        Trace.setLevel(Trace.LEVEL_TRACE);
        assertTrue(Trace.begin(false));
        // A second begin while running, and resume when not paused, also report no action.
        assertFalse(Trace.begin(false));
        assertFalse(Trace.resume());
        assertTrue(Trace.pause());
        assertFalse(Trace.pause());
        // While paused, messages are dropped even though the level would allow them.
        assertEquals(Trace.NOT_TRACED, Trace.trace("paused"));
        assertTrue(Trace.resume());
        assertEquals(Trace.TRACED, Trace.trace("resumed"));
        assertTrue(Trace.end());
        assertFalse(Trace.end());
        // After end, tracing stays off until begin is called again.
        assertEquals(Trace.NOT_TRACED, Trace.trace("ended"));
    }
}
