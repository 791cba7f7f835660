/*
 * Renders table column headers as buttons that mark the sorted column: the ascending or descending
 * icon on the column matching the stored sort column, and a blank icon of the same width on every
 * other column so header text stays aligned. setSortIcons supplies the icons and derives the blank
 * width; setSortColumn only records the column and direction, so the header must be repainted
 * before the change shows.
 */
package com.rennemex.ui.tools;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class SortHeaderRenderer extends JButton implements TableCellRenderer {
	private Icon m_EmptyIcon = null;
	private Icon m_AscendIcon = null;
	private Icon m_DescendIcon = null;
	/**
	 * -1 marks no column, since model indices start at 0.
	 */
	private int m_SortColumn = -1;
	private boolean m_Ascend = true;

	// private class for empty icon...
	private class EmptyIcon implements Icon {
		private int m_Width = 0;

		// constructor
		public EmptyIcon(int width) {
			m_Width = width;
		}

		// get icon width/height
		public int getIconWidth() {
			return m_Width;
		}

		public int getIconHeight() {
			return 0;
		}

		// paint
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// nothing to do here...
		}
	}

	// constructor
	public SortHeaderRenderer() {
		// set layout
		setHorizontalTextPosition(SwingConstants.LEFT);

		// set insets
		setMargin(new Insets(1, 1, 1, 1));
	}

	// destructor
	protected void finalize() throws Throwable {
		// clean up
		m_AscendIcon = null;
		m_DescendIcon = null;
		m_EmptyIcon = null;

		// perform default type of finalize
		super.finalize();
	}

	// set icons
	public void setSortIcons(Icon ascend, Icon descend) {
		m_AscendIcon = ascend;
		m_DescendIcon = descend;

		// get empty icon
		if (m_AscendIcon != null) {
			// The blank icon copies the ascending icon's width, falling back to the descending
			// one; e.g. a 12-pixel arrow gives a 12-wide blank.
			m_EmptyIcon = new EmptyIcon(m_AscendIcon.getIconWidth());
		} else if (m_DescendIcon != null) {
			m_EmptyIcon = new EmptyIcon(m_DescendIcon.getIconWidth());
		} else {
			m_EmptyIcon = null;
		}
	}

	// set sort column
	public void setSortColumn(int col, boolean ascend) {
		m_SortColumn = col;
		m_Ascend = ascend;
	}

	// render header
	public Component getTableCellRendererComponent(JTable table, Object value,
	                                               boolean isSelected, boolean hasFocus, int row, int column) {
		// Comparing model indices keeps the marker on the right column after the user drags
		// columns into a new order.
		if (table.convertColumnIndexToModel(column) == m_SortColumn) {
			if (m_Ascend) {
				setIcon(m_AscendIcon);
			} else {
				setIcon(m_DescendIcon);
			}
		} else {
			setIcon(m_EmptyIcon);
		}
		// Requires a non-null header value.
		setText(value.toString());
		return this;
	}

	// get max icon width
	public int getMaxIconWidth() {
		int width = 0;

		// Gives 0 until setSortIcons supplies at least one icon.
		if (m_EmptyIcon != null) {
			width = Math.max(width, m_EmptyIcon.getIconWidth());
		}
		return width;
	}
}
