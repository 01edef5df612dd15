package valviza.util.gui;

import java.awt.Color;

public final class ColourUtilities {

    private ColourUtilities() {
    }

    /**
     * An even mix of the two colours.
     */
    public static Color midColor(Color c1, Color c2) {
        return mix(c1, c2, 0.5f);
    }

    /**
     * A mix of the two colours in which the first has weight parts of 255.
     */
    public static Color midColor(Color c1, Color c2, int weight) {
        return mix(c1, c2, weight / 255f);
    }

    private static Color mix(Color c1, Color c2, float share) {
        return new Color(
                Math.round(c1.getRed() * share + c2.getRed() * (1 - share)),
                Math.round(c1.getGreen() * share + c2.getGreen() * (1 - share)),
                Math.round(c1.getBlue() * share + c2.getBlue() * (1 - share)),
                Math.round(c1.getAlpha() * share + c2.getAlpha() * (1 - share)));
    }
}
