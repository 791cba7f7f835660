package com.rennemex;

import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Helpers shared by the tests: settings, the Swing event thread, windows, and child processes.
 */
public class TestSupport
{
    /**
     * Sets a setting the way the program does (into local.properties) and in the running system
     * properties, so it holds whichever the code reads first.
     */
    public static void setting(String key, String value)
    {
        Utilities.setProperty(key, value);
        System.setProperty(key, value);
    }

    /** Waits until everything queued on the Swing event thread so far has run. */
    public static void flushEvents() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    }

    /** Runs a task on the Swing event thread without waiting, e.g. a click that opens a modal dialog. */
    public static void later(Runnable task)
    {
        SwingUtilities.invokeLater(task);
    }

    /** Waits up to 10 seconds for a showing window of the given class and returns it. */
    public static <T extends Window> T waitForWindow(Class<T> type) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (type.isInstance(w) && w.isShowing())
                {
                    flushEvents();
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** Waits for a showing dialog with a button of this text, and clicks it on the event thread. */
    public static void clickInDialog(String buttonText) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
            {
                final AbstractButton b = w.isShowing() ? findButton(w, buttonText) : null;
                if (b != null)
                {
                    later(new Runnable() { public void run() { b.doClick(); } });
                    Thread.sleep(100);
                    flushEvents();
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no button " + buttonText);
    }

    /** Finds a button by its text below a container, or null. */
    public static AbstractButton findButton(Container c, String text)
    {
        return (AbstractButton)find(c, child -> child instanceof AbstractButton
                                               && text.equals(((AbstractButton)child).getText()));
    }

    /** The first component below a container that matches, or null. */
    public static Component find(Container c, Predicate<Component> match)
    {
        for (Component child : c.getComponents())
        {
            Component found = match.test(child) ? child
                : child instanceof Container ? find((Container)child, match) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Reads a text file's lines, or an empty list when it doesn't exist. */
    public static List<String> lines(String fileName) throws Exception
    {
        File f = new File(fileName);
        return f.exists() ? java.nio.file.Files.readAllLines(f.toPath()) : new ArrayList<String>();
    }

    /**
     * A child JVM on the test class path, run in its own directory, whose output is collected
     * line by line.
     */
    public static class Child
    {
        public final Process process;
        public final List<String> output = new ArrayList<String>();

        public Child(File dir, String mainClass, String... args) throws Exception
        {
            List<String> cmd = new ArrayList<String>();
            cmd.add(System.getProperty("java.home") + "/bin/java");
            cmd.add("-cp");
            cmd.add(System.getProperty("java.class.path"));
            cmd.add(mainClass);
            for (String a : args)
            {
                cmd.add(a);
            }
            process = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
            Thread reader = new Thread()
            {
                public void run()
                {
                    try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream())))
                    {
                        String line;
                        while ((line = r.readLine()) != null)
                        {
                            synchronized (output) { output.add(line); }
                        }
                    }
                    catch (Exception e) { }
                }
            };
            reader.setDaemon(true);
            reader.start();
        }

        /** Waits up to 20 seconds for an output line that contains the text, and returns it. */
        public String waitFor(String text) throws Exception
        {
            for (int i = 0; i < 400; i++)
            {
                synchronized (output)
                {
                    for (String line : output)
                    {
                        if (line.contains(text))
                        {
                            return line;
                        }
                    }
                }
                Thread.sleep(50);
            }
            throw new AssertionError("no line with '" + text + "' in " + output);
        }

        /** Waits up to 20 seconds for the child to end and returns its exit status. */
        public int exitStatus() throws Exception
        {
            if (!process.waitFor(20, java.util.concurrent.TimeUnit.SECONDS))
            {
                process.destroyForcibly();
                throw new AssertionError("child still running; output " + output);
            }
            return process.exitValue();
        }
    }
}
