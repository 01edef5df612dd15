package com.valviza.swing.passivetable;

/**
 * Direction for sortColumn; each constant maps to the same-named Swing SortOrder.
 */
enum TableSortOrder {
    /**
     * Sort ascending.
     */
    ASCENDING,
    /**
     * Sort descending.
     */
    DESCENDING,
    /**
     * Don't sort; same as the original sort order.
     */
    UNSORTED;
}
