package com.valviza.swing.passivetable;

/**
 * Listens for changes to the passive table.
 */
public interface PassiveTableListener {

	/**
	 * The selection on the table has changed.
	 */
	void selectionChanged();

	/**
	 * The table has been 'edited', which actually means that the user has pressed something
	 * in the table which suggest an edit should happen in the listener. For instance, double-clicking
	 * an item in the table, or pressing enter.
	 */
	void onEdit();
	
}
