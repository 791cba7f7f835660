package com.rennemex.ui.tools;

import com.rennemex.SkinConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * The RenneMex icon that acts as a button.
 */


public class RenneMexLogo extends JLabel implements MouseListener
{
    private ActionListener m_Listener = null;
    private boolean m_Armed = false;
    /**
     * Swing fires this every 30 ms on the event thread. Each tick advances the rotation by one
     * step.
     */
    Timer m_Timer = new Timer(30, new AngleCalculator(this));
    private static final double DEFAULT_ANGLE = 0.0;
    private static final double DEFAULT_SCALE = 1.0;
    double m_Angle = DEFAULT_ANGLE;
    double m_Scale = DEFAULT_SCALE;
    /**
     * The scale falls by 0.016 per tick for about the first 64 ticks (half a turn) and then rises
     * again.
     */
    private static final double SCALE_FACTOR = 0.016;
    /**
     * A full turn of 2π takes about 128 ticks, roughly 3.8 seconds at 30 ms per tick.
     */
    private static final double ANGLE_FACTOR = Math.PI/64.0;
    private boolean m_Anim = true;

    public RenneMexLogo()
    {
        this(SkinConstants.LOGO_SMALL_IMAGE);
    }

    public RenneMexLogo(boolean bAnim)
    {
        this(SkinConstants.LOGO_SMALL_IMAGE);
        // This is set after delegating, because the delegated constructor leaves animation on.
        m_Anim = bAnim;
    }

    public RenneMexLogo(Icon imageIcon)
    {
        super();
        setIcon(imageIcon);

        addMouseListener(this);
    }
    
    /**
     * Paint with rotation.
     * 
     * @param g The graphics object used in the paint.
     */
    public void paint(Graphics g)
    {
        // With animation off the label paints untransformed.
        if (m_Anim)
        {
            Graphics2D g2 = (Graphics2D)g;
            RenderingHints renderHints =
                new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            RenderingHints qualityHints =
                new RenderingHints(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            renderHints.add(qualityHints);
            g2.setRenderingHints(renderHints);
            // Translating to the centre, rotating and scaling, then translating back makes the
            // label spin and shrink about its middle rather than its top-left corner.
            g2.translate(getWidth() / 2, getHeight() / 2);
            g2.rotate(m_Angle);
            g2.scale(m_Scale, m_Scale);
            g2.translate(-getWidth() / 2, -getHeight() / 2);
        }
        
         super.paint(g);
    }
    
    /**
     * Calulates the angle and scale for the rotation animation.
     */
    private class AngleCalculator implements ActionListener
    {
        /**
         * The angle, scale and timer updated here are the enclosing logo's fields.
         */
        private RenneMexLogo m_Logo = null;
        
        public AngleCalculator(RenneMexLogo logo)
        {
            m_Logo = logo;
        }
        
	public void actionPerformed(ActionEvent e)
        {
            // construct a full rotation, shrinking during the first half and growing during the second
            m_Angle += ANGLE_FACTOR;
            if (m_Angle <= Math.PI)
                m_Scale -= SCALE_FACTOR;
            else
                m_Scale += SCALE_FACTOR;
            m_Logo.repaint();
            if (m_Angle > (2 * Math.PI))
            {
                // Angle and scale are restored after a full turn so the next click starts from
                // upright and full size.
                m_Angle = DEFAULT_ANGLE;
                m_Scale = DEFAULT_SCALE;
                m_Timer.stop();
            }
        }
    }
    
    /**
     * Attaches an action listener to the label.
     * 
     * @param listener The ActionListener which should receive the 
     * ActionEvents generated when an option is selected.
     */
    public void addActionListener(ActionListener listener)
    {
        // Only one listener is kept, so adding replaces any earlier one.
        m_Listener = listener;
    }

    /**
     * Removes an action listener from the label.
     * 
     * @param listener The ActionListener which should no longer receive the 
     * ActionEvents generated when an selected.
     */
    public void removeActionListener(ActionListener listener)
    {
        // This clears the current listener whatever argument is passed.
        m_Listener = null;
    }

    /**
     * When a mouse button is released, if the button is armed (that is,
     * the mouse was pressed on the button previously), and the mouse is over
     * the button, the button fires an action event.  If there are no action
     * listeners, then this "pressed-for" behavior is not maintained.
     */
    public void mouseReleased(MouseEvent e)
    {
        ActionListener listener = m_Listener;

        // start animation
        if (m_Anim)
            m_Timer.start();

        // The logo is armed only if the press happened on it and the mouse has not left since.
        // Dragging off cancels the action.
        if (m_Armed && (listener != null))
        {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST, "");
            listener.actionPerformed(event);
        }

        m_Armed = false;
    }

    /**
     * On mouse pressed, arm the button.
     */
    public void mousePressed(MouseEvent e)
    {
	m_Armed = true;
    }

    /**
     * On mouse exited, disarm the button.
     */
    public void mouseExited(MouseEvent e)
    {
        m_Armed = false;
    }

    // Unused.
    public void mouseClicked(MouseEvent e)
    {
    }

    // Unused.
    public void mouseEntered(MouseEvent e)
    {
    }
}
