package com.valviza.swing.passivetable;

import java.util.List;
import java.util.Set;

/**
 * Interface to the view component of a passive table.
 */
interface PassiveTableView {

	void setViewListener(Listener listener);

	void setData(Object[][] data, List<String> columnNames);

	void selectRows(Set<Integer> selectionRows);

	/**
	 * Before any sort, the list model's column 0 is sent with UNSORTED.
	 */
	void sortColumn(int column,
	                TableSortOrder sortOrder);

	/**
	 * Listener to view interactions.
	 */
	interface Listener {

		void onSelectionChange(Set<Integer> selectionRows);

		void onSort(int column);

		void onEdit();
		
	}

}
