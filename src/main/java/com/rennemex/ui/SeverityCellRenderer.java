/*
 * Renders the severity column with one JLabel that is reused for every cell. The label is centred
 * and carries a fixed SeverityIcon wrapper. Each call sets the colours for the selection state and
 * points the wrapper at the cell's icon. The colours are read from UIManager once, when the class
 * is loaded. A null value makes the wrapper zero-sized and it paints nothing.
 */
package com.rennemex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class SeverityCellRenderer
    extends JLabel
    implements TableCellRenderer
{
    /**
     * These static colours are read once, when the class is first loaded.
     */
    private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
    private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
    private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
    private static Color m_NonSelectBack = UIManager.getColor("Table.textBackground");
    private SeverityIcon m_SeverityIcon = new SeverityIcon();

    public SeverityCellRenderer()
    {
        // The label must be opaque so that its background fill shows the selection colour.
        setOpaque(true);
        setIcon(m_SeverityIcon);
        setHorizontalAlignment(SwingConstants.CENTER);
        setPreferredSize(new Dimension(16, 16));
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
    {
        setFont(table.getFont());
        if (isSelected)
        {
            setForeground(m_SelectFore);
            setBackground(m_SelectBack);
        }
        else
        {
            setForeground(m_NonSelectFore);
            setBackground(m_NonSelectBack);
        }
        // The model supplies an Icon or null for this column, and null leaves the cell blank.
        Icon icon = (Icon) value;
        m_SeverityIcon.setIcon(icon);
        return this;
    }

    /**
     * The wrapper stays installed on the label and only its delegate changes, so the label's icon
     * size always follows the current cell's icon.
     */
    private class SeverityIcon
        implements Icon
    {
        private Icon baseIcon = null;
        private Color baseColor = getBackground();

        public void setIcon(Icon icon)
        {
            baseIcon = icon;
        }

        public void setColor(Color c)
        {
            baseColor = new Color(c.getRGB());
        }

        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            if (baseIcon != null)
                baseIcon.paintIcon(c, g, x, y);
        }

        private int getBaseIconWidth()
        {
            return baseIcon == null ? 0 : baseIcon.getIconWidth();
        }

        public int getIconWidth()
        {
            return getBaseIconWidth();
        }

        public int getIconHeight()
        {
            return baseIcon == null ? 0 : baseIcon.getIconHeight();
        }
    }
}
