/*
 * A table model over an array of event entries, with three fixed columns: a severity icon, the
 * time stamp and the description. The array is never changed in place. addEvent builds a new array
 * one entry longer with the new event first, and setData swaps in another array or null. A null
 * array means no rows. The column headers come from QConstants strings read once, when the class
 * is initialized.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.EventEntry;
import com.rennemex.util.SeverityConstants;
import com.rennemex.util.Trace;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public class EventTableModel
    extends AbstractTableModel
{
    /**
     * These indexes match the order of HEADERS and columnClasses.
     */
    public static final int TYPE = 0;
    public static final int TIME_STAMP = 1;
    public static final int MESSAGE = 2;

    private EventEntry[] m_Events;
    private static final String[] HEADERS =
    {
        QConstants.getString("event_hdr_type"),
        QConstants.getString("event_hdr_time"),
        QConstants.getString("event_hdr_message")
    };

    private Class[]      columnClasses;

    public EventTableModel(EventEntry[] events)
    {
        // JTable uses these classes to pick a renderer for each column.
        columnClasses = new Class[]
        {
             Icon.class,
             Date.class,
             String.class
        };
        m_Events = events;
    }

    public int getColumnCount()
    {
        return HEADERS.length;
    }

    public void addEvent(EventEntry event)
    {
        int insertRow;
        EventEntry[] events;
        if (m_Events == null)
        {
            insertRow = 0;
            events = new EventEntry[1];
            events[0] = event;
        }
        else
        {
            insertRow = 0;
            events = new EventEntry[m_Events.length + 1];
            // Existing entries shift down by one; for example, [a, b] plus c becomes [c, a, b],
            // and listeners are then told that row 0 was inserted.
            System.arraycopy(m_Events, 0, events, 1, m_Events.length);
            events[0] = event;
        }
        m_Events = events;
        fireTableRowsInserted(insertRow, insertRow);
    }

    public void setData(EventEntry[] events)
    {
        m_Events = events;
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        if (m_Events == null)
            return 0;
        return m_Events.length;
    }

    public String getColumnName( int col )
    {
        return HEADERS[ col ];
    }

    public Class getColumnClass( int col )
    {
        return columnClasses[ col ];
    }

    public Object getValueAt(int row, int col)
    {
        // A null array reports no rows, so getValueAt is not normally called in that state.
        if (m_Events == null)
            return null;
        EventEntry event = m_Events[row];
        switch (col)
        {
            case TYPE:
                return getSeverityIcon(event.getSeverity());
            case TIME_STAMP:
                return event.getTimeStamp();
            case MESSAGE:
                return event.getDescription();
        }
        return null;
    }


    /** Gets the Icon that corresponds to the given severity.  If the severity
     * is invalid, then null is returned.
     *
     * @param severity The Severity (as defined by EventEntry)
     * @return The Icon that corresponds to the Severity.
     * @see com.rennemex.util.EventEntry
     */
    private Icon getSeverityIcon( int severity )
    {
        // An unknown severity logs a warning and returns null, which the renderer draws as an
        // empty cell.
        Icon ico = null;

        switch( severity )
        {
            case SeverityConstants.INFORMATION_EVENT:
                ico = SkinConstants.INFO_IMAGE;
                break;
            case SeverityConstants.WARNING_EVENT:
                ico = SkinConstants.WARN_IMAGE;
                break;
            case SeverityConstants.BAD_EVENT:
                ico = SkinConstants.ERROR_IMAGE;
                break;
            default:
                Trace.warn( QConstants.getString( "Invalid_Event" ) + " Unknown Severity!" );
        }

        return ico;
    }

}
