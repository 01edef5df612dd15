package com.valviza.swing.table;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.JToggleButton;

/**
 * A simple action that toggles the JTable's selection allowed behaviour, i.e. rows vs columns.
 */
@SuppressWarnings("serial")
public class SimpleTableSelectionAllowedAction extends AbstractAction  {

	private JTable m_Table;
	private boolean m_Row = true;

	/**
	 * The row flag chooses whether this action toggles row selection or column selection.
	 */
	public SimpleTableSelectionAllowedAction(String name, JTable table, boolean row) {
        super(name);
        
        this.m_Table = table;
        this.m_Row = row;
    }
	
	/**
	 * Without a name, the action takes its label and mnemonic from the mode: R for rows, C for
	 * columns.
	 */
	public SimpleTableSelectionAllowedAction(JTable table, boolean row) {
        this.m_Table = table;
        this.m_Row = row;
        if (row) {
        	putValue(Action.NAME, "Row selection");
        	putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_R));  
        } else {
        	putValue(Action.NAME, "Column selection");
        	putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_C));          	
        }
    }

	public JTable getTable() {
		return m_Table;
	}

	public void actionPerformed(ActionEvent evt) {
		if (m_Table != null) {
			if (m_Row) {
				// When fired from a toggle button or check box item (a button with a toggle model),
				// the button's selected state is applied, so the table follows the control. Any
				// other source, a plain button or menu item too, simply flips the current setting.
				if (evt.getSource() instanceof AbstractButton && ((AbstractButton)evt.getSource()).getModel() instanceof JToggleButton.ToggleButtonModel) {
					m_Table.setRowSelectionAllowed(((AbstractButton)evt.getSource()).isSelected());
				} else {
					m_Table.setRowSelectionAllowed(!m_Table.getRowSelectionAllowed());
				}
			} else {
				if (evt.getSource() instanceof AbstractButton && ((AbstractButton)evt.getSource()).getModel() instanceof JToggleButton.ToggleButtonModel) {
					m_Table.setColumnSelectionAllowed(((AbstractButton)evt.getSource()).isSelected());
				} else {
					m_Table.setColumnSelectionAllowed(!m_Table.getColumnSelectionAllowed());
				}				
			}
			// Repaint so existing cells are redrawn under the new selection mode.
			m_Table.repaint();
		}
    }
}
