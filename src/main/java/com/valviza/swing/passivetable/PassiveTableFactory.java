/*
 * Builds a passive table by wiring a list-based model over a new empty list to a Swing view
 * through a controller, which installs its view listener and pushes the empty data before being
 * returned.
 */
package com.valviza.swing.passivetable;

import java.util.ArrayList;

public class PassiveTableFactory<T> {

	public PassiveTable<T> createSwingTable(JTableForPassiveView jTable,
	                                        Class<?>[] columnClasses,
	                                        ColumnInfo<T> columnInfo) {
		PassiveTableModel<T> model = new ListBasedPassiveTableModel<T>(new ArrayList<T>(), columnInfo);
		PassiveTableView view = new SwingPassiveTableView(jTable, columnClasses);
		PassiveTableController<T> controller = new PassiveTableController<T>(model, view);
		controller.installViewListenerAndUpdateView();

		return controller;
	}

}
