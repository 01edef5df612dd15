package valviza.util.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public final class TableUtilities {

    private TableUtilities() {
    }

    /**
     * A right press on a row that is not selected selects that row.
     */
    public static void fixRightClickBehaviour(final JTable table) {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    int row = table.rowAtPoint(e.getPoint());
                    if (row >= 0 && !table.isRowSelected(row)) {
                        table.changeSelection(row, table.columnAtPoint(e.getPoint()), false, false);
                    }
                }
            }
        });
    }

    /**
     * The customisations of PSETable that suit a plain JTable: editing ends when focus leaves the
     * table, and the column order is fixed.
     */
    public static void applyPseCustomisations(JTable table) {
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Converts a view row through the table's RowSorter and any TableSorter down to a row of
     * TableMap.getDataModel. -1 stays -1.
     */
    public static int convertRowIndexToModel(JTable table, int viewRow) {
        if (viewRow < 0) {
            return -1;
        }
        int row = table.convertRowIndexToModel(viewRow);
        TableModel model = table.getModel();
        while (model instanceof TableMap) {
            if (model instanceof TableSorter) {
                row = ((TableSorter) model).convertRowIndexToModel(row);
            }
            model = ((TableMap) model).getModel();
        }
        return row;
    }

    public static int[] convertRowIndexesToModel(JTable table, int[] viewRows) {
        int[] modelRows = new int[viewRows.length];
        for (int i = 0; i < viewRows.length; i++) {
            modelRows[i] = convertRowIndexToModel(table, viewRows[i]);
        }
        return modelRows;
    }

    /**
     * Puts the value into every selected cell that is editable.
     */
    public static void fillSelectedCells(JTable table, Object value) {
        for (int row : table.getSelectedRows()) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                if (table.isCellSelected(row, column) && table.isCellEditable(row, column)) {
                    table.setValueAt(value, row, column);
                }
            }
        }
    }
}
