/*
 * Checks the `EventManager` singleton, which writes events to a file as lines of "date, type,
 * description, severity". The file is capped at "node.log.size" lines. Information and warning
 * events are written only while "node.log" and "node.log.warning" are true. Listeners are notified
 * on the event thread, even for events that are not written. `setUp` sets the cap to 3, turns both
 * switches on, and opens and truncates the test file. `tearDown` restores the switches, since the
 * singleton and the settings are shared with later tests.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import com.rennemex.QConstants;
import com.rennemex.TestSupport;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EventManagerTest
{
    private static final String FILE = "events-test.txt";
    private static final long BASE = 1700000000000L;

    private final EventManager m_Manager = EventManager.instance();

    @Before
    public void setUp()
    {
        TestSupport.setting("node.log.size", "3");
        TestSupport.setting("node.log", "true");
        TestSupport.setting("node.log.warning", "true");
        assertTrue(m_Manager.open(FILE));
        m_Manager.truncate();
    }

    @After
    public void tearDown()
    {
        TestSupport.setting("node.log", "true");
        TestSupport.setting("node.log.warning", "true");
    }

    private static String line(long time, int type, String description, int severity)
    {
        // Builds a file line exactly as expected, with the date in `QConstants.DATE_FORMAT`.
        return QConstants.DATE_FORMAT.format(new Date(time)) + ", " + type + ", " + description + ", " + severity;
    }

    private List<String> descriptions()
    {
        List<String> result = new ArrayList<String>();
        for (EventEntry e : m_Manager.getEntries())
        {
            result.add(e.getDescription());
        }
        return result;
    }

    @Test
    public void addEntryKeepsTheNewestEventsUpToTheLogSize() throws Exception
    {
        for (int i = 0; i < 5; i++)
        {
            // The extra 250 ms is dropped when the date is formatted, so the entry reads back as
            // BASE + i * 1000.
            m_Manager.addEntry(new Date(BASE + i * 1000 + 250), i, i % 3, "event" + i);
            // At exactly the limit the oldest line makes room, so the fourth add leaves three.
            assertEquals(Math.min(i + 1, 3), TestSupport.lines(FILE).size());
        }

        List<String> expected = new ArrayList<String>();
        for (int i = 2; i < 5; i++)
        {
            expected.add(line(BASE + i * 1000, i, "event" + i, i % 3));
        }
        // Only events 2 to 4 remain in the file, oldest first.
        assertEquals(expected, TestSupport.lines(FILE));

        EventEntry[] entries = m_Manager.getEntries();
        assertEquals(3, entries.length);
        for (int i = 2; i < 5; i++)
        {
            EventEntry e = entries[i - 2];
            assertEquals(new Date(BASE + i * 1000), e.getTimeStamp());
            assertEquals(i, e.getApplicationType());
            assertEquals("event" + i, e.getDescription());
            assertEquals(i % 3, e.getSeverity());
        }
    }

    @Test
    public void informationalAndWarningEventsAreWrittenOnlyWhenTheirSettingsAreTrue()
    {
        TestSupport.setting("node.log", "false");
        TestSupport.setting("node.log.warning", "false");
        m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.INFORMATION_EVENT, "info");
        m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.WARNING_EVENT, "warning");
        m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.BAD_EVENT, "bad");
        m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.UNKNOWN_EVENT, "unknown");
        m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.BAD_EVENT, "bad2");
        // Information and warning events are dropped; bad and unknown events are kept whatever the
        // switches say.
        assertEquals(Arrays.asList("bad", "unknown", "bad2"), descriptions());

        // A filtered-out event on a full log drops nothing.
        m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.INFORMATION_EVENT, "info2");
        assertEquals(Arrays.asList("bad", "unknown", "bad2"), descriptions());
    }

    @Test
    public void listenerHearsAnUnwrittenEventOnTheEventThread() throws Exception
    {
        TestSupport.setting("node.log", "false");
        final List<String> heard = new ArrayList<String>();
        EventLogListener listener = new EventLogListener()
        {
            public void eventLogged(EventEntry event)
            {
                heard.add(event.getDescription() + "/" + SwingUtilities.isEventDispatchThread());
            }
        };
        m_Manager.addEventLogListener(listener);
        try
        {
            // "node.log" is false, so this event never reaches the file, yet the listener still
            // hears it.
            m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.INFORMATION_EVENT, "quiet");
            TestSupport.flushEvents();
        }
        finally
        {
            // Removed in `finally` so the shared manager does not call it in later tests.
            m_Manager.removeEventLogListener(listener);
        }
        assertEquals(Arrays.asList("quiet/true"), heard);
        assertTrue(TestSupport.lines(FILE).isEmpty());
    }

    @Test
    public void descriptionWithCommasIsReadBack()
    {
        m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.BAD_EVENT, "disk full, retrying");
        assertEquals(Arrays.asList("disk full, retrying"), descriptions());
    }

    @Test
    public void getEntriesSkipsMalformedLines() throws Exception
    {
        m_Manager.addEntry(new Date(BASE), 4, SeverityConstants.BAD_EVENT, "good");
        // The second line matches the real format except that its type is "four" instead of a
        // number.
        String badLines = "not an event\n" + line(BASE, 4, "x", 2).replace(", 4,", ", four,") + "\n";
        Files.write(Paths.get(FILE), badLines.getBytes(), StandardOpenOption.APPEND);
        // The file now holds the good line and two malformed ones.
        assertEquals(3, TestSupport.lines(FILE).size());
        // Lines that do not parse are left out, and the good entry still comes back.
        assertEquals(Arrays.asList("good"), descriptions());
    }
}
