package com.valviza.swing.passivetable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

import valviza.util.Pair;

// TODO don't favour object classes, favour index positions only.
// TODO defer to an object to get the data into table form.
// TODO Model contains a table object that knows how to return the actual data.
interface PassiveTableModel<T> {

	void addItems(List<T> items);

	void deleteAllMatchingItems(Set<T> items);

	void selectRows(Set<Integer> selectionRows);

	void selectItems(Set<T> items);

	ImmutableSet<Integer> getSelectedRows();

	ImmutableList<T> getSelectedItems();

	Object[][] getDataInTableForm();

	ImmutableList<String> getColumnNames();

	/**
	 * Sorting the same column again flips the direction. resort repeats the last sort unchanged,
	 * and does nothing before the first sort.
	 */
	void sort(int column);

	void resort();

	Pair<Integer, TableSortOrder> getLastSortedColumn();

}
