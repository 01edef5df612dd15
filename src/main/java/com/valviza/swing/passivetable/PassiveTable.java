package com.valviza.swing.passivetable;

import java.util.List;
import java.util.Set;

/**
 * A passive table component is a swing JTable that does not manage its own data.
 *
 * <p>All data is managed via a list of generic objects, and it is up to the client
 * to define a ColumnInfo implementation that translates the objects to table data.</p>
 *
 * <p>A passive table can be used in conjunction with a multiple selection component
 * to provide a mechanism that allows table views that have items added to them, or
 * removed from them.  The following example illustrates the concept clearly, assuming
 * the tables shown have user defined sorting.</p>
 *
 * <pre>
 * +------------------+                             +------------------+
 * | 1:  Bicycle      |           Add->             | 500: Unicycle    |
 * | 2:  Ship         |           <-Remove          | 600: Bicycle     |
 * | 3:  Car          |                             +------------------+
 * +------------------+
 * </pre>
 *
 * <p>The passive table component can be used without a multiple selection panel.</p>
 *
 * @param <T> the object type represented in the table.
 */
public interface PassiveTable<T> {

	/**
	 * @return the selected items from the table.
	 */
	List<T> getSelected();

	/**
	 * Selects the given items in the table.  The view is updated appropriately.
	 *
	 * <p>If an item in the <b>items</b> set is not in the table,
	 * then that item is ignored.</p>
	 */
	void select(Set<T> items);

	/**
	 * Selects the rows identified in <b>selectionRows</b> in the table.  The view is updated appropriately.
	 */
	void selectRows(Set<Integer> selectionRows);

	/**
	 * Adds all items in the given list to the table.
	 * The table view is updated to reflect the changes.
	 */
	void add(List<T> items);

	/**
	 * Remove all items from the table that are also present in the given set of items.
	 */
	void deleteAllMatchingItems(Set<T> items);

	/**
	 * Updates the table view to show the current model data.  This should not be needed
	 * at all unless the data has changed since the view was last updated.  This is already
	 * called by all methods that might change the view, so calling it manually should be
	 * rare.
	 */
	void updateView();

	/**
	 * See comments on the Listener interface for an overview of how the table
	 * should be listened to.
	 */
	void addListener(PassiveTableListener listener);

	/**
	 * Descending sort will be applied if the given column was last sorted in ascending order,
	 * otherwise, ascending order.
	 */
	void sort(int column);

	/**
	 * Sorts the most recently sorted column again.  This is useful to call when the data changes,
	 * to ensure that the display of the table remains sorted.
	 */
	void resort();

}
