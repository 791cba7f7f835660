/*
 * Tests EventDialog on an event log that setUp refills each time with three entries, message i
 * logged with severity i at minute i. It checks rows, icons and timestamps, live events and the
 * stop of listening after OK, the initial sort order, the details dialog's Previous and Next walk
 * with confirmation before wrapping, the table model's insert notice, and clearing the log.
 * tearDown restores ascending order, which one test switches off, and disposes windows left
 * showing.
 */
package com.rennemex.ui;

import static com.rennemex.TestSupport.find;
import static com.rennemex.ui.LogDialogHelper.*;
import static org.junit.Assert.*;

import com.rennemex.SkinConstants;
import com.rennemex.TestSupport;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.util.EventEntry;
import com.rennemex.util.EventManager;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EventDialogTest
{
    private static final String FILE = "events-dialog.txt";
    // message i is logged with severity i at minute i
    private static final List<String> MESSAGES = Arrays.asList("first info", "second warning", "third bad");
    /**
     * Indexed by severity, so the order must stay info, warning, error.
     */
    private static final Icon[] ICONS =
        { SkinConstants.INFO_IMAGE, SkinConstants.WARN_IMAGE, SkinConstants.ERROR_IMAGE };

    private EventDialog m_Dialog;
    private JTable m_Table;

    private static Date date(int minute)
    {
        // Month 2 is March, as GregorianCalendar months start at 0; the minute alone tells entries
        // apart.
        return new GregorianCalendar(2024, 2, 5, 10, minute, 0).getTime();
    }

    @Before
    public void setUp()
    {
        // Logging on, warnings included, and room for exactly the three entries added below.
        TestSupport.setting("node.log", "true");
        TestSupport.setting("node.log.warning", "true");
        TestSupport.setting("node.log.size", "3");
        TestSupport.setting("node.option.logs.sort.accending", "true");
        // Opening first makes truncate empty this test's file before the three entries go in.
        EventManager.instance().open(FILE);
        EventManager.instance().truncate();
        for (int i = 0; i < 3; i++)
        {
            // Arguments are date, 0, severity and message, so entry 2 is "third bad" at minute 2
            // with severity 2.
            EventManager.instance().addEntry(date(i), 0, i, MESSAGES.get(i));
        }
    }

    @After
    public void tearDown() throws Exception
    {
        // Settings are written to local.properties as well as the system properties, so a false
        // order left here would carry over.
        TestSupport.setting("node.option.logs.sort.accending", "true");
        disposeAll();
    }

    private void open() throws Exception
    {
        m_Dialog = onEdt(() -> new EventDialog((Frame)null));
        m_Table = (JTable)find(m_Dialog, JTable.class::isInstance);
        show(m_Dialog);
    }

    private void ok() throws Exception
    {
        press(m_Dialog, "OK");
        assertFalse(m_Dialog.isShowing());
    }

    private List<Object> messages()
    {
        List<Object> list = new ArrayList<>();
        for (int row = 0; row < m_Table.getRowCount(); row++)
        {
            list.add(m_Table.getValueAt(row, EventTableModel.MESSAGE));
        }
        return list;
    }

    /** The end of the details text for a table row. */
    private String details(int row)
    {
        // The details text starts with "Date/Time: " and ends with these two values.
        return m_Table.getValueAt(row, EventTableModel.TIME_STAMP) + "\nMessage: "
            + m_Table.getValueAt(row, EventTableModel.MESSAGE);
    }

    private void assertDetails(int row) throws Exception
    {
        String text = detailsText();
        // The text is passed as the failure message so a mismatch shows what the dialog held.
        assertTrue(text, text.endsWith(details(row)));
        // The walk must also move the table selection to the row shown.
        assertEquals(row, m_Table.getSelectedRow());
    }

    @Test
    public void showsLogRowsAddsLiveEventsAndStopsListeningAfterOk() throws Exception
    {
        open();
        assertEquals(3, m_Table.getRowCount());
        for (int row = 0; row < 3; row++)
        {
            // Rows are found by message since their order depends on the sort; "third bad" must
            // show ERROR_IMAGE and minute 2.
            int i = MESSAGES.indexOf(m_Table.getValueAt(row, EventTableModel.MESSAGE));
            assertSame(ICONS[i], m_Table.getValueAt(row, EventTableModel.TYPE));
            assertEquals(date(i), m_Table.getValueAt(row, EventTableModel.TIME_STAMP));
        }

        EventManager.instance().addEntry(date(4), 0, 1, "live");
        TestSupport.flushEvents();
        // An event logged while open shows up once the queued update has run.
        assertEquals(4, m_Table.getRowCount());
        assertTrue(messages().contains("live"));

        ok();
        EventManager.instance().addEntry(date(5), 0, 1, "late");
        TestSupport.flushEvents();
        // After OK the dialog no longer adds events.
        assertFalse(messages().contains("late"));
    }

    @Test
    public void initialOrderFollowsTheSortSetting() throws Exception
    {
        open();
        List<Object> ascending = messages();
        ok();
        TestSupport.setting("node.option.logs.sort.accending", "false");
        open();
        List<Object> descending = messages();
        ok();
        // The three timestamps differ, so descending order reversed must equal ascending order.
        Collections.reverse(descending);
        assertEquals(ascending, descending);
    }

    @Test
    public void detailsWalkRowsAndWrapOnlyAfterYes() throws Exception
    {
        open();
        doubleClick(m_Table, 1);
        assertEquals("Date/Time: " + details(1), detailsText());

        // From row 1: Previous goes to 0; Previous at 0 asks first, No stays and Yes wraps to row
        // 2; Next at 2 asks, Yes wraps to 0; a plain Next goes to 1.
        TestSupport.clickInDialog("Previous");
        assertDetails(0);
        TestSupport.clickInDialog("Previous");
        TestSupport.clickInDialog("No");
        assertDetails(0);
        TestSupport.clickInDialog("Previous");
        TestSupport.clickInDialog("Yes");
        assertDetails(2);
        TestSupport.clickInDialog("Next");
        TestSupport.clickInDialog("Yes");
        assertDetails(0);
        TestSupport.clickInDialog("Next");
        assertDetails(1);

        TestSupport.clickInDialog("Close");
        for (Window w : Window.getWindows())
        {
            assertFalse(w instanceof DetailsDialog && w.isShowing());
        }
        ok();
    }

    @Test
    public void addedEventIsReportedAtTheRowItTakes()
    {
        // Built directly from the log entries, without a dialog, to check only the model.
        EventTableModel model = new EventTableModel(EventManager.instance().getEntries());
        final List<Integer> inserted = new ArrayList<>();
        model.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                inserted.add(e.getFirstRow());
            }
        });
        // The model reports one insert at the row the event took, wherever the sort places it.
        model.addEvent(new EventEntry(0, 1, date(4), "live"));
        assertEquals(1, inserted.size());
        // Reading that row back gives "live", so the reported index is the real one.
        assertEquals("live", model.getValueAt(inserted.get(0), EventTableModel.MESSAGE));
    }

    @Test
    public void clearEmptiesLogAndTableOnlyAfterOk() throws Exception
    {
        open();
        press(m_Dialog, "Clear");
        // Cancel leaves both the file and the table as they were.
        pressIn("Clear Event Log", "Cancel");
        assertEquals(3, TestSupport.lines(FILE).size());
        assertEquals(3, m_Table.getRowCount());

        press(m_Dialog, "Clear");
        // OK empties the file and the table together.
        pressIn("Clear Event Log", "OK");
        assertEquals(0, TestSupport.lines(FILE).size());
        assertEquals(0, m_Table.getRowCount());
        ok();
    }
}
