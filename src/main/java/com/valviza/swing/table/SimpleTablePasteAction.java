/*
 * Pastes clipboard text into the table through ExcelAdapter. The action is enabled for an editable
 * table with a non-empty row selection while the clipboard holds text. When the data model is a
 * CompoundEditor, the whole paste is bracketed by startEditing and endEditing calls.
 */
package com.valviza.swing.table;

import com.valviza.swing.CommonResourceKeys;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import valviza.util.gui.ExcelAdapter;
import valviza.util.gui.PSEClipboardUtils;
import valviza.util.gui.PSETableUtils;

/**
 * Implements simple table editing paste functionality on a JTable.
 */
@SuppressWarnings("serial")
public class SimpleTablePasteAction extends AbstractSimpleTableAction {

	/**
	 * Passed to ExcelAdapter.paste as its second argument; false unless setExpandable is called.
	 */
	private boolean m_Expandable = false;

	public SimpleTablePasteAction(JTable table) { 
		super(CommonResourceKeys.EDIT_PASTE, table);

		table.getSelectionModel().addListSelectionListener(this);
		// The initial state needs a selected row and text on the clipboard.
		setEnabled(table.getSelectedRow() >= 0 && isClipboardDataSupported());
	}

	public boolean isExpandable() {
		return m_Expandable;
	}

	public void setExpandable(boolean expandable) {
		this.m_Expandable = expandable;
	}

	public boolean shouldEnable(final ListSelectionModel lsm) {
		return isTableEditable() && !(lsm.isSelectionEmpty()) && isClipboardDataSupported();
	}

	public boolean isClipboardDataSupported() {
		// Only the string flavour is checked, since the paste reads text.
		return PSEClipboardUtils.isDataFlavourSupported(DataFlavor.stringFlavor);
	}

	public void actionPerformed(ActionEvent evt) {
		PSETableUtils.CompoundEditor compoundEditor = null;
		
		TableModel tm = this.getDataModel();
		if (tm instanceof PSETableUtils.CompoundEditor) {
			compoundEditor = (PSETableUtils.CompoundEditor)tm;
		}
		if (compoundEditor != null) {// Group the pasted edits into one compound edit.
			compoundEditor.startEditing();
		}

		ExcelAdapter.paste(this.getTable(), m_Expandable, true, this.getIgnoreLastModelRow(), true);

		if (compoundEditor != null) {
			compoundEditor.endEditing();
		}

		this.getTable().requestFocusInWindow();
		super.actionPerformed(evt);
	}
}
