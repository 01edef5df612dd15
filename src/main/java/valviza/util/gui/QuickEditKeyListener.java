/*
 * Lets typing start a cell edit: registered on a JTable, the listener reacts to typed characters,
 * opens the editor on the lead selected cell and gives it focus.
 */
package valviza.util.gui;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Typing a printable character into a table that is not editing starts editing the lead cell, the
 * character replacing the cell's text.
 */
public class QuickEditKeyListener extends KeyAdapter {

    @Override
    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        // Control characters, and keys typed with ctrl, alt or meta down, are ignored, so only
        // plain or shifted printable characters start an edit.
        if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)
                || e.isControlDown() || e.isAltDown() || e.isMetaDown()) {
            return;
        }
        JTable table = (JTable) e.getSource();
        int row = table.getSelectionModel().getLeadSelectionIndex();
        int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (table.isEditing() || row < 0 || column < 0 || !table.editCellAt(row, column, e)) {
            return;
        }
        Component editor = table.getEditorComponent();
        if (editor instanceof JTextComponent) {
            ((JTextComponent) editor).setText(String.valueOf(c));
        }
        editor.requestFocusInWindow();
        // The event is consumed only when an edit began, so other keys keep their usual handling.
        e.consume();
    }
}
