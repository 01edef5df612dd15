package com.valviza.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer of PSESortableTable: the header cell, with the look and feel's ascending or
 * descending sort icon on the sorted column. The sort state is read from the table at each call,
 * since this is first created while JTable's constructor runs.
 */
@SuppressWarnings("serial")
public class PSESortableTableHeaderRenderer extends DefaultTableCellRenderer {

    public PSESortableTableHeaderRenderer() {
        setHorizontalAlignment(CENTER);
        setHorizontalTextPosition(LEADING);
        setOpaque(true); // needed to stop resetting the background
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                   boolean focused, int row, int column) {
        JTableHeader h = table != null ? table.getTableHeader() : null;
        if (h != null) {
            // copy the settings of the table header
            setEnabled(h.isEnabled());
            setComponentOrientation(h.getComponentOrientation());
            setForeground(h.getForeground());
            setBackground(h.getBackground());
            setFont(h.getFont());
        }
        setValue(value);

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
