/*
 * Opens a URI in the system default browser through java.awt.Desktop. An IOException or
 * UnsupportedOperationException is logged and turns into a false result. getDesktop and logFailure
 * are package-visible, so a subclass in this package can replace them.
 */
package com.valviza.swing.desktop;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import valviza.util.Debug;

public class DefaultBrowserIntegration implements BrowserIntegration {

    /* (non-Javadoc)
     * @see com.valviza.swing.desktop.BrowserIntegration#browseTo(java.net.URI)
     */
    @Override
    public boolean browseTo(URI linkUri) {
        // Becomes true only once browse returns without throwing.
        boolean success = false;
        try {
            getDesktop().browse(linkUri);
            success = true;
        } catch (IOException e) {
            logFailure("Desktop Integration browse to " + linkUri.toString() + " failed.", e);
        } catch (UnsupportedOperationException unsupportedException) {
            logFailure("Desktop Integration browse to " + linkUri.toString() + " failed.", unsupportedException);
        }
        return success;

    }

    Desktop getDesktop() {
        return Desktop.getDesktop();
    }

    void logFailure(String s, Throwable t) {
        Debug.log(s, t);
    }

}
