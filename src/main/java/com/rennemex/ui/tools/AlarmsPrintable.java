/*
 * Turns alarm entries into six text cells each, then hands the title, headers, column starts and
 * rows to LogPrintable. LogPrintable does the paging and drawing.
 */
package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.SeverityConstants;
import com.rennemex.util.TypeConstants;

/**
 * Prints the alarm log: date, host, adapter ID, application type, description and severity, a
 * line per alarm.
 */
public class AlarmsPrintable extends LogPrintable
{
    public AlarmsPrintable(AlarmEntry[] alarms)
    {
        // There are six column starts, paired one to one with the six headers. Each column ends
        // where the next one starts, and the last column runs to 1.0. For example, the description
        // column spans 0.58 to 0.88, which is 30% of the imageable width less 4 points of gap.
        super(QConstants.getString("Alarm_Log"),
              new String[] {
                  QConstants.getString("alarm_hdr_time"),
                  QConstants.getString("alarm_hdr_name"),
                  QConstants.getString("alarm_hdr_id"),
                  QConstants.getString("alarm_hdr_app"),
                  QConstants.getString("alarm_hdr_desc"),
                  QConstants.getString("alarm_hdr_severity") },
              new double[] { 0.0, 0.18, 0.33, 0.45, 0.58, 0.88 },
              toRows(alarms));
    }

    private static String[][] toRows(AlarmEntry[] alarms)
    {
        // A null array gives zero rows, so only page 0 exists, with just the title and headers.
        String[][] rows = new String[(alarms == null) ? 0 : alarms.length][];
        for (int i = 0; i < rows.length; i++)
        {
            // The cell order must match the header order above. Type and severity numbers are
            // turned into their display strings here.
            rows[i] = new String[] {
                QConstants.DATE_FORMAT.format(alarms[i].getTimeStamp()),
                alarms[i].getHostName(),
                alarms[i].getAdapterID(),
                TypeConstants.getTypeString(alarms[i].getApplicationType()),
                alarms[i].getDescription(),
                SeverityConstants.getSeverityString(alarms[i].getSeverity()) };
        }
        return rows;
    }
}
