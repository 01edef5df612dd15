package valviza.util.gui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import valviza.util.Debug;

/**
 * Copies and pastes table cells through the system clipboard as tab-separated text, a line a row,
 * as spreadsheets exchange them.
 */
public final class ExcelAdapter {

    private ExcelAdapter() {
    }

    public static void copy(JTable table, boolean withColumnNames, boolean asDisplayed) {
        copy(table, withColumnNames, asDisplayed, false, false, false);
    }

    /**
     * Copies the selected cells: the selected rows, and of them the selected columns, or every
     * column while the table does not allow column selection.
     *
     * @param withColumnNames   a first line holds the column names.
     * @param asDisplayed       each cell gives the text its renderer shows, not its value's text.
     * @param clearCopied       the copied cells are cleared afterwards.
     */
    public static void copy(JTable table, boolean withColumnNames, boolean asDisplayed, boolean clearCopied,
            boolean ignoreLastModelRow, boolean ignoreLastModelColumn) {
        int lastModelRow = TableMap.getDataModel(table).getRowCount() - 1;
        int lastModelColumn = table.getModel().getColumnCount() - 1;
        int[] columns = table.getColumnSelectionAllowed() ? table.getSelectedColumns() : allColumns(table);

        StringBuilder text = new StringBuilder();
        if (withColumnNames) {
            for (int column : columns) {
                if (!ignoreLastModelColumn || table.convertColumnIndexToModel(column) != lastModelColumn) {
                    text.append(table.getColumnName(column)).append('\t');
                }
            }
            endLine(text);
        }
        for (int row : table.getSelectedRows()) {
            if (ignoreLastModelRow && TableUtilities.convertRowIndexToModel(table, row) == lastModelRow) {
                continue;
            }
            for (int column : columns) {
                if (!ignoreLastModelColumn || table.convertColumnIndexToModel(column) != lastModelColumn) {
                    text.append(asDisplayed ? displayedText(table, row, column) : valueText(table.getValueAt(row, column)))
                            .append('\t');
                }
            }
            endLine(text);
        }

        StringSelection selection = new StringSelection(text.toString());
        getClipboard().setContents(selection, selection);
        if (clearCopied) {
            TableUtilities.fillSelectedCells(table, null);
        }
    }

    private static int[] allColumns(JTable table) {
        int[] columns = new int[table.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = i;
        }
        return columns;
    }

    /**
     * Replaces the tab after the last cell of a line with the line's end.
     */
    private static void endLine(StringBuilder text) {
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\t') {
            text.setLength(text.length() - 1);
        }
        text.append('\n');
    }

    private static String valueText(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String displayedText(JTable table, int row, int column) {
        Component renderer = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        return renderer instanceof JLabel ? ((JLabel) renderer).getText() : valueText(table.getValueAt(row, column));
    }

    /**
     * Pastes the clipboard's text from the top-left selected cell on: the selected column's cell,
     * or the first, while the table does not allow column selection.
     *
     * @param expandable     rows past the end are added, to a DefaultTableModel only.
     * @param convert        text becomes the cell's value class through its String constructor.
     * @param editableOnly   cells that are not editable are skipped.
     */
    public static void paste(JTable table, boolean expandable, boolean convert, boolean ignoreLastModelRow,
            boolean editableOnly) {
        String text;
        try {
            text = (String) getClipboard().getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException e) {
            Debug.warn("The clipboard holds no text to paste.", e);
            return;
        } catch (IOException e) {
            Debug.warn("The clipboard could not be read.", e);
            return;
        }

        TableModel data = TableMap.getDataModel(table);
        int startRow = Math.max(table.getSelectedRow(), 0);
        int startColumn = table.getColumnSelectionAllowed() ? Math.max(table.getSelectedColumn(), 0) : 0;
        String[] lines = text.split("\r?\n");

        for (int i = 0; i < lines.length; i++) {
            int viewRow = startRow + i;
            // The ignored last model row is never written; rows are added before it instead.
            int writableRows = data.getRowCount() - (ignoreLastModelRow ? 1 : 0);
            int modelRow = viewRow < table.getRowCount() ? TableUtilities.convertRowIndexToModel(table, viewRow) : writableRows;
            if (modelRow >= writableRows) {
                if (!expandable || !(data instanceof DefaultTableModel)) {
                    return;
                }
                ((DefaultTableModel) data).insertRow(writableRows, new Object[data.getColumnCount()]);
                modelRow = writableRows;
            }

            String[] cells = lines[i].split("\t", -1);
            for (int j = 0; j < cells.length && startColumn + j < table.getColumnCount(); j++) {
                int modelColumn = table.convertColumnIndexToModel(startColumn + j);
                if (!editableOnly || data.isCellEditable(modelRow, modelColumn)) {
                    pasteCell(data, cells[j], convert, modelRow, modelColumn);
                }
            }
        }
    }

    private static void pasteCell(TableModel data, String text, boolean convert, int row, int column) {
        Object value = text;
        if (convert) {
            Object current = data.getValueAt(row, column);
            Class<?> valueClass = current != null && !(current instanceof NewTableCell) ? current.getClass()
                    : data.getColumnClass(column);
            if (text.trim().isEmpty()) {
                value = valueClass == String.class || valueClass == Object.class ? "" : null;
            } else if (valueClass != Object.class) {
                try {
                    value = valueClass.getConstructor(String.class).newInstance(text);
                } catch (ReflectiveOperationException e) {
                    Debug.log("Cannot paste '" + text + "' as " + valueClass.getName() + ": " + e.getCause(), 4);
                    return;
                }
            }
        }
        data.setValueAt(value, row, column);
    }

    private static Clipboard getClipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }
}
