package com.rennemex.ui;

import com.rennemex.TestSupport;
import com.rennemex.ui.tools.DetailsDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Event thread, modal dialog and button helpers for the log and connection dialog tests. */
class LogDialogHelper
{
    /** Runs a task on the event thread and returns its result. */
    static <T> T onEdt(Callable<T> task) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() ->
        {
            try
            {
                result.set(task.call());
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** Shows a modal dialog from the event thread and waits until it shows. */
    static void show(JDialog dialog) throws Exception
    {
        TestSupport.later(() -> dialog.setVisible(true));
        TestSupport.waitForWindow(dialog.getClass());
    }

    /** Clicks a button on the event thread; a modal it opens stays up. */
    static void press(Container c, String text) throws Exception
    {
        TestSupport.later(TestSupport.findButton(c, text)::doClick);
        TestSupport.flushEvents();
    }

    /** Waits for a showing dialog with this title and clicks one of its buttons. */
    static void pressIn(String title, String text) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog)w).getTitle()))
                {
                    press(w, text);
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Double-clicks a table row, as a user opening its details. */
    static void doubleClick(JTable table, int row)
    {
        TestSupport.later(() ->
        {
            Rectangle r = table.getCellRect(row, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, r.x + 2, r.y + r.height / 2, 2, false));
        });
    }

    /** Waits for the details dialog and returns its text. */
    static String detailsText() throws Exception
    {
        DetailsDialog dd = TestSupport.waitForWindow(DetailsDialog.class);
        return onEdt(() -> ((JTextArea)TestSupport.find(dd, JTextArea.class::isInstance)).getText());
    }

    /** After a failed test: disposes the windows still showing. */
    static void disposeAll() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing())
                {
                    w.dispose();
                }
            }
        });
    }
}
