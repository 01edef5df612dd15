/*
 * Shows any Number right-aligned after converting it to double. For example, 1234567.0 is shown as
 * "1.2346E+06", -0.0123456 as "-0.012346", and 3 as "3".
 */
package valviza.util.gui;

import valviza.util.PSENumericFormat;

/**
 * Shows numbers right-aligned through a PSENumericFormat.
 */
@SuppressWarnings("serial")
public class DoubleTableCellRenderer extends NumberTableCellRenderer {

    private final PSENumericFormat m_Format;

    public DoubleTableCellRenderer(PSENumericFormat format) {
        m_Format = format;
    }

    @Override
    protected void setValue(Object value) {
        // Values that are not numbers, null included, get the default text.
        if (value instanceof Number) {
            setText(m_Format.format(((Number) value).doubleValue()));
        } else {
            super.setValue(value);
        }
    }
}
