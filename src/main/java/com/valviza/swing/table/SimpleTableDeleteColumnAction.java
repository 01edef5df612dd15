package com.valviza.swing.table;

import com.valviza.swing.CommonResourceKeys;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import valviza.util.gui.PSETableUtils;

/**
 * Implements simple table column deletion functionality on a JTable.
 */
@SuppressWarnings("serial")
public class SimpleTableDeleteColumnAction extends AbstractSimpleTableAction {

	public static final String DELETE_COLUMN_TEXT = "Delete column";
	
	public SimpleTableDeleteColumnAction(JTable table) { 
        super(CommonResourceKeys.EDIT_DELETE_COLUMN, table);
        installMnemonic(); // Let's install the mnemonic. This employs the resources (values)
		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getSelectionModel().addListSelectionListener(this);
	    setEnabled(table.getSelectedColumn() >= 0);
	}
	
	
	/**
	 * Enablement follows the column selection model, not the row selection that the other table
	 * actions watch.
	 */
	@Override
	protected void initEnabled() {
		setEnabled(this.shouldEnable(getTable().getColumnModel().getSelectionModel()));
	}

	
	/**
	 * Returns false for a table that is not editable, an empty column selection, or a lowest
	 * selected column that maps to the ignored last column.
	 */
	protected boolean shouldEnable(final ListSelectionModel lsm) {
		if (!this.m_TableEditable) return false;

		boolean ignoreLastModelColumn = this.getIgnoreLastModelColumn();
		int[] ignoreModelColumns = this.getIgnoreModelColumns();
		
		if (lsm.isSelectionEmpty()) return false;
		
		if (ignoreLastModelColumn && this.getTable().convertColumnIndexToModel(lsm.getMinSelectionIndex()) == this.getTable().getColumnCount()-1) {
			return false;
		}
		
		// Also, check that there are columns that can be deleted (only if ignoreModelColumns is set)
		int modelColumns[] = PSETable.getSelectedTableModelColumns(this.getTable());
		// The scan is needed only when few columns are selected. With two ignored columns and four
		// selected, at least two selected columns are not ignored, and at most one of those can be
		// the last column, so one is always deletable.
		if (ignoreModelColumns != null && modelColumns.length <= ignoreModelColumns.length+1) {
		    boolean fail = true;
		    // For each selected column, check if not an ignored column. If can find one, then this is okay (can delete at least one column).
findOne:	for (int i=0; i<modelColumns.length; i++) {
				for (int j=0; j<ignoreModelColumns.length; j++) {
					if (modelColumns[i] == ignoreModelColumns[j]) continue findOne; // We found an ignore column so search for another selected column.
				}
				if (ignoreLastModelColumn && modelColumns[i] == this.getTable().getColumnCount()-1) {
					continue findOne;
				}
				
				// Reached if find one valid column
				fail = false;
				break;
			}
			if (fail) return false;
		}
		
		return true;
	}

	
	public void actionPerformed(ActionEvent evt) {
		int columns[] = PSETable.getSelectedTableModelColumns(this.getTable());

		// Only models that are a ColumnsDeleter change. The indices are passed in the order they
		// were selected, without sorting.
		if (!this.getTable().isEditing() && columns != null && columns.length > 0) {
			TableModel tm = this.getDataModel();
			if (tm instanceof PSETableUtils.ColumnsDeleter) {
				((PSETableUtils.ColumnsDeleter)tm).deleteColumns(columns);
			}
		}

		this.getTable().clearSelection();
		this.getTable().requestFocusInWindow();
        super.actionPerformed(evt);
	}
}
