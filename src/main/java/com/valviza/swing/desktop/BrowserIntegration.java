package com.valviza.swing.desktop;

import java.net.URI;

/**
 * Boundary between DesktopIntegration and the platform browser launch.
 */
public interface BrowserIntegration {

    /**
     * a wrapper for java.awt.Desktop "browse" functionality.
     * 
     * @param linkUri
     *            URI to show in the browser
     * @return true if successful. else, false
     */
    boolean browseTo(URI linkUri);
    
}
