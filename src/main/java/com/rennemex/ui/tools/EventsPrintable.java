/*
 * Turns event entries into three text cells each, severity, time and message, and prints them
 * through LogPrintable's paged table.
 */
package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.EventEntry;
import com.rennemex.util.SeverityConstants;

/**
 * Prints the event log: severity, date and message, a line per event.
 */
public class EventsPrintable extends LogPrintable
{
    public EventsPrintable(EventEntry[] events)
    {
        // The message column starts at 0.38 and runs to the right edge, which is 62% of the
        // imageable width.
        super(QConstants.getString("Event_Log_Name"),
              new String[] {
                  QConstants.getString("event_hdr_type"),
                  QConstants.getString("event_hdr_time"),
                  QConstants.getString("event_hdr_message") },
              new double[] { 0.0, 0.14, 0.38 },
              toRows(events));
    }

    private static String[][] toRows(EventEntry[] events)
    {
        // A null array gives no rows, so only page 0 is printed, with just the header.
        String[][] rows = new String[(events == null) ? 0 : events.length][];
        for (int i = 0; i < rows.length; i++)
        {
            rows[i] = new String[] {
                SeverityConstants.getSeverityString(events[i].getSeverity()),
                QConstants.DATE_FORMAT.format(events[i].getTimeStamp()),
                events[i].getDescription() };
        }
        return rows;
    }
}
