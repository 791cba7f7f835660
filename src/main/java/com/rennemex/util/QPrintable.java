package com.rennemex.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/** 
 * This class provides the frame work for any class that wishes to be printable.
 * It has several methods that must be implemented, but also uses several commonly 
 * used methods dealing with printing.
 * @see java.awt.print.Printable
 */

public abstract class QPrintable implements Printable
{

    /**
     * Printing ends only when this returns false. The print system may call print more than once
     * for the same index, so output must not depend on earlier calls.
     */
    protected abstract boolean pageExists(int value);
    
    protected abstract double printHeader(Graphics2D g2, PageFormat pf, int pageNum, double y);
    
    protected abstract double printBody(Graphics2D g2, PageFormat pf, int pageNum, double y);
    
    /**
     * This method is the implementation of the print method of the Printable interface.
     * @param  g The graphics object for printing.
     * @param  pageFormat The page format.
     * @param  pageIndex The page index.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {		
		Graphics2D g2 = (Graphics2D)g;
		// Drawing starts at the top of the imageable area. The header returns the y where the body
		// begins.
		double y=pageFormat.getImageableY();
		
		// If we are on the proper page
		if (pageExists(pageIndex))
		{
		    // Print the header
		    y = printHeader(g2, pageFormat, pageIndex, y);
		    
			y = printBody(g2, pageFormat, pageIndex, y);
		    return PAGE_EXISTS;
		}
		else
		{
		    return NO_SUCH_PAGE;
		}
		
	}
	
    /**
     * Used to quickly determine if a page break is needed if another item is added
     *  @param pf The page format.
     *  @param y  The current y location.
     *  @param heightOfNewEntry  The height of the new entry being added.
     */
    protected boolean checkPageBreak(PageFormat pf, double y, double heightOfNewEntry) 
    {
        // True when the entry's bottom would pass the imageable bottom. Example: imageableY 36 and
        // height 720 give a bottom of 756; at y 740 an entry of 16 fits, while one of 17 breaks.
        return (y+heightOfNewEntry > pf.getImageableHeight()+pf.getImageableY());
    }
    
    /**
     * Draws a full-width line at y and returns y advanced by increment.
     */
    protected double printSeparator(Graphics2D g, PageFormat pf, double increment, double y) 
    {
        Line2D aLine = new Line2D.Double(pf.getImageableX(), y, pf.getImageableX()+pf.getImageableWidth(), y);
        g.draw(aLine);
        y += increment;
        return y;
    }
        
    protected void printOutline(Graphics2D g2, PageFormat pf)
    {
	    Rectangle2D aRect = new Rectangle2D.Double(pf.getImageableX(),pf.getImageableY(), pf.getImageableWidth(), pf.getImageableHeight());
	    g2.draw(aRect);
    }
    
    /**
     * Subclasses that know their page count should override this. Otherwise printing runs until
     * pageExists returns false.
     */
    public int getNumberOfPages() { return Pageable.UNKNOWN_NUMBER_OF_PAGES; }

}
