package com.rennemex.ui;

import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main window. It hosts the tree controls: their trees in tabs on the left, the selected
 * control's target on the right, and that control's menu bar, toolbar, status bar and title.
 */
public class MainFrame extends JFrame implements ChangeListener
{
    private static final MainFrame INSTANCE = new MainFrame();

    /**
     * How often, in milliseconds, the selected control refreshes its target.
     */
    public static final int UPDATE_INTERVAL = 1000;

    /**
     * How often, in milliseconds, a closing window asks whether the controls are ready.
     */
    public static final int SHUTDOWN_POLL_INTERVAL = 100;

    private TreeControl[] m_Controls = new TreeControl[0];
    private TreeControl m_Selected = null;
    private JTabbedPane m_TreeTabs = new JTabbedPane();
    private JSplitPane m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private Component m_ToolBar = null;
    private Component m_StatusBar = null;
    private Timer m_UpdateTimer = null;
    private Timer m_ShutdownTimer = null;

    public static MainFrame instance()
    {
        return INSTANCE;
    }

    private MainFrame()
    {
        setSize(800, 600);
        m_SplitPane.setLeftComponent(m_TreeTabs);
        m_SplitPane.setDividerLocation(250);
        getContentPane().add(m_SplitPane, BorderLayout.CENTER);

        m_UpdateTimer = new Timer(UPDATE_INTERVAL, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (m_Selected != null)
                {
                    m_Selected.updateTarget();
                }
            }
        });

        // Closing goes through shutdown(), which waits for the controls.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                shutdown();
            }
        });
    }

    /**
     * Shows each control's tree in a tab and selects the first control.
     */
    public void addControls(TreeControl[] controls)
    {
        Trace.traceAt(Trace.LEVEL_TRACE, "In MainFrame.addControls: " + controls.length);

        m_Controls = controls;
        for (int i = 0; i < controls.length; i++)
        {
            m_TreeTabs.addTab(controls[i].getTreeName(), new JScrollPane(controls[i].getTree()));
        }
        m_TreeTabs.addChangeListener(this);

        if (controls.length > 0)
        {
            selectControl(controls[0]);
        }
        m_UpdateTimer.start();
    }

    /**
     * Switching tabs shows the newly selected control.
     */
    public void stateChanged(ChangeEvent e)
    {
        int index = m_TreeTabs.getSelectedIndex();
        if (index >= 0 && index < m_Controls.length)
        {
            selectControl(m_Controls[index]);
        }
    }

    private void selectControl(TreeControl control)
    {
        Trace.traceAt(Trace.LEVEL_TRACE, "MainFrame: selecting " + control.getTreeName());

        m_Selected = control;
        control.setTarget(m_SplitPane);
        setJMenuBar(control.getMenuBar());

        m_ToolBar = replaceBar(m_ToolBar, control.getToolBar(), BorderLayout.NORTH);
        m_StatusBar = replaceBar(m_StatusBar, control.getStatusBar(), BorderLayout.SOUTH);

        String title = control.getApplicationTitle();
        setTitle((title == null) ? "" : title);

        control.updateTarget();
        getContentPane().validate();
        repaint();
    }

    /**
     * Puts a control's bar in place of the previous control's; either may be null.
     *
     * @return The bar now shown.
     */
    private Component replaceBar(Component oldBar, Component newBar, String where)
    {
        if (oldBar != null)
        {
            getContentPane().remove(oldBar);
        }
        if (newBar != null)
        {
            getContentPane().add(newBar, where);
        }
        return newBar;
    }

    /**
     * Tells every control to shut down, and exits once all of them are ready.
     */
    public void shutdown()
    {
        if (m_ShutdownTimer != null)
        {
            return;
        }
        Trace.traceAt(Trace.LEVEL_TRACE, "MainFrame: shutting down.");

        m_UpdateTimer.stop();
        for (int i = 0; i < m_Controls.length; i++)
        {
            m_Controls[i].shutdown();
        }

        // Polled on the event thread by a timer, so the window stays responsive meanwhile.
        m_ShutdownTimer = new Timer(SHUTDOWN_POLL_INTERVAL, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for (int i = 0; i < m_Controls.length; i++)
                {
                    if (!m_Controls[i].isShutdownReady())
                    {
                        return;
                    }
                }
                m_ShutdownTimer.stop();
                Trace.traceAt(Trace.LEVEL_TRACE, "MainFrame: controls ready, exiting.");
                Trace.end();
                dispose();
                System.exit(0);
            }
        });
        m_ShutdownTimer.start();
    }
}
