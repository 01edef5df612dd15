package com.valviza.swing.table;

import com.valviza.swing.CommonResourceKeys;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import valviza.util.gui.ExcelAdapter;

/**
 * Implements simple table editing copy functionality on a JTable.
 */
@SuppressWarnings("serial")
public class SimpleTableCopyAction extends AbstractSimpleTableAction {

	public SimpleTableCopyAction(JTable table) { 
        super(CommonResourceKeys.EDIT_COPY, table);

        final ListSelectionModel lsm = table.getSelectionModel(); // get selection model from the JTable
		lsm.addListSelectionListener(this);
	    setEnabled(shouldEnable(lsm));
	}
	
	/**
	 * The action is disabled just when the last model row is being ignored and the selection is
	 * that row alone.
	 */
	public boolean shouldEnable(final ListSelectionModel lsm) {
		boolean ignore = (this.getIgnoreLastModelRow() && lsm.getMinSelectionIndex() == lsm.getMaxSelectionIndex() && this.convertRowIndexToModel(lsm.getMinSelectionIndex()) == this.getDataModel().getRowCount() - 1);
		return (!ignore);
	}
	
	public void actionPerformed(ActionEvent evt) {
		ExcelAdapter.copy(this.getTable(), false, true, false, this.getIgnoreLastModelRow(), this.getIgnoreLastModelColumn());
        super.actionPerformed(evt);
	}
}
