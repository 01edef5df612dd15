/*
 * Checks for Desktop and BROWSE support, tells the caller's error reporter about any lack, then
 * hands the browse to a BrowserIntegration, which defaults to DefaultBrowserIntegration. A false
 * browse result is reported as an unknown error.
 */
package com.valviza.swing.desktop;

import com.google.common.base.Preconditions;

import java.awt.Desktop;
import java.net.URI;

public class DesktopIntegration {

    private final BrowserIntegration m_BrowserIntegration;

    public DesktopIntegration() {
        this(new DefaultBrowserIntegration());
    }

    public DesktopIntegration(BrowserIntegration browserIntegration) {
        m_BrowserIntegration = Preconditions.checkNotNull(browserIntegration);
    }
    
    /**
     * Wrapper for the desktop facility of java.awt.Desktop.
     * 
     * @return true if it is safe to call getDesktop(), otherwise false
     * @see Desktop#isDesktopSupported()
     */
    public boolean isDesktopSupported() {
        return java.awt.Desktop.isDesktopSupported();
    }

    public boolean isBrowseSupported() {
        return getDesktop().isSupported(Desktop.Action.BROWSE);
    }
    
    Desktop getDesktop() {
        return java.awt.Desktop.getDesktop();
    }

    public boolean browseTo(URI linkUri, DesktopIntegrationErrorReporter desktopIntegrationErrorReporter) {
        // The else-if skips the BROWSE check when the desktop is unsupported, since
        // Desktop.getDesktop throws UnsupportedOperationException in that case.
        if(desktopIsNotSupported()) {
            desktopIntegrationErrorReporter.reportUnsupported("desktop", linkUri);
        } else if(browseIsNotSupported()) {
            desktopIntegrationErrorReporter.reportUnsupported("browser", linkUri);
        }
        // Runs even after an unsupported report, so one call can reach the reporter twice: once as
        // unsupported and once as an unknown error.
        boolean result = m_BrowserIntegration.browseTo(linkUri);
        if(!result) {
            desktopIntegrationErrorReporter.reportUnknownError(linkUri);
        }
        return result;
    }

    private boolean desktopIsNotSupported() {
        return !isDesktopSupported();
    }

    private boolean browseIsNotSupported() {
        return !isBrowseSupported();
    }


}
