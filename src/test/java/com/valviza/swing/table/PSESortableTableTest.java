/*
 * Tests PSESortableTable through its demo window and directly. Demo buttons append, insert, move
 * and delete rows, and each expected column 0 traces the previous one. Header clicks sort and then
 * reverse a column, and a descending icon marks the sorted header. A delete or an update of
 * another column keeps the sort, while an update of the sorted column or an insert drops it to -1.
 * The second test covers null values sorting first, view and model index conversion, and a
 * TableSorterComparator that decides which columns sort and in what order.
 */
package com.valviza.swing.table;

import static com.valviza.swing.SwingTestSupport.button;
import static com.valviza.swing.SwingTestSupport.findAll;
import static com.valviza.swing.SwingTestSupport.onEdt;
import static com.valviza.swing.SwingTestSupport.showingWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import valviza.util.gui.TableSorterComparator;

public class PSESortableTableTest {

    /**
     * Reads one column in view order.
     */
    private static List<Object> column(PSESortableTable table, int column) {
        List<Object> values = new ArrayList<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getValueAt(row, column));
        }
        return values;
    }

    private static void clickHeader(PSESortableTable table, int column) {
        JTableHeader header = table.getTableHeader();
        Rectangle r = header.getHeaderRect(column);
        // A single left click at the centre of the column's header cell, as a user would give it.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Renders the header cell for the column with the default header renderer and returns its
     * icon, which is where the sort marker shows.
     */
    private static Object headerIcon(PSESortableTable table, int column) {
        return ((JLabel) table.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(table, "", false, false, -1, column)).getIcon();
    }

    @Test
    public void theTestProgramSortsAndChangesRowsAsItsButtonsSay() throws Exception {
        onEdt(() -> {
            // main builds and shows the demo frame; it is then found by its title.
            TestPSESortableTable.main(new String[0]);
            JFrame frame = showingWindow(JFrame.class, "Testing SortableJTable");
            PSESortableTable table = findAll(frame.getContentPane(), PSESortableTable.class).get(0);
            // The unsorted model underneath; changes written straight to it below show how the
            // sort reacts to model events.
            DefaultTableModel data = (DefaultTableModel) table.getUnsortedModel();

            button(frame, "Append").doClick();
            button(frame, "Insert @ 2 (model)").doClick();
            assertEquals(Arrays.asList("6", "2", "12", "8", "1", "10", "14", "4"), column(table, 0));
            // The rows at 4 and 5 ("1", "10") move to index 1: 6, 2, 12, 8, 1, 10, 14, 4 becomes
            // 6, 1, 10, 2, 12, 8, 14, 4.
            button(frame, "Move 4-5 to 1").doClick();
            assertEquals(Arrays.asList("6", "1", "10", "2", "12", "8", "14", "4"), column(table, 0));
            // Delete @ 3 removes "2", then Insert @ 2 (view) puts "13" at view row 2.
            button(frame, "Delete @ 3").doClick();
            button(frame, "Insert @ 2 (view)").doClick();
            assertEquals(Arrays.asList("6", "1", "13", "10", "12", "8", "14", "4"), column(table, 0));

            // The numbers are strings, so "10" sorts before "4".
            clickHeader(table, 0);
            assertEquals(Arrays.asList("1", "10", "12", "13", "14", "4", "6", "8"), column(table, 0));
            assertEquals(0, table.getSortedColumnIndex());
            // A second click on the same header reverses the order and leaves the sort descending.
            clickHeader(table, 0);
            assertEquals(Arrays.asList("8", "6", "4", "14", "13", "12", "10", "1"), column(table, 0));
            assertFalse(table.isSortedColumnAscending());
            assertEquals(UIManager.getIcon("Table.descendingSortIcon"), headerIcon(table, 0));
            assertEquals(null, headerIcon(table, 1));

            // A delete keeps the marker, as does an update of another column.
            button(frame, "Delete @ 3").doClick();
            // "14", at view row 3, is removed and the rest stay in descending order.
            assertEquals(Arrays.asList("8", "6", "4", "13", "12", "10", "1"), column(table, 0));
            // View row 0 is mapped to its model row so the change lands on the row shown first.
            data.setValueAt("x", table.convertRowIndexToModelNotJava6(0), 1);
            assertEquals("x", table.getValueAt(0, 1));
            assertEquals(0, table.getSortedColumnIndex());
            // An update of the sorted column drops it, and an insert too.
            data.setValueAt("9", table.convertRowIndexToModelNotJava6(0), 0);
            assertEquals(-1, table.getSortedColumnIndex());
            // Column 2 can still be sorted after the sort was dropped.
            clickHeader(table, 2);
            assertEquals(2, table.getSortedColumnIndex());
            button(frame, "Insert @ 2 (view)").doClick();
            assertEquals(-1, table.getSortedColumnIndex());
            assertEquals(null, headerIcon(table, 2));
            // With no sort in force, the inserted row shows at view row 2.
            assertEquals("13", table.getValueAt(2, 0));
            frame.dispose();
        });
    }

    @Test
    public void sortingPutsNullFirstAndFollowsAGivenComparator() throws Exception {
        onEdt(() -> {
            // Model rows are (3, b), (null, a) and (1, c).
            DefaultTableModel data = new DefaultTableModel(new Object[][] {{3, "b"}, {null, "a"}, {1, "c"}},
                    new Object[] {"n", "s"});
            PSESortableTable table = new PSESortableTable(data);
            // Null sorts first. View row 0 holds model row 1 (the null), and model row 0 (the 3)
            // appears at view row 2.
            table.sortColumn(0, true);
            assertEquals(Arrays.asList(null, 1, 3), column(table, 0));
            assertEquals(1, table.convertRowIndexToModelNotJava6(0));
            assertEquals(2, table.convertRowIndexToViewNotJava6(0));

            // The comparator allows sorting only on model column 1 and compares its strings in
            // reverse.
            table.setTableSorterComparator(new TableSorterComparator() {
                public boolean isSortable(int modelColumn) {
                    return modelColumn == 1;
                }

                public int compare(int modelColumn, Object value1, Object value2) {
                    return ((String) value2).compareTo((String) value1);
                }
            });
            // Column 0 is not sortable under this comparator, so asking for descending leaves
            // null, 1, 3 as they were.
            table.sortColumn(0, false);
            assertEquals(Arrays.asList(null, 1, 3), column(table, 0));
            // Ascending with the reversed comparison gives c, b, a.
            table.sortColumn(1, true);
            assertEquals(Arrays.asList("c", "b", "a"), column(table, 1));
            assertTrue(table.getSortedColumnIndex() == 1);
        });
    }
}
