/*
 * A button that opens its popup menu just below its bottom-left corner when clicked and paints a
 * small black downward triangle near its right edge. Text set through setText gets trailing spaces
 * so the label leaves room for the triangle. Compact mode, switched on through setCompact,
 * left-aligns the content, sets fixed left and right margins and draws the triangle closer to the
 * right edge. Fading of background and border on mouse over comes from FadingBackgroundButton.
 */
package com.valviza.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/** Implementation of a button that contains a JPopupMenu. When the button is pressed, the menu
 *  pops up from the bottom left of the button.
 */
public class MenuButton extends FadingBackgroundButton {
    private static final String DODGY_SPACING = "    ";
    private static final int NON_COMPACT_MARGIN_FROM_TRIANGLE_TO_RIGHT = 20;
    private static final int COMPACT_MARGIN_FROM_TRIANGLE_TO_RIGHT = 11;
    private static final int COMPACT_INSET_RIGHT = 18;
    private static final int COMPACT_INSET_LEFT = 5;

    private JPopupMenu m_Menu;
    /**
     * False during construction, so init leaves alignment and margins alone; only setCompact(true)
     * applies the compact layout.
     */
    private boolean m_IsCompact = false;

    public MenuButton() {
        init();
    }

    public MenuButton(Action a) {
        super(a);
        init();
    }

    public MenuButton(Icon icon) {
        super("", icon);
        init();
    }

    public MenuButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    public MenuButton(String text) {
        super(text);
        init();
    }

    private void init() {
        initButtonSpaceToFitTriangle();
        initMenuAction();
    }

    private void initButtonSpaceToFitTriangle() {
        // Turning compact mode off later does not restore the earlier alignment or margins.
        if (m_IsCompact) {
            setHorizontalAlignment(SwingConstants.LEFT);
            // The returned insets serve only as an Insets object whose left and right are
            // overwritten before being passed to setMargin.
            Insets insets = getInsets();
            insets.left = COMPACT_INSET_LEFT;
            insets.right = COMPACT_INSET_RIGHT;
            setMargin(insets);
        }
    }

    private final void initMenuAction() {
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showMenu();
            }
        });
    }

    public void showMenu() {
        if (m_Menu != null) {
            // With no menu set, a click does nothing.
            m_Menu.show(this, 0, getHeight());
        }
    }

    @Override
    public void setText(String t) {
        // Trailing spaces leave room for the triangle.
        super.setText(t + DODGY_SPACING);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Color col = g.getColor();
        g.setColor(Color.BLACK);

        int[] xPoints = {0, 0, 0};
        int[] yPoints = {0, 0, 0};

        // For a 100 by 24 non-compact button, x is 80 and y is 12, giving points (76,10), (83,10)
        // and (79,14).
        int x = getTriangleX();
        int y = getHeight() / 2;
        // Downward-pointing triangle, 5 pixels high.
        xPoints[0] = x - 4;
        yPoints[0] = y - 2;
        xPoints[1] = x + 3;
        yPoints[1] = y - 2;
        xPoints[2] = x - 1;
        yPoints[2] = y + 2;
        g.fillPolygon(xPoints, yPoints, 3);
        // Restores the caller's colour so later painting with the same Graphics is unaffected.
        g.setColor(col);
    }

    /**
     * Measured from the right edge, so the marker follows the button when it is resized.
     */
    private int getTriangleX() {
        if (m_IsCompact) {
            return getWidth() - COMPACT_MARGIN_FROM_TRIANGLE_TO_RIGHT;
        }

        return getWidth() - NON_COMPACT_MARGIN_FROM_TRIANGLE_TO_RIGHT;
    }

    public void setMenu(JPopupMenu newvalue) {
        m_Menu = newvalue;
    }

    public void setCompact(boolean newValue) {
        m_IsCompact = newValue;
        initButtonSpaceToFitTriangle();
    }

}
