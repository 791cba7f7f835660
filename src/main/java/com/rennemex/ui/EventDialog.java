/*
 * A modal dialog that shows the logged events in a sortable three-column table, with OK, Clear and
 * Print buttons. The dialog builds an EventTableModel from the entries that EventManager holds
 * when the dialog is created. It wraps that model in a SortModelAdapter, which a SortControl
 * installs on the table. While the dialog is open it is registered as an event log listener, so
 * each new event goes straight into the model. Both OK and the window's close box run okPressed,
 * which removes the listener and then disposes the dialog. A double-click on a row opens a details
 * dialog that can step forward and backward through the rows.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.EventsPrintable;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.EventEntry;
import com.rennemex.util.EventLogListener;
import com.rennemex.util.EventManager;
import com.rennemex.util.QPageable;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EventDialog
    extends JDialog
    implements ActionListener, WindowListener, EventLogListener, MouseListener
{
    
    /**
     * This is the unsorted model that eventLogged and clearTable change directly; the table itself
     * shows it only through the sort adapter.
     */
    private EventTableModel m_EventModel = null;
    private JButton         m_ClearjButton = new JButton();
    private JButton         m_OKjButton = new JButton();
    private JTable    		m_EventTable = new JTable();
    private JButton 		m_PrintButton = new JButton("Print");

    public EventDialog( Frame frame )
    {
        super( frame, QConstants.getString("Event_Log_Name"), true );
        
        JPanel mainPanel = new JPanel( new GridBagLayout() );
        JPanel tablePanel = new JPanel( new GridLayout() );
        JPanel buttonPanel = new JPanel( new GridLayout(1,3,4,0) );
        JScrollPane eventScrollPane = new JScrollPane();
        
        m_ClearjButton.setText(QConstants.getString("Clear"));
        m_OKjButton.setText(QConstants.getString("OK"));
        
        m_EventTable.setShowHorizontalLines(false);
        m_EventTable.setShowVerticalLines(false);
        // This is a snapshot of the entries at construction time; events logged later arrive one
        // by one through eventLogged.
        m_EventModel = new EventTableModel(EventManager.instance().getEntries());
        
        m_EventTable.setModel(m_EventModel);
        SortModelAdapter sma = new SortModelAdapter(m_EventModel);
        SortControl sc = new SortControl();
        sc.setSortableModel(sma);
        // The table ends up backed by the adapter rather than the raw model, so getModel() returns
        // the SortModelAdapter, and the cast in mouseClicked depends on this.
        m_EventTable.setModel(sma);
        sc.install(m_EventTable);
        
        m_EventTable.setIntercellSpacing( new Dimension( 0, 0 ) );

        TableColumnModel columnModel = m_EventTable.getColumnModel();
        // These widths are only starting values; the header and date measurements below can widen
        // a column but never narrow it.
        TableColumn column = columnModel.getColumn( EventTableModel.TYPE );
        column.setPreferredWidth( 60 );
        column.setMinWidth(60);
        column.setWidth(60);

        column = columnModel.getColumn( EventTableModel.TIME_STAMP );
        column.setPreferredWidth( 200 );
        column.setWidth(200);

        column = columnModel.getColumn( EventTableModel.MESSAGE );
        column.setPreferredWidth( 340 );
        column.setWidth(340);

        FontMetrics metrics = getFontMetrics( sc.getRenderer().getFont() );

        SortHeaderRenderer headerRenderer = sc.getRenderer();
        headerRenderer.setSortIcons(SkinConstants.SORT_UP_IMAGE,
					            SkinConstants.SORT_DOWN_IMAGE);
        // pad is the room a header needs beyond its text: the widest sort icon plus the margin and
        // insets on both sides plus 4 pixels. For example, an 8-pixel icon, margins of 2 and 2 and
        // insets of 1 and 1 give a pad of 18, so a header whose text is 50 pixels wide needs 68.
        Insets margin = headerRenderer.getMargin();
        Insets insets = headerRenderer.getInsets();
        int pad = headerRenderer.getMaxIconWidth();
        pad += margin.left + margin.right;
        pad += insets.left + insets.right;
        pad += 4;
        
        for (int i = 0; i < columnModel.getColumnCount(); i++)
        {
            // When no identifier is set, getIdentifier falls back to the header value, which for
            // columns built from the model is the column name.
            String header = (String)columnModel.getColumn(i).getIdentifier();
            if( metrics != null && header != null )
            {
                int width = metrics.stringWidth(header) + pad;
                column = columnModel.getColumn(i);
                column.setPreferredWidth(
                        Math.max(column.getPreferredWidth(), width));
                column.setWidth(Math.max(column.getWidth(), width));
            }
        }

        // The date stored under "long_date" is formatted with the same DATE_FORMAT used for
        // display, and the time column is widened to fit that text if it is wider.
        Date longDate = (Date) QConstants.getObject( "long_date" );
        String longestDate = QConstants.DATE_FORMAT.format( longDate );
        int width = metrics.stringWidth( longestDate );
        
        column = columnModel.getColumn( EventTableModel.TIME_STAMP );
        column.setPreferredWidth( Math.max(column.getPreferredWidth(), width ));
        column.setWidth( Math.max(column.getWidth(), width));


        // The viewport is as wide as all the columns together and has a fixed height of 400
        // pixels.
        Dimension size = new Dimension( columnModel.getTotalColumnWidth(), 400);
        m_EventTable.setPreferredScrollableViewportSize( size );

        // These renderers are chosen by column class, and EventTableModel reports Icon for the
        // type column and Date for the time column.
        m_EventTable.setDefaultRenderer(Icon.class, new SeverityCellRenderer());
        m_EventTable.setDefaultRenderer(Date.class, new EventDateRenderer());
        
        tablePanel.add(eventScrollPane);
        eventScrollPane.getViewport().add(m_EventTable);
        eventScrollPane.getViewport().setBackground(m_EventTable.getBackground());

        mainPanel.add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
            1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0,
            0.0, GridBagConstraints.CENTER,GridBagConstraints.NONE,
            new Insets(4, 8, 4, 8), 0, 0 ));

        buttonPanel.add(m_OKjButton);
        buttonPanel.add(m_ClearjButton);
        buttonPanel.add(m_PrintButton);

        getContentPane().add(mainPanel);

        // The window's close box does nothing on its own; windowClosing sends it through
        // okPressed, so the listener is removed on both exit paths.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        
        // This registration is undone only in okPressed.
        EventManager.instance().addEventLogListener(this);

        m_ClearjButton.addActionListener(this);
        m_OKjButton.addActionListener(this);
        m_PrintButton.addActionListener(this);
        m_EventTable.addMouseListener(this);
        addWindowListener(this);

        pack();
    }

    /**
     * The user must confirm first. On OK, the manager's log is truncated and the model is set to
     * null, which getRowCount reports as zero rows.
     */
    private void clearTable()  
    {
        int result = JOptionPane.showConfirmDialog(this, QConstants.getString("clear_events_msg"), QConstants.getString("clear_events_title"), JOptionPane.OK_CANCEL_OPTION);
        if (result != JOptionPane.OK_OPTION)
        {
           return;
        }
        EventManager.instance().truncate();
        m_EventModel.setData(null);
    }

    
    /**
     * The listener is removed before dispose so that EventManager stops pushing events into the
     * closed dialog.
     */
    private void okPressed()
    {
    	EventManager.instance().removeEventLogListener(this);
        dispose();
    }

    /* (non-Javadoc)
     * @see com.rennemex.util.EventLogListener#eventLogged(com.rennemex.util.EventEntry)
     */
    public void eventLogged(EventEntry event)
    {
        // The model inserts each new event at row 0.
        m_EventModel.addEvent(event);
    }
    
    /**
     * This prints the entries EventManager holds now, not the table's sorted view. The imageable
     * area is inset by 16 points on every side; on the default 612-point-wide Letter sheet that
     * leaves a width of 580.
     */
    public void printPressed()
    {
          EventEntry[] entries = EventManager.instance().getEntries();
          EventsPrintable p = new EventsPrintable(entries);
          PrinterJob pj = PrinterJob.getPrinterJob();
          PageFormat format = new PageFormat();
          Paper paper = new Paper();
          double margin = 16;
          paper.setImageableArea(margin,margin,paper.getWidth()-margin*2,
                                 paper.getHeight()-margin*2);
          format.setPaper(paper);
          QPageable pageable = new QPageable(p,format);
          pj.setPageable(pageable);
          // Prints only if the user confirms the print dialog. A printer failure is written to
          // standard output and shown to the user.
          if (pj.printDialog()){
            try{
              pj.print();
            }
            catch(PrinterException ex){
              System.out.println(ex);
              JOptionPane.showMessageDialog(this, ex.toString(),
                  QConstants.getString("print_failed_title"), JOptionPane.ERROR_MESSAGE);
            }
          }
      }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // The handler is chosen by comparing the event source's identity with each button.
        Object obj = e.getSource();
        if (obj == m_OKjButton)
        {
            okPressed();
        }
        else if (obj == m_ClearjButton)
        {
            clearTable();
        }
        else if (obj == m_PrintButton)
        {
            printPressed();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {
        // Only double-clicks open details. rowAtPoint returns -1 for a click below the last row,
        // so that case does nothing.
        if (e.getClickCount() > 1) 
        {
            Point p = e.getPoint();
            int row = m_EventTable.rowAtPoint(p);
            
            if (row > -1)
            {
                // row is a row of the adapter, so the details match the row the user sees in the
                // current sort order.
                SortModelAdapter sortModel = 
                        (SortModelAdapter) m_EventTable.getModel();
                
                // display details dialog
                DetailsDialog dd = 
                        new DetailsDialog(this, 
                                QConstants.getString("event_details")); 
                dd.setLocationRelativeTo(this);
                
                // data for column 1 (date) and column 2 (message) 
                updateDetailsDialog(dd, sortModel, row);
                
                // Each step also moves the table selection to the new row and keeps the currently
                // selected column.
                int result;
                // 0 closes the dialog, 1 moves to the next row, anything else to the previous one
                while((result = dd.display()) != DetailsDialog.CLOSE) { 
                    if (result == DetailsDialog.NEXT) { 
                        // go one row down (if possible) displaying 
                        // details for that row
                        if (row < m_EventTable.getRowCount()-1) {
                            row++;
                            m_EventTable.changeSelection(row, 
                                    m_EventTable.getSelectedColumn(), 
                                    false, false);
                            updateDetailsDialog(dd, sortModel, row);
                        // already at last row, ask if want to go to first
                        } else {
                            int confirm = JOptionPane.showConfirmDialog(this, 
                                    "You are at the end.  "
                                    + "Do you wish to move to the beginning?",
                                    "Event log", 
                                    JOptionPane.YES_NO_OPTION);
                            if (confirm == JOptionPane.YES_OPTION) {
                                row = 0;
                                 m_EventTable.changeSelection(row, 
                                    m_EventTable.getSelectedColumn(), 
                                    false, false);
                                updateDetailsDialog(dd, sortModel, row);
                            }
                        }
                    } else { // PREVIOUS
                        // go one row up (if possible) displaying 
                        // details for that row
                        if (row > 0) {
                            row--;
                            m_EventTable.changeSelection(row, 
                                    m_EventTable.getSelectedColumn(), 
                                    false, false);
                            updateDetailsDialog(dd, sortModel, row);
                        // already at top row, ask if want to go to last
                        } else {
                            int confirm = JOptionPane.showConfirmDialog(this,
                                    "You are at the beginning.  "
                                    + "Do you wish to move to the end?",
                                    "Event log",
                                    JOptionPane.YES_NO_OPTION);
                            if (confirm == JOptionPane.YES_OPTION) {
                                // With 5 rows, PREVIOUS from row 0, once confirmed, moves to row
                                // 4.
                                row = m_EventTable.getRowCount()-1;
                                m_EventTable.changeSelection(row, 
                                    m_EventTable.getSelectedColumn(),
                                    false, false);
                                updateDetailsDialog(dd, sortModel, row);
                            }
                            
                        }
                    }
                }
                // The loop ends only when display returns CLOSE.
                dd.dispose();
            }
        }
    }
    
    /** Update components of details dialog.
     *  @param dd The details dialog to fill
     *  @param sortModel Event data
     *  @param row The row whose details are shown
     */
    private void updateDetailsDialog(DetailsDialog dd, 
            SortModelAdapter sortModel, int row) {
        // The text is cleared first and then built as two lines, "<time column name>: <value>" and
        // "<message column name>: <value>", both read through the adapter.
        dd.setText("");     
        
        dd.append(sortModel.getColumnName(EventTableModel.TIME_STAMP));
        dd.append(": ");
        dd.append(sortModel.getValueAt(row, EventTableModel.TIME_STAMP)
                .toString());
        dd.append("\n");
        dd.append(sortModel.getColumnName(EventTableModel.MESSAGE));
        dd.append(": ");
        dd.append(sortModel.getValueAt(row, EventTableModel.MESSAGE)
                .toString());
}

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e){}
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e){}
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e){}
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e){}

    /**
     * Closing the window has the same effect as pressing OK.
     */
    public void windowClosing(WindowEvent e)
    {
        okPressed();
    }

    public void windowOpened(WindowEvent e)
    {

    }

    public void windowClosed(WindowEvent e)
    {

    }

    public void windowActivated(WindowEvent e)
    {

    }

    public void windowDeactivated(WindowEvent e)
    {

    }

    public void windowIconified(WindowEvent e)
    {

    }

    public void windowDeiconified(WindowEvent e)
    {

    }

}
