/*
 * Tests a PassiveTable that PassiveTableFactory builds over a JTableForPassiveView, with
 * WordColumns supplying each word and its length. One scenario covers insertion order, sorting by
 * header click, a repeated sort flipping the order, placement of later adds under the current
 * sort, a fixed column width, and selection by item or by view row. It also checks that a deletion
 * keeps the selected item selected. A listener counts selection-change and edit notifications, and
 * the final part checks that a double-click and the Enter, Space and F2 keys each count as one
 * edit.
 */
package com.valviza.swing.passivetable;

import static com.valviza.swing.SwingTestSupport.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class PassiveTableTest {

    /** Shows a word and its length, sorting ties by the word. */
    private static class WordColumns implements ColumnInfo<String> {
        public ImmutableList<String> getColumnNames() {
            return ImmutableList.of("Word", "Length");
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueForColumn(int column, String item) {
            // Column 0 is the word itself and column 1 its boxed length.
            return column == 0 ? item : (Object) item.length();
        }

        public Comparator<?> getComparatorForColumn(int column) {
            // Natural order serves both columns because the values are Strings and Integers.
            return Comparator.naturalOrder();
        }

        public Class<?>[] getColumnClasses() {
            return new Class<?>[] {String.class, Integer.class};
        }

        /**
         * Ties in the sorted column are broken by the word, e.g. kiwi and pear, which both have
         * length 4.
         */
        public Integer getSecondarySortColumn() {
            return 0;
        }
    }

    /**
     * Reads column 0 in view order, so the result shows the current sort.
     */
    private static List<Object> words(JTableForPassiveView table) {
        List<Object> words = new ArrayList<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            words.add(table.getValueAt(row, 0));
        }
        return words;
    }

    @Test
    public void aSwingPassiveTableShowsSortsAndSelectsItsItems() throws Exception {
        onEdt(() -> {
            // events[0] counts selectionChanged calls and events[1] counts onEdit calls.
            final int[] events = new int[2];
            JTableForPassiveView jTable = new JTableForPassiveView();
            // The fixed width is set before the factory wraps the table; later asserts show max
            // and min widths stay at 40 after adds.
            jTable.fixColumnWidth(1, 40);
            PassiveTable<String> table = new PassiveTableFactory<String>().createSwingTable(jTable,
                    new Class<?>[] {String.class, Integer.class}, new WordColumns());
            table.addListener(new PassiveTableListener() {
                public void selectionChanged() {
                    events[0]++;
                }

                public void onEdit() {
                    events[1]++;
                }
            });

            table.add(Arrays.asList("pear", "fig", "kiwi"));
            assertEquals(Arrays.asList("pear", "fig", "kiwi"), words(jTable));
            assertEquals(40, jTable.getColumnModel().getColumn(1).getMaxWidth());

            // A header click sorts by length, ties by word; sorting the same column again flips it.
            JTableHeader header = jTable.getTableHeader();
            // The header has no layout here, so it is sized by hand, and column 0 is widened to
            // 100 so column 1's header begins at x = 100. A click at r.x + 5 then falls in column
            // 1.
            header.setSize(200, 20);
            jTable.getColumnModel().getColumn(0).setWidth(100);
            Rectangle r = header.getHeaderRect(1);
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, 5, 1, false,
                    MouseEvent.BUTTON1));
            // Ascending by length: fig (3), then kiwi and pear (both 4), ordered by word.
            assertEquals(Arrays.asList("fig", "kiwi", "pear"), words(jTable));
            assertEquals(Arrays.asList(new RowSorter.SortKey(1, SortOrder.ASCENDING)), jTable.getRowSorter().getSortKeys());
            // Sorting column 1 again turns it descending, and the tie flips too: pear now comes
            // before kiwi.
            table.sort(1);
            assertEquals(Arrays.asList("pear", "kiwi", "fig"), words(jTable));
            // A click past the last column hits no column: the order and keys stay, and adds show.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + r.width + 5, 5, 1,
                    false, MouseEvent.BUTTON1));
            assertEquals(Arrays.asList("pear", "kiwi", "fig"), words(jTable));
            assertEquals(Arrays.asList(new RowSorter.SortKey(1, SortOrder.DESCENDING)), jTable.getRowSorter().getSortKeys());
            // New items are placed under the current descending sort: apple (5), then pear, kiwi
            // and date (4, words descending), then fig (3).
            table.add(Arrays.asList("apple", "date"));
            assertEquals(Arrays.asList("apple", "pear", "kiwi", "date", "fig"), words(jTable));
            assertEquals(40, jTable.getColumnModel().getColumn(1).getMinWidth());

            // Selecting by item finds kiwi's view row, 2.
            table.select(ImmutableSet.of("kiwi"));
            assertArrayEquals(new int[] {2}, jTable.getSelectedRows());
            // Removing pear moves kiwi up to row 1, and it stays selected. The count is still 1,
            // so neither the deletion nor the shift of the selection notified the listener.
            table.deleteAllMatchingItems(ImmutableSet.of("pear"));
            assertArrayEquals(new int[] {1}, jTable.getSelectedRows());
            assertEquals(1, events[0]);
            // Rows are view rows: after the delete the view is apple, kiwi, date, fig, so rows 0
            // and 3 give apple and fig.
            table.selectRows(ImmutableSet.of(0, 3));
            assertEquals(Arrays.asList("apple", "fig"), table.getSelected());
            // A selection made directly on the JTable also notifies; the three calls are select,
            // selectRows and this one.
            jTable.setRowSelectionInterval(2, 2);
            assertEquals(Arrays.asList("date"), table.getSelected());
            assertEquals(3, events[0]);

            // A click count of 2 is a double-click, which counts one edit.
            jTable.dispatchEvent(new MouseEvent(jTable, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false,
                    MouseEvent.BUTTON1));
            // Each key's action is looked up through the input and action maps and run directly.
            // With the double-click, this makes four edits.
            for (int key : new int[] {KeyEvent.VK_ENTER, KeyEvent.VK_SPACE, KeyEvent.VK_F2}) {
                Object name = jTable.getInputMap().get(KeyStroke.getKeyStroke(key, 0));
                jTable.getActionMap().get(name).actionPerformed(null);
            }
            assertEquals(4, events[1]);
            return null;
        });
    }
}
