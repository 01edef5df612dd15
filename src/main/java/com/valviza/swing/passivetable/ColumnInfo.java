/*
 * Describes how items map to table columns: names, a value per column, column classes and
 * comparators, plus an optional secondary sort column.
 */
package com.valviza.swing.passivetable;

import com.google.common.collect.ImmutableList;

import java.util.Comparator;

import javax.annotation.Nullable;

public interface ColumnInfo<T> {

	ImmutableList<String> getColumnNames();

	int getColumnCount();

	@Nullable
	Object getValueForColumn(int column, T item);

	Comparator<?> getComparatorForColumn(int column);

	Class<?>[] getColumnClasses();

	@Nullable
	Integer getSecondarySortColumn();

}
