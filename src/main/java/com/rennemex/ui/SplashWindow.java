/*
 * A splash window built as an eager singleton: it is created, shown and timed as soon as the class
 * is initialized. It puts a panel with an optional SplashInfo and the splash image on the screen,
 * centred. A one-shot Swing timer then hides it. The delay comes from the "splash.delay" property
 * when that is a positive integer, and otherwise defaults to 20000 ms. close() hides the window
 * early, and both close() and the timer only hide it without disposing it.
 */
package com.rennemex.ui;

import com.rennemex.SkinConstants;
import com.rennemex.util.SplashInfo;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

public class SplashWindow extends JWindow implements ActionListener
{
    // The Static Instance of this class.
    private static final SplashWindow INSTANCE = new SplashWindow();
    /**
     * The default delay in milliseconds, used when "splash.delay" is missing, not a number, or not
     * positive.
     */
    public static final int SPLASH_DISPLAY_TIME = 20000;

    public static SplashWindow instance()
    {
      return INSTANCE;
    }

    public void close()
    {
      Trace.warn( "The Splash Window should be closing." );
      setVisible( false );
    }

    /** Private Constructor.
     */
    private SplashWindow() {
        SplashInfo info = loadSplashInfo();
        SplashPanel panel = new SplashPanel(info, SkinConstants.SPLASH_IMAGE);
        panel.setBorder(new LineBorder(Color.black, 1));
        getContentPane().add(panel);
        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = getSize();
        // For example, a 400x300 window on a 1920x1080 screen is placed at (760, 390).
        setLocation(screenSize.width/2 - windowSize.width/2,
                    screenSize.height/2 - windowSize.height/2);

        String delayStr = Utilities.getProperty("splash.delay");
        setVisible(true);

        // For example, "5000" gives 5000, while "0", "-3" and "abc" all keep 20000.
        int delay = SPLASH_DISPLAY_TIME;
        if( delayStr != null )
        {
          try{
            int temp = Integer.parseInt(delayStr);

            if( temp > 0 )
              delay = temp;
          }
          catch( NumberFormatException nfe )
          {
          }
        }

        Trace.warn( "The Timer Delay is:  " + delay + "." );
        Timer timer = new Timer(delay, this);
        // The timer fires once and calls actionPerformed.
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * The class named by the "splash.info" property is created through its no-argument
     * constructor. If it is missing, fails to load or create, or is not a SplashInfo, the result
     * is null, and that null is passed on to SplashPanel as it is.
     */
    public static SplashInfo loadSplashInfo()
    {
       SplashInfo info = null;
       String infoKey = Utilities.getProperty("splash.info");
       if( infoKey != null ){
         try{
            Class c = Class.forName(infoKey);
            Object o = c.newInstance();
            if (o != null && o instanceof SplashInfo){
              info = (SplashInfo)o;
            }
         }
         catch( Exception e ){}
       }
       return info;
     }

    /** <p>Implementation of <code>ActionListener</code> interface.  This is called
     *   when the <code>Timer</code> expires.</p>
     *
     * @param e The Event
     */
    public void actionPerformed(ActionEvent e)
    {
      // This is the timer's single callback, and it hides the window just as close() does.
      Trace.warn( "The Splash Window should be closing." );
      setVisible( false );
    }
}
