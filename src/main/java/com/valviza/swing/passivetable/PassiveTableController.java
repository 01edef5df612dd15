package com.valviza.swing.passivetable;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import valviza.util.Pair;

/**
 * Implementation of passive table that controls the model and the view.
 *
 * <p>Responds to events from the view regarding selecting and sorting, and handles
 * routing the updates to the model.</p>
 *
 * <p>Also propagates all update events out to listeners of passive table, translating
 * between the rows selected in the table, and the processed objects that they represent.</p>
 */
class PassiveTableController<T> implements PassiveTable<T> {

	private final PassiveTableModel<T> m_Model;
	private final PassiveTableView m_View;
	private final List<PassiveTableListener> m_Listeners;

	public PassiveTableController(PassiveTableModel<T> model, PassiveTableView view) {
		m_Model = Preconditions.checkNotNull(model);
		m_View = Preconditions.checkNotNull(view);
		m_Listeners = Lists.newArrayList();
	}

	public void installViewListenerAndUpdateView() {
		m_View.setViewListener(new ViewListener());
		updateView();
	}

	@Override
	public List<T> getSelected() {
		return m_Model.getSelectedItems();
	}

	@Override
	public void select(Set<T> items) {
		// Compared as sets, so reselecting the same items in any order fires no event.
		if (items.equals(Sets.newHashSet(m_Model.getSelectedItems()))) {
			return;
		}

		m_Model.selectItems(items);
		updateView();
		fireSelectionChanged();
	}

	private void fireSelectionChanged() {
		for (PassiveTableListener listener : m_Listeners) {
			listener.selectionChanged();
		}
	}

	@Override
	public void add(List<T> items) {
		m_Model.addItems(items);
		updateView();
	}

	@Override
	public void deleteAllMatchingItems(Set<T> items) {
		// An event fires only if the deletion changed which items are selected.
		List<T> oldSelection = m_Model.getSelectedItems();
		m_Model.deleteAllMatchingItems(items);
		updateView();
		List<T> newSelection = m_Model.getSelectedItems();

		if (!newSelection.equals(oldSelection)) {
			fireSelectionChanged();
		}
	}

	@Override
	public void updateView() {
		// Selection is applied last, after the rows it indexes have been replaced.
		m_View.setData(m_Model.getDataInTableForm(), m_Model.getColumnNames());
		Pair<Integer, TableSortOrder> lastSortedColumn = m_Model.getLastSortedColumn();
		m_View.sortColumn(lastSortedColumn.first, lastSortedColumn.second);
		m_View.selectRows(m_Model.getSelectedRows());
	}

	@Override
	public void addListener(PassiveTableListener listener) {
		m_Listeners.add(Preconditions.checkNotNull(listener));
	}

	@Override
	public void selectRows(Set<Integer> selectionRows) {
		// An equal selection causes no view refresh and no event.
		if (selectionRows.equals(m_Model.getSelectedRows())) {
			return;
		}

		m_Model.selectRows(selectionRows);
		updateView();
		fireSelectionChanged();
	}

	/**
	 * This method is the same as the standard selectRows method when called
	 * as a client to passive table, except it does not update the view.
	 * It is called by the view, which already shows the selection.
	 */
	@VisibleForTesting
	void selectRowsWithoutUpdatingView(Set<Integer> selectionRows) {
		// The view already shows this selection, so only the model and the listeners are updated.
		if (selectionRows.equals(m_Model.getSelectedRows())) {
			return;
		}

		m_Model.selectRows(selectionRows);
		fireSelectionChanged();
	}

	@VisibleForTesting
	void sortColumn(int column) {
		// Same effect as sort(int). This is the entry point for sort requests coming from the
		// view.
		m_Model.sort(column);
		updateView();
	}

	@VisibleForTesting
	void fireEditAction() {
		for (PassiveTableListener listener : m_Listeners) {
			listener.onEdit();
		}
	}

	@Override
	public void sort(int column) {
		m_Model.sort(column);
		updateView();
	}

	@Override
	public void resort() {
		m_Model.resort();
		updateView();
	}

	/**
	 * Routes view events into the controller. Selection changes skip the view refresh.
	 */
	private class ViewListener implements PassiveTableView.Listener {

		@Override
		public void onSelectionChange(Set<Integer> selectionRows) {
			selectRowsWithoutUpdatingView(selectionRows);
		}

		@Override
		public void onSort(int column) {
			sortColumn(column);
		}

		@Override
		public void onEdit() {
			fireEditAction();
		}
	}

}
