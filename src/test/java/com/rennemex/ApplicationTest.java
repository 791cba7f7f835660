package com.rennemex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program in child processes, each in its own directory with its own local.properties,
 * with RecordingControl as its tree controls.
 */
public class ApplicationTest
{
    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();

    private java.util.List<TestSupport.Child> m_Children = new java.util.ArrayList<TestSupport.Child>();

    @After
    public void endChildren()
    {
        for (TestSupport.Child child : m_Children)
        {
            child.process.destroyForcibly();
        }
    }

    private TestSupport.Child start(File dir, String... args) throws Exception
    {
        TestSupport.Child child = new TestSupport.Child(dir, "com.rennemex.Application", args);
        m_Children.add(child);
        return child;
    }

    private File directory(int port, String extra) throws Exception
    {
        File dir = m_Folder.newFolder();
        try (FileWriter w = new FileWriter(new File(dir, "local.properties")))
        {
            w.write("control.count=2\n"
                + "control0.name=com.rennemex.RecordingControl\n"
                + "control1.name=com.rennemex.RecordingControl\n"
                + "control1.method=create\n"
                + "node.instance.portnumber=" + port + "\n"
                + "splash.show=true\nsplash.delay=60000\nsplash.info=com.rennemex.util.SplashInfo\n"
                + "node.log.size=10\nnode.alarm.log.size=10\nnode.trace.level=0\n" + extra);
        }
        return dir;
    }

    private static int freePort() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    @Test
    public void startsHandsOnASecondStartAndShutsDown() throws Exception
    {
        int port = freePort();
        File dir = directory(port, "");
        TestSupport.Child first = start(dir);

        // Start: splash with the version, both controls (one by its method) started, logs opened,
        // the window shown centred with the first control's parts, the splash gone.
        first.waitFor("0 splash visible=true text=Version 1.0");
        first.waitFor("1 created by method");
        first.waitFor("1 startup");
        String frame = first.waitFor("0 frame");
        assertTrue(frame, frame.contains("size=800x600 centred=true menu=Rec0"));
        assertTrue(frame, frame.contains("status0") && frame.contains("target0") && frame.contains("splash=false"));
        assertTrue(new File(dir, "events.txt").exists() && new File(dir, "alarms.txt").exists()
            && new File(dir, "hosts.txt").exists());

        // Target refresh: every second for the selected control.
        first.waitFor("0 updateTarget 3 title=Recorded 0");

        // A second start hands its command line to every interpreter and exits with 999; here the
        // command switches tabs, which refreshes and titles the second control.
        TestSupport.Child second = start(dir, "switch");
        assertEquals(Application.SINGLE_INSTANCE_CHECK_FAILURE & 0xff, second.exitStatus());
        first.waitFor("0 command [switch ]");
        first.waitFor("1 command [switch ]");
        first.waitFor("1 updateTarget 1 title=Recorded 1");

        // With the check off, another start on the same port runs on its own.
        File other = directory(port, "node.single.instance.enable=false\ntest.autoquit=true\n");
        TestSupport.Child third = start(other);
        third.waitFor("0 frame");
        assertEquals(0, third.exitStatus());

        // Shut down: every control told, the window waits until they are ready, then exits 0.
        start(dir, "quit").exitStatus();
        assertEquals(0, first.exitStatus());
        first.waitFor("0 shutdown");
        first.waitFor("1 shutdown");
        first.waitFor("0 ready poll 3");
    }
}
