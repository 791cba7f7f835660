/*
 * STAND-IN: the stand-in control's connection dialog (see HostTreeControl). It lists the known
 * hosts and connects the selected or typed one through HostTreeControl.connect.
 */
package com.rennemex.standin;

import com.rennemex.ui.ConnectionDialog;
import com.rennemex.util.HostEntry;
import com.rennemex.util.HostManager;

import java.awt.Frame;

public class HostConnectionDialog extends ConnectionDialog
{
    private HostTreeControl m_Control;

    public HostConnectionDialog(Frame frame, HostTreeControl control)
    {
        super(frame, "Connect to Host", true);
        m_Control = control;
        enableComboBoxEditing(true);

        HostEntry[] hosts = HostManager.instance().getEntries();
        for (int i = 0; hosts != null && i < hosts.length; i++)
        {
            addItem(hosts[i].getHost());
        }
        sort();
    }

    /**
     * Closes the dialog once the host is reached; otherwise it stays open for another try.
     */
    protected void connect()
    {
        if (m_Control.connect((String)getSelectedItem()))
        {
            dispose();
        }
    }

    protected void clear()
    {
        removeAllItems();
    }

    protected void cancel()
    {
        dispose();
    }
}
