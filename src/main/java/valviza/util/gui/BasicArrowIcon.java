package valviza.util.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small filled triangle pointing right or left, centred in a square icon.
 */
public class BasicArrowIcon implements Icon {

    private final boolean m_PointsRight;
    private final Color m_Colour;
    private final int m_Depth;
    private final int m_Height;
    private final int m_Size;

    /**
     * @param colour  the fill; null for the component's foreground.
     * @param depth   the triangle's extent in the direction it points.
     * @param height  the triangle's base.
     * @param size    the icon's width and height.
     */
    public BasicArrowIcon(boolean pointsRight, Color colour, int depth, int height, int size) {
        m_PointsRight = pointsRight;
        m_Colour = colour;
        m_Depth = depth;
        m_Height = height;
        m_Size = size;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int left = x + (m_Size - m_Depth) / 2;
        int top = y + (m_Size - m_Height) / 2;
        int base = m_PointsRight ? left : left + m_Depth;
        int tip = m_PointsRight ? left + m_Depth : left;

        Color oldColour = g.getColor();
        g.setColor(m_Colour != null ? m_Colour : c.getForeground());
        g.fillPolygon(new int[] {base, base, tip}, new int[] {top, top + m_Height, top + m_Height / 2}, 3);
        g.setColor(oldColour);
    }

    @Override
    public int getIconWidth() {
        return m_Size;
    }

    @Override
    public int getIconHeight() {
        return m_Size;
    }
}
