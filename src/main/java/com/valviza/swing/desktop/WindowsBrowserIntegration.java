/*
 * Wraps DefaultBrowserIntegration and first passes each URI through BrowserRedirectFile. A
 * file-scheme HTML target is then opened through a temporary page that refreshes to it. Other
 * URIs, and any target whose redirect file could not be written, reach the browser unchanged.
 */
package com.valviza.swing.desktop;

import com.google.common.base.Preconditions;

import java.net.URI;

public class WindowsBrowserIntegration implements BrowserIntegration {

    private final DefaultBrowserIntegration m_BrowserIntegration;
    private final BrowserRedirectFile m_BrowserRedirectFile;

    public WindowsBrowserIntegration() {
        this(new DefaultBrowserIntegration(), new BrowserRedirectFile());
    }

    public WindowsBrowserIntegration(DefaultBrowserIntegration browserIntegration, BrowserRedirectFile browserRedirectFile) {
        m_BrowserIntegration = Preconditions.checkNotNull(browserIntegration);
        m_BrowserRedirectFile = Preconditions.checkNotNull(browserRedirectFile);
    }

    
    /* (non-Javadoc)
     * @see com.valviza.swing.desktop.BrowserIntegration#browseTo(java.net.URI)
     */
    @Override
    public boolean browseTo(URI uriToBrowseTo) {
        // Reassigns the parameter, so the browser receives the redirect file's URI only when the
        // redirect was written.
        uriToBrowseTo = m_BrowserRedirectFile.getUriForRedirectionTo(uriToBrowseTo);
        return m_BrowserIntegration.browseTo(uriToBrowseTo);
    }


}
