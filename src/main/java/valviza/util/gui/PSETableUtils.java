package valviza.util.gui;

/**
 * The interfaces that a table model implements to direct the table edit actions.
 */
public final class PSETableUtils {

    private PSETableUtils() {
    }

    /**
     * Rows that the actions leave alone.
     */
    public interface RowsIgnorer {

        /**
         * True when the last model row, such as an 'Add new' row, is not to be changed.
         */
        boolean getIgnoreLastModelRow();

        /**
         * Null when no other rows are ignored.
         */
        int[] getIgnoreModelRows();

        /**
         * How many rows must remain after a cut or delete.
         */
        int getRowsToExclude();
    }

    /**
     * Columns that the actions leave alone.
     */
    public interface ColumnsIgnorer {

        boolean getIgnoreLastModelColumn();

        int[] getIgnoreModelColumns();
    }

    public interface RowsDeleter {

        void deleteRows(int[] modelRows);
    }

    public interface ColumnsDeleter {

        void deleteColumns(int[] modelColumns);
    }

    public interface RowsDuplicator {

        void duplicateRows(int[] modelRows);
    }

    /**
     * Groups the changes made between the two calls into one edit.
     */
    public interface CompoundEditor {

        void startEditing();

        void endEditing();
    }
}
