package com.valviza.swing.desktop;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.URI;

import valviza.util.Debug;
import valviza.util.FileUtilities;

/**
 * Work-around for Windows Help Files opened via a file:// URI.
 * 
 * In this usage, a "thunk" file will be written to a temporary directory and:
 * <ol>
 * <li>Create a temporary file
 * <li>Write a redirection URI in HyperText Markup Language (HTML) to the file
 * <li>Let the default browser open the file and be redirected to the target
 * URI
 * </ol>
 * 
 */
public class BrowserRedirectFile {
    /**
     * Fixed at construction. False means the temp file could not be created, and every target is
     * then returned unchanged.
     */
    private final boolean m_RedirectFileAvailable;
    /**
     * One file per instance; each redirection overwrites the page written before it.
     */
    private File m_RedirectFile;

    /**
     * Never throws on I/O failure; it logs the failure and disables redirection instead.
     */
    public BrowserRedirectFile() {
        boolean redirectAvailable;
        try {
            m_RedirectFile = createRedirectFile();
            redirectAvailable = true;
        } catch (IOException ioException) {
            Debug.warn("Error creating Browser Redirect File.", ioException);
            redirectAvailable = false;
        }
        m_RedirectFileAvailable = redirectAvailable;
    }

    /**
     * Package-private so a subclass can supply a different file.
     */
    @VisibleForTesting
    File createRedirectFile() throws IOException {
        return FileUtilities.createTempFile("helpredirect", ".html", null);
    }

    /**
     * Returns the redirect page's URI only for a file-scheme HTML target whose page was written.
     * Any other target, or a write failure, gives the target itself.
     */
    public URI getUriForRedirectionTo(URI targetUri) {
        URI uriToBrowseTo;
        if (uriRequiresHttpEquivRefresh(targetUri) && m_RedirectFileAvailable) {
            if (createUriRedirectionFileFromTarget(targetUri)) {
                uriToBrowseTo = m_RedirectFile.toURI();
            } else {
                uriToBrowseTo = targetUri;
            }
        } else {
            uriToBrowseTo = targetUri;
        }
        return uriToBrowseTo;
    }

    private boolean uriRequiresHttpEquivRefresh(URI uriToBrowseTo) {
        return UriFunctions.uriIsFileSchemeAndHtmlContent(uriToBrowseTo);
    }

    /**
     * @return true if the redirection file was written, otherwise false
     */
    private boolean createUriRedirectionFileFromTarget(URI uriToBrowseTo) {
        try (BufferedWriter output = Files.newWriter(m_RedirectFile, Charsets.UTF_8)) {
            writeUriRedirectionToWriter(uriToBrowseTo, output);
            output.flush();
        } catch (IOException ioException) {
            Debug.warn("Error writing to Windows Help Redirection File.", ioException);
            return false;
        }
        return true;
    }

    /**
     * Writes a stub HTML page whose HTTP-EQUIV="refresh" tag immediately
     * redirects the browser to the given target URI.
     * 
     * @param uriToBrowseTo
     *            the redirection target
     * @param output
     *            the writer receiving the HTML
     * @throws IOException
     *             if writing fails
     */
    void writeUriRedirectionToWriter(URI uriToBrowseTo, Writer output) throws IOException {
        // Zero delay makes the refresh immediate. Example: target file:/C:/help/index.htm#CSHID=42
        // is written as content="0;url=file:/C:/help/index.htm#CSHID=42".
        String htmlText = "<html><head>\n"
                + "<meta http-equiv=\"refresh\" content=\"0;url=" + uriToBrowseTo + "\" />\n" + "</head></html>";
        output.write(htmlText);
    }

}
