package com.valviza.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import valviza.util.gui.TableSorter;
import valviza.util.gui.TableSorterComparator;

/**
 * An enhanced extension of <code>PSETable</code> that is
 * sortable. The <code>TableModel</code> is wrapped in a
 * <code>TableSorter</code>.
 */
@SuppressWarnings("serial")
public class PSESortableTable extends PSETable {

    protected int m_SortedColumnIndex = -1;
    protected boolean m_SortedColumnAscending = true;

    private boolean m_CurrentlySorting = false;
    
    // Lazily initialised listeners. They have no initialiser, which would run after the superclass
    // constructor and forget the listeners it installed through setTableHeader and setModel.
    private SelfMouseListener m_LazySelfMouseListener;
    private SelfModelListener m_LazySelfModelListener;

    private TableSorterComparator m_TableSorterComparator = null;
    
    /**
     * The model is always wrapped in a TableSorter, so getModel's cast to TableSorter holds for
     * every model set through this class.
     */
    public PSESortableTable(TableModel model) {
        // Wrap the provided model into a TableSorter.
        super(new TableSorter(model));
    }

    public PSESortableTable(TableSorter sortedModel) {
        super(sortedModel);
    }

    /**
     * The header must not be null: it is given the sort renderer and click listener. Column
     * reordering is switched off on it.
     */
    public void setTableHeader(JTableHeader header) {
        // The first call, made while the table is still being constructed, finds no previous
        // header.
        if (getTableHeader() != null) {
            getTableHeader().removeMouseListener(getSelfMouseListener());
        }

        super.setTableHeader(header);

        header.setDefaultRenderer(new PSESortableTableHeaderRenderer());
        header.addMouseListener(getSelfMouseListener());
        
        header.setReorderingAllowed(false);
    }

    /**
     * Any model that is not already a TableSorter is wrapped in a new one, so the sorted view is
     * kept for every model.
     */
    public void setModel(TableModel dataModel) {
        if (dataModel instanceof TableSorter) {
            setModel((TableSorter)dataModel);
        } else {
            setModel(new TableSorter(dataModel));
        }
    }

    public void setModel(TableSorter sortedModel) {
        // The first call, made while the table is still being constructed, finds no previous
        // model.
        TableSorter oldModel = getSortedModel();
        if(oldModel != null) {
            oldModel.removeTableModelListener(getSelfModelListener());
        }

        super.setModel(sortedModel);

        getSortedModel().addTableModelListener(getSelfModelListener());
    }

    /**
     * Returns the column index of the currently sorted column, or -1 if no
     * column is sorted.
     */
    public int getSortedColumnIndex() {
        return m_SortedColumnIndex;
    }

    /**
     * Returns true if the currently sorted column is sorted in ascending order.
     */
    public boolean isSortedColumnAscending() {
        return m_SortedColumnAscending;
    }
    
    /**
     *  Convert row indices from view coordinates to model coordinates
     *  accounting for the presence of a sorter.
     */ 
    public int convertRowIndexToModelNotJava6(int viewRowIndex) {
        return getSortedModel().convertRowIndexToModel(viewRowIndex);
    }
    
    /**
     *  Convert row indices from model coordinates to view coordinates
     *  accounting for the presence of a sorter.
     */ 
    public int convertRowIndexToViewNotJava6(int modelRowIndex) {
        return getSortedModel().convertRowIndexToView(modelRowIndex);
    }

    /**
     *  Convert row indices from view coordinates to model coordinates
     *  accounting for the presence of a sorter.
     */ 
    public int[] convertRowIndexesToModel(int rowsInView[]) {
        return getSortedModel().convertRowIndexesToModel(rowsInView);
    }

    /**
     *  Convert row indices from model coordinates to view coordinates
     *  accounting for the presence of a sorter.
     */ 
    public int[] convertRowIndexesToView(int rowsInModel[]) {
        return getSortedModel().convertRowIndexesToView(rowsInModel);
    }
    
