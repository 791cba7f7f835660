/*
 * Checks `SortControl` on a `JTable` over a `SortModelAdapter` built from the shared three-column
 * test model. `install` mirrors the dialog setup. `headerIcon` asks the control's shared header
 * renderer for the icon of a view column. `shownItem` looks in the popup currently open, as found
 * through `MenuSelectionManager`. `release` sends a right-button release over the first header
 * cell and then flushes the event queue. The setting "node.option.logs.sort.accending" picks the
 * direction in which column 0 is first sorted.
 */
package com.rennemex.ui.tools;

import static com.rennemex.ui.tools.SortModelAdapterTest.column;
import static com.rennemex.ui.tools.SortModelAdapterTest.model;
import static org.junit.Assert.*;

import com.rennemex.TestSupport;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class SortControlTest
{
    /** Builds the table the way EventDialog does. */
    static SortControl install(JTable table, SortModelAdapter sma)
    {
        SortControl sc = new SortControl();
        sc.setSortableModel(sma);
        table.setModel(sma);
        // `setModel` comes first because `JTable` creates its columns from a new model by default,
        // and those columns must exist before `install` gives each one the header renderer.
        sc.install(table);
        return sc;
    }

    static Icon headerIcon(SortControl sc, JTable table, int viewCol)
    {
        // Row -1 asks for the header cell; the component the renderer returns is cast to
        // `AbstractButton` to read its icon.
        return ((AbstractButton)sc.getRenderer().getTableCellRendererComponent(table, "h", false, false, -1, viewCol)).getIcon();
    }

    static AbstractButton shownItem(String text)
    {
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        // An empty selected path means no popup is open; otherwise `path[0]` is the popup that
        // holds the items.
        return (path.length == 0) ? null : TestSupport.findButton((Container)path[0].getComponent(), text);
    }

    /** Releases a mouse button over the header of view column 0. */
    static void release(JTable table, int modifiers) throws Exception
    {
        JTableHeader header = table.getTableHeader();
        Rectangle r = header.getHeaderRect(0);
        // The point (5,5) inside the header rectangle of view column 0 aims the release at that
        // column, whichever model column it shows.
        SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED,
            System.currentTimeMillis(), modifiers, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3)));
        // Flushing lets the popup opened in response appear before `shownItem` looks for it.
        TestSupport.flushEvents();
    }

    @Test
    public void installSortsColumnZeroByTheSettingAndRendersEveryHeader()
    {
        TestSupport.setting("node.option.logs.sort.accending", "false");
        SortModelAdapter sma = new SortModelAdapter(model());
        install(new JTable(), sma);
        // Descending order puts the null row last: 100, 10, 9, null.
        assertEquals(Arrays.asList(100, 10, 9, null), column(sma, 0));

        TestSupport.setting("node.option.logs.sort.accending", "true");
        JTable table = new JTable();
        sma = new SortModelAdapter(model());
        SortControl sc = install(table, sma);
        assertEquals(Arrays.asList(null, 9, 10, 100), column(sma, 0));
        for (int i = 0; i < 3; i++)
        {
            assertSame(sc.getRenderer(), table.getColumnModel().getColumn(i).getHeaderRenderer());
        }
    }

    @Test
    public void rightReleaseOnHeaderSortsTheModelColumnChosenAndMarksIt() throws Exception
    {
        TestSupport.setting("node.option.logs.sort.accending", "true");
        JTable table = new JTable();
        SortModelAdapter sma = new SortModelAdapter(model());
        SortControl sc = install(table, sma);
        // Widths 10 and 14 tell the two arrows apart, and the last check uses them to measure the
        // blank icon.
        Icon up = new ImageIcon(new BufferedImage(10, 8, BufferedImage.TYPE_INT_ARGB));
        Icon down = new ImageIcon(new BufferedImage(14, 8, BufferedImage.TYPE_INT_ARGB));
        JFrame frame = new JFrame();
        try
        {
            SwingUtilities.invokeAndWait(() ->
            {
                sc.getRenderer().setSortIcons(up, down);
                frame.add(new JScrollPane(table));
                frame.pack();
                // The frame is shown so the header gets real geometry for `getHeaderRect` and so a
                // popup can open over it.
                frame.setVisible(true);
                // view column 0 now shows model column 2, the strings
                table.moveColumn(2, 0);
            });
            // After the move, the view order is model columns 2, 0, 1, so view column 1 shows
            // column 0, which `install` sorted ascending.
            assertSame(up, headerIcon(sc, table, 1));
            release(table, InputEvent.BUTTON3_MASK | InputEvent.SHIFT_MASK);
            // A release with Shift held opens no menu.
            assertNull(shownItem("Sort Descending"));
            release(table, InputEvent.BUTTON3_MASK);
            AbstractButton item = shownItem("Sort Descending");
            SwingUtilities.invokeAndWait(() -> item.doClick());

            // Choosing the item over view column 0 sorts model column 2, the strings, in
            // descending order.
            assertEquals(Arrays.asList("a", "C", "B", null), column(sma, 2));
            assertSame(down, headerIcon(sc, table, 0));
            // View column 1 is no longer sorted, so its header shows a blank icon in place of an
            // arrow.
            Icon empty = headerIcon(sc, table, 1);
            assertTrue(empty != up && empty != down);
            // The blank icon has the up arrow's width, 10, not the down arrow's 14.
            assertEquals(10, empty.getIconWidth());
        }
        finally
        {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
    }
}
