/*
 * Keeps table items in the list handed to the constructor, plus a sorted set of selected row
 * indices, and turns them into a row-by-column array through ColumnInfo. Deleting and sorting both
 * tag each item with its current row, filter or reorder those pairs, then rebuild the list and
 * remap the selection so the same items stay selected. The last sorted column and direction are
 * remembered, so adding items re-sorts and repeated sort calls toggle the direction.
 */
package com.valviza.swing.passivetable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import valviza.util.Pair;

// TODO check nulls from all methods of ColumnInfo
class ListBasedPassiveTableModel<T> implements PassiveTableModel<T> {

	/**
	 * The constructor's list is held and mutated in place; row numbers are its indices.
	 */
	private final List<T> m_Data;
	/**
	 * A TreeSet, so selected rows are always visited in ascending row order.
	 */
	private final Set<Integer> m_SelectedRows = Sets.newTreeSet();
	private final ColumnInfo<T> m_ColumnInfo;
	/**
	 * Starts as column 0 UNSORTED, so resort does nothing until sort is first called.
	 */
	private Pair<Integer, TableSortOrder> m_LastSortedColumn = Pair
			.of(0, TableSortOrder.UNSORTED);

	public ListBasedPassiveTableModel(List<T> data, ColumnInfo<T> columnInfo) {
		m_Data = Preconditions.checkNotNull(data);
		m_ColumnInfo = Preconditions.checkNotNull(columnInfo);
	}

	@Override
	public void addItems(List<T> items) {
		for (T item : items) {
			// Null items are rejected; items earlier in the same call are already added when that
			// happens.
			m_Data.add(Preconditions.checkNotNull(item));
		}

		// Re-sorting remaps the selection too; when unsorted, new items simply sit at the end
		// unselected.
		resort();
	}

	@Override
	public void deleteAllMatchingItems(Set<T> items) {
		List<Pair<Integer, T>> identifiableData = createIdentifiableDataList();

		Iterator<Pair<Integer, T>> iterator = identifiableData.iterator();
		while (iterator.hasNext()) {
			Pair<Integer, T> next = iterator.next();
			// Matching uses the set's contains, so every equal item in the list is removed.
			if (items.contains(next.second)) {
				iterator.remove();
			}
		}

		repopulateDataAndSelection(identifiableData);
	}

	/**
	 * Pairs are (row before the change, item); repopulateDataAndSelection uses that row to carry
	 * the selection across.
	 */
	private List<Pair<Integer, T>> createIdentifiableDataList() {
		List<Pair<Integer, T>> identifiableData = Lists.newArrayListWithExpectedSize(m_Data.size());
		for (int i = 0; i < m_Data.size(); i++) {
			identifiableData.add(Pair.of(i, m_Data.get(i)));
		}
		return identifiableData;
	}

	private void repopulateDataAndSelection(List<Pair<Integer, T>> identifiableData) {
		// Copied before clearing because the old row numbers decide the new selection.
		Set<Integer> selectedRowsBefore = Sets.newHashSet(m_SelectedRows);

		m_Data.clear();
		m_SelectedRows.clear();

		for (int i = 0; i < identifiableData.size(); i++) {
			Pair<Integer, T> pair = identifiableData.get(i);
			m_Data.add(pair.second);
			// Example: rows [A, B, C] with row 2 selected; deleting A leaves pairs (1, B), (2, C),
			// so C lands at row 1 and row 1 becomes selected.
			if (selectedRowsBefore.contains(pair.first)) {
				m_SelectedRows.add(i);
			}
		}
	}

	@Override
	public void selectRows(Set<Integer> selectedRows) {
		m_SelectedRows.clear();
		// Rows are stored as given; getSelectedItems later looks each one up in the list, so they
		// must be within range.
		m_SelectedRows.addAll(Preconditions.checkNotNull(selectedRows));
	}

	@Override
	public void selectItems(Set<T> items) {
		m_SelectedRows.clear();
		for (int row = 0; row < m_Data.size(); row++) {
			// Items absent from the table are ignored, and each row holding an equal item is
			// selected.
			if (items.contains(m_Data.get(row))) {
				m_SelectedRows.add(row);
			}
		}
	}

	@Override
	public ImmutableSet<Integer> getSelectedRows() {
		return ImmutableSet.copyOf(m_SelectedRows);
	}

