package com.valviza.swing.multipleselectioncomponent;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Updates the view when observed model changes, and responds to view events by updating the model.
 */
public class MultipleSelectionPanelController<T>
		implements MultipleSelectionPanel.MultipleSelectionPanelListener<T> {

	private MultipleSelectionPanel<T> m_View;
	private MultipleSelectionModel<T> m_Model;

	public MultipleSelectionPanelController(MultipleSelectionPanel<T> panel, MultipleSelectionModel<T> model) {
		m_View = Preconditions.checkNotNull(panel);
		m_Model = Preconditions.checkNotNull(model);
	}

	/**
	 * Enabling is computed from the model after both lists have been pushed to the view. The move
	 * up and move down buttons are not set here.
	 */
	public void installControllerAndUpdateView() {
		m_View.setController(this);
		updateViewContents();
		handleAddingButtonsEnabling();
		handleRemovingButtonsEnabling();
	}

	private void updateViewContents() {
		m_View.setSourceList(m_Model.getSourceList());
		m_View.setTargetList(m_Model.getTargetList());
		// A list emptied without a selection fires no selection event, so enabling is updated here.
		handleAddingButtonsEnabling();
		handleRemovingButtonsEnabling();
	}

	private void handleAddingButtonsEnabling() {
		boolean enableAddButton = true;
		boolean enableAddAllButton = true;

		// An empty source disables both buttons. A non-empty source with nothing selected still
		// allows Add All.
		if (m_Model.getSourceList().isEmpty()) {
			enableAddButton = false;
			enableAddAllButton = false;
		} else if (m_Model.getSelectedIndicesFromSourceList().length == 0) {
			enableAddButton = false;
		}

		m_View.enableAddButton(enableAddButton);
		m_View.enableAddAllButton(enableAddAllButton);
	}

	private void handleRemovingButtonsEnabling() {
		boolean enableRemoveButton = true;
		boolean enableRemoveAllButton = true;

		// Same rule as for adding, applied to the target list.
		if (m_Model.getTargetList().isEmpty()) {
			enableRemoveButton = false;
			enableRemoveAllButton = false;
		} else if (m_Model.getSelectedIndicesFromTargetList().length == 0) {
			enableRemoveButton = false;
		}

		m_View.enableRemoveButton(enableRemoveButton);
		m_View.enableRemoveAllButton(enableRemoveAllButton);
	}

	@Override
	public void onAddButtonPressed(List<T> itemsToAdd) {
		m_Model.addToTargetList(itemsToAdd);
		m_Model.selectFromTargetList(itemsToAdd);
		updateViewContents();
		m_View.selectItemsFromTargetList(m_Model.getSelectedIndicesFromTargetList());
	}

	@Override
	public void onAddAllButtonPressed() {
		List<T> addedItems = m_Model.getSourceList();
		m_Model.addToTargetList(addedItems);
		m_Model.selectFromTargetList(addedItems);
		updateViewContents();
		m_View.selectItemsFromTargetList(m_Model.getSelectedIndicesFromTargetList());
	}

	@Override
	public void onRemoveButtonPressed(List<T> itemsToRemove) {
		m_Model.removeFromTargetList(itemsToRemove);
		m_Model.selectFromSourceList(itemsToRemove);
		updateViewContents();
		m_View.selectItemsFromSourceList(m_Model.getSelectedIndicesFromSourceList());
	}

	@Override
	public void onRemoveAllButtonPressed() {
		List<T> removedItems = m_Model.getTargetList();
		m_Model.removeFromTargetList(removedItems);
		m_Model.selectFromSourceList(removedItems);
		updateViewContents();
		m_View.selectItemsFromSourceList(m_Model.getSelectedIndicesFromSourceList());
	}

	@Override
	public void onMoveUpButtonPressed(List<T> itemsToMoveUp) {
		// The model receives an immutable snapshot. ImmutableList.copyOf throws on null elements.
		m_Model.moveUpItems(ImmutableList.copyOf(itemsToMoveUp));
		m_Model.selectFromTargetList(itemsToMoveUp);
		updateViewContents();
		m_View.selectItemsFromTargetList(m_Model.getSelectedIndicesFromTargetList());
		handleOrderingButtonsEnabling();
	}

	@Override
	public void onMoveDownButtonPressed(List<T> itemsToMoveDown) {
		m_Model.moveDownItems(ImmutableList.copyOf(itemsToMoveDown));
		m_Model.selectFromTargetList(itemsToMoveDown);
		updateViewContents();
		m_View.selectItemsFromTargetList(m_Model.getSelectedIndicesFromTargetList());
		handleOrderingButtonsEnabling();
	}

	@VisibleForTesting
	void handleOrderingButtonsEnabling() {
		boolean enableUpButton = true;
		boolean enableDownButton = true;

		// Moving every item, or no item, changes nothing, so both buttons are off. Otherwise the top
		// and bottom checks each switch off their own button.
		if (noneOrAllTargetItemsAreSelected()) {
			enableUpButton = false;
			enableDownButton = false;
		} else if (firstSelectedItemIsTheTopTargetItem()) {
			enableUpButton = false;
		}
		if (enableDownButton && lastSelectedItemIsTheBottomTargetItem()) {
			enableDownButton = false;
		}

		m_View.enableMoveUpButton(enableUpButton);
		m_View.enableMoveDownButton(enableDownButton);
	}

	private boolean noneOrAllTargetItemsAreSelected() {
		int numberOfSelectedTargetItems = m_Model.getSelectedIndicesFromTargetList().length;

		return numberOfSelectedTargetItems == 0
				|| numberOfSelectedTargetItems == m_Model.getTargetList().size();
	}

	/**
	 * Items are compared with equals, not by index. selectedIndices is non-empty here because the
	 * caller rules out the none-selected case first.
	 */
	private boolean firstSelectedItemIsTheTopTargetItem() {
		int[] selectedIndices = m_Model.getSelectedIndicesFromTargetList();
		T firstSelectedItem = m_Model.getTargetList().get(selectedIndices[0]);
		T topItem = m_Model.getTargetList().get(0);

		return firstSelectedItem.equals(topItem);
	}

	private boolean lastSelectedItemIsTheBottomTargetItem() {
		int[] selectedIndices = m_Model.getSelectedIndicesFromTargetList();
		int indexOfLastSelectedItem = selectedIndices[selectedIndices.length - 1];
		T lastSelectedItem = m_Model.getTargetList().get(indexOfLastSelectedItem);

		T bottomItem = m_Model.getTargetList().get(m_Model.getTargetList().size() - 1);

		return lastSelectedItem.equals(bottomItem);
	}

	@Override
	public void onSourceListSelectionChange(List<T> itemsToSelect) {
		// A non-empty selection goes into the model, and the model's target-side indices are
		// pushed to the view. An empty selection, which setSourceList fires too, leaves the model
		// alone and only refreshes the buttons.
		if (!itemsToSelect.isEmpty()) {
			m_Model.selectFromSourceList(itemsToSelect);
			m_View.selectItemsFromTargetList(m_Model.getSelectedIndicesFromTargetList());
		}

		handleAddingButtonsEnabling();
		// Add takes the source list's selected items, so with none there is nothing to add.
		if (itemsToSelect.isEmpty()) {
			m_View.enableAddButton(false);
		}
	}

	@Override
	public void onTargetListSelectionChange(List<T> itemsToSelect) {
		if (!itemsToSelect.isEmpty()) {
			m_Model.selectFromTargetList(itemsToSelect);
			m_View.selectItemsFromSourceList(m_Model.getSelectedIndicesFromSourceList());
		}

		handleRemovingButtonsEnabling();
		handleOrderingButtonsEnabling();
		// Remove and the move buttons take the target list's selected items, so with none they
		// have nothing to act on.
		if (itemsToSelect.isEmpty()) {
			m_View.enableRemoveButton(false);
			m_View.enableMoveUpButton(false);
			m_View.enableMoveDownButton(false);
		}
	}
}
