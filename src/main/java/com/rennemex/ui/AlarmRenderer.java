package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.SeverityConstants;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * This class renders alarms in the table, notably with appropriate background
 * colors and foreground colors.
 */
public class AlarmRenderer
    extends JLabel
    implements javax.swing.table.TableCellRenderer
{
    public static final Color WARN_FORE = java.awt.Color.blue;
    public static final Color WARN_BACK = java.awt.Color.yellow;
    public static final Color UKWN_FORE = java.awt.Color.white;
    public static final Color UKWN_BACK = java.awt.Color.blue;
    /**
     * Captured from the look and feel once, when the class initialises, so info rows look like
     * ordinary table rows.
     */
    public static final Color INFO_FORE =
        UIManager.getColor("Table.foreground");
    public static final Color INFO_BACK =
        UIManager.getColor("Table.background");
    public static final Color BAD_FORE = java.awt.Color.yellow;
    public static final Color BAD_BACK = java.awt.Color.red;

    /**
     * Creates a new instance of AlarmRenderer.
     */
    public AlarmRenderer()
    {
        // JLabel is transparent by default; without this the severity backgrounds would not paint.
        setOpaque(true);
    }

    /**
     * Renders an alarm in a table cell in various styles depending upon
     * status.
     *
     * @param table The table containing an alarm cell.
     * @param value The value held in a cell as an object.
     * @param isSelected Boolean determining if this cell is selected.
     * @param hasFocus Boolean determining if this cell has the focus.
     * @param row The table row number for this alarm entry.
     * @param col The table column number for this alarm cell.
     */
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int col)
    {
        // The selection colours override the severity colours.
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            // Column 4 must hold the AlarmEntry itself. The view row goes straight to the table's
            // model, so that model must be indexed by view row, as the sort adapter is. Every cell
            // in the row takes its colour from this entry.
            AlarmEntry alarm = (AlarmEntry)table.getModel().
                getValueAt(row, AlarmTableModel.DESCRIPTION);
            int status = alarm.getSeverity();
            // severity: 0 info, 1 warning, 2 bad, anything else unknown
            switch (status) {
                case SeverityConstants.INFORMATION_EVENT:
                    setForeground(INFO_FORE);
                    setBackground(INFO_BACK);
                    break;
                case SeverityConstants.WARNING_EVENT:
                    setForeground(WARN_FORE);
                    setBackground(WARN_BACK);
                    break;
                case SeverityConstants.BAD_EVENT:
                    setForeground(BAD_FORE);
                    setBackground(BAD_BACK);
                    break;
                default:
                    setForeground(UKWN_FORE);
                    setBackground(UKWN_BACK);
                    break;
            }
        }
        setFont(table.getFont());
        // The Date column is formatted.
        if (table.getColumnClass(col) == Date.class) {
            // this requires a column data class of Date, not String.
            setText(QConstants.DATE_FORMAT.format((Date)value));
        } else {
            // Every non-Date cell value must be non-null.
            setText(value.toString());
        }
        return this;
    }
}
