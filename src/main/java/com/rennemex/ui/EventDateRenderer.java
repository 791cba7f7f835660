/*
 * Renders a table cell that holds a Date as QConstants.DATE_FORMAT text, and a null cell as empty
 * text.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a Date cell as QConstants.DATE_FORMAT text.
 */
public class EventDateRenderer extends DefaultTableCellRenderer
{
    protected void setValue(Object value)
    {
        // Any non-null value that is not a Date makes the cast throw a ClassCastException.
        setText((value == null) ? "" : QConstants.DATE_FORMAT.format((Date)value));
    }
}
