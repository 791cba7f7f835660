package com.rennemex.util;

import com.rennemex.QConstants;

/**
 * Class that implements the QMSJ help system.
 * <br><p>
 * This class uses the configured browser location property to determine
 * whether a browser is available for displaying the QMSJ help.
 */
public class QMSJHelp {
    
    private static final String CLASS_NAME = "QMSJHelp";

    private boolean     m_bQMSJHelpReady = false;
    private String      m_strPathToBrowser = null;

    /**
      * Class constructor.
      */
    public QMSJHelp () {

        // Trace Info

        String strTrace = CLASS_NAME;
        Trace.traceAt (Trace.LEVEL_LOW,"IN " + strTrace + ".");


        // Set the readyness flag

        m_bQMSJHelpReady = false;

        //
        //
        // Get the location of the default web browser to use to display the 
        // QMS Java help.  If we do not have a location, then we will fail to use
        // the help system
        //
        //

        m_strPathToBrowser = Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY);
        if (m_strPathToBrowser != null)
            m_strPathToBrowser = Utilities.addPathSeperator(m_strPathToBrowser);

        // Readiness needs only a non-null path. It does not check that a browser exists there.
        if (m_strPathToBrowser != null)
        {
            m_bQMSJHelpReady = true;
        }
        
	    // Trace info

        Trace.traceAt (Trace.LEVEL_LOW,"OUT " + strTrace + ".");
        return;

    } // END QMSJHelp::QMSJHelp ()

    /**
     * <CODE> isReady </CODE> determines if the help system is available.
     *
     * @return    - True if help is available, False otherwise.
     */
    public boolean isReady ()
    {
        // Return the appropriate value

        return m_bQMSJHelpReady;
    }

     /**
      * Allows the invoking of the QMS Java Help System at the
      * requested topic.
      * 
      * The help files are located in the help directory under the
      * current working directory (user.dir).
      *
      * @return True if the browser was launched successfully, False otherwise.
      */
    public boolean displayTopic (String strHelpTopic)
    {
        // Trace Info

        String strTrace = CLASS_NAME + "." + "displayTopic";
        // Returns false without running anything when the help is not ready.
        boolean bRetVal = false;
	    StringBuffer strBufferCmdLine = new StringBuffer();

        Trace.traceAt (Trace.LEVEL_LOW,"IN " + strTrace + ".");

        // Build the command line to pass to Utilities.run

        if (m_bQMSJHelpReady)
        {           
            // On Windows the browser path and help file are each quoted so paths with spaces stay
            // single arguments. Elsewhere they are joined by one space, so a space in either path
            // splits the command.
            if (System.getProperty("os.name").startsWith("Windows")) {
	            strBufferCmdLine.append ("\"");
	        }

            strBufferCmdLine.append (m_strPathToBrowser);

            if (System.getProperty("os.name").startsWith("Windows")) {
	            strBufferCmdLine.append ("\" \"");
            } else {
	            strBufferCmdLine.append (" ");
            }

            // Help files are found under the working directory at start-up. The topic is appended
            // unchanged.
            strBufferCmdLine.append (System.getProperty ("user.dir") + "/help/");
            strBufferCmdLine.append (strHelpTopic);

            if (System.getProperty("os.name").startsWith("Windows")) {
                strBufferCmdLine.append ("\"");
            }

            Trace.traceAt (Trace.LEVEL_LOW,strTrace + ": strBufferCmdLine:  *" + strBufferCmdLine.toString () + "*");

            // Only a return of 0 from Utilities.run counts as success.
            if (Utilities.run (strBufferCmdLine.toString()) == 0)
            {
                bRetVal = true;
            }
        }
        // Trace Info

        Trace.traceAt (Trace.LEVEL_LOW,"OUT " + strTrace + ".");

        // Return the appropriate value

        return bRetVal;
    }
}
