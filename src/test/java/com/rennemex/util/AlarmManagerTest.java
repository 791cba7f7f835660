/*
 * Checks the `AlarmManager` singleton, which writes alarms to a text file capped by
 * "node.alarm.log.size". `setUp` sets the cap to 3, opens the test file and truncates it, so each
 * test starts from an empty log. The tests check the entries read back, and the raw line count
 * through `TestSupport.lines`. `m_HostA` is a filter matching host "a", used both to select alarms
 * and to remove them.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import com.rennemex.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class AlarmManagerTest
{
    private static final String FILE = "alarms-test.txt";
    private static final long BASE = 1700000000000L;

    /**
     * One shared instance for all tests, which is why each test reopens and truncates the file
     * first.
     */
    private final AlarmManager m_Manager = AlarmManager.instance();

    /** Matches the alarms of host "a". */
    private final AlarmFilter m_HostA = new AlarmFilter()
    {
        public boolean alarmMatchesFilter(AlarmEntry alarm)
        {
            return alarm.getHostName().equals("a");
        }
    };

    @Before
    public void setUp()
    {
        TestSupport.setting("node.alarm.log.size", "3");
        assertTrue(m_Manager.open(FILE));
        // Truncating after opening keeps lines from earlier tests from counting toward the
        // three-line cap.
        m_Manager.truncate();
    }

    private void add(String host, String description)
    {
        // Only the host and description vary; every other field is fixed.
        m_Manager.addEntry(new Date(BASE), host, "dev", 1, description, SeverityConstants.BAD_EVENT);
    }

    private static List<String> hosts(AlarmEntry[] alarms)
    {
        List<String> result = new ArrayList<String>();
        for (AlarmEntry a : alarms)
        {
            result.add(a.getHostName() + ":" + a.getDescription());
        }
        return result;
    }

    @Test
    public void addEntryKeepsTheNewestAlarmsWithAllTheirFields() throws Exception
    {
        for (int i = 0; i < 5; i++)
        {
            // The extra 250 ms is lost on the way back: an alarm written at BASE + 2250 reads as
            // BASE + 2000, so stored times keep whole seconds.
            m_Manager.addEntry(new Date(BASE + i * 1000 + 250), "host" + i, "dev" + i, i, "alarm " + i, i % 3);
            // The file grows to 1, 2, 3 lines and then stays at 3.
            assertEquals(Math.min(i + 1, 3), TestSupport.lines(FILE).size());
        }

        AlarmEntry[] alarms = m_Manager.getEntries();
        assertEquals(3, alarms.length);
        // Alarms 0 and 1 were dropped; the remaining ones come back oldest first, so `alarms[0]`
        // is alarm 2.
        for (int i = 2; i < 5; i++)
        {
            AlarmEntry a = alarms[i - 2];
            assertEquals(new Date(BASE + i * 1000), a.getTimeStamp());
            assertEquals("host" + i, a.getHostName());
            assertEquals("dev" + i, a.getAdapterID());
            assertEquals(i, a.getApplicationType());
            assertEquals("alarm " + i, a.getDescription());
            assertEquals(i % 3, a.getSeverity());
        }
    }

    @Test
    public void listenerHearsEachAlarmOnTheEventThread() throws Exception
    {
        final List<String> heard = new ArrayList<String>();
        AlarmListener listener = new AlarmListener()
        {
            public void alarmDetected(AlarmEntry alarm)
            {
                heard.add(alarm.getDescription() + "/" + SwingUtilities.isEventDispatchThread());
            }
        };
        m_Manager.addAlarmListener(listener);
        try
        {
            add("a", "down");
            // Flushing waits for the queued notice to arrive before the listener is removed.
            // Removing it in `finally` keeps the shared manager from calling it in later tests.
            TestSupport.flushEvents();
        }
        finally
        {
            m_Manager.removeAlarmListener(listener);
        }
        assertEquals(Arrays.asList("down/true"), heard);
    }

    @Test
    public void removeFilteredEntriesKeepsOnlyTheAlarmsThatDontMatch() throws Exception
    {
        add("a", "one");
        add("b", "two");
        add("a", "three");
        // `filterAlarms` returns the matching alarms in log order.
        assertEquals(Arrays.asList("a:one", "a:three"), hosts(m_HostA.filterAlarms(m_Manager.getEntries())));

        m_Manager.removeFilteredEntries(m_HostA);
        assertEquals(Arrays.asList("b:two"), hosts(m_Manager.getEntries()));
        // The file is rewritten with only the alarm that is left.
        assertEquals(1, TestSupport.lines(FILE).size());

        // A null array in gives null out, for selecting and for removing alike.
        assertNull(m_HostA.filterAlarms(null));
        assertNull(m_HostA.removeAlarms(null));
    }

    @Test
    public void descriptionWithCommasIsReadBackAndRewritten() throws Exception
    {
        add("a", "one");
        // The comma inside the description survives being read back and rewritten by the removal.
        add("b", "link down, retrying");
        m_Manager.removeFilteredEntries(m_HostA);
        assertEquals(Arrays.asList("b:link down, retrying"), hosts(m_Manager.getEntries()));
    }

    @Test
    public void removeFilteredEntriesWithNullFilterEmptiesTheLog() throws Exception
    {
        add("a", "one");
        add("b", "two");
        // A null filter removes every alarm.
        m_Manager.removeFilteredEntries(null);
        assertTrue(TestSupport.lines(FILE).isEmpty());

        // On an empty log a filter gets nothing to remove and the log stays empty.
        m_Manager.removeFilteredEntries(m_HostA);
        assertTrue(TestSupport.lines(FILE).isEmpty());
    }
}
