/*
 * Tests ConnectionDialog through a subclass that records each call of connect, clear and cancel,
 * with the host selected at connect. It covers the three buttons, typing hosts into the editable
 * combo box, and sorting and emptying the host list. The combo box is found once in setUp; the
 * dialog is never shown, and tearDown disposes it on the event thread.
 */
package com.rennemex.ui;

import static com.rennemex.TestSupport.find;
import static com.rennemex.ui.LogDialogHelper.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionDialogTest
{
    /** Records the calls of the abstract methods, with the host selected at connect. */
    private static class RecordingDialog extends ConnectionDialog
    {
        /**
         * Calls in the order they happened.
         */
        final List<String> calls = new ArrayList<>();

        RecordingDialog()
        {
            super((Frame)null, "Connect", false);
        }

        protected void connect()
        {
            // Records the selection at the moment of connecting, so the tests can check which host
            // was used.
            calls.add("connect " + getSelectedItem());
        }

        protected void clear()
        {
            calls.add("clear");
        }

        protected void cancel()
        {
            calls.add("cancel");
        }
    }

    private RecordingDialog m_Dialog;
    private JComboBox m_Hosts;

    @Before
    public void setUp() throws Exception
    {
        m_Dialog = onEdt(RecordingDialog::new);
        m_Hosts = (JComboBox)find(m_Dialog, JComboBox.class::isInstance);
    }

    @After
    public void tearDown() throws Exception
    {
        SwingUtilities.invokeAndWait(m_Dialog::dispose);
    }

    private List<Object> hosts()
    {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < m_Hosts.getItemCount(); i++)
        {
            list.add(m_Hosts.getItemAt(i));
        }
        return list;
    }

    /** Types a host into the editor and activates the combo box. */
    private void type(String host) throws Exception
    {
        // Both steps run in one event-thread task, so activation sees the text just typed.
        SwingUtilities.invokeAndWait(() ->
        {
            m_Hosts.getEditor().setItem(host);
            m_Dialog.comboBoxActivated();
        });
    }

    @Test
    public void buttonsCallConnectClearAndCancel() throws Exception
    {
        // The first item added becomes the selection, so Connect records "connect alpha".
        m_Dialog.addItem("alpha");
        press(m_Dialog, "Connect");
        press(m_Dialog, "Clear");
        press(m_Dialog, "Cancel");
        assertEquals(Arrays.asList("connect alpha", "clear", "cancel"), m_Dialog.calls);
    }

    @Test
    public void typedHostIsAddedOnceIgnoringCaseAndConnected() throws Exception
    {
        // Editing must be on for typed hosts to be taken.
        m_Dialog.enableComboBoxEditing(true);
        m_Dialog.addItem("alpha");
        m_Dialog.addItem("beta");

        type("gamma");
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), hosts());
        assertEquals("gamma", m_Dialog.getSelectedItem());

        // "BETA" matches "beta" ignoring case, so no item is added and the stored spelling is
        // selected.
        type("BETA");
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), hosts());
        assertEquals("beta", m_Dialog.getSelectedItem());

        type("Beta");
        assertEquals(3, hosts().size());
        // Each activation connects once, new host or not: three typings, three connects.
        assertEquals(Arrays.asList("connect gamma", "connect beta", "connect beta"), m_Dialog.calls);
    }

    @Test
    public void sortOrdersHostsAndRemoveAllEmptiesTheList() throws Exception
    {
        m_Dialog.addItem("delta");
        m_Dialog.addItem("Alpha");
        m_Dialog.addItem("charlie");
        // The sort ignores case, putting "Alpha" before "charlie"; "delta", selected as the first
        // item added, stays selected though it moves to the end.
        m_Dialog.sort();
        assertEquals(Arrays.asList("Alpha", "charlie", "delta"), hosts());
        assertEquals("delta", m_Dialog.getSelectedItem());

        m_Dialog.removeAllItems();
        assertEquals(0, m_Hosts.getItemCount());
        // With no items left there is no selection.
        assertNull(m_Dialog.getSelectedItem());
    }
}
