package valviza.util.gui;

import java.awt.Rectangle;

/**
 * A cell editor component that may be drawn larger than its cell. The table gives it the cell's
 * bounds and then the adjustments by which to grow them.
 */
public interface PSELargeCellEditor {

    /**
     * Marks a value that could not be committed (true), or the normal state.
     */
    void setBorderStyle(boolean error);

    /**
     * The bounds the table gave the editor, before any adjustment.
     */
    Rectangle getUnadjustedBounds();

    /**
     * How many pixels the editor may reach past the table's edges.
     */
    int allowedOverhang();

    /**
     * How many pixels the editor would like to grow on every side.
     */
    int getPreferredOversize();

    void setBoundAdjustments(int x, int y, int width, int height);

    Rectangle getBounds();
}
