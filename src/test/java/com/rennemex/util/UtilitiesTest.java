/*
 * Tests the Utilities property store behind local.properties in the working directory, where a
 * system property overrides the file and the file overrides a caller's default. The file is reread
 * only when its modification time changes, so tests that edit it directly move the time on. It
 * also checks that run returns exit codes and that the path separator conversions work both ways.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.Test;

public class UtilitiesTest
{
    /** The value of a key in the working-directory local.properties, or null. */
    static String fileValue(String key) throws Exception
    {
        // Reads the file directly rather than through Utilities, so it shows what was actually
        // written to disk.
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(Utilities.LOCAL_PROPERTIES))
        {
            p.load(in);
        }
        return p.getProperty(key);
    }

    /**
     * Writes to the file without going through Utilities; the leading newline keeps the entry
     * apart from a last line that has no line end.
     */
    private static void appendToFile(String line) throws Exception
    {
        try (FileWriter w = new FileWriter(Utilities.LOCAL_PROPERTIES, true))
        {
            w.write("\n" + line + "\n");
        }
        // Moves the time on, so the change is seen even within the clock's resolution.
        File file = new File(Utilities.LOCAL_PROPERTIES);
        file.setLastModified(file.lastModified() + 2000);
    }

    @Test
    public void setPropertyWritesTheFileKeepingItsOtherSettings() throws Exception
    {
        Utilities.setProperty("utilities.test.written", "yes");

        assertEquals("yes", fileValue("utilities.test.written"));
        // A setting already in the file must survive the write, so setProperty merges into the
        // file rather than replacing it.
        assertNotNull(fileValue("node.instance.portnumber"));
        assertEquals("yes", Utilities.getProperty("utilities.test.written"));
    }

    @Test
    public void systemPropertyWinsThenFileThenDefault() throws Exception
    {
        Utilities.setProperty("utilities.test.both", "file");
        // Although it is set after the file was written, the system property still wins in both
        // overloads.
        System.setProperty("utilities.test.both", "system");
        assertEquals("system", Utilities.getProperty("utilities.test.both"));
        assertEquals("system", Utilities.getProperty("utilities.test.both", "default"));

        appendToFile("utilities.test.fileonly=one");
        assertEquals("one", Utilities.getProperty("utilities.test.fileonly"));
        appendToFile("utilities.test.fileonly2=two");
        assertEquals("two", Utilities.getProperty("utilities.test.fileonly2", "default"));

        // A key found nowhere gives the caller's default, or null from the one-argument form.
        assertEquals("default", Utilities.getProperty("utilities.test.nowhere", "default"));
        assertNull(Utilities.getProperty("utilities.test.nowhere"));
    }

    @Test
    public void unchangedFileIsNotReadAgain() throws Exception
    {
        // This first lookup loads the file and records its modification time.
        Utilities.getProperty("utilities.test.absent");
        File file = new File(Utilities.LOCAL_PROPERTIES);
        long modified = file.lastModified();
        // nanoTime makes the key unique, so no value from an earlier run can be waiting in the
        // loaded properties.
        String key = "utilities.test.unread" + System.nanoTime();
        try (FileWriter w = new FileWriter(file, true))
        {
            w.write("\n" + key + "=new\n");
        }
        // Putting the old time back hides the edit from the change check, so the new key must stay
        // unseen.
        file.setLastModified(modified);

        assertNull(Utilities.getProperty(key));
    }

    @Test
    public void reloadsCloseTheFileAndKeepLookupsShallow() throws Exception
    {
        File file = new File(Utilities.LOCAL_PROPERTIES);
        long modified = file.lastModified();
        Utilities.getProperty("utilities.test.absent", null);
        // The count comes from /proc/self/fd, so this check needs a Linux-style /proc.
        long open = openFiles();
        file.setLastModified(modified + 2000);
        Utilities.getProperty("utilities.test.absent", null);
        // A reload must close the stream it read from, so the descriptor count must not grow.
        assertTrue(openFiles() <= open);

        // Each reload used to chain onto the last one, until a missing key overflowed the stack.
        for (int i = 0; i < 5000; i++)
        {
            // Times alternate between two values, so each of the 5000 lookups sees a change and
            // reloads.
            file.setLastModified(modified + 2000 * (i % 2));
            Utilities.getProperty("utilities.test.absent", null);
        }
        final Throwable[] failure = new Throwable[1];
        // The lookup runs on a thread with only a 128 KiB stack, so a deep chain of reloaded
        // properties would overflow it.
        Thread lookup = new Thread(null, new Runnable()
        {
            public void run()
            {
                try
                {
                    System.getProperty("utilities.test.absent");
                }
                catch (Throwable t)
                {
                    // Any Throwable, StackOverflowError included, is kept so that the main thread
                    // can assert on it.
                    failure[0] = t;
                }
            }
        }, "lookup", 128 * 1024);
        lookup.start();
        lookup.join();
        assertNull(failure[0]);
    }

    private static long openFiles() throws Exception
    {
        try (Stream<?> files = Files.list(Paths.get("/proc/self/fd")))
        {
            return files.count();
        }
    }

    /**
     * The timeout fails the test if run blocks, for instance on a full output pipe or on input
     * that is never closed.
     */
    @Test(timeout = 30000)
    public void runWaitsForTheExitCodeAndGivesInvalidExitCodeWhenNotStarted()
    {
        assertEquals(0, Utilities.run("true"));
        // A command that fails after a moment gives its own exit code.
        assertEquals(124, Utilities.run("timeout 1 sleep 5"));
        // More output than a pipe holds, and a command that reads its input, both finish.
        assertEquals(0, Utilities.run("head -c 1000000 /dev/zero"));
        // cat ends only once its input is closed, so run must close or feed the child's standard
        // input.
        assertEquals(0, Utilities.run("cat"));
        // A program that can't be started gives INVALID_EXIT_CODE instead of an exception.
        assertEquals(Utilities.INVALID_EXIT_CODE, Utilities.run("/no/such/program"));
    }

    @Test
    public void pathSeparatorsAreSwappedAndRunsCollapse()
    {
        // Backslashes become '?', runs of them collapse to one, and separators at either end are
        // dropped: \\srv\a\\b\ gives srv?a?b.
        assertEquals("srv?a?b", Utilities.removePathSeperator("\\\\srv\\a\\\\b\\"));
        assertEquals("", Utilities.removePathSeperator(""));
        // The reverse conversion turns '?' into a backslash, collapses doubles and trims both
        // ends: ?a??b? gives a\b.
        assertEquals("a\\b", Utilities.addPathSeperator("?a??b?"));
    }
}
