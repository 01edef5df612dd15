/*
 * Deletes the selected rows from the table's data model, using the model's RowsDeleter hook if it
 * has one and otherwise removing rows one by one from a DefaultTableModel; other model types are
 * left unchanged. Nothing is removed while a cell is being edited, but the selection is still
 * cleared.
 */
package com.valviza.swing.table;

import com.valviza.swing.CommonResourceKeys;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import valviza.util.gui.PSETableUtils;

/**
 * Implements simple table row deletion functionality on a JTable.
 */
@SuppressWarnings("serial")
public class SimpleTableDeleteAction extends AbstractSimpleTableAction {

	public static final String DELETE_ROW_TEXT = "Delete row";
	
	public SimpleTableDeleteAction(JTable table) { 
        super(CommonResourceKeys.EDIT_DELETE, table);
        installMnemonic(); // Let's install the mnemonic. This employs the resources (values).
		table.getSelectionModel().addListSelectionListener(this);
	    // The initial state only checks that some row is selected.
	    setEnabled(table.getSelectedRow() >= 0);
	}
	
	public boolean shouldEnable(final ListSelectionModel lsm) {
		boolean flag = super.shouldEnable(lsm);
		if (flag) flag = this.satisfyRowsToExclude();
		return flag;
	}
    
	public void actionPerformed(ActionEvent evt) {
		int rows[] = this.getSelectedModelRows();

		if (!this.getTable().isEditing() && rows != null && rows.length > 0) {
			// Ascending order lets the loop below delete from the end: for rows {1, 3}, row 3 goes
			// first, so index 1 still names the same row.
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
