package com.valviza.swing;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** DESIGN
 *  
 *  CLASS RESPONSIBILITIES
 *  Provides a table cell editor for column values that are primarily numeric. The editor text
 *  is right aligned. Otherwise the same as a GenericTableCellEditor.
 */
public class NumberTableCellEditor extends GenericTableCellEditor
{
  /**
   * The superclass default editor is a text field, so the cast in this constructor holds.
   */
  public NumberTableCellEditor()
  {
    ((JTextField)getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
  }
}
