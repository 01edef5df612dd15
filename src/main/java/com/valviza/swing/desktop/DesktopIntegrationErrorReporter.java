package com.valviza.swing.desktop;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import valviza.util.Debug;

public class DesktopIntegrationErrorReporter {
    /**
     * The first %s is the error noun and the second the unsupported integration. ("the help",
     * "browser") gives "failed to show the help" and "does not support browser integration".
     */
    static final String NOT_SUPPORTED_MESSAGE = "<html>The application failed to show %s.<br>\n"
            + "Your operating system does not support %s integration.<br>\n" + "See 'Details' for how to view this content</html>";
    static final String HTML_VIEW_MESSAGE = "To view %s, copy and paste the following address into your browser:\n" + "  %s\n";
    static final String LINUX_HTML_EXTRA = "On Linux you need to have libgnome installed and a HTML5 web browser set as default.\n" + "Please see the installation guide for more information.";
    static final String UNKNOWN_ERROR = "<html>An unknown error occurred attempting to show %s.<br>\n" + "See 'Details' for how to view this content</html>";
    static final String DESKTOP_INTEGRATION_ERROR = "Desktop Integration Error";
    static final String FILE_VIEW_MESSAGE = "To view %s, open the file:\n" + "  %s\n";
    private final MessageProvider m_MessageProvider;
    private final String m_ErrorNoun;

    public DesktopIntegrationErrorReporter(String errorNoun) {
        this(errorNoun, new MessageProvider());
    }

    public DesktopIntegrationErrorReporter(String errorNoun, MessageProvider messageProvider) {
        m_ErrorNoun = Preconditions.checkNotNull(errorNoun);
        m_MessageProvider = Preconditions.checkNotNull(messageProvider);
    }

    /**
     * Reports to the user that an integration is not supported, and tells the
     * user how the content can be viewed instead.
     * 
     * @param unsupported
     *            the unsupported integration, such as "desktop" or "browser"
     * @param linkUri
     *            the URI that could not be shown
     */
    public void reportUnsupported(String unsupported, URI linkUri) {
        // The check may open the URI to read its content type. Non-HTML or unreadable URIs take
        // the file-path branch.
        if (UriFunctions.isUriContentTypeHtmlText(linkUri)) {
            String title = DESKTOP_INTEGRATION_ERROR;
            String reason = String.format(NOT_SUPPORTED_MESSAGE, m_ErrorNoun, unsupported);
            // The Linux note is appended only here, never to unknown-error reports.
            String recourseAction = String.format(HTML_VIEW_MESSAGE, m_ErrorNoun, linkUri) + LINUX_HTML_EXTRA;
            m_MessageProvider.showMessage(title, reason, recourseAction);
        } else {
            String title = DESKTOP_INTEGRATION_ERROR;
            String reason = String.format(NOT_SUPPORTED_MESSAGE, m_ErrorNoun, unsupported);
            // not HTML content: point the user at the file instead
            String recourseAction = String.format(FILE_VIEW_MESSAGE, m_ErrorNoun, getCanonicalPath(linkUri));
            m_MessageProvider.showMessage(title, reason, recourseAction);
        }
    }

    /**
     * Falls back to the URI's own text when no canonical path can be made, so the message always
     * names a location.
     */
    private String getCanonicalPath(URI linkUri) {
        String result;
        try {
            result = new File(linkUri).getCanonicalPath();
        } catch (IOException e) {
            Debug.warn("Error getting Canonical pathname");
            result = linkUri.toString();
        } catch (IllegalArgumentException e) {
            // the URI does not denote a plain file, e.g. a non-file scheme or a query part
            Debug.warn("Error getting Canonical pathname");
            result = linkUri.toString();
        }
        return result;
    }

    /**
     * Same layout as reportUnsupported, but the reason names no integration.
     */
    public void reportUnknownError(URI linkUri) {
        if (UriFunctions.isUriContentTypeHtmlText(linkUri)) {
            String title = DESKTOP_INTEGRATION_ERROR;
            String reason = String.format(UNKNOWN_ERROR, m_ErrorNoun);
            String recourseAction = String.format(HTML_VIEW_MESSAGE, m_ErrorNoun, linkUri);
            m_MessageProvider.showMessage(title, reason, recourseAction);
        } else {
            String title = DESKTOP_INTEGRATION_ERROR;
            String reason = String.format(UNKNOWN_ERROR, m_ErrorNoun);
            // not HTML content: point the user at the file instead
            String recourseAction = String.format(FILE_VIEW_MESSAGE, m_ErrorNoun, getCanonicalPath(linkUri));
            m_MessageProvider.showMessage(title, reason, recourseAction);
        }

    }

}
