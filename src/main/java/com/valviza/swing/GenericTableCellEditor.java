package com.valviza.swing;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Constructor;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

import valviza.util.Debug;
import valviza.util.ThrowableUtilities;
import valviza.util.gui.NewTableCell;
import valviza.util.gui.PSEComboBoxCellEditor;
import valviza.util.gui.PSELargeCellEditor;
import valviza.util.gui.PSETextFieldCellEditor;

/** DESIGN
 *
 *  CLASS RESPONSIBILITIES
 *  Acts as the editor for table cells where it is assumed data values may be
 *  modified and redisplayed on the table. Essentially stores the initial value and returns a
 *  similar type of object if the end value is not equal, by looking up a public
 *  constructor with a String argument. The editor component itself can vary in type and is specified
 *  at construction.
 */
public class GenericTableCellEditor extends DefaultCellEditor
{
  public GenericTableCellEditor()
  {
    this(new PSETextFieldCellEditor());
  }

  public GenericTableCellEditor(JTextField textField)
  {
    super(textField);
  }

  public GenericTableCellEditor(JComboBox editor)
  {
    super(editor);
    if (!(editor instanceof PSEComboBoxCellEditor))
    {
      Debug.log("Consider using PSEComboBoxCellEditor instead", 4);
    }
  }

  public boolean stopCellEditing()
  {
    Object obj = super.getCellEditorValue();
    try
    {
      // A value that is not a String throws ClassCastException. The catch below then keeps the
      // edit open with a red border.
      String s = (String) obj;
      // For cells that are not String-valued, m_ReturnValue stays null, so a blank entry commits
      // null.
      if (s == null || "".equals(s.trim()))
      {
        // Blank input gives an empty string for String-valued cells.
        if (m_Constructor.getDeclaringClass() == String.class)
        {
          m_ReturnValue = "";
        }
        return super.stopCellEditing();
      }
      else
      {
        // For example, "12" in an Integer cell gives Integer 12. Text that does not parse throws,
        // and its cause is logged below.
        m_ReturnValue = m_Constructor.newInstance(new Object[] {s});
        // An unchanged value cancels rather than commits, so the model is not written. Returning
        // true still ends editing.
        if (!m_ReturnValue.equals(m_InitialValue))
        {
          return super.stopCellEditing();
        }
        else
        {
          super.cancelCellEditing();
          return true;
        }
      }
    }
    catch (Exception ex)
    {
      if (ex.getCause() != null)
      {
        String msg =
            "Exception caught in table edit. Truncated cause follows...\n"
                + ThrowableUtilities.fullStackTrace(ex.getCause(), 10);
        Debug.log(msg, 4);
      }
      else
      {
        Debug.log("Exception caught in table edit: " + ex, 4);
      }
      setEditorBorder(getComponent(), true);
      return false;
    }
  }

  public Object getCellEditorValue()
  {
    return m_ReturnValue;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
      int row, int column)
  {
    // Both values are reset for every edit so that a result from an earlier edit is never
    // returned.
    m_InitialValue = value;
    m_ReturnValue = null;

    setEditorBorder(getComponent(), false);
    try
    {
      // A new cell has no value of its own; use the column class instead.
      if (value instanceof NewTableCell)
      {
        value = null;
      }

      Class<?> initialValueClass = value != null ? value.getClass() : table.getColumnClass(column);
      if (initialValueClass == Object.class)
      {
        // Default to string for cells with no specific type
        initialValueClass = String.class;
      }

      m_Constructor = initialValueClass.getConstructor(s_ArgTypes);
    }
    catch (Exception ex)
    {
      // With no public String constructor, a null component is returned and JTable treats the cell
      // as not editable.
      return null;
    }

    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  public static void setEditorBorder(Component editor, boolean create)
  {
    if (editor instanceof PSELargeCellEditor)
    {
      PSELargeCellEditor cellEditor = (PSELargeCellEditor) editor;
      cellEditor.setBorderStyle(create);
    }
    else if (editor instanceof JComponent)
    {
      // Red marks a failed commit and black the normal state.
      Color outlineColour = create ? Color.RED : Color.BLACK;

      JComponent component = (JComponent) editor;
      component.setBorder(BorderFactory.createLineBorder(outlineColour, 2));
    }
  }

  private static Class<?>[] s_ArgTypes = new Class[] {String.class};
  private Constructor<?> m_Constructor;
  private Object m_ReturnValue;
  private Object m_InitialValue;
}