	@Override
	public ImmutableList<T> getSelectedItems() {
		List<T> selectedData = Lists.newArrayListWithExpectedSize(m_SelectedRows.size());

		for (int selectedIndex : m_SelectedRows) {
			selectedData.add(m_Data.get(selectedIndex));
		}

		return ImmutableList.copyOf(selectedData);
	}

	@Override
	public Object[][] getDataInTableForm() {
		Object[][] tableData = new Object[getRowCount()][getColumnCount()];

		for (int i = 0; i < getRowCount(); i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				tableData[i][j] = getValue(i, j);
			}
		}

		return tableData;
	}

	private int getRowCount() {
		return m_Data.size();
	}

	private int getColumnCount() {
		return m_ColumnInfo.getColumnCount();
	}

	private Object getValue(int row, int column) {
		return m_ColumnInfo.getValueForColumn(column, m_Data.get(row));
	}

	@Override
	public ImmutableList<String> getColumnNames() {
		return m_ColumnInfo.getColumnNames();
	}

	@Override
	public void sort(int column) {
		// Updated first because the comparator reads m_LastSortedColumn to choose the direction.
		updateLastSortedColumnInfo(column);
		performSorting(column);
	}

	private void updateLastSortedColumnInfo(int column) {
		// Example: column 2 ascending then sort(2) gives descending; sort(3), or sort(2) while
		// descending or unsorted, gives ascending.
		if (isColumnSortedInAscendingOrder(column)) {
			m_LastSortedColumn = Pair.of(column, TableSortOrder.DESCENDING);
		} else {
			m_LastSortedColumn = Pair.of(column, TableSortOrder.ASCENDING);
		}
	}

	private void performSorting(int column) {
		List<Pair<Integer, T>> identifiableData = createIdentifiableDataList();

		Integer secondarySortColumn = m_ColumnInfo.getSecondarySortColumn();
		// Collections.sort is stable, so sorting by the secondary column first leaves rows that
		// tie on the primary column in secondary order.
		if (shouldPerformSecondarySort(column, secondarySortColumn)) {
			Class<?> secondaryColumnClass = m_ColumnInfo.getColumnClasses()[secondarySortColumn];
			Collections.sort(identifiableData, createComparator(secondarySortColumn, secondaryColumnClass));
		}

		Class<?> primaryColumnClass = m_ColumnInfo.getColumnClasses()[column];
		Collections.sort(identifiableData, createComparator(column, primaryColumnClass));

		repopulateDataAndSelection(identifiableData);
	}

	private static boolean shouldPerformSecondarySort(int primaryColumn,
	                                                  @Nullable Integer secondaryColumn) {
		// The Integer is unboxed for the comparison; no secondary pass is needed when it equals
		// the primary column.
		return secondaryColumn != null
				&& secondaryColumn != primaryColumn;
	}

	@Override
	public void resort() {
		// Re-applies the stored column and direction without toggling, unlike sort.
		if (m_LastSortedColumn.second != TableSortOrder.UNSORTED) {
			performSorting(m_LastSortedColumn.first);
		}
	}

	private boolean isColumnSortedInAscendingOrder(int column) {
		return m_LastSortedColumn.first == column
				&& m_LastSortedColumn.second == TableSortOrder.ASCENDING;
	}

	private <S> Comparator<Pair<Integer, T>> createComparator(final int column,
	                                                          final Class<S> columnClass) {
		return new Comparator<Pair<Integer, T>>() {
			@Override
			public int compare(Pair<Integer, T> o1, Pair<Integer, T> o2) {
				// Values are cast to the class from getColumnClasses, so a value of another type
				// throws ClassCastException mid-sort.
				S left = columnClass.cast(m_ColumnInfo.getValueForColumn(column, o1.second));
				S right = columnClass.cast(m_ColumnInfo.getValueForColumn(column, o2.second));
				Comparator<S> comparator = castComparator(m_ColumnInfo.getComparatorForColumn(column));
				// Both passes share this direction; descending just swaps the arguments.
				if (m_LastSortedColumn.second == TableSortOrder.ASCENDING) {
					return comparator.compare(left, right);
				} else {
					return comparator.compare(right, left);
				}
			}
		};
	}

	/**
	 * Unchecked: ColumnInfo's comparator is taken to accept that column's values.
	 */
	@SuppressWarnings("unchecked")
	private static <S> Comparator<S> castComparator(Comparator<?> comparator) {
		return (Comparator<S>) comparator;
	}

	@Override
	public Pair<Integer, TableSortOrder> getLastSortedColumn() {
		// The controller passes this pair to the view to show the sort state.
		return m_LastSortedColumn;
	}

}
