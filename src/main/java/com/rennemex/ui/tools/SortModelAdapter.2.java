package com.rennemex.ui.tools;

import java.util.Date;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * View over another TableModel that presents its rows in sorted order through an index table.
 * m_Indices[viewRow] gives the model row.
 */
public class SortModelAdapter extends AbstractTableModel implements TableModelListener {
	private TableModel m_TableModel = null;
	private int[] m_Indices = null;
	private int m_SortColumn = -1;
	private boolean m_SortAscend;

	// constructor
	public SortModelAdapter(TableModel model) {
		// save model
		m_TableModel = model;

		// add ourselves as listener for changes
		if (m_TableModel != null) {
			m_TableModel.addTableModelListener(this);
		}
	}

	// destructor
	protected void finalize() throws Throwable {
		// remove ourselves as change listener
		if (m_TableModel != null) {
			m_TableModel.removeTableModelListener(this);
			m_TableModel = null;
		}

		// perform default type of finalize
		super.finalize();
	}

	// set value in cell
	public void setValueAt(Object value, int row, int col) {
		// set value at row
		if (m_TableModel != null) {
			// Only the row is remapped. Columns pass through unchanged.
			m_TableModel.setValueAt(value, mapRow(row), col);
		}
	}

	// get column class
	public Class getColumnClass(int col) {
		Class rc = null;

		if (m_TableModel != null) {
			rc = m_TableModel.getColumnClass(col);
		} else {
			try {
				// String columns are reported when no model is wrapped.
				rc = Class.forName("java.lang.String");
			} catch (Throwable ex) {
				// Rethrows without wrapping. The throw keyword here only tells the compiler this
				// path ends.
				throw sneakyThrow(ex);
			}
		}
		return rc;
	}

	// get column count
	public int getColumnCount() {
		return (m_TableModel != null) ? m_TableModel.getColumnCount() : 0;
	}

	// get column name
	public String getColumnName(int col) {
		if (m_TableModel != null) {
			return m_TableModel.getColumnName(col);
		} else {
			return "";
		}
	}

	// get row count
	public int getRowCount() {
		return (m_TableModel != null) ? m_TableModel.getRowCount() : 0;
	}

	// get value at
	public Object getValueAt(int row, int col) {
		return (m_TableModel != null) ? m_TableModel.getValueAt(mapRow(row), col) : null;
	}

	// is editable
	public boolean isCellEditable(int row, int col) {
		return (m_TableModel != null) ? m_TableModel.isCellEditable(mapRow(row), col) : false;
	}

	// perform sort
	public void sort(int col, boolean ascend) {
		// Also covers m_SortColumn = -1, which means no sort has been chosen yet.
		if ((col < 0) || (col >= getColumnCount()) ) {
			return;
		}

		// save state
		m_SortColumn = col;
		m_SortAscend = ascend;

		// check indices
		checkIndices();

		// sort the model
		for (int i = 0; i < getRowCount() - 1; i++) {
			int k = i;
			for (int j = i + 1; j < getRowCount(); j++) {
				if (m_SortAscend) {
					if (compare(m_SortColumn, j, k) < 0) {
						k = j;
					}
				} else {
					if (compare(m_SortColumn, j, k) > 0) {
						k = j;
					}
				}
			}
			// if found, switch...
			int tmp = m_Indices[i];

			m_Indices[i] = m_Indices[k];
			m_Indices[k] = tmp;
		}
		// table is sorted - inform
		fireTableDataChanged();
	}

	// compare two rows in the table
	private int compare(int col, int row1, int row2) {
		int rc = 0;

		try {
			// get values at rows...
			Object obj1 = getValueAt(row1, col);
			Object obj2 = getValueAt(row2, col);

			// A null value sorts as smaller than anything.
			if (obj1 == null) {
				return -1;
			}
			if (obj2 == null) {
				return 1;
			}
			// depending on class we compare differently
			Class c = getColumnClass(col);

			// Matches only classes whose direct superclass is Number, such as Integer or Double. A
			// deeper subclass falls through to the string comparison.
			if (c.getSuperclass() == Class.forName("java.lang.Number")) {
				rc = compare((Number)obj1, (Number)obj2);
			} else if (c == Class.forName("java.util.Date")) {
				rc = compare((Date)obj1, (Date)obj2);
			} else if (c == Class.forName("java.lang.Boolean")) {
				rc = compare((Boolean)obj1, (Boolean)obj2);
			} else {
				// use string
				rc = obj1.toString().compareTo(obj2.toString());
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
		// return
		return rc;
	}

	// compare two Number objects
	private int compare(Number n1, Number n2) {
		int rc = 0;

		// Compared as doubles, so mixed Number types in one column still order by value.
		if (n1.doubleValue() > n2.doubleValue()) {
			rc = 1;
		} else {
			rc = -1;
		}
		return rc;
	}

	// compare two Boolean objects
	private int compare(Boolean b1, Boolean b2) {
		int rc = 0;

		// compare objects
		if (b1.booleanValue() == true) {
			rc = 1;
		} else {
			rc = -1;
		}
		return rc;
	}

	// compare two Date objects
	private int compare(Date d1, Date d2) {
		int rc = 0;

		if (d1.getTime() > d2.getTime()) {
			rc = 1;
		} else {
			rc = -1;
		}
		return rc;
	}

	// check indices
	private void checkIndices() {
		int count = getRowCount();

		if ((m_Indices == null) || (m_Indices.length != count)) {
			// rebuild indices
			m_Indices = new int[count];
			for (int i = 0; i < count; i++) {
				m_Indices[i] = i;
			}
		}
	}

	// map row according to index table
	private int mapRow(int row) {
		int mappedRow = row;

		// Before the first sort, view rows equal model rows.
		if (m_Indices != null) {
			mappedRow = m_Indices[row];
		}
		return mappedRow;
	}

	// handle table changed
	public void tableChanged(TableModelEvent tme) {
		// Re-sorts before forwarding so listeners read the new order. With no sort column set,
		// sort returns at once and the event is only forwarded.
		sort(m_SortColumn, m_SortAscend);
		// just notify
		fireTableChanged(tme);
		// check index table again
		checkIndices();
	}

	// rethrow any exception, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
