/*
 * Checks which buttons `OKCancelApplyDialog` shows and what each button and the close box do.
 * `click` runs on the event thread. It presses the button with the given label, or sends
 * `WINDOW_CLOSING` when the label is null. `isDisplayable` tells whether the dialog has been
 * disposed. The second test overrides the three press hooks so that each one appends its name to
 * `calls`, which records the order of the calls.
 */
package com.rennemex.ui.tools;

import static org.junit.Assert.*;

import com.rennemex.TestSupport;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class OKCancelApplyDialogTest
{
    /**
     * Appended in press order by the overriding hooks, then compared as one string.
     */
    final StringBuilder calls = new StringBuilder();

    /** Clicks a button, or the close box when button is null. */
    static void click(OKCancelApplyDialog d, String button) throws Exception
    {
        // `invokeAndWait` returns only after the click and all its handlers have run, so the
        // assertions see their effect.
        SwingUtilities.invokeAndWait(() ->
        {
            if (button == null)
            {
                d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            }
            else
            {
                TestSupport.findButton(d, button).doClick();
            }
        });
    }

    static OKCancelApplyDialog dialog(int where)
    {
        // No owner frame; the constant picks the button layout.
        return new OKCancelApplyDialog((Frame)null, where);
    }

    @Test
    public void applyOnlyWithOkCancelApplyAndCancelOrCloseBoxDisposes() throws Exception
    {
        assertNull(TestSupport.findButton(dialog(OKCancelApplyDialog.OK_CANCEL), "Apply"));
        assertNotNull(TestSupport.findButton(dialog(OKCancelApplyDialog.OK_CANCEL_APPLY), "Apply"));

        OKCancelApplyDialog d = dialog(OKCancelApplyDialog.OK_CANCEL);
        click(d, "OK");
        // With the default hooks, OK alone leaves the dialog open.
        assertTrue(d.isDisplayable());
        click(d, "Cancel");
        assertFalse(d.isDisplayable());
        d = dialog(OKCancelApplyDialog.OK_CANCEL);
        click(d, null);
        assertFalse(d.isDisplayable());
    }

    @Test
    public void eachButtonAndTheCloseBoxCallTheirOverride() throws Exception
    {
        OKCancelApplyDialog d = new OKCancelApplyDialog((Frame)null, OKCancelApplyDialog.OK_CANCEL_APPLY)
        {
            protected void okPressed() { calls.append("ok "); }
            protected void cancelPressed() { calls.append("cancel "); }
            protected void applyPressed() { calls.append("apply "); }
        };
        click(d, "Apply");
        click(d, "OK");
        click(d, "Cancel");
        click(d, null);
        // The close box calls the same hook as Cancel, hence "cancel" twice.
        assertEquals("apply ok cancel cancel ", calls.toString());
        // the close box leaves closing to cancelPressed
        assertTrue(d.isDisplayable());
        // The overriding dialog is still displayable, so the test disposes it itself.
        d.dispose();
    }
}
