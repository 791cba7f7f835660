package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.SingleInstance;
import com.rennemex.util.SingleInstanceCheck;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The <b><code>Application</code></b> class is the java
 * <code>main</code> entry point for the QMS Application.
 * <p>
 * Contains code for loading & instantiating TreeControls.
 */

public class Application
{
   // Public Constants

   public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;

   public static final int DEFAULT_PORT = 32022;

   // Private Constants

   private static final String COUNT_KEY = "control.count";

   private static final String CONTROL_STRING = "control";

   private static final String NAME_STRING = ".name";

   private static final String METHOD_STRING = ".method";

   private static final String LOG_PATH_KEY = "log.file.path";

   private static final String APP_NAME = "RenneMex Management Suite";

   // Private Variables

   private static String [] m_CommandLine = null;
   
   /**
    * Initialize all objects.
    * <p>
    * @param   controls   <code>TreeControl[]</code>   - array of
    *   controls to be added to the MainFrame.
    */

   private static void init(TreeControl[] controls)
   {
      // 1. do any/all initialization
      // 2. construct MainFrame

      String logPath = Utilities.getProperty(LOG_PATH_KEY);

      // Without a configured path the log files are opened by bare file name. A configured path
      // gets a trailing slash, so "logs" becomes "logs/" before the file name is appended.
      if (logPath == null) {
         logPath = "";
      }
      else {
         if (!logPath.endsWith("/")) {
            logPath += "/";
         }
      }

      // initialize EventManager
      if (!EventManager.instance().open(logPath + QConstants.EVENT_LOG_FILENAME_PATH)) {
         // Failing to open a log only shows a dialog. Startup goes on either way.
         JOptionPane.showMessageDialog(MainFrame.instance(), 
             "Unable to open Event log.  Check\n" +
             "file or directory permissions.",
             "Event Log", JOptionPane.ERROR_MESSAGE);
      }

      // initialize AlarmManager
      if (!AlarmManager.instance().open(logPath + QConstants.ALARM_LOG_FILENAME_PATH)) {
         JOptionPane.showMessageDialog(MainFrame.instance(), 
             "Unable to open Alarm log.  Check\n" +
             "file or directory permissions.",
            "Alarm Log", JOptionPane.ERROR_MESSAGE);
      }

      // initialize HostManager
      if (!HostManager.instance().open(logPath + QConstants.HOST_LOG_FILENAME_PATH)) {
         JOptionPane.showMessageDialog(MainFrame.instance(), 
             "Unable to open Host file.  Check\n" +
             "file or directory permissions.",
            "Host Log", JOptionPane.ERROR_MESSAGE);
      }

      // Controls are added only after the event, alarm and host files have been opened.
      MainFrame.instance().addControls(controls);
   }

   /**
    * Reads control0.name, control0.method, control1.name and so on, up to control.count entries,
    * and returns only the objects that are TreeControls. Never returns null; the array may be
    * empty.
    */
   private static TreeControl[] loadTreeControls()
   {
      // Values to load

      Vector vecControls = new Vector();
      boolean loadedMethod = false;
      String name = null;
      String meth = null;
      String countStr = Utilities.getProperty(COUNT_KEY);

      // Load controls
      int controlCount;
      try {
         // A missing or non-numeric count (parseInt throws on null too) means only control0 is
         // tried.
         controlCount = Integer.parseInt(countStr);
      }
      catch (NumberFormatException nfe) {
         controlCount = 1;
      }

      for (int count = 0; count < controlCount; count++ ) {

         name = Utilities.getProperty(new StringBuffer(CONTROL_STRING).append(count).append(NAME_STRING).toString());
         meth = Utilities.getProperty(new StringBuffer(CONTROL_STRING).append(count).append(METHOD_STRING).toString());

         // The first missing name ends the scan. With a count of 5 and no control2.name, control3
         // and control4 are never loaded.
         if (name == null) {
            break;
         }

         try {

            // Reset on each pass, so a method load for one control doesn't stop the next one from
            // being constructed.
            loadedMethod = false;
            Class controlClass = Class.forName(name);
            Object obj = null;

            if (controlClass != null) {

               if (meth != null) {
                  try {
                     // obtain an instance via the configured
                     // static method and Java reflection.

                     Method method = controlClass.getMethod(meth, null);
                     // The receiver argument is ignored for a static method. The method must be
                     // public, static and take no arguments; any failure falls back to the no-arg
                     // constructor.
                     obj = method.invoke(controlClass, null);
                     loadedMethod = true;
                  }
                  catch (Exception e) {
                     // fall back to instantiation below
                  }
               }

               if (!loadedMethod) {
                  // instantiate via class
                  obj = controlClass.newInstance();
               }

            }

            // Objects that are not TreeControls are dropped without a trace.
            if (obj != null && obj instanceof TreeControl) {
               vecControls.addElement(obj);
            }
         }
         catch (Exception e) {
            // skip controls that fail to load
            Trace.warn("Application: failed to load TreeControl " + name + ":  " + e.toString());
         }
      }

      TreeControl[] controls = new TreeControl[vecControls.size()];
      vecControls.copyInto(controls);

      if ( controls.length < 1 ) {
         Trace.warn("Failed to load any TreeControls!");
      }

      Trace.traceAt(Trace.LEVEL_LOW, "Application: TreeControls loaded: " + controls.length);

      return controls;
   }


