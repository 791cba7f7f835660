/*
 * Wraps a table model and shows its rows in sorted order through an index array that maps view
 * rows to model rows. Every row-based call passes through mapRow, so reads, edits and editability
 * all follow the sorted order. Before the first sort the index array is null and rows pass
 * straight through. When the wrapped model changes, tableChanged sorts again by the last column
 * and direction and forwards the event.
 */
package com.rennemex.ui.tools;

import java.util.Date;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Adapts a TableModel to make it sortable.
 *
 */

public class SortModelAdapter extends AbstractTableModel
    implements TableModelListener
{
     /**
      * A null model is accepted; the adapter then reports no rows or columns.
      */
     public SortModelAdapter(TableModel model)
     {
         // listen to the wrapped model so that its changes can be reflected
         m_TableModel = model;

         if (m_TableModel != null)
         {
             m_TableModel.addTableModelListener(this);
         }
     }

     protected void finalize() throws Throwable
     {
         if (m_TableModel != null)
         {
             m_TableModel.removeTableModelListener(this);
             m_TableModel = null;
         }

         super.finalize();
     }

     public void setValueAt(Object value, int row, int col)
     {
         if (m_TableModel != null)
         {
             m_TableModel.setValueAt(value, mapRow(row), col);
         }
     }

     public Class getColumnClass(int col)
     {
         Class colClass = null;

         if (m_TableModel != null)
         {
             colClass = m_TableModel.getColumnClass(col);
         }
         else
         {
             colClass = String.class;
         }

         return colClass;
     }

     public int getColumnCount()
     {
         return (m_TableModel != null) ? m_TableModel.getColumnCount() : 0;
     }

     public String getColumnName(int col)
     {
         return (m_TableModel != null) ? m_TableModel.getColumnName(col) : "";
     }

     public int getRowCount()
     {
         return (m_TableModel != null) ? m_TableModel.getRowCount() : 0;
     }

     public Object getValueAt(int row, int col)
     {
         return (m_TableModel != null) ? m_TableModel.getValueAt(mapRow(row), col) : null;
     }

     public boolean isCellEditable(int row, int col)
     {
        return (m_TableModel != null) ? m_TableModel.isCellEditable(mapRow(row), col) : false;
     }
     
     /**
      * Column -1, the value before any sort, is rejected here, so tableChanged leaves the order
      * alone until a column has been chosen. Selection sort over view rows: for each position it
      * finds the smallest (or largest) remaining value and swaps index entries. Example with
      * values 3,1,2 ascending: the first pass picks view row 1, giving indices [1,0,2]; the second
      * compares 3 with 2 and swaps, giving [1,2,0].
      */
     public void sort(int col, boolean bAscend)
     {
         if ((col < 0) || (col >= getColumnCount()))
         {
             return;
         }

         m_SortColumn = col;
         m_SortAscend = bAscend;
         // The index array is reset to identity only when the row count has changed; otherwise
         // sorting starts from the current order.
         checkIndices();

         int firstIndex;
         int lastIndex;
         int index;
         for (firstIndex = 0; firstIndex < getRowCount() - 1; firstIndex++)
         {
             index = firstIndex;
             for (lastIndex = firstIndex + 1; lastIndex < getRowCount(); lastIndex++)
             {
                 if (m_SortAscend)
                 {
                     if (compare(m_SortColumn, lastIndex, index) < 0)
                     {
                         index = lastIndex;
                     }
                 }
                 else
                 {
                     if (compare(m_SortColumn, lastIndex, index) > 0)
                     {
                         index = lastIndex;
                     }
                 }
             }

             int tmpIndex = m_Indices[firstIndex];
             m_Indices[firstIndex] = m_Indices[index];
             m_Indices[index] = tmpIndex;
         }

         fireTableDataChanged();
     }

     private int compare(int col, int row1, int row2)
     {
         int cmp = 0;

         Object val1 = getValueAt(row1, col);
         Object val2 = getValueAt(row2, col);

         // Null sorts before any value, and two nulls also give -1.
         if (val1 == null)
         {
             cmp = -1;
         }
         else
         {
            if (val2 == null)
            {
                cmp = 1;
            }
            else
            {
                Class cls = getColumnClass(col);

                // Only a direct subclass of Number, such as Integer or Double, is compared
                // numerically; other classes fall through to comparing their string forms.
                if (cls.getSuperclass() == Number.class)
                {
                    // number
                    cmp = compare((Number)val1, (Number)val2);
                }
                else if (cls == Date.class)
                {
                    // date
                    cmp = compare((Date)val1, (Date)val2);
                }
                else if (cls == Boolean.class)
                {
                    // boolean
                    cmp = compare((Boolean)val1, (Boolean)val2);
                }
                else
                {
                    // string
                    cmp = val1.toString().compareTo(val2.toString());
                }
            }
        }

         return cmp;
     }

     /**
      * Equal values give -1 here, as they do in the Date helper.
      */
     private int compare(Number n1, Number n2)
     {
         if (n1.doubleValue() > n2.doubleValue())
         {
             return 1;
         }

         return -1;
     }

     /**
      * Only the first value is checked: true gives 1 and false gives -1, whatever the second value
      * is.
      */
     private int compare(Boolean b1, Boolean b2)
     {
         if (b1.booleanValue())
         {
             return 1;
         }

         return -1;
     }

     private int compare(Date d1, Date d2)
     {
         if (d1.getTime() > d2.getTime())
         {
             return 1;
         }

         return -1;
     }

     private void checkIndices()
     {
         int nRowCount = getRowCount();
         if ((m_Indices == null) || (m_Indices.length != nRowCount))
         {
             m_Indices = new int[nRowCount];
             for (int i = 0; i < nRowCount; i++)
             {
                 m_Indices[i] = i;
             }
         }
     }

     /**
      * The row must be below the index array's length once the array exists.
      */
     private int mapRow(int row)
     {
         int mappedRow = row;

         if (m_Indices != null)
         {
             mappedRow = m_Indices[row];
         }

         return mappedRow;
     }

     /**
      * Sorting first rebuilds the index array when the row count has changed, before listeners
      * read rows. The later checkIndices covers the case where no sort column is set.
      */
     public void tableChanged(TableModelEvent tme)
     {
         sort(m_SortColumn, m_SortAscend);
         fireTableChanged(tme);
         checkIndices();
     }

    private TableModel m_TableModel = null;
    private int[] m_Indices = null;

    /**
     * -1 means no sort has been requested.
     */
    private int m_SortColumn = -1;
    private boolean m_SortAscend;
}
