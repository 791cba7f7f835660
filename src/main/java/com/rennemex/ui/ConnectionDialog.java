package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.SortableComboBoxModel;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * A connection dialog flushes out common functionality within dialogs that
 * connect to servers.
 */
public abstract class ConnectionDialog
	extends JDialog
	implements ActionListener
{
	/**
	 * A sortable model backs the combo box so that sort() reorders the displayed host list.
	 */
	private SortableComboBoxModel m_ComboBoxModel = new SortableComboBoxModel();
	private JButton m_ConnectButton = new JButton(QConstants.getString("Connect"));
	private JButton m_CancelButton = new JButton(QConstants.getString("Cancel"));
	private JButton m_ClearButton = new JButton(QConstants.getString("Clear"));
	private JComboBox m_HostComboBox = new JComboBox(m_ComboBoxModel);

	/**
	 * Creates a new instance of ConnectionDialog.
	 */
	public ConnectionDialog(Frame frame, String title, boolean bModal)
	{
		super(frame, title, bModal);

		Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionDialog (Dialog) constructor");
		// FlowLayout keeps the base panel at its preferred size inside the non-resizable dialog.
		getContentPane().setLayout(new FlowLayout());
		JPanel basePanel = new JPanel(new BorderLayout(0, 10));
		JPanel formatPanel = new JPanel(new GridLayout(3, 1, 10, 10));
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		JLabel imageLabel = new JLabel(SkinConstants.CONNECT_IMAGE);
		JPanel containerPanel = new JPanel(new BorderLayout());
		JPanel imagePanel = new JPanel();
		JLabel enterIPLabel = new JLabel(QConstants.getString("Enter_Host_Name_or_IP"));
		CompoundBorder border = new CompoundBorder(new EtchedBorder(),
			new EmptyBorder(10, 10, 10, 10));
		containerPanel.setBorder(border);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(m_ConnectButton, gbc);
		gbc.gridx = 1;
		gbc.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(m_ClearButton, gbc);
		gbc.gridx = 2;
		gbc.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(m_CancelButton, gbc);
		imagePanel.add(imageLabel, null);
		formatPanel.add(enterIPLabel, null);
		formatPanel.add(m_HostComboBox, null);
		containerPanel.add(formatPanel, BorderLayout.NORTH);
		containerPanel.add(imagePanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		basePanel.add(containerPanel, BorderLayout.CENTER);
		getContentPane().add(basePanel);
		m_ConnectButton.addActionListener(this);
		m_CancelButton.addActionListener(this);
		m_ClearButton.addActionListener(this);
		// Enter in the editable field goes to comboBoxActivated, which records the typed host and
		// then connects.
		m_HostComboBox.getEditor().addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					comboBoxActivated();
				}
			});
		// Closing the window disposes the dialog without calling cancel().
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		pack();
		Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionDialog (Frame) constructor");
	}

	/**
	 * This method must be implemented in order to do a connection.
	 */
	protected abstract void connect();

	/**
	 * This method must be implemented to clear the connection.
	 */
	protected abstract void clear();

	/**
	 * This method must be implemented in order to cancel a connection.
	 */
	protected abstract void cancel();

	/*
	 * The source of the action is queried and appropprite methods called based
	 * upon that source.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// actionPerformed is final, so subclasses respond only through connect, cancel and clear.
		Object obj = e.getSource();
		if (obj == m_ConnectButton) {
			connect();
		}
		else if (obj == m_CancelButton) {
			cancel();
		}
		else if (obj == m_ClearButton) {
			clear();
		}
	}

	/**
	 * This is called after the combo box is activated to update it's list
	 * with changes made by the user, and simultaneously causing the the user to
	 * try to connect to changed selection.
	 */
	public void comboBoxActivated()
	{
		String editString, selectedString;
		int i, iCount;
		boolean bFound;

		// Both values are cast to String, so every combo item must be a String. A null selection
		// never equals the typed text, so the list is searched.
		editString = (String)m_HostComboBox.getEditor().getItem();
		selectedString = (String)m_HostComboBox.getSelectedItem();
		// Case-insensitive, so "Host1" and "host1" count as the same entry and no duplicate is
		// added.
		if (!editString.equalsIgnoreCase(selectedString)) {
			iCount = m_HostComboBox.getItemCount();
			bFound = false;
			for (i = 0; i < iCount; i++) {
				if (((String)m_HostComboBox.getItemAt(i)).equalsIgnoreCase(editString)) {
					bFound = true;
					m_HostComboBox.setSelectedIndex(i);
					m_HostComboBox.validate();
					break;
				}
			}
			if (!bFound) {
				// An unknown host is appended at the end; it is only reordered by a later call to
				// sort().
				m_HostComboBox.addItem(editString);
				m_HostComboBox.setSelectedItem(editString);
				m_HostComboBox.validate();
			}
		}
		// Connects even when the typed text already matches the selection.
		connect();
	}

	/**
	 * Adds an object to the combo box.
	 *
	 * @param item The item to add to the combo box.
	 */
	public void addItem(Object item)
	{
		m_HostComboBox.addItem(item);
	}

	/**
	 * Removes all of the items from the combo box.
	 */
	public void removeAllItems()
	{
		// Skips removeAllItems when the list is already empty.
		if (m_HostComboBox.getItemCount() > 0) {
			m_HostComboBox.removeAllItems();
		}
	}

	/**
	 * Accesses the item currently selected for connection.
	 */
	public Object getSelectedItem()
	{
		return m_HostComboBox.getSelectedItem();
	}

	/**
	 * Sets the object selected in the combo box.
	 *
	 * @param item The object to make selected in the combo box.
	 */
	public void setSelectedItem(Object item)
	{
		m_HostComboBox.setSelectedItem(item);
	}

	/**
	 * Enables the editing of the combo box.
	 *
	 * @param enable Boolean indicating if enabled.
	 */
	public void enableComboBoxEditing(boolean enable)
	{
		m_HostComboBox.setEditable(enable);
	}

	/**
	 * Sorts the combo box by the comparator supplied.
	 *
	 * @param c The comparator by which to sort the combo box.
	 */
	public void sort(Comparator c)
	{
		m_ComboBoxModel.sort(c);
	}

	/**
	 * Sorts the combo box by the default sorting criteria.
	 */
	public void sort()
	{
		m_ComboBoxModel.sort();
	}
}