   /**
    * Return an array of command line arguments.
    *
    * <p>
    * @return  <code>String[]</code>  - array of arguments.
    */
    public static String [] getCommandLine()
    {
      return m_CommandLine;
    }


   /**
    * Application entry point.
    * <p>
    * @param   args  command line arguments.
    */
    
   public static void main(String[] args)
   {
      Trace.begin(true);

      SplashWindow splashWindow = null;
      String showSplash = Utilities.getProperty("splash.show", "true");
      
      if ( showSplash.equalsIgnoreCase("true") )
      {
         splashWindow = SplashWindow.instance();
      }

      // Stored before the controls load, so getCommandLine() is already set during loading and
      // startup.
      m_CommandLine = args;

      TreeControl [] controls = loadTreeControls();

      Vector vecInterpreters = new Vector(controls.length);

      // One instance per CommandInterpreter instance.
      for (int i = 0; i < controls.length; i++)
      {
         CommandInterpreter interpreter = controls[i].getCommandInterpreter();
   
         // Controls without an interpreter contribute nothing to the single-instance service.
         if ( interpreter != null )
         {
            vecInterpreters.addElement(interpreter);
         }
      }
      
      CommandInterpreter [] interpreters = new CommandInterpreter [vecInterpreters.size()];

      vecInterpreters.copyInto(interpreters);

      int port = Application.DEFAULT_PORT;

      try
      {
         // A missing or non-numeric port falls back to DEFAULT_PORT (32022) with a warning.
         port = Integer.parseInt(Utilities.getProperty(QConstants.PORT_NUMBER_KEY));   
      }
      catch (NumberFormatException nfe)
      {
         Trace.warn("Application: Read port property failed, using default: " + port);

      }
     
      // Single Instance mechanism turned ON: DEFAULT
      if ( (Utilities.getProperty("node.single.instance.enable") == null) || Utilities.getProperty("node.single.instance.enable").equalsIgnoreCase("true")) 
      {

         try
         {
            // The check runs when the property is absent or equals "true" in any case. Any other
            // value skips it.
            SingleInstance service = new SingleInstance(APP_NAME, port, interpreters);
            // Run the service thread.
            service.setDaemon(true);
            // Daemon, so this listener thread never keeps the JVM alive on its own.
            service.start();
         }

         // at this point we know an instance of this particular component
         // has already been started.  We now want to enqueue all commands we
         // have to this other 'instance'.  If this fails to succeed then we are
         // in trouble, so we quit.

         catch (IOException ioe)
         {
            if ( !SingleInstanceCheck.isSingleInstance(APP_NAME, port, args) ) 
            {
               Trace.warn("Application: Instance check failed.  Please use current instance.");
               // Exits with 999 before any control's startup() has run.
               System.exit(SINGLE_INSTANCE_CHECK_FAILURE);
            }
            else
            {
               Trace.traceAt(Trace.LEVEL_LOW, "Application: is single instance, continuing with load...");
            }
         }
      }

      // Runs only after the single-instance check, so a duplicate instance never starts its
      // controls.
      for (int i = 0; i < controls.length; i++) {
         controls[i].startup();
      }

      // Initialize the frame.

      MainFrame mainFrame = MainFrame.instance();

      // center the frame on the display
      Toolkit kit = Toolkit.getDefaultToolkit();
      Dimension screenSize = kit.getScreenSize();
      Dimension frameSize = mainFrame.getSize();

      // prevent window from being too big
      if (frameSize.height > screenSize.height) {
         frameSize.height = screenSize.height;
      }

      if (frameSize.width > screenSize.width) {
         frameSize.width = screenSize.width;
      }

      // Centers the frame after clamping it to the screen. Example: screen 1024x768 with frame
      // 800x600 gives location (112, 84); a clamped frame lands at 0.
      mainFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

      // Runs after the frame is positioned and before it is shown; error dialogs use the frame as
      // parent.
      init(controls);

      // The splash stays up until init() has finished.
      if (splashWindow != null)
      {
         // Close the SplashWindow.
         splashWindow.close();
      }

      // Show the MainFrame.
      mainFrame.setVisible(true);

      System.runFinalization();
   }      // END main() method.

}
