/*
 * Tests AlarmDialog on alarms written through AlarmManager to a log file: row colours by severity
 * and the colour key, the details dialog, a filter that limits both logged and live rows, and
 * clearing the log. Each test fills the log, opens the dialog on the event thread, finds its
 * JTable and ends by pressing OK. setUp caps the log at three entries and empties the file;
 * tearDown disposes any window still showing after a failure.
 */
package com.rennemex.ui;

import static com.rennemex.TestSupport.find;
import static com.rennemex.ui.LogDialogHelper.*;
import static org.junit.Assert.*;

import com.rennemex.TestSupport;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AlarmDialogTest
{
    private static final String FILE = "alarms-dialog.txt";
    /**
     * Severity codes as passed to addEntry; the tests expect 0 to keep the table colours, 1 yellow
     * and 2 red.
     */
    private static final int INFO = 0, WARNING = 1, BAD = 2;

    private AlarmDialog m_Dialog;
    private JTable m_Table;

    /** Keeps hostA's alarms. */
    private static class HostAFilter extends AlarmFilter
    {
        public boolean alarmMatchesFilter(AlarmEntry alarm)
        {
            return "hostA".equals(alarm.getHostName());
        }
    }

    private static Date date(int minute)
    {
        // Month 2 is March, since GregorianCalendar months start at 0; the minute alone tells
        // alarms apart.
        return new GregorianCalendar(2024, 2, 5, 11, minute, 0).getTime();
    }

    private static void alarm(int minute, String host, String text, int severity)
    {
        // The device id comes from the minute, so minute 1 gives "dev1", which the details test
        // expects.
        AlarmManager.instance().addEntry(date(minute), host, "dev" + minute, 0, text, severity);
    }

    @Before
    public void setUp()
    {
        // With room for three, the fourth alarm in the filter test pushes out the oldest.
        TestSupport.setting("node.alarm.log.size", "3");
        TestSupport.setting("node.option.logs.sort.accending", "true");
        AlarmManager.instance().open(FILE);
        // Opening first makes truncate empty this test's file, so each test starts with no alarms.
        AlarmManager.instance().truncate();
    }

    @After
    public void tearDown() throws Exception
    {
        disposeAll();
    }

    private void open(AlarmFilter filter) throws Exception
    {
        m_Dialog = onEdt(() -> new AlarmDialog((Frame)null, filter));
        m_Table = (JTable)find(m_Dialog, JTable.class::isInstance);
        // Returns only once the modal dialog is showing, since its setVisible blocks on the event
        // thread.
        show(m_Dialog);
    }

    private void ok() throws Exception
    {
        press(m_Dialog, "OK");
        assertFalse(m_Dialog.isShowing());
    }

    /** Renders, unselected, the host cell of the row with this description. */
    private Component cell(String description) throws Exception
    {
        return onEdt(() ->
        {
            for (int row = 0; row < m_Table.getRowCount(); row++)
            {
                // Column 4 holds the description and column 1 the host.
                if (description.equals(m_Table.getValueAt(row, 4).toString()))
                {
                    // Rendered as unselected and unfocused so selection colours cannot hide the
                    // severity colours.
                    return m_Table.getCellRenderer(row, 1).getTableCellRendererComponent(
                        m_Table, m_Table.getValueAt(row, 1), false, false, row, 1);
                }
            }
            throw new AssertionError("no row " + description);
        });
    }

    /** The key's label with this text. */
    private JLabel key(String text)
    {
        // Renderer labels are excluded, so only the key's own label can match.
        return (JLabel)find(m_Dialog, c -> c instanceof JLabel && !(c instanceof AlarmRenderer)
            && text.equals(((JLabel)c).getText()));
    }

    @Test
    public void rowsAreColouredBySeverityAndTheKeyShows() throws Exception
    {
        alarm(1, "hostA", "disk failed", BAD);
        alarm(2, "hostB", "link slow", WARNING);
        alarm(3, "hostC", "link up", INFO);
        open(null);
        assertEquals(3, m_Table.getRowCount());

        Component cell = cell("disk failed");
        // A bad alarm shows yellow text on red; an informational one keeps the table's own
        // colours.
        assertEquals(Color.red, cell.getBackground());
        assertEquals(Color.yellow, cell.getForeground());
        assertEquals(Color.yellow, cell("link slow").getBackground());
        cell = cell("link up");
        assertEquals(m_Table.getBackground(), cell.getBackground());
        assertEquals(m_Table.getForeground(), cell.getForeground());

        assertTrue(key("Informational").isShowing());
        assertTrue(key("Unknown").isShowing());
        assertEquals(Color.yellow, key("Warning").getBackground());
        assertEquals(Color.red, key("Bad").getBackground());
        ok();
    }

    @Test
    public void detailsShowTimeHostDeviceAndDescription() throws Exception
    {
        alarm(1, "hostA", "disk failed", BAD);
        open(null);
        doubleClick(m_Table, 0);
        // The details use the date's default toString, then host, device and, after a blank line,
        // the description.
        assertEquals("Date/Time: " + date(1) + "\nHost Name: hostA\nDevice ID: dev1\n\n"
            + "Description\ndisk failed", detailsText());
        TestSupport.clickInDialog("Close");
        ok();
    }

    @Test
    public void preFilterSelectsRowsLiveAlarmsAndWhatClearRemoves() throws Exception
    {
        alarm(1, "hostA", "a one", BAD);
        alarm(2, "hostB", "b one", WARNING);
        open(new HostAFilter());
        assertEquals(1, m_Table.getRowCount());
        assertEquals("a one", m_Table.getValueAt(0, 4).toString());

        // hostB is kept out by the filter; flushing lets the queued table update run before the
        // count is read.
        alarm(3, "hostB", "b two", WARNING);
        TestSupport.flushEvents();
        assertEquals(1, m_Table.getRowCount());
        alarm(4, "hostA", "a two", BAD);
        TestSupport.flushEvents();
        // A live hostA alarm passes the filter and adds a row.
        assertEquals(2, m_Table.getRowCount());

        // the log (size 3) now holds b one, b two and a two
        press(m_Dialog, "Clear");
        pressIn("Clear Alarm Log", "OK");
        assertEquals(0, m_Table.getRowCount());
        // Clear removed only what the filter matched, so the two hostB lines stay in the file in
        // log order.
        List<String> lines = TestSupport.lines(FILE);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains("b one"));
        assertTrue(lines.get(1).contains("b two"));
        ok();
    }

    @Test
    public void clearWithoutFilterEmptiesTheLog() throws Exception
    {
        alarm(1, "hostA", "a one", BAD);
        alarm(2, "hostB", "b one", WARNING);
        open(null);
        press(m_Dialog, "Clear");
        pressIn("Clear Alarm Log", "OK");
        assertEquals(0, m_Table.getRowCount());
        // Without a filter, Clear empties the whole file.
        assertEquals(0, TestSupport.lines(FILE).size());
        ok();
    }
}
