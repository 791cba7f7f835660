/*
 * Gives the main window a tree control that does nothing but print each call it receives to
 * standard output, each line prefixed by its instance number. Instances are numbered from a static
 * counter in creation order, and only instance 0 reports the splash window or acts on commands. On
 * the second updateTarget while the main frame is visible, it prints the frame's size, whether it
 * is centred, its first menu title, its label text and the splash state, then closes the frame if
 * test.autoquit is "true". isShutdownReady answers true only from the third poll on.
 */
package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * A tree control for the start-up tests: it prints what the main window does with it. The
 * command "switch" selects the second tab, "quit" closes the main window; with test.autoquit=true
 * it closes the window by itself once it has been shown.
 */
public class RecordingControl implements TreeControl, CommandInterpreter
{
    /**
     * Shared by all instances: each construction takes the next value, so the first control made
     * in this JVM gets id 0.
     */
    private static int s_Count = 0;
    private int m_Id = s_Count++;
    /**
     * Counts updateTarget calls; the frame report fires only on the second one.
     */
    private int m_Updates = 0;
    private int m_ReadyPolls = 0;
    /**
     * One menu bar per instance, returned by every getMenuBar call; its single menu "Rec<id>" is
     * what updateTarget reads back as menu 0.
     */
    private JMenuBar m_MenuBar = new JMenuBar();

    public RecordingControl()
    {
        m_MenuBar.add(new JMenu("Rec" + m_Id));
        // The literal comes first, so a null property gives false here instead of throwing.
        if (m_Id == 0 && "true".equals(Utilities.getProperty("splash.show")))
        {
            say("splash visible=" + SplashWindow.instance().isVisible() + " text=" + labels(SplashWindow.instance()));
        }
    }

    /**
     * Goes through the constructor, so it takes the next id, and prints "created by method" after
     * anything the constructor printed.
     */
    public static RecordingControl create()
    {
        RecordingControl control = new RecordingControl();
        control.say("created by method");
        return control;
    }

    /**
     * Lines look like "0 startup", the id first so the output of several instances can be told
     * apart.
     */
    private void say(String text)
    {
        System.out.println(m_Id + " " + text);
    }

    /**
     * Depth-first and without separators: a label "a" followed by a panel holding a label "b"
     * gives "ab". Labels with null text are skipped, and a JLabel is itself a Container, so its
     * children are searched too.
     */
    private static String labels(Container c)
    {
        String text = "";
        for (Component child : c.getComponents())
        {
            if (child instanceof JLabel && ((JLabel)child).getText() != null)
            {
                text += ((JLabel)child).getText();
            }
            if (child instanceof Container)
            {
                text += labels((Container)child);
            }
        }
        return text;
    }

    private static void closeMainFrame()
    {
        // The WINDOW_CLOSING event is queued on the event thread and goes through the frame's
        // window listeners, as if the user had closed it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                MainFrame frame = MainFrame.instance();
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    /**
     * Each call returns a new empty component, so nothing is shared between calls.
     */
    public JTree getTree() { return new JTree(); }
    public String getTreeName() { return "Tree" + m_Id; }
    public JToolBar getToolBar() { return new JToolBar(); }
    public JMenuBar getMenuBar() { return m_MenuBar; }
    public JComponent getStatusBar() { return new JLabel("status" + m_Id); }
    public String getApplicationTitle() { return "Recorded " + m_Id; }
    public CommandInterpreter getCommandInterpreter() { return this; }
    public void startup() { say("startup"); }

    public void setTarget(JSplitPane splitPane)
    {
        // This label text is what labels() later finds in the content pane.
        splitPane.setRightComponent(new JLabel("target" + m_Id));
    }

    public void updateTarget()
    {
        MainFrame frame = MainFrame.instance();
        m_Updates++;
        say("updateTarget " + m_Updates + " title=" + frame.getTitle());
        // For the centring check, integer division must give exactly the frame's position: on a
        // 1920-wide screen an 800-wide frame must sit at x 560.
        if (frame.isVisible() && m_Updates == 2)
        {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            say("frame size=" + frame.getWidth() + "x" + frame.getHeight()
                + " centred=" + (frame.getX() == (screen.width - frame.getWidth()) / 2
                                 && frame.getY() == (screen.height - frame.getHeight()) / 2)
                + " menu=" + frame.getJMenuBar().getMenu(0).getText()
                + " text=" + labels(frame.getContentPane())
                + " splash=" + SplashWindow.instance().isVisible());
            if ("true".equals(Utilities.getProperty("test.autoquit")))
            {
                closeMainFrame();
            }
        }
    }

    public boolean processCommand(final String command)
    {
        say("command [" + command + "]");
        // Every command is printed in brackets exactly as received, but matching trims it, so "
        // quit " also closes the frame.
        if (m_Id == 0 && command.trim().equals("quit"))
        {
            closeMainFrame();
        }
        if (m_Id == 0 && command.trim().equals("switch"))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Expects the content pane's first child to be a split pane with a tabbed pane
                    // on its left; index 1 is the second tab.
                    JSplitPane split = (JSplitPane)MainFrame.instance().getContentPane().getComponent(0);
                    ((JTabbedPane)split.getLeftComponent()).setSelectedIndex(1);
                }
            });
        }
        // True for every command, whether it was acted on or not.
        return true;
    }

    public void shutdown()
    {
        say("shutdown");
    }

    public boolean isShutdownReady()
    {
        m_ReadyPolls++;
        say("ready poll " + m_ReadyPolls);
        // False on polls 1 and 2, true from poll 3 on.
        return m_ReadyPolls >= 3;
    }
}
