package valviza.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

/**
 * Formats numbers to five significant digits. Very small and very large magnitudes are given in
 * exponent form, such as -1.2345E-04.
 */
public class PSENumericFormat {

    private static final MathContext SIGNIFICANT_DIGITS = new MathContext(5);
    private static final double SMALLEST_PLAIN = 1e-3;
    private static final double LARGEST_PLAIN = 1e5;

    public String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.toString(value);
        }
        double magnitude = Math.abs(value);
        if (value != 0 && (magnitude < SMALLEST_PLAIN || magnitude >= LARGEST_PLAIN)) {
            return String.format(Locale.ROOT, "%.4E", value);
        }
        return BigDecimal.valueOf(value).round(SIGNIFICANT_DIGITS).stripTrailingZeros().toPlainString();
    }
}
