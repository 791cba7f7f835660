/*
 * Checks `SortModelAdapter`, a `TableModel` that shows the rows of another model reordered by one
 * column. `model` builds Integer, Date and String columns whose last row is all nulls, and
 * `column` reads one column through any `TableModel`, so the adapter's order can be compared with
 * the model's. `SortControlTest` reuses both helpers.
 */
package com.rennemex.ui.tools;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class SortModelAdapterTest
{
    /**
     * Epoch, one day later and four days later; the rows hold them out of order.
     */
    static final Date D0 = new Date(0), D1 = new Date(86400000L), D4 = new Date(4 * 86400000L);

    /** Integer, Date and String columns; the last row is all nulls. */
    static DefaultTableModel model()
    {
        final Class[] classes = { Integer.class, Date.class, String.class };
        return new DefaultTableModel(new Object[][] {
            { 10, D4, "B" }, { 100, D0, "a" }, { 9, D1, "C" }, { null, null, null } },
            new Object[] { "n", "d", "s" })
        {
            // `DefaultTableModel` would report `Object` for every column, so this override gives
            // each column the class of its values.
            public Class getColumnClass(int col)
            {
                return classes[col];
            }
        };
    }

    static List<Object> column(TableModel m, int col)
    {
        Object[] values = new Object[m.getRowCount()];
        for (int row = 0; row < values.length; row++)
        {
            values[row] = m.getValueAt(row, col);
        }
        return Arrays.asList(values);
    }

    @Test
    public void sortsNumbersDatesAndStringsByTheirOwnOrderWithNullsFirstAscending()
    {
        SortModelAdapter sma = new SortModelAdapter(model());
        sma.sort(0, true);
        assertEquals(Arrays.asList(null, 9, 10, 100), column(sma, 0));
        sma.sort(0, false);
        assertEquals(Arrays.asList(100, 10, 9, null), column(sma, 0));
        sma.sort(1, true);
        assertEquals(Arrays.asList(null, D0, D1, D4), column(sma, 1));
        sma.sort(2, true);
        // Strings sort in `String` order, where upper case comes before lower case: "B", "C", "a".
        assertEquals(Arrays.asList(null, "B", "C", "a"), column(sma, 2));
        sma.sort(2, false);
        assertEquals(Arrays.asList("a", "C", "B", null), column(sma, 2));
    }

    @Test
    public void mapsViewRowsToModelRowsAndResortsWhenTheModelChanges()
    {
        DefaultTableModel model = model();
        SortModelAdapter sma = new SortModelAdapter(model);
        // before any sort, and for a column out of range, rows pass through unchanged
        sma.sort(5, true);
        assertEquals(column(model, 0), column(sma, 0));

        sma.sort(0, true);
        // After sorting ascending on column 0, view row 1 is model row 2, the row (9, D1, "C").
        assertEquals("C", sma.getValueAt(1, 2));
        // The write lands in model row 2, and 50 then sorts between 10 and 100.
        sma.setValueAt(50, 1, 0);
        assertEquals(50, model.getValueAt(2, 0));
        assertEquals(Arrays.asList(null, 10, 50, 100), column(sma, 0));

        // A row added to the underlying model is sorted into place at once: 5 comes right after
        // null.
        model.addRow(new Object[] { 5, D0, "z" });
        assertEquals(Arrays.asList(null, 5, 10, 50, 100), column(sma, 0));
    }
}
