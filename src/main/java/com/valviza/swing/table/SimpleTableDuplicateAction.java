package com.valviza.swing.table;

import com.valviza.swing.CommonResourceKeys;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import valviza.util.gui.PSETableUtils;

/**
 * Implements simple table editing duplications functionality on a JTable.
 */
@SuppressWarnings("serial")
public class SimpleTableDuplicateAction extends AbstractSimpleTableAction {

	public SimpleTableDuplicateAction(JTable table) { 
        super(CommonResourceKeys.EDIT_DUPLICATE, table);
        installMnemonic(); // Let's install the mnemonic. This employs the resources (values)
		table.getSelectionModel().addListSelectionListener(this);
	    setEnabled(table.getSelectedRow() >= 0);
	}
    
	public void actionPerformed(ActionEvent evt) {
		// The rows are sorted ascending, so rows[0] is the lowest.
		int rows[] = this.getSelectedModelRows(true); // Always sort in ascending order.
		if (rows != null && rows.length > 0) {
			TableModel tm = this.getDataModel();
			// Models that are not a RowsDuplicator are left unchanged.
			if (tm instanceof PSETableUtils.RowsDuplicator) {
				((PSETableUtils.RowsDuplicator)tm).duplicateRows(rows);
				// Now move selection - needs to by changed manually.
		    	this.getTable().setRowSelectionInterval(rows[0], rows[0]+rows.length-1);
			}
		}
		this.getTable().requestFocusInWindow();
        super.actionPerformed(evt);
	}
}