    /**
     * Sorts by a model column index, not a view index. If a comparator is set and reports the
     * column as not sortable, nothing changes, including the stored sort state.
     */
    public void sortColumn(int modelColumnIndex, boolean sortAscending) {
    	if (this.m_TableSorterComparator != null && !this.m_TableSorterComparator.isSortable(modelColumnIndex)) return;
    	
		TableSorter model = getModel();
		m_SortedColumnAscending = sortAscending;
		m_SortedColumnIndex = modelColumnIndex;
		clearSelection(); // We cannot preserve the selection when sorting, so just clear the selection
		
		// The flag is raised while the sorter reorders rows, so the model listener does not clear
		// the sort state in response to the sorter's own events. The finally block lowers it even
		// if the sort throws.
		m_CurrentlySorting = true;
		try {
			model.sortByColumn(modelColumnIndex, m_SortedColumnAscending, m_TableSorterComparator);
		} finally {
			m_CurrentlySorting = false;
		}
	}


    public TableSorter getSortedModel() {
        return getModel();
    }

    public TableSorter getModel() {
        return (TableSorter)super.getModel();
    }

    public TableSorterComparator getTableSorterComparator() {
		return m_TableSorterComparator;
	}

	public void setTableSorterComparator(TableSorterComparator tableSorterComparator) {
		this.m_TableSorterComparator = tableSorterComparator;
	}

	public TableModel getUnsortedModel() {
        return getModel().getModel();
    }


    private SelfMouseListener getSelfMouseListener() {
        if(m_LazySelfMouseListener == null) {
            m_LazySelfMouseListener = new SelfMouseListener();
        }
        
        return m_LazySelfMouseListener;
    }
    /**
     * Sorts on a plain left click on a header column. A double click first arrives as a single
     * click, which sorts, and then as a click count of two, which only refreshes the sorter.
     * Higher click counts do nothing.
     */
    private final class SelfMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent evt) {
            
            // Check that the cursor is within the bounds of a column.
            final int viewColumn = getColumnModel().getColumnIndexAtX(evt.getX());
            // Clicks past the last column give -1. Clicks with Shift, Control or Alt, and clicks
            // with buttons other than the left, are left alone.
            if(viewColumn == -1 || !SwingUtilities.isLeftMouseButton(evt) || evt.isShiftDown() || evt.isControlDown() || evt.isAltDown()) {
                return;
            }
            
            final int clickCount = evt.getClickCount();
            if(clickCount == 2) {
                getSortedModel().refresh();
            } else if(clickCount == 1) {
                // Be sure we end any in-progress editing.
                commitCellEditing(false);
                // Determine the model column index corresponding to the view column index on which the mouse 
                // button was clicked.
                final int modelColumnIndex = convertColumnIndexToModel(viewColumn);

                // If the user clicks on the column currently being sorted, flip the sort order.
                final boolean order;
                // Clicking the sorted column again reverses its order. Any other column starts
                // ascending.
                if(m_SortedColumnIndex == modelColumnIndex) {
                    order = !m_SortedColumnAscending;
                } else {
                    order = true;
                }
                
                sortColumn(modelColumnIndex, order);
                // Repaint the header so the sort indicator is updated.
                getTableHeader().invalidate();
                getTableHeader().repaint();
            }
        }
    }



    private SelfModelListener getSelfModelListener() { 
        if(m_LazySelfModelListener == null) {
            m_LazySelfModelListener = new SelfModelListener();
        }
        
        return m_LazySelfModelListener;
    }
    /**
     * Drops the sort marker once rows are inserted or the sorted data changes, so the header stops
     * showing an order the data may no longer have.
     */
    private final class SelfModelListener implements TableModelListener {

        public void tableChanged(TableModelEvent e) {
            // Events raised by the sorter while sorting are ignored.
            if(m_CurrentlySorting) {
                return;
            }
            

            // Deleted rows and other event types leave the remaining rows in order, so they keep
            // the marker.
            if(e.getType() == TableModelEvent.INSERT) {
                // Inserted rows break the sort order, so the column is no longer marked as sorted.
                m_SortedColumnIndex = -1;
                tableHeader.resizeAndRepaint();

            } else if(e.getType() == TableModelEvent.UPDATE) {
                // Only changes of the sorted column matter.
                if(e.getColumn() == m_SortedColumnIndex || e.getColumn() == TableModelEvent.ALL_COLUMNS) {
                    m_SortedColumnIndex = -1;
                    tableHeader.resizeAndRepaint();
                } else {
                    return;
                }
            } else {
                // Not a data-update, so do nothing!
                return;
            }
        }
    }
}
