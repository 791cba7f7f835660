package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.TypeConstants;

import java.util.Date;

/**
 * This class provides the table model for the <code>AlarmDialog</code> class.
 */
public class AlarmTableModel
	extends javax.swing.table.AbstractTableModel
{
	/**
	 * Column indexes. They must stay in the same order as HEADERS and the cases in getValueAt.
	 */
	public static final int TIME_STAMP = 0;
	public static final int HOST_NAME = 1;
	public static final int ADAPTER_ID = 2;
	public static final int APPLICATION_TYPE = 3;
	public static final int DESCRIPTION = 4;
	private AlarmEntry[] m_Alarms = null;
	/**
	 * Header text is looked up once, when the class initialises.
	 */
	private static final String[] HEADERS =
		{
			QConstants.getString("alarm_hdr_time"),
			QConstants.getString("alarm_hdr_name"),
			QConstants.getString("alarm_hdr_id"),
			QConstants.getString("alarm_hdr_app"),
			QConstants.getString("alarm_hdr_desc")
		};

	/**
	 * Creates a new instance of AlarmTableModel.
	 */
	public AlarmTableModel(AlarmEntry[] alarms)
	{
		m_Alarms = alarms;
	}

	/**
	 * Obtains the column count of this table.
	 */
	public int getColumnCount()
	{
		return HEADERS.length;
	}

	/**
	 * Inserts an alarm entry at the top of the table.
	 */
	public void addAlarm(AlarmEntry alarm)
	{
		// The newest alarm goes to row 0 and existing rows shift down one. For example, 3 rows
		// become a 4-element array with the old rows at 1 to 3, and only row 0 is reported as
		// inserted.
		AlarmEntry[] alarms;
		AlarmEntry[] oldAlarms = m_Alarms;
		int insertRow;

		if (oldAlarms == null) {
			insertRow = 0;
			alarms = new AlarmEntry[1];
			alarms[0] = alarm;
		}
		else {
			insertRow = 0;
			alarms = new AlarmEntry[m_Alarms.length + 1];
			System.arraycopy(m_Alarms, 0, alarms, 1, m_Alarms.length);
			alarms[0] = alarm;
		}
		m_Alarms = alarms;
		fireTableRowsInserted(insertRow, insertRow);
	}

	/**
	 * Replaces the alarm entries array and updates the table.
	 */
	public void setData(AlarmEntry[] alarms)
	{
		// Null is accepted and shows as an empty table.
		m_Alarms = alarms;
		fireTableDataChanged();
	}

	/**
	 * Obtains the row count for this table.
	 */
	public int getRowCount()
	{
		if (m_Alarms == null) {
			return 0;
		}
		else {
			return m_Alarms.length;
		}
	}

	/**
	 * Obtains the column name at an index into the table.
	 *
	 * @param col The column index (0-based).
	 */
	public String getColumnName(int col)
	{
		return HEADERS[col];
	}

	/**
	 * Obtains the class by column index.
	 *
	 * @param col The column index (0-based).
	 */
	public Class getColumnClass(int col)
	{
		// Column 0 reports Date so that AlarmRenderer formats it; all other columns report String.
		if (col == TIME_STAMP) {
			return Date.class;
		}
		else {
			return String.class;
		}
	}


	/**
	 * Obtains the value of a cell in the current model.
	 *
	 * @param row An integer representing the row in the table.
	 * @param col An integer representing the column in the table.
	 */
	public Object getValueAt(int row, int col)
	{
		// A null array yields null for every cell.
		if (m_Alarms == null) {
			return null;
		}
		AlarmEntry alarm = m_Alarms[row];
		switch (col)
		{
			case TIME_STAMP:       return alarm.getTimeStamp();
			case HOST_NAME:        return alarm.getHostName();
			case ADAPTER_ID:       return alarm.getAdapterID();
			case APPLICATION_TYPE: return TypeConstants.getTypeString(alarm.getApplicationType());
			// Returns the entry itself; the renderer reads its severity and its toString supplies
			// the text.
			case DESCRIPTION:      return alarm;
			default:               return null;
		}
	}
}
