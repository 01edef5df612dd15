/*
 * A passive Swing table view that shows data and selection only when told to, and reports user
 * actions to a single listener. setData installs a new read-only model and row sorter, selectRows
 * sets the selection, and sortColumn applies a sort. Selection changes, header clicks, left
 * double-clicks and the Space, Enter and F2 keys are forwarded to the Listener, which must be set
 * once through setViewListener before any user input arrives. setData and selectRows detach the
 * shared selection listener while they change the table, so most of their own changes are not
 * echoed back as user selections.
 */
package com.valviza.swing.passivetable;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import valviza.util.gui.RetainOrderTableRowSorter;

class SwingPassiveTableView implements PassiveTableView {

    /**
     * Key that links the input map entries to the edit action in the action map; every shortcut
     * key points to this one key.
     */
    private static final String EDIT_ACTION_KEY = "edit";
    
    /**
     * Each key is bound with no modifiers and calls onEdit, the same as a left double-click.
     */
    private static final Collection<Integer> EDIT_ACTION_SHORTCUTS = Lists.newArrayList(
            KeyEvent.VK_SPACE,
            KeyEvent.VK_ENTER,
            KeyEvent.VK_F2);
    
    /**
     * Set once by setViewListener; every event handler calls it without a null check, so it must
     * be set before the table gets input.
     */
    private Listener m_ViewListener;
    
    private final JTableForPassiveView m_Table;
    private final Class<?>[] m_ColumnClasses;
    /**
     * Kept in a field so setData and selectRows can remove and re-add the exact same instance.
     */
    private final ListSelectionListener m_TableSelectionListener = createTableSelectionListener();
    

    private ListSelectionListener createTableSelectionListener() {
        return new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel listSelectionModel = (ListSelectionModel) e.getSource();
                // Intermediate events while a drag is still adjusting are skipped, so only the
                // final selection is reported, once.
                if (listSelectionModel.getValueIsAdjusting()) {
                    return;
                }

                // Unsorted, int-list of selected rows
                List<Integer> selectedRows = Ints.asList(m_Table.getSelectedRows());
                // List is wrapped by a function, so create a new set
                m_ViewListener.onSelectionChange(Sets.newHashSet(selectedRows));
            }
        };
    }

    public SwingPassiveTableView(JTableForPassiveView table, Class<?>... columnClasses) {
        m_Table = checkNotNull(table);
        m_ColumnClasses = checkNotNull(columnClasses);
        initTable();
    }
    
    private void initTable() {
        // Fixed column order keeps the header index reported to onSort the same as the column
        // order given to setData and m_ColumnClasses.
        m_Table.getTableHeader().setReorderingAllowed(false);
        m_Table.getSelectionModel().addListSelectionListener(m_TableSelectionListener);
        m_Table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // A click right of the last column gives -1 and is ignored.
                int column = m_Table.getColumnModel().getColumnIndexAtX(evt.getX());
                if (column >= 0) {
                    m_ViewListener.onSort(column);
                }
            }
        });
        
        m_Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only a left double-click requests an edit; the click position is not passed on.
                if (!SwingUtilities.isLeftMouseButton(evt)) {
                    return;
                }
                if (evt.getClickCount() == 2) {
                    m_ViewListener.onEdit();
                }
            }
        });
        
        addKeyboardShortcuts();
    }

    private void addKeyboardShortcuts() {
        for (Integer key : EDIT_ACTION_SHORTCUTS) {
            // The keys go into the default input map, so they act only while the table itself has
            // focus.
            m_Table.getInputMap().put(KeyStroke.getKeyStroke(key, 0), EDIT_ACTION_KEY);
        }
        m_Table.getActionMap().put(EDIT_ACTION_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                m_ViewListener.onEdit();
            }
        });
    }

    /**
     * No cell is editable, so edits reach the listener only through onEdit; getColumnClass indexes
     * m_ColumnClasses, so more column names than classes throws ArrayIndexOutOfBoundsException
     * when such a column's class is asked for.
     */
    private TableModel createNonEditableTableModel(@Nullable Object[][] data, List<String> columnNames) {
        return new DefaultTableModel(data, columnNames.toArray()) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
            @Override
            public Class<?> getColumnClass(int column) {
                return m_ColumnClasses[column];
            }
        };
    }

    @Override
    public void setData(@Nullable Object[][] data, List<String> columnNames) {
        ListSelectionModel selectionModel = m_Table.getSelectionModel();
        // The selection model is fetched before setModel and stays attached to the table; the
        // listener is off while the model changes, so the selection reset that comes with the new
        // model is not reported.
        selectionModel.removeListSelectionListener(m_TableSelectionListener);
        
        m_Table.setModel(createNonEditableTableModel(data, columnNames));
        // A row sorter belongs to one model, so each new model gets a new sorter and any earlier
        // sort is gone until sortColumn is called again.
        m_Table.setRowSorter(new RetainOrderTableRowSorter(m_Table.getModel()));
        
        selectionModel.addListSelectionListener(m_TableSelectionListener);
    }
    
    @Override
    public void selectRows(Set<Integer> selectedRows) {
        ListSelectionModel selectionModel = m_Table.getSelectionModel();
        // The clear runs while the listener is still attached, so clearing a non-empty selection
        // is reported; the rows added next are applied silently.
        selectionModel.clearSelection();
        
        selectionModel.removeListSelectionListener(m_TableSelectionListener);
        for (Integer row : selectedRows) {
            // With toggle true and extend false, each row is added without dropping the others;
            // rows are view indices, the same kind onSelectionChange reports.
            m_Table.changeSelection(row, 0, true, false);
        }
        selectionModel.addListSelectionListener(m_TableSelectionListener);
    }
    
    @Override
    public void setViewListener(Listener viewListener) {
        // A second call throws even if it passes the same listener.
        if (m_ViewListener != null) {
            throw new IllegalStateException();
        }
        m_ViewListener = checkNotNull(viewListener);
    }

    @Override
    public void sortColumn(int column, TableSortOrder sortOrder) {
        @SuppressWarnings("unchecked")
        TableRowSorter<TableModel> rowSorter = (TableRowSorter<TableModel>) m_Table.getRowSorter();

        SortOrder swingSortOrder = convertTableSortOrderToSwingSortOrder(sortOrder);
        RowSorter.SortKey sortKey = new RowSorter.SortKey(column, swingSortOrder);
        // The single key replaces any earlier sort keys; UNSORTED shows rows in model order.
        rowSorter.setSortKeys(Lists.newArrayList(sortKey));
        rowSorter.sort();
    }
    
    private static SortOrder convertTableSortOrderToSwingSortOrder(TableSortOrder sortOrder) {
        switch (sortOrder) {
            case ASCENDING:
                return SortOrder.ASCENDING;
            case DESCENDING:
                return SortOrder.DESCENDING;
            case UNSORTED:
                return SortOrder.UNSORTED;
            default:
                // Reached only by an enum constant not handled above; a null sortOrder throws
                // NullPointerException at the switch instead.
                throw new IllegalArgumentException();
        }
    }

}
