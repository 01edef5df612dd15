/*
 * Turns a throwable's stack trace into text with at most maxLines lines, each ending in a newline.
 */
package valviza.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableUtilities {

    private ThrowableUtilities() {
    }

    /**
     * The stack trace text, causes included, cut after maxLines lines.
     */
    public static String fullStackTrace(Throwable t, int maxLines) {
        StringWriter text = new StringWriter();
        t.printStackTrace(new PrintWriter(text));

        // "\R" matches any line break, including "\r\n". A maxLines of zero or less gives an empty
        // string.
        String[] lines = text.toString().split("\\R");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < Math.min(maxLines, lines.length); i++) {
            result.append(lines[i]).append('\n');
        }
        return result.toString();
    }
}
