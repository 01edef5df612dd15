/*
 * Cuts the selected table rows: it copies them through ExcelAdapter, then removes them from the
 * data model, either through the model's RowsDeleter hook or, for a DefaultTableModel, one row at
 * a time. The action listens to row selection so its enabled state can follow it.
 */
package com.valviza.swing.table;

import com.valviza.swing.CommonResourceKeys;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import valviza.util.gui.ExcelAdapter;
import valviza.util.gui.PSETableUtils;

/**
 * Implements simple table editing cut functionality on a JTable.
 */
@SuppressWarnings("serial")
public class SimpleTableCutAction extends AbstractSimpleTableAction {

	public SimpleTableCutAction(JTable table) { 
        super(CommonResourceKeys.EDIT_CUT, table);

        final ListSelectionModel lsm = table.getSelectionModel(); // get selection model from the JTable
		lsm.addListSelectionListener(this);
		int row = this.convertRowIndexToModel(table.getSelectedRow());
		// Disabled when the last model row is ignored and is the only row selected; with 5 model
		// rows, selecting only model row 4 disables the action.
		boolean ignore = (getIgnoreLastModelRow() && table.getSelectedRowCount() == 1 && row == getDataModel().getRowCount() - 1);
		setEnabled(row >= 0 && !ignore);
	}
	
	public boolean shouldEnable(final ListSelectionModel lsm) {
		boolean flag = super.shouldEnable(lsm);
		if (flag) flag = this.satisfyRowsToExclude();
		return flag;
	}
	
	public void actionPerformed(ActionEvent evt) {
		int rows[] = this.getSelectedModelRows();

		if (!this.getTable().isEditing() && rows != null && rows.length > 0) {
			boolean origAllowed = this.getTable().getColumnSelectionAllowed();
			
			// Column selection is switched off for the copy and restored afterwards, so the copy
			// takes whole selected rows.
			if (origAllowed) {
				this.getTable().setColumnSelectionAllowed(false);
				this.getTable().repaint();
			}
			
			ExcelAdapter.copy(this.getTable(), false, false, false, this.getIgnoreLastModelRow(), this.getIgnoreLastModelColumn());
			if (origAllowed) {
				this.getTable().setColumnSelectionAllowed(true);
			}
			
			// The reverse loop below relies on ascending order: for rows {1, 3}, row 3 goes first,
			// while removing row 1 first would shift row 3 down to 2.
			Arrays.sort(rows);
		    TableModel tm = this.getDataModel();

		    if (tm instanceof PSETableUtils.RowsDeleter) {
		    	((PSETableUtils.RowsDeleter)tm).deleteRows(rows);
		    } else if (tm instanceof DefaultTableModel) {
			    DefaultTableModel dtm = (DefaultTableModel)tm;
			    // Remove from the highest index down so earlier indices stay valid.
			    for (int i = rows.length - 1; i >= 0; i--) {
			        dtm.removeRow(rows[i]);
			    }		    	
		    }		
		}

		this.getTable().clearSelection();
		this.getTable().requestFocusInWindow();
        super.actionPerformed(evt);
	}
}
