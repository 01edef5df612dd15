/*
 * Serves as the text field of a table cell editor whose on-screen bounds may be grown past the
 * cell it edits. The table calls setBounds with the cell's rectangle, which is stored unadjusted
 * and then applied with four stored offsets added. setBoundAdjustments replaces the offsets and
 * reapplies the stored rectangle, so the two calls may come in either order. The border switches
 * between a thin black line and a thicker red one to flag an error.
 */
package valviza.util.gui;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * The text field of a cell editor. It keeps the bounds the table gives it and draws itself grown
 * by the adjustments the table sets.
 */
@SuppressWarnings("serial")
public class PSETextFieldCellEditor extends JTextField implements PSELargeCellEditor {

    private static final int PREFERRED_OVERSIZE = 4;
    private static final int ALLOWED_OVERHANG = 2;

    private final Rectangle m_UnadjustedBounds = new Rectangle();
    private int m_XAdjustment;
    private int m_YAdjustment;
    private int m_WidthAdjustment;
    private int m_HeightAdjustment;

    public PSETextFieldCellEditor() {
        setBorderStyle(false);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        m_UnadjustedBounds.setBounds(x, y, width, height);
        // Example: a cell of (10, 20, 100, 18) with adjustments (-2, -1, 4, 2) is laid out at (8,
        // 19, 104, 20).
        super.setBounds(x + m_XAdjustment, y + m_YAdjustment, width + m_WidthAdjustment, height + m_HeightAdjustment);
    }

    @Override
    public void setBoundAdjustments(int x, int y, int width, int height) {
        m_XAdjustment = x;
        m_YAdjustment = y;
        m_WidthAdjustment = width;
        m_HeightAdjustment = height;
        // Reapplying the last unadjusted rectangle keeps the offsets from adding up over repeated
        // calls.
        Rectangle r = m_UnadjustedBounds;
        setBounds(r.x, r.y, r.width, r.height);
    }

    @Override
    public Rectangle getUnadjustedBounds() {
        // A copy, so callers cannot change the stored rectangle.
        return new Rectangle(m_UnadjustedBounds);
    }

    @Override
    public int allowedOverhang() {
        return ALLOWED_OVERHANG;
    }

    @Override
    public int getPreferredOversize() {
        return PREFERRED_OVERSIZE;
    }

    @Override
    public void setBorderStyle(boolean error) {
        setBorder(BorderFactory.createLineBorder(error ? Color.RED : Color.BLACK, error ? 2 : 1));
    }
}
