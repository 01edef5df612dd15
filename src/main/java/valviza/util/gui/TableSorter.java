package valviza.util.gui;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Shows the rows of the wrapped model in a view order of its own. Rows are given in view
 * coordinates to every TableModel method.
 */
@SuppressWarnings("serial")
public class TableSorter extends TableMap {

    /**
     * The model row shown at each view row.
     */
    private int[] m_Indexes;

    /**
     * The last sort, repeated by refresh; a column of -1 means there was none.
     */
    private int m_SortColumn = -1;
    private boolean m_SortAscending = true;
    private TableSorterComparator m_Comparator = null;

    public TableSorter(TableModel model) {
        super(model);
        resetOrder();
    }

    private void resetOrder() {
        m_Indexes = new int[m_Model.getRowCount()];
        for (int i = 0; i < m_Indexes.length; i++) {
            m_Indexes[i] = i;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        return m_Model.getValueAt(m_Indexes[row], column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        m_Model.setValueAt(value, m_Indexes[row], column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return m_Model.isCellEditable(m_Indexes[row], column);
    }

    /**
     * A stable sort of the model rows by one model column. Without a comparator, Comparable values
     * of one class compare by compareTo and anything else by its text; null sorts first.
     */
    public void sortByColumn(int modelColumn, boolean ascending, TableSorterComparator comparator) {
        m_SortColumn = modelColumn;
        m_SortAscending = ascending;
        m_Comparator = comparator;
        sort();
        fireTableDataChanged();
    }

    /**
     * Sorts again by the last column and direction. The view is told only when the order changed.
     */
    public void refresh() {
        if (m_SortColumn >= 0) {
            int[] oldIndexes = m_Indexes;
            sort();
            if (!Arrays.equals(oldIndexes, m_Indexes)) {
                fireTableDataChanged();
            }
        }
    }

    private void sort() {
        Integer[] rows = new Integer[m_Model.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        Comparator<Integer> byValue = new Comparator<Integer>() {
            @Override
            public int compare(Integer row1, Integer row2) {
                return compareValues(m_Model.getValueAt(row1, m_SortColumn), m_Model.getValueAt(row2, m_SortColumn));
            }
        };
        // Arrays.sort on objects is a stable merge sort, so equal values keep the model's order.
        Arrays.sort(rows, m_SortAscending ? byValue : byValue.reversed());

        m_Indexes = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            m_Indexes[i] = rows[i];
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private int compareValues(Object value1, Object value2) {
        if (m_Comparator != null) {
            return m_Comparator.compare(m_SortColumn, value1, value2);
        }
        if (value1 == null || value2 == null) {
            return value1 == null ? (value2 == null ? 0 : -1) : 1;
        }
        if (value1 instanceof Comparable && value1.getClass() == value2.getClass()) {
            return ((Comparable) value1).compareTo(value2);
        }
        return value1.toString().compareTo(value2.toString());
    }

    /**
     * The last view row moves to viewRow; the rows from viewRow on move down one.
     */
    public void rotateInView(int viewRow) {
        int last = m_Indexes.length - 1;
        int moved = m_Indexes[last];
        System.arraycopy(m_Indexes, viewRow, m_Indexes, viewRow + 1, last - viewRow);
        m_Indexes[viewRow] = moved;
        fireTableRowsUpdated(viewRow, last);
    }

    public int convertRowIndexToModel(int viewRow) {
        return viewRow < 0 ? -1 : m_Indexes[viewRow];
    }

    public int convertRowIndexToView(int modelRow) {
        for (int i = 0; i < m_Indexes.length; i++) {
            if (m_Indexes[i] == modelRow) {
                return i;
            }
        }
        return -1;
    }

    public int[] convertRowIndexesToModel(int[] viewRows) {
        int[] modelRows = new int[viewRows.length];
        for (int i = 0; i < viewRows.length; i++) {
            modelRows[i] = convertRowIndexToModel(viewRows[i]);
        }
        return modelRows;
    }

    public int[] convertRowIndexesToView(int[] modelRows) {
        int[] viewRows = new int[modelRows.length];
        for (int i = 0; i < modelRows.length; i++) {
            viewRows[i] = convertRowIndexToView(modelRows[i]);
        }
        return viewRows;
    }

    /**
     * Keeps the current order through a change of the wrapped model and passes the change on with
     * its own type and column, in view rows.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        int first = e.getFirstRow();
        int last = e.getLastRow();
        if (first == TableModelEvent.HEADER_ROW
                || (last == Integer.MAX_VALUE && m_Model.getRowCount() != m_Indexes.length)) {
            resetOrder();
            super.tableChanged(e);
        } else if (e.getType() == TableModelEvent.INSERT) {
            rowsInserted(first, last);
            super.tableChanged(e);
        } else if (e.getType() == TableModelEvent.DELETE) {
            rowsDeleted(first, last, e.getColumn());
        } else if (last == Integer.MAX_VALUE) {
            super.tableChanged(e);
        } else {
            // The changed model rows may stand anywhere in the view.
            fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, e.getColumn(), TableModelEvent.UPDATE));
        }
    }

    /**
     * The inserted model rows enter the view at their model index; later indexes shift up.
     */
    private void rowsInserted(int first, int last) {
        int count = last - first + 1;
        int[] indexes = new int[m_Indexes.length + count];
        for (int i = 0, j = 0; i < indexes.length; i++) {
            if (i >= first && i <= last) {
                indexes[i] = i;
            } else {
                int modelRow = m_Indexes[j++];
                indexes[i] = modelRow >= first ? modelRow + count : modelRow;
            }
        }
        m_Indexes = indexes;
    }

    /**
     * The deleted model rows leave the view, one event for each view row, the lowest last.
     */
    private void rowsDeleted(int first, int last, int column) {
        int count = last - first + 1;
        int[] removedViewRows = new int[count];
        int[] indexes = new int[m_Indexes.length - count];
        int removed = 0;
        for (int i = 0, j = 0; i < m_Indexes.length; i++) {
            int modelRow = m_Indexes[i];
            if (modelRow >= first && modelRow <= last) {
                removedViewRows[removed++] = i;
            } else {
                indexes[j++] = modelRow > last ? modelRow - count : modelRow;
            }
        }
        m_Indexes = indexes;
        for (int i = count - 1; i >= 0; i--) {
            int row = removedViewRows[i];
            fireTableChanged(new TableModelEvent(this, row, row, column, TableModelEvent.DELETE));
        }
    }
}
