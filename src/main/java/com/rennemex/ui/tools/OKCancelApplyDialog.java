/*
 * Builds a dialog with a content panel in the centre and a bottom row of OK and Cancel buttons,
 * plus Apply when asked for. Subclasses supply the content through createContentPanel and react
 * through the okPressed, cancelPressed and applyPressed hooks. One listener sends each button's
 * event to its hook by comparing the event source. Closing the window also goes through
 * cancelPressed, which disposes the dialog by default.
 */
package com.rennemex.ui.tools;

import com.rennemex.QConstants;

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
 * This dialog presents the user with choices to OK, Cancel, and/or Apply the changes that have been made.
 */

public class OKCancelApplyDialog extends JDialog implements WindowListener
{
    /**
     * Values for the where argument; any value other than OK_CANCEL_APPLY gives only OK and
     * Cancel.
     */
    public static final int OK_CANCEL = 0;
    public static final int OK_CANCEL_APPLY = 1;

    private JButton m_OKButton = null;
    private JButton m_CancelButton = null;
    /**
     * Stays null unless the OK_CANCEL_APPLY layout was chosen.
     */
    private JButton m_ApplyButton = null;

    public OKCancelApplyDialog(java.awt.Frame parent, int where)
    {
        super(parent);
        init(where);
    }

    public OKCancelApplyDialog(Dialog parent, int where)
    {
        super(parent);
        init(where);
    }

    /**
     * Runs inside the superclass constructor, so an overriding createContentPanel executes before
     * the subclass's own field initializers.
     */
    private void init(int where)
    {
        // Without this, the window would close itself instead of leaving windowClosing to route
        // the request to cancelPressed.
        setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);

        m_OKButton = new JButton(QConstants.getString("OK"));
        m_CancelButton = new JButton(QConstants.getString("Cancel"));
        ButtonListener OKListener = new ButtonListener();
        m_OKButton.addActionListener(OKListener);
        m_CancelButton.addActionListener(OKListener);

        JButton[] buttons = null;
        if (where == OK_CANCEL_APPLY)
        {
            m_ApplyButton = new JButton(QConstants.getString("Apply"));
            m_ApplyButton.addActionListener(OKListener);
            buttons = new JButton[] {m_OKButton, m_CancelButton, m_ApplyButton};
        }
        else
        {
            buttons = new JButton[] {m_OKButton, m_CancelButton};
        }

        getContentPane().add(createContentPanel(),  java.awt.BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(buttons), java.awt.BorderLayout.SOUTH);

        addWindowListener(this);

        pack();
    }

    protected JPanel createContentPanel()
    {
        return new JPanel();
    }

    private class ButtonListener implements ActionListener
    {

	public void actionPerformed(ActionEvent e)
	{
            Object src = e.getSource();
            if (src == m_OKButton)
                okPressed();
            else
                if (src == m_CancelButton)
                    cancelPressed();
                else
                    if (src == m_ApplyButton)
                        applyPressed();
        }
    }

    /**
     * Does nothing by default, so OK leaves the dialog open unless a subclass disposes it.
     */
    protected void okPressed()
    {
    }

    protected void cancelPressed()
    {
        dispose();
    }

    protected void applyPressed()
    {
    }

    private JPanel createButtonPanel(JButton[] buttons)
    {
        JPanel panel = new JPanel();

        if (buttons != null)
        {
            // One row with a column per button and a 5-pixel gap gives all buttons equal width,
            // and the outer panel's default FlowLayout centres that row.
            GridLayout gridLayout = new GridLayout(1,buttons.length,5,0);
            JPanel buttonPanel = new JPanel(gridLayout);

            for (int i=0;i<buttons.length;++i)
                buttonPanel.add(buttons[i]);

            panel.add(buttonPanel);
        }

        return panel;
    }

    /**
     * Final so that subclasses change close behaviour only by overriding cancelPressed.
     */
    public final void windowClosing(WindowEvent e)
    {
        cancelPressed();
    }

    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }
}
