package valviza.util.gui;

/**
 * Decides which model columns a TableSorter may sort, and how two values of a column compare.
 */
public interface TableSorterComparator {

    boolean isSortable(int modelColumn);

    /**
     * Negative, zero or positive as the first value sorts before, with or after the second.
     */
    int compare(int modelColumn, Object value1, Object value2);
}
