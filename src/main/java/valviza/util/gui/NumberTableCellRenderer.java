/*
 * A default cell renderer with right-aligned text, and the base of DoubleTableCellRenderer.
 */
package valviza.util.gui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows numbers right-aligned.
 */
@SuppressWarnings("serial")
public class NumberTableCellRenderer extends DefaultTableCellRenderer {

    public NumberTableCellRenderer() {
        setHorizontalAlignment(RIGHT);
    }
}
