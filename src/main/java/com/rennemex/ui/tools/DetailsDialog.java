package com.rennemex.ui.tools;

import com.rennemex.QConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog showing one log row's details, with buttons to move to the next or previous row.
 * The log dialogs reuse one instance while the user moves between rows.
 */
public class DetailsDialog extends JDialog implements ActionListener
{
    public static final int CLOSE = 0;
    public static final int NEXT = 1;
    public static final int PREVIOUS = 2;

    private JTextArea m_TextArea = new JTextArea(8, 40);
    private JButton m_PreviousButton = new JButton(QConstants.getString("Previous"));
    private JButton m_NextButton = new JButton(QConstants.getString("Next"));
    private JButton m_CloseButton = new JButton(QConstants.getString("Close"));
    private int m_Result = CLOSE;

    public DetailsDialog(Dialog owner, String title)
    {
        super(owner, title, true);

        m_TextArea.setEditable(false);
        m_TextArea.setLineWrap(true);
        m_TextArea.setWrapStyleWord(true);

        JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 4, 0));
        buttonPanel.add(m_PreviousButton);
        buttonPanel.add(m_NextButton);
        buttonPanel.add(m_CloseButton);
        JPanel southPanel = new JPanel();
        southPanel.add(buttonPanel);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(8, 8, 0, 8));
        mainPanel.add(new JScrollPane(m_TextArea), BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);

        m_PreviousButton.addActionListener(this);
        m_NextButton.addActionListener(this);
        m_CloseButton.addActionListener(this);

        // Closing the window hides it with the result display() started with, CLOSE.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        pack();
    }

    public void setText(String text)
    {
        m_TextArea.setText(text);
    }

    public void append(String text)
    {
        m_TextArea.append(text);
    }

    /**
     * Shows the dialog and waits for a button or the window's close.
     *
     * @return CLOSE, NEXT or PREVIOUS.
     */
    public int display()
    {
        m_Result = CLOSE;
        setVisible(true);
        return m_Result;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        if (obj == m_NextButton)
        {
            m_Result = NEXT;
        }
        else if (obj == m_PreviousButton)
        {
            m_Result = PREVIOUS;
        }
        else
        {
            m_Result = CLOSE;
        }
        setVisible(false);
    }
}
