package com.valviza.swing.desktop;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import valviza.util.Debug;

/**
 * Collection of static methods to help determine the content of a URI
 * 
 * 
 */
public final class UriFunctions {
    public static final String HTML_MIME_TYPE = "text/html";
    public static final String ERROR_DETERMINING_URI_CONTENT_TYPE_FOR = "Error determining URI content type for ";

    private UriFunctions() {
    }

    public static boolean uriIsFileSchemeAndHtmlContent(URI uri) {
        // The scheme is compared case-sensitively against lowercase "file".
        return uri.getScheme().equals("file") && isUriContentTypeHtmlText(uri);
    }

    /**
     * Inspects the content type of the URI, looking for "text/html".
     * 
     * @param uri
     *            a URI to a URL with a content type, such as a file containing
     *            HTML
     * @return true if the URI represents {@link UriFunctions#HTML_MIME_TYPE},
     *         and otherwise false
     */
    public static boolean isUriContentTypeHtmlText(URI uri) {
        try {
            URL linkUrl = uri.toURL();
            URLConnection urlConnection = linkUrl.openConnection();
            // getContentType connects, so an http URI causes a request, and gives null when the
            // address can't be read. startsWith accepts parameters such as "text/html; charset=UTF-8".
            String contentType = urlConnection.getContentType();
            return contentType != null && contentType.startsWith(HTML_MIME_TYPE);
        } catch (MalformedURLException urlException) {
            Debug.warn(ERROR_DETERMINING_URI_CONTENT_TYPE_FOR + uri.toString(), urlException);
        } catch (IOException ioException) {
            Debug.warn(ERROR_DETERMINING_URI_CONTENT_TYPE_FOR + uri.toString(), ioException);
        }
        // Malformed or unreadable URIs count as not HTML.
        return false;
    }
}
