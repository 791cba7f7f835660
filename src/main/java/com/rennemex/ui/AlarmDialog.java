/*
 * Shows the entries held by the AlarmManager singleton in a sortable, colour-coded table,
 * optionally narrowed by a pre-filter given to the constructor. The constructor loads the current
 * entries through the filter, wraps the model in a SortModelAdapter, sizes the columns and then
 * registers the dialog as an alarm listener, so later alarms are inserted at the top of the table
 * as they arrive. OK or closing the window removes that listener and disposes the dialog. Clear
 * deletes entries from the manager after confirmation, and Print prints the manager's entries. A
 * double-click opens a details box that steps through rows in the order the table currently shows
 * them.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.AlarmsPrintable;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmListener;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.QPageable;

import java.awt.Color;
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
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This dialog displays alarms being generated in the servers.
 *
 */
public class AlarmDialog
    extends javax.swing.JDialog
    implements ActionListener, WindowListener, AlarmListener,
        java.awt.event.MouseListener
{
    /**
     * Holds rows in arrival order. The table sees it only through the SortModelAdapter, so row
     * indices in the table are view rows of the adapter, not indices into this model.
     */
    private AlarmTableModel m_AlarmModel = null;
    /**
     * When null, every alarm is shown and Clear truncates the whole manager instead of removing
     * only the matching entries.
     */
    private AlarmFilter m_PreFilter = null;
    private JButton m_ClearButton = new JButton(QConstants.getString("Clear"));
    private JButton m_OKButton = new JButton(QConstants.getString("OK"));
    private JButton m_PrintButton = new JButton("Print");
    private JTable m_AlarmTable = new JTable();


    /**
     * Creates a new instance of AlarmDialog.
     *
     * @param frame The parent window.
     * @param preFilter An <code>AlarmFilter</code> that performs initial
     *        filtering to eliminate unwanted alarms.  This permits the
     *        individual servers to eliminate alarm records that do not
     *        effect the legitimate application.
     */
    public AlarmDialog(Frame frame, AlarmFilter preFilter)
    {
        // The final true makes the dialog modal.
        super(frame, QConstants.getString("Alarm_Log"), true);
        m_PreFilter = preFilter;
        JPanel basePanel = new JPanel(new GridBagLayout());
        JPanel tablePanel = new JPanel(new GridLayout());
        JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 4, 0));
        JScrollPane scrollPane = new JScrollPane();

        m_AlarmTable.setShowHorizontalLines(false);
        m_AlarmTable.setShowVerticalLines(false);
        // The model starts empty and must exist before updateTable, which fills it through
        // setData.
        m_AlarmModel = new AlarmTableModel(null);
        updateTable();
        // The table's model is this adapter, not m_AlarmModel, which is why mouseClicked casts
        // getModel() to SortModelAdapter.
        SortModelAdapter sma = new SortModelAdapter(m_AlarmModel);
        SortControl sc = new SortControl();
        sc.setSortableModel(sma);
        m_AlarmTable.setModel(sma);
        // connect the sort control to the table
        sc.install(m_AlarmTable);
        // A single renderer serves all five columns and colours each cell by the severity of the
        // entry in that row.
        AlarmRenderer renderer = new AlarmRenderer();
        TableColumnModel columnModel = m_AlarmTable.getColumnModel();
        // These are starting widths only; the header and date passes below use Math.max, so they
        // can widen a column but never narrow it.
        TableColumn column = columnModel.getColumn(AlarmTableModel.TIME_STAMP);
        column.setPreferredWidth(175);
        column.setMinWidth(100);
        column.setWidth(175);
        column.setCellRenderer(renderer);
        column = columnModel.getColumn(AlarmTableModel.HOST_NAME);
        column.setPreferredWidth(100);
        column.setMinWidth(50);
        column.setWidth(100);
        column.setCellRenderer(renderer);
        column = columnModel.getColumn(AlarmTableModel.ADAPTER_ID);
        column.setPreferredWidth(75);
        column.setMinWidth(50);
        column.setWidth(75);
        column.setCellRenderer(renderer);
        column = columnModel.getColumn(AlarmTableModel.APPLICATION_TYPE);
        column.setPreferredWidth(100);
        column.setMinWidth(50);
        column.setWidth(100);
        column.setCellRenderer(renderer);
        column = columnModel.getColumn(AlarmTableModel.DESCRIPTION);
        column.setPreferredWidth(200);
        column.setMinWidth(100);
        column.setWidth(200);
        column.setCellRenderer(renderer);

        // make columns as wide as their headers.
        FontMetrics metrics = getFontMetrics(sc.getRenderer().getFont());
        SortHeaderRenderer headerRenderer = sc.getRenderer();
        headerRenderer.setSortIcons(SkinConstants.SORT_UP_IMAGE,
            SkinConstants.SORT_DOWN_IMAGE);
        Insets margin = headerRenderer.getMargin();
        Insets insets = headerRenderer.getInsets();
        // The padding is the widest sort icon plus the header's left and right margins and insets
        // plus 4 pixels, so the title is not covered by the icon. For example, a 12 px icon,
        // margins 2+2 and insets 1+1 give a pad of 22, so a 60 px header needs 82 and a 75 px
        // column grows to 82.
        int pad = headerRenderer.getMaxIconWidth();
        // add in the inset allowed for the sort icon
        pad += margin.left + margin.right;
        pad += insets.left + insets.right;
        pad += 4;
        for(int i = 0; i < columnModel.getColumnCount(); i++) {
            // getIdentifier falls back to the header value, which JTable sets from the model's
            // column name, so this is the column title.
            String header = (String) columnModel.getColumn(i).getIdentifier();
            if (metrics != null && header != null) {
                int width = metrics.stringWidth(header) + pad;
                column = columnModel.getColumn(i);
                column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
                column.setWidth(Math.max(column.getWidth(), width));
            }
        }
        // in order to make it large enough to hold the longest
        // date, update the width of the first column by formatting
        // the longest possible date.
        Date longDate = (Date)QConstants.getObject("long_date");
        String longestDate = QConstants.DATE_FORMAT.format(longDate);
        int width = metrics.stringWidth(longestDate);
        column = columnModel.getColumn(AlarmTableModel.TIME_STAMP);
        column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
        column.setWidth(Math.max(column.getWidth(), width));

        // The viewport is as wide as the sum of the column widths after widening, and 400 pixels
        // tall.
        Dimension size = new Dimension(columnModel.getTotalColumnWidth(), 400);
        m_AlarmTable.setPreferredScrollableViewportSize(size);

        // The table panel gets weight 1.0 in both directions and fills BOTH, so it takes all extra
        // space on resize while the key and the buttons keep their preferred size.
        basePanel.add(tablePanel, new GridBagConstraints(
            0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0),
            0, 0));
        tablePanel.add(scrollPane);
        scrollPane.getViewport().add(m_AlarmTable);
        scrollPane.getViewport().setBackground(m_AlarmTable.getBackground());

        // add the key
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 1;
        gbc.insets = new Insets(10, 0, 10, 0);
        basePanel.add(createKeyPanel(), gbc);

        // add the buttons
        basePanel.add(buttonPanel, new GridBagConstraints(
            0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.NONE,
            new Insets(4, 0, 4, 8),
            0, 0));
        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_ClearButton);
        buttonPanel.add(m_PrintButton);

        getContentPane().add(basePanel);
        // Closing is routed through windowClosing to okPressed, so the alarm listener is removed
        // before the dialog is disposed.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        m_AlarmTable.addMouseListener(this);
        // Registered only after the model is set up. From this point alarmDetected can add rows.
        AlarmManager.instance().addAlarmListener(this);
        m_ClearButton.addActionListener(this);
        m_OKButton.addActionListener(this);
        m_PrintButton.addActionListener(this);
        addWindowListener(this);
        // pack uses the preferred sizes computed above, including the viewport width.
        pack();
    }

    /**
     * Creates a key panel for interpreting alarm colors.
     */
    private JPanel createKeyPanel()
    {
        // One row of four cells with 8-pixel gaps, ordered info, unknown, warning, bad.
        JPanel keyPanel = new JPanel(new GridLayout(1, 4, 8, 0));
        JLabel goodLabel = new JLabel(
            QConstants.getString("info_alarm"), SwingConstants.CENTER);
        JLabel badLabel = new JLabel(QConstants.getString("bad_alarm"),
            SwingConstants.CENTER);
        JLabel unknownLabel = new JLabel(
            QConstants.getString("unknown_alarm"), SwingConstants.CENTER);
        JLabel warningLabel = new JLabel(
            QConstants.getString("warning_alarm"), SwingConstants.CENTER);

        // A JLabel is not opaque by default, so without these calls the background colours would
        // not be painted.
        goodLabel.setOpaque(true);
        badLabel.setOpaque(true);
        unknownLabel.setOpaque(true);
        warningLabel.setOpaque(true);
        LineBorder border = new LineBorder(Color.black);
        goodLabel.setBorder(border);
        badLabel.setBorder(border);
        unknownLabel.setBorder(border);
        warningLabel.setBorder(border);
        // The colours are the renderer's constants, so each key label matches the table cells of
        // that severity.
        goodLabel.setForeground(AlarmRenderer.INFO_FORE);
        goodLabel.setBackground(AlarmRenderer.INFO_BACK);
        badLabel.setForeground(AlarmRenderer.BAD_FORE);
        badLabel.setBackground(AlarmRenderer.BAD_BACK);
        warningLabel.setForeground(AlarmRenderer.WARN_FORE);
        warningLabel.setBackground(AlarmRenderer.WARN_BACK);
        unknownLabel.setForeground(AlarmRenderer.UKWN_FORE);
        unknownLabel.setBackground(AlarmRenderer.UKWN_BACK);
        keyPanel.add(goodLabel);
        keyPanel.add(unknownLabel);
        keyPanel.add(warningLabel);
        keyPanel.add(badLabel);
        return keyPanel;
    }

    /**
     * After confirmation, clears the alarms matching the filter passed to
     * the constructor, or all alarms if there is no filter.
     */
    public void clearTable()
    {
        // Any answer other than OK returns early, including closing the confirmation box.
        int result = JOptionPane.showConfirmDialog(
            this,
            QConstants.getString("clear_alarms_msg"),
            QConstants.getString("clear_alarms_title"),
            JOptionPane.OK_CANCEL_OPTION);
        if (result != JOptionPane.OK_OPTION) {
            return;
        }
        AlarmManager alarmManager = AlarmManager.instance();
        // With a filter, only the entries this dialog shows are removed from the manager and other
        // entries stay. Without a filter, the manager is truncated.
        if (m_PreFilter != null) {
            alarmManager.removeFilteredEntries(m_PreFilter);
        } else {
            alarmManager.truncate();
        }
        // The model is emptied instead of reloaded. A null array gives zero rows because
        // getRowCount treats null as empty.
        m_AlarmModel.setData(null);
    }

    /**
     * Stops listening for alarms and closes the dialog when "OK" is pressed.
     */
    public void okPressed()
    {
        // The listener is removed first, so no alarm arriving afterwards reaches the model of a
        // disposed dialog.
        AlarmManager.instance().removeAlarmListener(this);
        dispose();
    }

    /**
     * Prints the alarms in the manager currently.
     * It might be nicer to print the alarms that are showing.
     */
    public void printPressed()
    {
        // uses the default paper size with a fixed margin
        AlarmEntry[] entries = AlarmManager.instance().getEntries();
        AlarmsPrintable p = new AlarmsPrintable(entries);
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        // Paper units are 1/72 inch. The default Paper is US letter, 612 by 792, so a 16-point
        // margin leaves a 580 by 760 printable area starting at (16, 16).
        double margin = 16;
        paper.setImageableArea(margin, margin,
            paper.getWidth() - margin * 2,
            paper.getHeight() - margin * 2);
        format.setPaper(paper);
        QPageable pageable = new QPageable(p, format);
        pj.setPageable(pageable);
        // printDialog returns false when the user cancels, and then nothing is printed.
        if (pj.printDialog()) {
            try { pj.print(); }
            catch(PrinterException ex) {
                // A failed print is written to standard output and shown in an error box. The
                // dialog stays open.
                System.out.println(ex);
                JOptionPane.showMessageDialog(this, ex.toString(),
                    QConstants.getString("print_failed_title"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Obtains an array of alarms from the alarm manager and updates the table.
     */
    private void updateTable()
    {
        // Takes a fresh array from the manager and passes it through the pre-filter when there is
        // one. Both branches end by replacing the model's data.
        AlarmEntry[] entries = AlarmManager.instance().getEntries();
        if (m_PreFilter != null) {
            entries = m_PreFilter.filterAlarms(entries);
            m_AlarmModel.setData(entries);
        } else {
            m_AlarmModel.setData(entries);
        }
    }

    /**
     * Updates the table with the most recent alarm.
     */
    public void alarmDetected(AlarmEntry alarm)
    {
        // A null filter accepts every alarm. An accepted alarm becomes model row 0, which shifts
        // every earlier row down by one.
        if (m_PreFilter == null || m_PreFilter.alarmMatchesFilter(alarm)) {
            m_AlarmModel.addAlarm(alarm);
        }
    }

    /**
     * Takes action on the various buttons pressed.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Sources are compared by identity with the three buttons. Any other source is ignored.
        Object obj = e.getSource();
        if (obj == m_ClearButton) { clearTable(); }
        else if (obj == m_OKButton) { okPressed(); }
        else if (obj == m_PrintButton) { printPressed(); }
    }

    /**
     * Displays a mini dialog of the alarm details.
     */
    public void mouseClicked(java.awt.event.MouseEvent e)
    {
        // Only double (or higher) clicks open details. A single click just selects a row in the
        // normal JTable way.
        if (e.getClickCount() > 1) {
            Point p = e.getPoint();
            // rowAtPoint gives -1 for a click below the last row, and then nothing opens.
            int row = m_AlarmTable.rowAtPoint(p);
            if (row > -1) {
                // Values are read through the adapter with the view row, so the details match the
                // row the user clicked in the sorted order.
                SortModelAdapter sortModel = (SortModelAdapter) m_AlarmTable.getModel();
                DetailsDialog dd = new DetailsDialog(this, QConstants.getString("alarm_details"));
                dd.setLocationRelativeTo(this);

                // The loop runs until display() returns CLOSE. Each pass moves the row, updates
                // the table selection, rewrites the text and shows the box again.
                int result = 0;
                updateDetailsDialog(dd, sortModel, row);
                // 0 closes the details, 1 moves to the next row, anything else to the previous row
                while ( (result = dd.display()) != DetailsDialog.CLOSE) {
                    if (result == DetailsDialog.NEXT) {
                        // Wraps around at the last row only if the user agrees. For example, with
                        // 5 rows at row 4, NEXT asks the question, and Yes moves to row 0. No
                        // leaves the row and the text unchanged.
                        if (row < m_AlarmTable.getRowCount() - 1) {
                            row++;
                            // Keeps the table selection in step with the row shown in the details
                            // box, while keeping the current selected column.
                            m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(), false, false);
                            updateDetailsDialog(dd, sortModel, row);
                        } else {
                            int confirm = JOptionPane.showConfirmDialog(this, "You are at the end.  Do you wish to move to the beginning?", "Event log", JOptionPane.YES_NO_OPTION);
                            if (confirm == JOptionPane.YES_OPTION) {
                                row = 0;
                                m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(), false, false);
                                updateDetailsDialog(dd, sortModel, row);
                            }
                        }
                    } else {
                        // The backward case mirrors the forward one: at row 0 the user is offered
                        // a jump to the last row, getRowCount() - 1.
                        if (row > 0) {
                            row--;
                            m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(), false, false);
                            updateDetailsDialog(dd, sortModel, row);
                        } else {
                            int confirm = JOptionPane.showConfirmDialog(this, "You are at the beginning.  Do you wish to move to the end?", "Event log", JOptionPane.YES_NO_OPTION);
                            if (confirm == JOptionPane.YES_OPTION) {
                                row = m_AlarmTable.getRowCount() - 1;
                                m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(), false, false);
                                updateDetailsDialog(dd, sortModel, row);
                            }
                        }
                    }
                }
                // A new DetailsDialog is created for every double-click, so each one is disposed
                // here after the loop ends.
                dd.dispose();
            }
        }
    }

    /**
     * Rebuilds the whole text: it clears it, writes time, host and adapter id as "name: value"
     * lines, then a blank line, the description title and the entry. The application type column
     * is not included. The time stamp is appended with toString rather than DATE_FORMAT, and the
     * description cell holds the AlarmEntry itself, so the entry's toString is used.
     */
    private void updateDetailsDialog(DetailsDialog dd, SortModelAdapter sortModel, int row)
    {
        dd.setText("");
        dd.append(sortModel.getColumnName(AlarmTableModel.TIME_STAMP));
        dd.append(": ");
        dd.append(sortModel.getValueAt(row, AlarmTableModel.TIME_STAMP).toString());
        dd.append("\n");
        dd.append(sortModel.getColumnName(AlarmTableModel.HOST_NAME));
        dd.append(": ");
        dd.append(sortModel.getValueAt(row, AlarmTableModel.HOST_NAME).toString());
        dd.append("\n");
        dd.append(sortModel.getColumnName(AlarmTableModel.ADAPTER_ID));
        dd.append(": ");
        dd.append(sortModel.getValueAt(row, AlarmTableModel.ADAPTER_ID).toString());
        dd.append("\n\n");
        dd.append(sortModel.getColumnName(AlarmTableModel.DESCRIPTION));
        dd.append("\n");
        dd.append(sortModel.getValueAt(row, AlarmTableModel.DESCRIPTION).toString());
    }

    // unused mouse events
    public void mousePressed(java.awt.event.MouseEvent e) {}
    public void mouseReleased(java.awt.event.MouseEvent e) {}
    public void mouseExited(java.awt.event.MouseEvent e) {}
    public void mouseEntered(java.awt.event.MouseEvent e) {}

    // window closing is like ok was pressed
    public void windowClosing(WindowEvent e) { okPressed(); }
    public void windowOpened(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
}
