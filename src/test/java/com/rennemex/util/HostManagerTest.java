/*
 * Checks the `HostManager` singleton, which stores host names one per line in a file. `setUp`
 * opens and truncates the test file, so each test starts empty.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import com.rennemex.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HostManagerTest
{
    private static final String FILE = "hosts-test.txt";

    private final HostManager m_Manager = HostManager.instance();

    @Before
    public void setUp()
    {
        assertTrue(m_Manager.open(FILE));
        m_Manager.truncate();
    }

    @Test
    public void addEntryStoresEachHostOnceInLowerCase() throws Exception
    {
        m_Manager.addEntry("Host1");
        m_Manager.addEntry("Host1");
        m_Manager.addEntry("Other");
        // Names are stored in lower case, and a repeated name is written only once.
        assertEquals(Arrays.asList("host1", "other"), TestSupport.lines(FILE));

        // `exists` matches regardless of case: "HOST1" finds "host1".
        assertTrue(m_Manager.exists("HOST1"));
        assertFalse(m_Manager.exists("unknown"));

        List<String> hosts = new ArrayList<String>();
        for (HostEntry h : m_Manager.getEntries())
        {
            hosts.add(h.getHost());
        }
        assertEquals(Arrays.asList("host1", "other"), hosts);
    }

    @Test
    public void openReturnsFalseForAFileInAMissingDirectory()
    {
        try
        {
            // The `nanoTime` suffix makes a directory name that does not exist; `open` then fails,
            // and `getEntries` gives null.
            assertFalse(m_Manager.open("no-such-dir-" + System.nanoTime() + "/" + FILE));
            assertNull(m_Manager.getEntries());
        }
        finally
        {
            // Reopening the test file leaves the shared manager on a usable file for the tests
            // after this one.
            m_Manager.open(FILE);
        }
    }
}
