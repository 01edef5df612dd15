/*
 * Checks whether the system clipboard holds data in a flavour, giving false when the clipboard is
 * busy or the environment is headless.
 */
package valviza.util.gui;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

public final class PSEClipboardUtils {

    private PSEClipboardUtils() {
    }

    /**
     * False also when the system clipboard can't be read.
     */
    public static boolean isDataFlavourSupported(DataFlavor flavour) {
        try {
            return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(flavour);
        } catch (IllegalStateException e) {
            return false;
        } catch (HeadlessException e) {
            return false;
        }
    }
}
