package com.valviza.swing.help;

import com.google.common.base.Preconditions;
import com.valviza.swing.desktop.DesktopIntegration;
import com.valviza.swing.desktop.DesktopIntegrationErrorReporter;

import java.net.URI;
import java.net.URISyntaxException;

import valviza.util.ErrorService;

/**
 * Help simplifies drilling into a parameterized URI to show contextual help
 * based upon an identifier
 * 
 *
 */
public class Help {

    /**
     * Noun placed into every error message, as in "failed to show the help".
     */
    private static final String THE_HELP = "the help";
    private static final String CONTEXT_ID_PREFIX = "CSHID=";
    private final DesktopIntegration m_DesktopIntegration;
    private final DesktopIntegrationErrorReporter m_ErrorReporter;

    private final URI m_BaseUri;

    public Help(DesktopIntegration desktopIntegration, URI baseHelpUri) {
        this(desktopIntegration, new DesktopIntegrationErrorReporter(THE_HELP), baseHelpUri);
    }

    public Help(DesktopIntegration desktopIntegration, DesktopIntegrationErrorReporter desktopIntegrationErrorReporter, URI baseHelpUri) {
        m_DesktopIntegration = Preconditions.checkNotNull(desktopIntegration);
        m_BaseUri = Preconditions.checkNotNull(baseHelpUri);
        m_ErrorReporter = Preconditions.checkNotNull(desktopIntegrationErrorReporter);
    }

    /**
     * shows contextual help by combining the help base URI and the identifier
     * 
     * @param helpId
     *            the identifier to pass in the query part of the URI
     */
    public void showHelpFor(int helpId) {
        // Failures reach the user through the reporter; the browse result is not passed back.
        URI linkUri = getLinkUriFor(helpId);
        m_DesktopIntegration.browseTo(linkUri, m_ErrorReporter);
    }

    private URI getLinkUriFor(int helpId) {
        URI result = null;
        try {
            // The three-argument constructor takes a fragment, so the id follows '#'. Base
            // file:/C:/help/index.htm with id 42 gives file:/C:/help/index.htm#CSHID=42. Any
            // fragment on the base is dropped.
            result = new URI(
                    m_BaseUri.getScheme(),
                    m_BaseUri.getSchemeSpecificPart(),
                    CONTEXT_ID_PREFIX + String.valueOf(helpId));
        } catch (URISyntaxException e) {
            // On failure the error is reported and null is returned.
            ErrorService.error(e);
        }
        return result;
    }

    public URI getBaseUri() {
        return m_BaseUri;
    }

}
