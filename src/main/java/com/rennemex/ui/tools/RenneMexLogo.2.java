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
 * Label showing the small logo that spins and shrinks once on mouse release, and fires a single
 * action listener on a full click.
 */
public class RenneMexLogo extends JLabel implements MouseListener {
	private ActionListener m_Listener = null;
	private boolean m_Armed = false;
	/**
	 * Each 30 ms tick advances the angle and scale. The timer starts on mouse release and stops
	 * itself after one full turn.
	 */
	Timer m_Timer = new Timer(30, new AngleCalculator(this));
	private static final double DEFAULT_ANGLE = 0.0;
	private static final double DEFAULT_SCALE = 1.0;
	double m_Angle = DEFAULT_ANGLE;
	double m_Scale = DEFAULT_SCALE;
	private static final double SCALE_FACTOR = 0.016;
	private static final double ANGLE_FACTOR = 0.04908738521234052;
	private boolean m_Anim = true;

	// constructor
	public RenneMexLogo() {
		this(SkinConstants.LOGO_SMALL_IMAGE);
	}

	public RenneMexLogo(boolean bAnim) {
		this(SkinConstants.LOGO_SMALL_IMAGE);
		// Set after delegation, because the icon constructor leaves animation on.
		m_Anim = bAnim;
	}

	public RenneMexLogo(Icon icon) {
		setIcon(icon);
		addMouseListener(this);
	}

	// paint
	public void paint(Graphics g) {
		if (m_Anim) {
			Graphics2D g2 = (Graphics2D)g;
			RenderingHints hints1 = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			                                           RenderingHints.VALUE_ANTIALIAS_ON);
			RenderingHints hints2 = new RenderingHints(RenderingHints.KEY_RENDERING,
			                                           RenderingHints.VALUE_RENDER_QUALITY);
			hints1.add(hints2);
			g2.setRenderingHints(hints1);
			// Rotation and scaling happen about the label's center: move the origin to the center,
			// transform, then move back. Reordering these calls would pivot around the top-left
			// corner.
			g2.translate(getWidth() / 2, getHeight() / 2);
			g2.rotate(m_Angle);
			g2.scale(m_Scale, m_Scale);
			g2.translate(-getWidth() / 2, -getHeight() / 2);
		}
		// call base
		super.paint(g);
	}

	// add a listener
	public void addActionListener(ActionListener listener) {
		// Only one listener is held. Adding one replaces the previous one.
		m_Listener = listener;
	}

	public void removeActionListener(ActionListener listener) {
		// Clears the listener whatever argument is passed.
		m_Listener = null;
	}

	public void mouseReleased(MouseEvent e) {
		// get listener
		ActionListener listener = m_Listener;
		// set up animation timer to spin icon
		if (m_Anim) {
			// The spin starts on any release, even one that does not fire the action.
			m_Timer.start();
		}
		// Armed only when the press came on this label and the pointer has not left it since.
		if (m_Armed && listener != null) {
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
			listener.actionPerformed(event);
		}
		// disarm
		m_Armed = false;
	}

	public void mousePressed(MouseEvent e) {
		// arm
		m_Armed = true;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		// disarm
		m_Armed = false;
	}

	// angle calculator
	private class AngleCalculator implements ActionListener {
		private RenneMexLogo m_Logo;

		public AngleCalculator(RenneMexLogo logo) {
			m_Logo = logo;
		}

		public void actionPerformed(ActionEvent e) {
			m_Angle += ANGLE_FACTOR;
			/* This if/else splits the animation in two halves:
			   shrinking during the first half turn, growing during the second.
			 */
			if (m_Angle <= Math.PI) {
				m_Scale -= SCALE_FACTOR;
			} else {
				m_Scale += SCALE_FACTOR;
			}
			m_Logo.repaint();
			// After one full turn, angle and scale are reset so the next click starts from the
			// upright, full-size logo.
			if (m_Angle > Math.PI * 2) {
				m_Angle = DEFAULT_ANGLE;
				m_Scale = DEFAULT_SCALE;
				m_Timer.stop();
			}
		}
	}
}
