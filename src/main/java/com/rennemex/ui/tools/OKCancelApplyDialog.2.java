package com.rennemex.ui.tools;

import com.rennemex.QConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog with a content area over a centered row of OK and Cancel buttons, plus Apply for
 * OK_CANCEL_APPLY. Closing the window counts as Cancel.
 */
public class OKCancelApplyDialog extends JDialog implements WindowListener {
	public static final int OK_CANCEL = 0;
	public static final int OK_CANCEL_APPLY = 1;

	private JButton m_OKButton = null;
	private JButton m_CancelButton = null;
	private JButton m_ApplyButton = null;

	public OKCancelApplyDialog(Frame frame, int type) {
		super(frame);
		// The built-in close action is disabled. windowClosing routes the close box to
		// cancelPressed, so a subclass that overrides cancelPressed must dispose the dialog itself
		// or it stays open.
		init(type);
	}

	public OKCancelApplyDialog(Dialog dialog, int type) {
		super(dialog);
		init(type);
	}

	// initialization
	private void init(int type) {
		// we install ourselves as listener to ensure window closing
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// create OK and Cancel button
		m_OKButton = new JButton(QConstants.getString("OK"));
		m_CancelButton = new JButton(QConstants.getString("Cancel"));

		// we listen to button action
		ButtonListener listener = new ButtonListener();
		m_OKButton.addActionListener(listener);
		m_CancelButton.addActionListener(listener);

		// get button set
		JButton[] buttons = null;
		// Any type value other than OK_CANCEL_APPLY gives the two-button set, and m_ApplyButton
		// stays null.
		if (type == OK_CANCEL_APPLY) {
			m_ApplyButton = new JButton(QConstants.getString("Apply"));
			m_ApplyButton.addActionListener(listener);
			buttons = new JButton[]
					{
						m_OKButton, m_CancelButton, m_ApplyButton
					};
		} else {
			buttons = new JButton[]
					{
						m_OKButton, m_CancelButton
					};
		}

		// build layout with content
		getContentPane().add(createContentPanel(), BorderLayout.CENTER);
		// init runs inside the superclass constructor call, so an overriding createContentPanel
		// runs before the subclass's own field initializers and constructor body.
		getContentPane().add(createButtonPanel(buttons), BorderLayout.SOUTH);

		// listen for windows open/close/etc
		addWindowListener(this);

		// pack dialog
		pack();
	}

	// override to create your content
	protected JPanel createContentPanel() {
		// Default is an empty panel, so the dialog packs to little more than the button row.
		return new JPanel();
	}

	// notification that "OK" was pressed
	// override to process
	protected void okPressed() {
	}

	// notification that "Cancel" was pressed
	// override to process
	protected void cancelPressed() {
		// dispose dialog
		dispose();
	}

	// notification that "Apply" was pressed
	// override to process
	protected void applyPressed() {
	}

	// create "OK", "Cancel" button panel
	private JPanel createButtonPanel(JButton[] buttons) {
		JPanel flowPanel = new JPanel();
		if (buttons != null) {
			GridLayout gl = new GridLayout(1, buttons.length, 5, 0);
			JPanel buttonPanel = new JPanel(gl);
			for (int i = 0; i < buttons.length; i++) {
				buttonPanel.add(buttons[i]);
			}
			flowPanel.add(buttonPanel);
		}
		return flowPanel;
	}

	// handle dialog window closing
	public final void windowClosing(WindowEvent e) {
		// Final so that closing the window always behaves like pressing Cancel.
		cancelPressed();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	// button listener
	private class ButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();

			// Without an Apply button, m_ApplyButton is null and never equals an event source.
			if (src == m_OKButton) {
				okPressed();
			} else if (src == m_CancelButton) {
				cancelPressed();
			} else if (src == m_ApplyButton) {
				applyPressed();
			}
		}
	}
}
