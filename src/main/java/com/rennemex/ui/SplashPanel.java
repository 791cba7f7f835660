package com.rennemex.ui;

import com.rennemex.util.SplashInfo;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The splash window's content: the splash image and, when there is a SplashInfo, its version.
 */
public class SplashPanel extends JPanel
{
    public SplashPanel(SplashInfo info, Icon image)
    {
        super(new BorderLayout());
        add(new JLabel(image), BorderLayout.CENTER);

        if (info != null)
        {
            add(new JLabel(info.getVersion(), SwingConstants.CENTER), BorderLayout.SOUTH);
        }
    }
}
