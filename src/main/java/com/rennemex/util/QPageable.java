/*
 * Wraps a QPrintable as a Pageable that returns the same printable and page format for every page
 * index.
 */
package com.rennemex.util;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class QPageable implements Pageable
{
    private QPrintable m_Printable; 
    private PageFormat m_PageFormat;
    
    public QPageable(QPrintable pr, PageFormat pf)
    {
    	m_Printable = pr;
    	m_PageFormat = pf;
    }
    
    public Printable getPrintable(int pageIndex) { return m_Printable; }
    
    public PageFormat getPageFormat(int pageIndex) { return m_PageFormat; }
    
    /**
     * Yields Pageable.UNKNOWN_NUMBER_OF_PAGES unless the QPrintable subclass overrides
     * getNumberOfPages.
     */
    public int getNumberOfPages() { return m_Printable.getNumberOfPages(); }

}
