/*
 * STAND-IN. The suite's real tree controls are separate device-management products that this
 * repo doesn't hold. This small control stands in for them so the main window has something to
 * host: a tree of the hosts in HostManager, a connect dialog, and the event and alarm logs.
 * "Connecting" to a host only resolves its name; there is no management agent behind it.
 */
package com.rennemex.standin;

import com.rennemex.ui.AlarmDialog;
import com.rennemex.ui.EventDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostEntry;
import com.rennemex.util.HostManager;
import com.rennemex.util.SeverityConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.TypeConstants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class HostTreeControl implements TreeControl, CommandInterpreter, TreeSelectionListener
{
    public static final String TREE_NAME = "Hosts";
    public static final String DEVICE_ID = "agent";

    private DefaultMutableTreeNode m_Root = new DefaultMutableTreeNode(TREE_NAME);
    private DefaultTreeModel m_TreeModel = new DefaultTreeModel(m_Root);
    private JTree m_Tree = new JTree(m_TreeModel);
    private JLabel m_TargetLabel = new JLabel("", SwingConstants.CENTER);
    private JPanel m_Target = new JPanel(new BorderLayout());
    private JLabel m_StatusBar = new JLabel(" ");
    private JMenuBar m_MenuBar = new JMenuBar();
    private JToolBar m_ToolBar = new JToolBar();
    private boolean m_Running = false;

    public HostTreeControl()
    {
        Action[] actions = {
            new ControlAction("Connect..."),
            new ControlAction("Event Log"),
            new ControlAction("Alarm Log"),
            new ControlAction("Host Alarms") };

        JMenu menu = new JMenu("Hosts");
        for (int i = 0; i < actions.length; i++)
        {
            menu.add(actions[i]);
            m_ToolBar.add(actions[i]);
        }
        m_MenuBar.add(menu);

        m_Target.add(m_TargetLabel, BorderLayout.CENTER);
        m_StatusBar.setBorder(new EmptyBorder(2, 4, 2, 4));
        m_Tree.addTreeSelectionListener(this);
    }

    /**
     * The menu and toolbar actions, told apart by name.
     */
    private class ControlAction extends AbstractAction
    {
        public ControlAction(String name)
        {
            super(name);
        }

        public void actionPerformed(ActionEvent e)
        {
            String name = (String)getValue(NAME);
            MainFrame frame = MainFrame.instance();
            JDialog dialog;

            if (name.equals("Connect..."))
            {
                dialog = new HostConnectionDialog(frame, HostTreeControl.this);
            }
            else if (name.equals("Event Log"))
            {
                dialog = new EventDialog(frame);
            }
            else if (name.equals("Alarm Log"))
            {
                dialog = new AlarmDialog(frame, null);
            }
            else if (getSelectedHost() == null)
            {
                m_StatusBar.setText("Select a host first.");
                return;
            }
            else
            {
                dialog = new AlarmDialog(frame, new HostAlarmFilter(getSelectedHost()));
            }
            dialog.setLocationRelativeTo(frame);
            dialog.setVisible(true);
        }
    }

    /**
     * Tries a host: resolving its name stands in for reaching its agent. A host that resolves is
     * added to HostManager and the tree and an event is logged; one that doesn't raises an alarm
     * and is shown in the tree for this session only, so that its alarms can be looked at.
     *
     * @return Whether the host was reached.
     */
    public boolean connect(String host)
    {
        host = (host == null) ? "" : host.trim();
        Trace.traceAt(Trace.LEVEL_TRACE, "HostTreeControl: connecting to " + host);

        if (host.length() == 0)
        {
            m_StatusBar.setText("No host name given.");
            return false;
        }

        try
        {
            InetAddress.getByName(host);
        }
        catch (UnknownHostException ex)
        {
            AlarmManager.instance().addEntry(new Date(), host, DEVICE_ID,
                TypeConstants.APPLICATION_TYPE, "Host " + host + " could not be reached",
                SeverityConstants.BAD_EVENT);
            EventManager.instance().addEntry(new Date(), TypeConstants.APPLICATION_TYPE,
                SeverityConstants.BAD_EVENT, "Connection to " + host + " failed");
            addHostNode(host.toLowerCase());
            m_StatusBar.setText("Could not reach " + host + ".");
            return false;
        }

        HostManager.instance().addEntry(host);
        addHostNode(host.toLowerCase());
        EventManager.instance().addEntry(new Date(), TypeConstants.APPLICATION_TYPE,
            SeverityConstants.INFORMATION_EVENT, "Connected to " + host);
        m_StatusBar.setText("Connected to " + host + ".");
        return true;
    }

    private void addHostNode(String host)
    {
        for (int i = 0; i < m_Root.getChildCount(); i++)
        {
            if (host.equalsIgnoreCase(m_Root.getChildAt(i).toString()))
            {
                return;
            }
        }
        m_TreeModel.insertNodeInto(new DefaultMutableTreeNode(host), m_Root, m_Root.getChildCount());
        m_Tree.expandRow(0);
    }

    /**
     * @return The host selected in the tree, or null.
     */
    public String getSelectedHost()
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_Tree.getLastSelectedPathComponent();
        return (node == null || node == m_Root) ? null : node.toString();
    }

    /**
     * Each word of a forwarded command line is a host to connect.
     */
    public boolean processCommand(String command)
    {
        if (command == null)
        {
            return false;
        }

        StringTokenizer tokenizer = new StringTokenizer(command);
        boolean bHasHost = tokenizer.hasMoreTokens();
        while (tokenizer.hasMoreTokens())
        {
            final String host = tokenizer.nextToken();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    connect(host);
                }
            });
        }
        return bHasHost;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        updateTarget();
    }

    /**
     * The tree is filled from HostManager when the main window asks for it, after the host file
     * has been opened.
     */
    public JTree getTree()
    {
        HostEntry[] hosts = HostManager.instance().getEntries();
        for (int i = 0; hosts != null && i < hosts.length; i++)
        {
            addHostNode(hosts[i].getHost());
        }
        return m_Tree;
    }

    public String getTreeName()
    {
        return TREE_NAME;
    }

    public JToolBar getToolBar()
    {
        return m_ToolBar;
    }

    public JMenuBar getMenuBar()
    {
        return m_MenuBar;
    }

    public JComponent getStatusBar()
    {
        return m_StatusBar;
    }

    public void setTarget(JSplitPane splitPane)
    {
        int divider = splitPane.getDividerLocation();
        splitPane.setRightComponent(m_Target);
        splitPane.setDividerLocation(divider);
    }

    /**
     * Shows the selected host and how many alarms the log holds for it.
     */
    public void updateTarget()
    {
        String host = getSelectedHost();
        if (host == null)
        {
            m_TargetLabel.setText("No host selected.");
            return;
        }

        AlarmEntry[] alarms = new HostAlarmFilter(host).filterAlarms(AlarmManager.instance().getEntries());
        m_TargetLabel.setText("Host: " + host + "    Alarms: " + ((alarms == null) ? 0 : alarms.length));
    }

    public String getApplicationTitle()
    {
        return "RenneMex Management Suite - Hosts";
    }

    public CommandInterpreter getCommandInterpreter()
    {
        return this;
    }

    public void startup()
    {
        m_Running = true;
    }

    public void shutdown()
    {
        m_Running = false;
    }

    public boolean isShutdownReady()
    {
        return !m_Running;
    }
}
