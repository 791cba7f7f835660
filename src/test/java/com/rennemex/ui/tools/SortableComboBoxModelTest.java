/*
 * Checks how `SortableComboBoxModel` keeps its selected item through adds, inserts, removals and
 * sorts. `items` joins all the elements into one string so that their order can be checked in a
 * single assertion.
 */
package com.rennemex.ui.tools;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class SortableComboBoxModelTest
{
    static String items(SortableComboBoxModel m)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m.getSize(); i++)
        {
            sb.append(m.getElementAt(i));
        }
        return sb.toString();
    }

    @Test
    public void firstAddedItemIsSelectedAndRemovingTheSelectedOneSelectsTheFirstLeft()
    {
        SortableComboBoxModel m = new SortableComboBoxModel();
        m.addElement("b");
        // A null is not added: the items later read "abcd" with no null among them.
        m.addElement(null);
        m.addElement("c");
        m.insertElementAt("a", 0);
        m.insertElementAt("d", 3);
        assertEquals("abcd", items(m));
        // The first item added stays selected even after "a" is inserted in front of it.
        assertEquals("b", m.getSelectedItem());
        assertEquals(2, m.getIndexOf("c"));
        assertEquals(-1, m.getIndexOf("x"));

        m.setSelectedItem("c");
        // Removing the selected item selects the first one left, "a".
        m.removeElement("c");
        assertEquals("abd", items(m));
        assertEquals("a", m.getSelectedItem());
        // Removing an item that is not selected, "d" at index 2, keeps the selection.
        m.removeElementAt(2);
        assertEquals("a", m.getSelectedItem());
        m.removeElementAt(0);
        assertEquals("b", m.getSelectedItem());
        // Removing the last item leaves nothing selected.
        m.removeElementAt(0);
        assertNull(m.getSelectedItem());
    }

    @Test
    public void sortKeepsTheSelectedObjectAndRemoveAllClearsIt()
    {
        SortableComboBoxModel m = new SortableComboBoxModel();
        m.addElement("b");
        m.addElement("c");
        m.addElement("a");
        m.sort();
        assertEquals("abc", items(m));
        // Sorting reorders the items but keeps "b", the first item added, as the selection.
        m.sort(Collections.reverseOrder());
        assertEquals("cba", items(m));
        assertEquals("b", m.getSelectedItem());
        m.removeAllElements();
        assertEquals(0, m.getSize());
        assertNull(m.getSelectedItem());
    }
}
