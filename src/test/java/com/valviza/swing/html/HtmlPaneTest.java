/*
 * Tests hyperlink handling in HTML panes. A pane from HTMLPaneBuilder moves its caret to an
 * in-page anchor. SystemBrowseToOnHyperLinkActivation hands only URL-bearing links to a desktop
 * browse hook, quoting the URL into a URI, and shows an error dialog when an http link cannot be
 * read. InternalLinkListener echoes a hovered link's fragment in the shared StatusPanel and
 * scrolls the viewport to the target when the link is activated. Most steps run on the event
 * thread through onEdt; the dialog test posts its event and polls for the window from the test
 * thread.
 */
package com.valviza.swing.html;

import static com.valviza.swing.SwingTestSupport.button;
import static com.valviza.swing.SwingTestSupport.findAll;
import static com.valviza.swing.SwingTestSupport.onEdt;
import static com.valviza.swing.SwingTestSupport.showingWindow;
import static com.valviza.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valviza.swing.InternalLinkListener;
import com.valviza.swing.desktop.BrowserIntegration;
import com.valviza.swing.desktop.DesktopIntegration;

import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

import valviza.util.ServiceLocator;
import valviza.util.gui.StatusPanel;

public class HtmlPaneTest {

    /**
     * A link to "#end" sits at the top, with nine paragraphs before the element that has id and
     * anchor name "end" and five after it. This puts the target far enough down for scrolling to
     * show in a 120-pixel-high frame.
     */
    private static final String PAGE = "<html><body><a href=\"#end\">Go</a>"
            + "<p>1</p><p>2</p><p>3</p><p>4</p><p>5</p><p>6</p><p>7</p><p>8</p><p>9</p>"
            + "<p id=\"end\"><a name=\"end\">End</a></p><p>1</p><p>2</p><p>3</p><p>4</p><p>5</p></body></html>";

    @Test
    public void anInPageLinkMovesTheCaretToItsAnchor() throws Exception {
        onEdt(() -> {
            JEditorPane pane = HTMLPaneBuilder.createHtmlPane().build();
            pane.setText(PAGE);
            // The built pane is read-only and uses a non-bold font.
            assertFalse(pane.isEditable());
            assertFalse(pane.getFont().isBold());

            // The URL is null and only the description carries "#end", so the built pane must act
            // on the description alone.
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, "#end"));
            String text = pane.getDocument().getText(0, pane.getDocument().getLength());
            // "End" occurs once in the document text, so indexOf gives the offset where the
            // anchor's text starts.
            assertEquals(text.indexOf("End"), pane.getCaretPosition());
            return null;
        });
    }

    @Test
    public void aLinkWithAUrlGoesToTheDesktopQuoted() throws Exception {
        // Collects every URI passed to the browse hook; ArrayList.add returns true, so each browse
        // reports success.
        final List<URI> browsed = new ArrayList<URI>();
        DesktopIntegration desktop = new DesktopIntegration(new BrowserIntegration() {
            public boolean browseTo(URI linkUri) {
                return browsed.add(linkUri);
            }
        }) {
            // Support is forced on so the listener reaches browseTo whatever the machine running
            // the test offers.
            public boolean isDesktopSupported() {
                return true;
            }

            public boolean isBrowseSupported() {
                return true;
            }
        };
        SystemBrowseToOnHyperLinkActivation listener = new SystemBrowseToOnHyperLinkActivation(desktop);
        // This event has no URL; the size assertion below shows it never reaches the browser.
        listener.hyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, "#end"));
        // The URL constructor accepts the raw space in the path.
        listener.hyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED,
                new URL("file:/tmp/help pages/index.html#intro")));
        assertEquals(1, browsed.size());
        // The decoded path keeps the space, while the string form has "%20" and keeps the "#intro"
        // fragment, so the URL was quoted into the URI rather than parsed as is.
        assertEquals("/tmp/help pages/index.html", browsed.get(0).getPath());
        assertTrue(browsed.get(0).toString().endsWith("/tmp/help%20pages/index.html#intro"));
    }

    @Test
    public void anHttpLinkThatCannotBeReadShowsTheErrorDialog() throws Exception {
        // Binding port 0 picks a free port, and closing it leaves that port with nothing
        // listening, so reading the link fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        final URL link = new URL("http://localhost:" + closed.getLocalPort() + "/");
        final SystemBrowseToOnHyperLinkActivation listener = new SystemBrowseToOnHyperLinkActivation(
                new DesktopIntegration(new BrowserIntegration() {
                    public boolean browseTo(URI linkUri) {
                        return false;
                    }
                }) {
                    public boolean isDesktopSupported() {
                        return true;
                    }

                    public boolean isBrowseSupported() {
                        return true;
                    }
                });
        // The event is posted rather than run and awaited. If showing the dialog blocks the
        // listener's call, the test thread can still find and close it.
        SwingUtilities.invokeLater(() -> listener.hyperlinkUpdate(
                new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, link)));
        // waitFor polls until a showing JDialog with this exact title appears; a false result
        // fails the test.
        assertTrue(waitFor(() -> showingWindow(JDialog.class, "Desktop Integration Error") != null));
        // Pressing OK dismisses the dialog so no window stays open for later tests.
        onEdt(() -> button(showingWindow(JDialog.class, "Desktop Integration Error"), "OK").doClick());
    }

    @Test
    public void anInternalLinkShowsInTheStatusPanelAndScrollsToItsTarget() throws Exception {
        onEdt(() -> {
            // A plain pane with only InternalLinkListener, rather than the builder's pane, so only
            // that listener's behaviour is tested.
            JEditorPane pane = new JEditorPane("text/html", PAGE);
            pane.setEditable(false);
            pane.addHyperlinkListener(new InternalLinkListener());
            JScrollPane scroll = new JScrollPane(pane);
            JFrame frame = new JFrame();
            frame.getContentPane().add(scroll);
            frame.getContentPane().add((StatusPanel) ServiceLocator.get(StatusPanel.class), "South");
            // The small, visible frame gives a laid-out view shorter than the page, so the
            // viewport can scroll and modelToView returns real positions.
            frame.setSize(200, 120);
            frame.setVisible(true);

            URL link = new URL("file:/doc.html#end");
            // The status panel's first JLabel is where the hovered link shows.
            JLabel status = findAll((StatusPanel) ServiceLocator.get(StatusPanel.class), JLabel.class).get(0);
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ENTERED, link));
            // For "file:/doc.html#end", ENTERED shows only the fragment, "end".
            assertEquals("end", status.getText());
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.EXITED, link));
            // EXITED resets the label to a single space, not to an empty string.
            assertEquals(" ", status.getText());

            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link));
            // getElement looks the element up by its id attribute, "end".
            int offset = ((HTMLDocument) pane.getDocument()).getElement("end").getStartOffset();
            // Activation scrolls so the target's top edge sits at the top of the viewport; the y
            // must be above zero because nine paragraphs come before it.
            assertEquals(pane.modelToView(offset).y, scroll.getViewport().getViewPosition().y);
            assertTrue(scroll.getViewport().getViewPosition().y > 0);
            frame.dispose();
            return null;
        });
    }
}
