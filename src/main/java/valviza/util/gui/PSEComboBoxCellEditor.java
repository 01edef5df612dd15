package valviza.util.gui;

import javax.swing.JComboBox;

/**
 * A combo box made for table cells: it behaves as a cell editor, without popping up on focus.
 */
@SuppressWarnings("serial")
public class PSEComboBoxCellEditor<E> extends JComboBox<E> {

    public PSEComboBoxCellEditor() {
        putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    }
}
