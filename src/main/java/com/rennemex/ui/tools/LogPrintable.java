package com.rennemex.ui.tools;

import com.rennemex.util.QPrintable;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.print.PageFormat;

/**
 * Prints a log as a table: on each page a title and the column names, then as many rows as fit.
 * Page n starts at the row that page n-1 ended before, so any page can be printed on its own.
 */
abstract class LogPrintable extends QPrintable
{
    private static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 12);
    private static final Font TEXT_FONT = new Font("SansSerif", Font.PLAIN, 9);
    private static final double TITLE_HEIGHT = 18;
    private static final double LINE_HEIGHT = 12;
    private static final double SEPARATOR_HEIGHT = 4;

    private String m_Title;
    private String[] m_Headers;
    // Where each column starts, as a fraction of the imageable width.
    private double[] m_Columns;
    private String[][] m_Rows;
    private PageFormat m_PageFormat = null;

    protected LogPrintable(String title, String[] headers, double[] columns, String[][] rows)
    {
        m_Title = title;
        m_Headers = headers;
        m_Columns = columns;
        m_Rows = rows;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        m_PageFormat = pageFormat;
        return super.print(g, pageFormat, pageIndex);
    }

    /**
     * How many rows fit below the header, found with checkPageBreak as printBody finds it.
     */
    private int getRowsPerPage(PageFormat pf)
    {
        int rows = 0;
        double y = pf.getImageableY() + TITLE_HEIGHT + LINE_HEIGHT + SEPARATOR_HEIGHT;
        while (!checkPageBreak(pf, y, LINE_HEIGHT))
        {
            y += LINE_HEIGHT;
            rows++;
        }
        return Math.max(rows, 1);
    }

    protected boolean pageExists(int page)
    {
        // Page 0 always exists, with just the header when there are no rows.
        return (page == 0) || ((page > 0) && (page * getRowsPerPage(m_PageFormat) < m_Rows.length));
    }

    protected double printHeader(Graphics2D g2, PageFormat pf, int pageNum, double y)
    {
        g2.setFont(TITLE_FONT);
        g2.drawString(m_Title + " - " + (pageNum + 1), (float)pf.getImageableX(), (float)(y + 12));
        y += TITLE_HEIGHT;
        y = printLine(g2, pf, m_Headers, y);
        return printSeparator(g2, pf, SEPARATOR_HEIGHT, y);
    }

    protected double printBody(Graphics2D g2, PageFormat pf, int pageNum, double y)
    {
        int row = pageNum * getRowsPerPage(pf);
        while ((row < m_Rows.length) && !checkPageBreak(pf, y, LINE_HEIGHT))
        {
            y = printLine(g2, pf, m_Rows[row++], y);
        }
        return y;
    }

    /**
     * Draws one line, each cell clipped to its column.
     */
    private double printLine(Graphics2D g2, PageFormat pf, String[] cells, double y)
    {
        Shape clip = g2.getClip();
        g2.setFont(TEXT_FONT);
        for (int i = 0; i < cells.length; i++)
        {
            double x = pf.getImageableX() + m_Columns[i] * pf.getImageableWidth();
            double end = (i + 1 < m_Columns.length) ? m_Columns[i + 1] : 1.0;
            double width = (end - m_Columns[i]) * pf.getImageableWidth() - 4;
            g2.clipRect((int)x, (int)y, (int)width, (int)LINE_HEIGHT);
            g2.drawString(cells[i], (float)x, (float)(y + 9));
            g2.setClip(clip);
        }
        return y + LINE_HEIGHT;
    }
}
