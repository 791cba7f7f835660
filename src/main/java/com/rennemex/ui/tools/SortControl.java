package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Right-click popup on a table header that sorts the clicked column through a SortModelAdapter and
 * marks it in a shared SortHeaderRenderer.
 */
public class SortControl extends MouseAdapter implements ActionListener {
	private JPopupMenu m_Menu = null;
	private JMenuItem m_AscendMenu = null;
	private JMenuItem m_DescendMenu = null;

	private JTable m_Table = null;
	private SortModelAdapter m_SortModel = null;
	private SortHeaderRenderer m_Renderer = null;
	private int m_SortColumn = -1;
	private int m_PopupColumn = -1;

	// constructor
	public SortControl() {
		// create menu, items, listeners
		m_Menu = new JPopupMenu();
		m_AscendMenu = new JMenuItem(QConstants.getString("sort_ascend"));
		m_DescendMenu = new JMenuItem(QConstants.getString("sort_descend"));
		m_Menu.add(m_AscendMenu);
		m_Menu.add(m_DescendMenu);
		m_AscendMenu.addActionListener(this);
		m_DescendMenu.addActionListener(this);
	}

	// destructor
	protected void finalize() throws Throwable {
		// clean up
		m_Menu = null;
		m_AscendMenu = null;
		m_DescendMenu = null;
		m_Table = null;
		m_SortModel = null;
		m_Renderer = null;

		// do the default finalize
		super.finalize();
	}

	// install on a JTable
	public void install(JTable table) {
		// make sure we have a table
		if (table != null) {
			// add ourselves as header mouse listener
			table.getTableHeader().addMouseListener(this);
			// setSortableModel must be called before install, since the initial sort below goes
			// through m_SortModel.
			m_Table = table;
			/* create a header renderer, apply the initial sort on the first column,
			 *   then set our renderer as the header for each table column */
			m_Renderer = new SortHeaderRenderer();
			// The initial sort is always on model column 0. Its direction comes from the property
			// named by this key, and only "true" (any case) means ascending.
			if (Utilities.getProperty(QConstants.getString("node_option_logs_sort_accending")).equalsIgnoreCase("true")) {
				m_SortModel.sort(0, true);
				m_Renderer.setSortColumn(0, true);
			} else {
				m_SortModel.sort(0, false);
				m_Renderer.setSortColumn(0, false);
			}
			Enumeration columns = table.getColumnModel().getColumns();

			TableColumn tc = null;
			// Only columns present now get the renderer. Columns added later keep their own header
			// renderer.
			while (columns.hasMoreElements()) {
				tc = (TableColumn)columns.nextElement();
				tc.setHeaderRenderer(m_Renderer);
			}
		}
	}

	// remove from table
	public void uninstall(JTable table) {
		// make sure we have a table
		if (table != null) {
			// remove ourselves as listener
			table.getTableHeader().removeMouseListener(this);
		}
	}

	// set the sortable model to use
	public void setSortableModel(SortModelAdapter sma) {
		m_SortModel = sma;
	}

	// get the header renderer
	public SortHeaderRenderer getRenderer() {
		return m_Renderer;
	}

	// action listener (for popup menu)
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		boolean ascend = (obj == m_AscendMenu);

		// m_PopupColumn is a model index captured when the popup opened, so the sort hits the
		// right column even after columns are dragged.
		m_SortColumn = m_PopupColumn;

		// perform sort
		m_SortModel.sort(m_SortColumn, ascend);

		// update header icon
		m_Renderer.setSortColumn(m_SortColumn, ascend);
		m_Table.getTableHeader().repaint();
	}

	// mouse listener (for popup menu)
	public void mouseReleased(MouseEvent e) {
		// is it pop up trigger?
		if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
			// Only a right-button release with no modifier keys held matches. Shift or Ctrl with
			// the right button shows no menu.
			int vCol = m_Table.columnAtPoint(e.getPoint());
			m_PopupColumn = m_Table.convertColumnIndexToModel(vCol);

			// display pop up
			m_Menu.show(m_Table, e.getX(), e.getY());
		}
	}
}
