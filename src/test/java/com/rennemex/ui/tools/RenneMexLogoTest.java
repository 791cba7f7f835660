/*
 * Checks how `RenneMexLogo` reacts to the mouse and how its spin animation runs. `mouse` builds a
 * button-1 event at point (1,1) and dispatches it straight to the component. Each test runs its
 * whole body inside `invokeAndWait`, so the handlers and the timer listeners all run on the event
 * thread. The lambdas update the `fired` and `ticks` fields.
 */
package com.rennemex.ui.tools;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class RenneMexLogoTest
{
    /**
     * The first listener adds 100 and the second adds 1, so a total of 1 shows that only the last
     * listener fired, and fired once.
     */
    int fired;
    int ticks;

    static void mouse(RenneMexLogo logo, int id)
    {
        logo.dispatchEvent(new MouseEvent(logo, id, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void pressThenReleaseFiresTheLastListenerOnceButNotAfterLeaving() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            RenneMexLogo logo = new RenneMexLogo(false);
            logo.addActionListener(e -> fired += 100);
            logo.addActionListener(e -> fired++);
            mouse(logo, MouseEvent.MOUSE_PRESSED);
            mouse(logo, MouseEvent.MOUSE_RELEASED);
            // A release with no press before it fires nothing, and a press followed by leaving the
            // component and then releasing fires nothing either.
            mouse(logo, MouseEvent.MOUSE_RELEASED);
            mouse(logo, MouseEvent.MOUSE_PRESSED);
            mouse(logo, MouseEvent.MOUSE_EXITED);
            mouse(logo, MouseEvent.MOUSE_RELEASED);
        });
        assertEquals(1, fired);
    }

    @Test
    public void releaseSpinsOneFullTurnThenStopsUprightAtFullSize() throws Exception
    {
        // the event thread is held throughout, so the real timer cannot tick in between
        SwingUtilities.invokeAndWait(() ->
        {
            RenneMexLogo logo = new RenneMexLogo();
            mouse(logo, MouseEvent.MOUSE_RELEASED);
            assertTrue(logo.m_Timer.isRunning());
            // Each pass calls every timer listener by hand, standing in for one tick. The 200 cap
            // ends the loop even if the timer never stops.
            while (logo.m_Timer.isRunning() && ticks < 200)
            {
                for (ActionListener l : logo.m_Timer.getActionListeners())
                {
                    l.actionPerformed(new ActionEvent(logo.m_Timer, ActionEvent.ACTION_PERFORMED, null));
                }
                ticks++;
            }
            assertEquals(0.0, logo.m_Angle, 0.0);
            assertEquals(1.0, logo.m_Scale, 0.0);
        });
        // One full turn, ending upright at scale 1.0, takes 128 or 129 ticks.
        assertTrue("ticks " + ticks, ticks >= 128 && ticks <= 129);
    }
}
