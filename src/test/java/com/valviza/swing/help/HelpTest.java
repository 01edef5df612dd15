/*
 * Tests context help in the browser through stub desktops that record each address they are asked
 * to browse in m_Browsed. Help is expected to replace the base address's fragment with the context
 * id. When the desktop cannot browse, a test drives the resulting error dialogs: it opens the
 * details, checks the address shown and closes each dialog. The Windows integration is expected to
 * send an HTML file through a generated redirect page and pass other files directly.
 */
package com.valviza.swing.help;

import static com.valviza.swing.SwingTestSupport.button;
import static com.valviza.swing.SwingTestSupport.findAll;
import static com.valviza.swing.SwingTestSupport.onEdt;
import static com.valviza.swing.SwingTestSupport.showingWindow;
import static com.valviza.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.valviza.swing.desktop.BrowserIntegration;
import com.valviza.swing.desktop.BrowserRedirectFile;
import com.valviza.swing.desktop.DefaultBrowserIntegration;
import com.valviza.swing.desktop.DesktopIntegration;
import com.valviza.swing.desktop.WindowsBrowserIntegration;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import valviza.util.FileUtilities;

public class HelpTest {

    private static final String ERROR_TITLE = "Desktop Integration Error";

    private final List<URI> m_Browsed = new ArrayList<URI>();

    /** A desktop that browses through the given result, supported or not. */
    private DesktopIntegration desktop(final boolean supported, final boolean browses) {
        return new DesktopIntegration(new BrowserIntegration() {
            public boolean browseTo(URI linkUri) {
                m_Browsed.add(linkUri);
                return browses;
            }
        }) {
            public boolean isDesktopSupported() {
                return supported;
            }

            public boolean isBrowseSupported() {
                return supported;
            }
        };
    }

    private static File htmlFile() throws Exception {
        File file = FileUtilities.createTempFile("help", ".html", null);
        // A real file is written so the tests have an HTML address that exists.
        Files.asCharSink(file, Charsets.UTF_8).write("<html><body>Help</body></html>");
        return file;
    }

    @Test
    public void helpBrowsesToTheBaseWithTheContextId() throws Exception {
        // The base already carries a fragment, #old, which must be replaced rather than kept.
        new Help(desktop(true, true), new URI("file:/help/index.html#old")).showHelpFor(42);
        assertEquals(new URI("file:/help/index.html#CSHID=42"), m_Browsed.get(0));
    }

    @Test
    public void whereTheDesktopCannotBrowseTheErrorDialogShowsTheAddress() throws Exception {
        final URI base = htmlFile().toURI();
        // Posted with invokeLater so the test thread stays free to find and click the dialogs this
        // call opens.
        SwingUtilities.invokeLater(() -> new Help(desktop(false, false), base).showHelpFor(7));

        // The unsupported desktop is reported first, then the failed browse.
        assertTrue(waitFor(() -> showingWindow(JDialog.class, ERROR_TITLE) != null));
        // The first dialog's Details button opens a dialog showing a text area.
        onEdt(() -> button(showingWindow(JDialog.class, ERROR_TITLE), "Details").doClick());
        assertTrue(waitFor(() -> showingWindow(JDialog.class, ERROR_TITLE) != null
                && !findAll(showingWindow(JDialog.class, ERROR_TITLE), JTextArea.class).isEmpty()));
        onEdt(() -> {
            JDialog details = showingWindow(JDialog.class, ERROR_TITLE);
            JTextArea text = findAll(details, JTextArea.class).get(0);
            // The details show the full address with the context id, in a read-only area.
            assertTrue(text.getText().contains(base + "#CSHID=7"));
            assertFalse(text.isEditable());
            button(details, "OK").doClick();
        });
        // The next error dialog has no text area.
        assertTrue(waitFor(() -> showingWindow(JDialog.class, ERROR_TITLE) != null
                && findAll(showingWindow(JDialog.class, ERROR_TITLE), JTextArea.class).isEmpty()));
        onEdt(() -> button(showingWindow(JDialog.class, ERROR_TITLE), "OK").doClick());
        assertTrue(waitFor(() -> showingWindow(JDialog.class, ERROR_TITLE) == null));
        // Despite the unsupported desktop, one browse was still tried.
        assertEquals(1, m_Browsed.size());
    }

    @Test
    public void windowsIntegrationSendsAnHtmlFileThroughTheRedirectPage() throws Exception {
        // The base integration records each address and returns true, the result of adding it to
        // the list.
        WindowsBrowserIntegration windows = new WindowsBrowserIntegration(new DefaultBrowserIntegration() {
            public boolean browseTo(URI linkUri) {
                return m_Browsed.add(linkUri);
            }
        }, new BrowserRedirectFile());
        // An HTML file address with a context-id fragment is the case that goes through the
        // redirect page.
        URI target = new URI(htmlFile().toURI() + "#CSHID=3");
        windows.browseTo(target);
        // The browser gets the redirect page instead of the target, and the page's meta refresh
        // must name the target with its fragment.
        assertNotEquals(target, m_Browsed.get(0));
        String redirect = Files.asCharSource(new File(m_Browsed.get(0)), Charsets.UTF_8).read();
        assertTrue(redirect.contains("content=\"0;url=" + target + "\""));

        URI text = FileUtilities.createTempFile("notes", ".txt", null).toURI();
        // A text file is passed to the browser unchanged.
        windows.browseTo(text);
        assertEquals(text, m_Browsed.get(1));
    }
}
