package com.valviza.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Header renderer of PSESortableTable: PSETable's header cell, with the look and feel's ascending
 * or descending sort icon on the sorted column. The sort state is read from the table at each
 * call, since this is first created while JTable's constructor runs.
 */
@SuppressWarnings("serial")
public class PSESortableTableHeaderRenderer extends PSETable.PSETableHeaderRenderer {

    public PSESortableTableHeaderRenderer() {
        setHorizontalTextPosition(LEADING);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                   boolean focused, int row, int column) {
        super.getTableCellRendererComponent(table, value, selected, focused, row, column);

        setIcon(null);
        if (table instanceof PSESortableTable) {
            PSESortableTable sortableTable = (PSESortableTable) table;
            int sortedColumn = sortableTable.getSortedColumnIndex();
            if (sortedColumn != -1 && table.convertColumnIndexToModel(column) == sortedColumn) {
                setIcon(UIManager.getIcon(sortableTable.isSortedColumnAscending()
                        ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
            }
        }
        return this;
    }
}
