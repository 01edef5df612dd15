package valviza.util.gui;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A row sorter whose rows keep the model's order: the model is sorted by its owner, and the sort
 * keys only mark the header. A header click does not sort by itself.
 */
public class RetainOrderTableRowSorter extends TableRowSorter<TableModel> {

    public RetainOrderTableRowSorter(TableModel model) {
        super(model);
    }

    @Override
    public void sort() {
        // The model's order is kept.
    }

    @Override
    public void toggleSortOrder(int column) {
        // Header clicks are reported to the table's owner, which sorts the model.
    }
}
