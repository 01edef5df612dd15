/*
 * A table cell renderer that shows Date values in the default locale's medium date format.
 */
package valviza.util.gui;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a Date in the default locale's medium date format.
 */
@SuppressWarnings("serial")
public class DateTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * One DateFormat per renderer instance, created with the renderer.
     */
    private final DateFormat m_Format = DateFormat.getDateInstance();

    @Override
    protected void setValue(Object value) {
        // Values that are not dates, null included, get the default text.
        if (value instanceof Date) {
            setText(m_Format.format((Date) value));
        } else {
            super.setValue(value);
        }
    }
}
