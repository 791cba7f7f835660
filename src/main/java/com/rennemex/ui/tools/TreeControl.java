package com.rennemex.ui.tools;

import com.rennemex.util.CommandInterpreter;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;

/**
 * Contract for a tree panel hosted by a main frame, which also supplies its toolbar, menu bar,
 * status bar and title.
 */
public interface TreeControl {
	// return reference to tree
	public JTree getTree();

	// get tree name
	public String getTreeName();

	// return reference to toolbar
	public JToolBar getToolBar();

	// return reference to menu bar
	public JMenuBar getMenuBar();

	// get status bar
	public JComponent getStatusBar();

	// set tree's target - source will be main frame
	public void setTarget(JSplitPane splitPane);

	// call to implementation to allow time-limited refresh of target
	public void updateTarget();

	// get title to show for application
	public String getApplicationTitle();

	// indicate we are shutting down
	public void shutdown();

	// check whether shutdown is ready - used to determine whether it's safe
	// to shutdown the application
	public boolean isShutdownReady();

	// get command interpreter, or null
	public CommandInterpreter getCommandInterpreter();

	/**
	 * Lifecycle start, counterpart to shutdown and isShutdownReady.
	 */
	public void startup();
}
