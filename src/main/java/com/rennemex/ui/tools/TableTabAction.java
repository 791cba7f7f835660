package com.rennemex.ui.tools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Tab or Shift-Tab action for a JTable. It moves the selection to the next or previous non-null
 * cell, wrapping across rows, and passes focus out of the table past either end.
 */
public class TableTabAction extends AbstractAction {
	private boolean m_MoveRight = true;

	// constructor
	public TableTabAction(boolean moveRight) {
		// save move right
		m_MoveRight = moveRight;
	}

	// action performed
	public void actionPerformed(ActionEvent e) {
		// The event source must be the JTable the action is bound to.
		JTable table = (JTable)e.getSource();

		ListSelectionModel rsm = table.getSelectionModel();
		int anchorRow = rsm.getAnchorSelectionIndex();

		ListSelectionModel csm = table.getColumnModel().getSelectionModel();
		int anchorColumn = csm.getAnchorSelectionIndex();

		if (m_MoveRight) {
			doRight(anchorRow, anchorColumn, table);
		} else {
			doLeft(anchorRow, anchorColumn, table);
		}
	}

	protected void doRight(int anchorRow, int anchorCol, JTable table) {
		int col = anchorCol;
		int row = anchorRow;

		do {
			if (col < table.getColumnCount() - 1) {
				col++;
			} else if (row < table.getRowCount() - 1) {
				row++;
				col = 0;
			} else {
				/* No more focus...give it back to the component that
				 * gave it to use initially */
				FocusManager.getCurrentManager().focusNextComponent(table);
				return;
			}
		} while (table.getValueAt(row, col) == null);

		//Focus has been decided...go ahead and set it to go.
		table.changeSelection(row, col, false, false);
	}

	protected void doLeft(int anchorRow, int anchorCol, JTable table) {
		int col = anchorCol;
		int row = anchorRow;

		do {
			// At the start of a row, wraps to the last column of the previous row.
			if (col > 0 && col < table.getColumnCount()) {
				col--;
			} else if (row > 0 && row < table.getRowCount()) {
				col = table.getColumnCount() - 1;
				row--;
			} else {
				/* No more focus...give it back to the component that
				 * gave it to use initially*/
				FocusManager.getCurrentManager().focusPreviousComponent(table);
				return;
			}
		} while (table.getValueAt(row, col) == null);

		//Focus has been decided...go ahead and set it to go.
		table.changeSelection(row, col, false, false);
	}
}
