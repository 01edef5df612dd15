/*
 * Tests PSETable and its actions. The demo window's Edit menu copies, cuts, pastes, deletes and
 * duplicates rows and deletes a column. A model that implements the row and column ignorer
 * interfaces changes when actions are enabled and what copy and paste touch, including in sorted
 * views. Other tests check that edits commit text as the cell's class and flag bad input, that
 * cells render by their value's class, that column widths fit the scroll pane, and that the fill,
 * copy and clear actions act on a cell selection. Clipboard checks go through the system
 * clipboard, and every step runs on the event thread.
 */
package com.valviza.swing.table;

import static com.valviza.swing.SwingTestSupport.findAll;
import static com.valviza.swing.SwingTestSupport.onEdt;
import static com.valviza.swing.SwingTestSupport.showingWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.junit.Test;

import valviza.util.gui.NewTableCell;
import valviza.util.gui.PSETableUtils;

public class PSETableTest {

    /**
     * Reads the system clipboard as plain text.
     */
    private static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    private static void setClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    /**
     * Matches the item's text exactly and fails with a clear message when no such item exists.
     */
    private static void click(JMenu menu, String item) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (item.equals(menu.getItem(i).getText())) {
                menu.getItem(i).doClick();
                return;
            }
        }
        throw new AssertionError("No menu item " + item);
    }

    @Test
    public void theExampleWindowsEditMenuEditsItsTable() throws Exception {
        onEdt(() -> {
            TestPSEComponents.main(new String[0]);
            JFrame frame = showingWindow(JFrame.class, "Testing PSE components");
            PSETable table = findAll(frame.getContentPane(), PSETable.class).get(0);
            // The Edit menu is the menu bar's first menu.
            JMenu edit = frame.getJMenuBar().getMenu(0);

            // Copy uses displayed text, so the third cell comes out as "1.2346E+06" rather than
            // its raw double.
            table.setRowSelectionInterval(1, 1);
            click(edit, "Copy");
            // Copy gives the cells as shown.
            assertTrue(clipboard().startsWith("Pear\t12\t1.2346E+06\t"));

            table.setRowSelectionInterval(0, 0);
            // Cut puts row 0's text on the clipboard and removes the row, leaving two rows.
            click(edit, "Cut");
            assertTrue(clipboard().startsWith("Apple\t3\t0.25\t"));
            assertEquals(2, table.getRowCount());

            table.setRowSelectionInterval(1, 1);
            // Pasting over row 1 turns the text back into an Integer 3 and a Double 0.25, not
            // strings.
            click(edit, "Paste");
            assertEquals("Apple", table.getValueAt(1, 0));
            assertEquals(3, table.getValueAt(1, 1));
            assertEquals(0.25, table.getValueAt(1, 2));

            table.setRowSelectionInterval(0, 0);
            // Deleting row 0 leaves the pasted Apple row alone; Duplicate then gives two rows with
            // Apple first.
            click(edit, "Delete row");
            assertEquals(1, table.getRowCount());
            table.setRowSelectionInterval(0, 0);
            click(edit, "Duplicate");
            assertEquals(2, table.getRowCount());
            assertEquals("Apple", table.getValueAt(0, 0));

            table.setColumnSelectionInterval(1, 1);
            // Removing column 1 leaves three columns, with "Weight" moving into position 1.
            click(edit, "Delete column");
            assertEquals(3, table.getColumnCount());
            assertEquals("Weight", table.getColumnName(1));
            frame.dispose();
            return null;
        });
    }

    /** Row 0 and the last row and column are ignored; cuts and deletes keep rowsToExclude rows. */
    private static class IgnoringModel extends DefaultTableModel
            implements PSETableUtils.RowsIgnorer, PSETableUtils.ColumnsIgnorer {
        /**
         * Non-final so the test can change the row count to keep partway through.
         */
        int m_RowsToExclude = 0;

        IgnoringModel() {
            super(new Object[][] {{"a", 0, "x"}, {"b", 1, "x"}, {"c", 2, "x"}, {"d", 3, "x"}, {"e", 4, "x"}},
                    new Object[] {"s", "n", "last"});
        }

        public boolean getIgnoreLastModelRow() {
            return true;
        }

        public int[] getIgnoreModelRows() {
            return new int[] {0};
        }

        public int getRowsToExclude() {
            return m_RowsToExclude;
        }

        public boolean getIgnoreLastModelColumn() {
            return true;
        }

        public int[] getIgnoreModelColumns() {
            // Null means no columns beyond the last one are ignored.
            return null;
        }
    }

    @Test
    public void actionsLeaveIgnoredRowsAndColumnsAlone() throws Exception {
        onEdt(() -> {
            IgnoringModel model = new IgnoringModel();
            PSETable table = new PSESortableTable(model);
            SimpleTableCopyAction copy = table.getCopyAction();
            SimpleTableDeleteAction delete = table.getDeleteAction();
            SimpleTableCutAction cut = table.getCutAction();
            SimpleTableDeleteColumnAction deleteColumn = table.getDeleteColumnAction();

            // Row 4 is the ignored last model row, so with only it selected nothing can be copied
            // or deleted.
            table.setRowSelectionInterval(4, 4);
            assertFalse(copy.isEnabled());
            assertFalse(delete.isEnabled());
            // Row 0 alone can be copied but not deleted; adding row 1 makes the selection
            // deletable.
            table.setRowSelectionInterval(0, 0);
            assertTrue(copy.isEnabled());
            assertFalse(delete.isEnabled());
            table.setRowSelectionInterval(0, 1);
            assertTrue(delete.isEnabled());

            // With two rows to keep, cutting rows 1 and 2 is refused while cutting row 1 alone is
            // allowed.
            model.m_RowsToExclude = 2;
            table.setRowSelectionInterval(1, 2);
            assertFalse(cut.isEnabled());
            table.setRowSelectionInterval(1, 1);
            assertTrue(cut.isEnabled());
            // A read-only table disables cut even for a row it would otherwise allow.
            table.setEditable(false);
            table.setRowSelectionInterval(2, 2);
            assertFalse(cut.isEnabled());
            table.setEditable(true);

            // The last column is ignored, so it cannot be deleted, while column 1 can.
            table.setColumnSelectionInterval(2, 2);
            assertFalse(deleteColumn.isEnabled());
            table.setColumnSelectionInterval(1, 1);
            assertTrue(deleteColumn.isEnabled());

            // Copy leaves out the last row and column.
            table.setRowSelectionInterval(2, 4);
            copy.actionPerformed(null);
            assertEquals("c\t2\nd\t3\n", clipboard());

            // Paste never writes the ignored last row; expandable, it adds rows before it.
            table.setRowSelectionInterval(3, 3);
            setClipboard("p\t7\nq\t8\n");
            // The first line fills row 3; the second would land on the ignored last row, so "e"
            // stays and the count stays at 5.
            table.getPasteAction().actionPerformed(null);
            assertEquals(5, table.getRowCount());
            assertEquals(7, table.getValueAt(3, 1));
            assertEquals("e", table.getValueAt(4, 0));
            // With expanding on, the same paste writes row 3 again and inserts "q" as a new row 4,
            // pushing "e" to row 5.
            table.getPasteAction().setExpandable(true);
            table.getPasteAction().actionPerformed(null);
            assertEquals(6, table.getRowCount());
            assertEquals("q", model.getValueAt(4, 0));
            assertEquals("e", model.getValueAt(5, 0));

            // Sorted so the ignored last row is on top, a selection with another row still acts.
            PSESortableTable sorted = new PSESortableTable(new IgnoringModel());
            // Delete follows the selection's events; copy and cut are made after it.
            sorted.getDeleteAction();
            // Descending on n puts model row 4, the ignored last row, at view row 0 and "d" at
            // view row 1.
            sorted.sortColumn(1, false);
            sorted.setRowSelectionInterval(0, 1);
            assertTrue(sorted.getDeleteAction().isEnabled());
            assertTrue(sorted.getCopyAction().isEnabled());
            assertTrue(sorted.getCutAction().isEnabled());
            return null;
        });
    }

    @Test
    public void typedValuesCommitAsTheCellsClass() throws Exception {
        onEdt(() -> {
            // The third column has an empty name.
            PSETable table = new PSETable(new Object[][] {{"a", 1, ""}, {"b", 2, ""}, {"c", 3, ""}},
                    new Object[] {"s", "n", ""});
            // Sizing and laying out the table gives real cell rectangles for the editor-bounds
            // check.
            table.setSize(300, 60);
            table.doLayout();

            assertTrue(table.editCellAt(0, 1));
            JTextField editor = (JTextField) table.getEditorComponent();
            // Row 0 reaches at most two pixels past the table's top and left edges.
            Rectangle cell = table.getCellRect(0, 1, false);
            // Beyond what the existing comment says, the editor is also four pixels wider on each
            // side and eight pixels taller than the cell.
            assertEquals(new Rectangle(cell.x - 4, -2, cell.width + 8, cell.height + 8), editor.getBounds());
            // "12" commits as the Integer 12 in this Integer column.
            editor.setText("12");
            assertTrue(table.getCellEditor().stopCellEditing());
            assertEquals(12, table.getValueAt(0, 1));

            table.editCellAt(1, 1);
            editor = (JTextField) table.getEditorComponent();
            // "twelve" cannot become an integer, so stopping fails, editing continues, and the
            // editor gets a red line border.
            editor.setText("twelve");
            assertFalse(table.getCellEditor().stopCellEditing());
            assertTrue(table.isEditing());
            assertEquals(Color.RED, ((LineBorder) editor.getBorder()).getLineColor());
            // Cancelling discards the bad text so the next edit starts clean.
            table.getCellEditor().cancelCellEditing();

            // Typing into the table edits the lead cell, the character replacing its text.
            table.changeSelection(2, 0, false, false);
            // Key events go straight to the table's key listeners, without focus or the event
            // queue.
            for (KeyListener listener : table.getKeyListeners()) {
                listener.keyTyped(new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'z'));
            }
            assertTrue(table.isEditing());
            assertTrue(table.getCellEditor().stopCellEditing());
            // The typed "z" replaces "c" rather than being appended to it.
            assertEquals("z", table.getValueAt(2, 0));
            return null;
        });
    }

    @Test
    public void cellsRenderByTheirValuesClass() throws Exception {
        onEdt(() -> {
            // The expected date text uses the default date format, so it matches whatever locale
            // runs the test.
            Date date = new Date(0);
            DefaultTableModel model = new DefaultTableModel(
                    new Object[][] {{date, 42, 0.25, 1234567.0, -0.0123456, new NewTableCell()}},
                    new Object[] {"date", "int", "d1", "d2", "d3", "new"}) {
                // The model refuses all edits; the asserts below show the NewTableCell column is
                // still editable through the table.
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            PSETable table = new PSETable(model);
            // Expected texts: 1234567.0 shows as "1.2346E+06", -0.0123456 as "-0.012346", and the
            // NewTableCell as " Add new" with a leading space.
            String[] texts = {DateFormat.getDateInstance().format(date), "42", "0.25", "1.2346E+06", "-0.012346", " Add new"};
            for (int column = 0; column < texts.length; column++) {
                JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(0, column), 0, column);
                assertEquals(texts[column], label.getText());
                // Only the four number columns, 1 to 4, are right-aligned.
                assertEquals(column >= 1 && column <= 4, label.getHorizontalAlignment() == SwingConstants.RIGHT);
            }
            assertTrue(table.isCellEditable(0, 5));
            assertFalse(table.isCellEditable(0, 4));

            // A header-like renderer with the arrow shows it in column 0 only.
            TableCellRenderer header = PSETable.createHeaderLikeRenderer(false, null, null, null, null, true);
            assertTrue(((JLabel) header.getTableCellRendererComponent(table, "a", false, false, 0, 0)).getIcon() != null);
            assertEquals(null, ((JLabel) header.getTableCellRendererComponent(table, "b", false, false, 0, 1)).getIcon());
            return null;
        });
    }

    @Test
    public void columnsShareTheScrollPanesWidth() throws Exception {
        onEdt(() -> {
            // Taller than its scroll pane, so the columns leave room for the vertical scroll bar.
            PSETable table = new PSETable(new Object[50][2], new Object[] {"x", "y"});
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            JScrollPane scrollPane = new JScrollPane(table);
            // No window holds the pane, so its size and layout are set by hand to give the
            // viewport a real width.
            scrollPane.setSize(300, 150);
            scrollPane.doLayout();
            scrollPane.getViewport().doLayout();
            table.resizeToFitScrollPane(scrollPane);
            int total = 0;
            for (int i = 0; i < table.getColumnCount(); i++) {
                total += table.getColumnModel().getColumn(i).getPreferredWidth();
            }
            assertTrue(scrollPane.getVerticalScrollBar().isVisible());
            // The preferred widths add up to no more than the viewport's width, which excludes the
            // scroll bar.
            assertTrue(total <= scrollPane.getViewport().getWidth());

            // A model with no columns yet leaves nothing to resize.
            table.setModel(new DefaultTableModel());
            PSETable.initTableColumnResizing(scrollPane);
            scrollPane.dispatchEvent(new ComponentEvent(scrollPane, ComponentEvent.COMPONENT_RESIZED));
            return null;
        });
    }

    @Test
    public void cellActionsCopyClearAndFillTheSelection() throws Exception {
        onEdt(() -> {
            PSETable table = new PSETable(new Object[][] {{"a", "b"}, {"c", "d"}, {"e", "f"}}, new Object[] {"1", "2"});
            // Selects the two-by-two block of rows 0 and 1 and columns 0 and 1.
            table.setRowSelectionInterval(0, 1);
            table.setColumnSelectionInterval(0, 1);

            // An inner class, so it needs a table instance to be created.
            PSETable.FillSelectionAction fill = table.new FillSelectionAction();
            assertEquals("Fill down", fill.getValue(javax.swing.Action.NAME));
            // Fill down copies the first selected cell, "a", into every selected cell, including
            // column 1.
            fill.actionPerformed(null);
            assertEquals("a", table.getValueAt(1, 0));
            assertEquals("a", table.getValueAt(1, 1));

            // Copy now gives the filled block: "a" in all four cells.
            table.new CopyAction().actionPerformed(null);
            assertEquals("a\ta\na\ta\n", clipboard());

            table.setRowSelectionInterval(2, 2);
            table.setColumnSelectionInterval(0, 0);
            // Clearing blanks only the selected cell; the filled "a" at row 0, column 1 remains.
            table.new ClearSelectedAction().actionPerformed(null);
            assertEquals("", table.getValueAt(2, 0));
            assertEquals("a", table.getValueAt(0, 1));
            return null;
        });
    }
}
