/*
 * Checks `TableTabAction` moving the selection forward (`right` true) or backward through a 2 by 3
 * table, skipping cells that hold null. `press` selects a start cell, fires the action with the
 * table as its source and checks the selected cell that results.
 */
package com.rennemex.ui.tools;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import org.junit.Test;

public class TableTabActionTest
{
    static void press(boolean right, JTable table, int row, int col, int toRow, int toCol)
    {
        table.changeSelection(row, col, false, false);
        new TableTabAction(right).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "tab"));
        assertEquals(toRow, table.getSelectedRow());
        assertEquals(toCol, table.getSelectedColumn());
    }

    @Test
    public void tabAndShiftTabSkipNullCellsAndWrapAcrossRows()
    {
        JTable table = new JTable(new Object[][] { { "a", null, "b" }, { null, "c", "d" } },
                                  new Object[] { "x", "y", "z" });
        // From (0,0) forward, (0,1) holds null, so the selection lands on (0,2).
        press(true, table, 0, 0, 0, 2);
        // Forward from the end of row 0 wraps to row 1, skips the null at (1,0) and lands on
        // (1,1).
        press(true, table, 0, 2, 1, 1);
        // past the last cell the selection stays and focus moves on
        press(true, table, 1, 2, 1, 2);
        press(false, table, 0, 2, 0, 0);
        press(false, table, 1, 1, 0, 2);
        // Backward from the first cell, the selection stays put.
        press(false, table, 0, 0, 0, 0);
    }
}
