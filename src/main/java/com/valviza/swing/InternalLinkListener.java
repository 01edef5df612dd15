/*
 * Handles hyperlink events from an HTML text component: entering a link shows its fragment in the
 * status panel, leaving clears it, and activating it scrolls the nearest enclosing scroll pane so
 * the element named by the fragment sits at the top. A source, URL or document of an unexpected
 * type, or a missing scroll pane, raises the private GiveUp exception, which is caught silently so
 * the event is ignored.
 */
package com.valviza.swing;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;

import valviza.util.Debug;
import valviza.util.ServiceLocator;
import valviza.util.gui.StatusPanel;

/** Scrolls the parent scroller to view hyperlinks internal to the document. */
public class InternalLinkListener implements HyperlinkListener {
    /**
     * Checked exception used only as a signal to abandon handling of the current event; it carries
     * no message.
     */
    private static class GiveUp extends Exception { }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        try {
            JTextComponent textComponent = checkAndCast(JTextComponent.class, e.getSource());

            // A null URL fails isInstance, so checkAndCast throws GiveUp and the event is dropped.
            URL url = checkAndCast(URL.class, e.getURL());
            String ref = url.getRef();

            HyperlinkEvent.EventType type = e.getEventType();
            if (type == HyperlinkEvent.EventType.ENTERED) {
                ((StatusPanel) ServiceLocator.get(StatusPanel.class)).showMessage(ref);
            } else if (type == HyperlinkEvent.EventType.EXITED) {
                ((StatusPanel) ServiceLocator.get(StatusPanel.class)).clear();
            } else if (type == HyperlinkEvent.EventType.ACTIVATED) {
                HTMLDocument doc = checkAndCast(HTMLDocument.class, textComponent.getDocument());
                // Looks up the element whose id attribute equals the fragment; with no match the
                // view is left unchanged.
                Element elem = doc.getElement(ref);

                if (elem != null) {
                    JScrollPane scroll = findScrollPane(textComponent);

                    int offset = elem.getStartOffset();
                    Rectangle rect = textComponent.modelToView(offset);
                    // Only the y coordinate of the target is used; x is set to 0 so the view
                    // starts at the left edge.
                    scroll.getViewport().setViewPosition(new Point(0, rect.y));
                }
            }
        }
        catch (GiveUp giveup) { }
        catch (BadLocationException blx) {
            Debug.caught(blx);
        }
    }

    private JScrollPane findScrollPane(JTextComponent textComponent) throws GiveUp {
        // Walks up the parent chain starting from the text component itself; once getParent
        // returns null the loop throws GiveUp instead of continuing.
        for (Container component = textComponent; ; component = component.getParent()) {
            if (component instanceof JScrollPane) {
                return JScrollPane.class.cast(component);
            } else if (component == null) {
                throw new GiveUp();
            }
        }
    }

    /**
     * Returns target cast to clazz, or throws GiveUp when it is null or of another type.
     */
    private static <T> T checkAndCast(Class<T> clazz, Object target) throws GiveUp {
        if (!clazz.isInstance(target)) {
            throw new GiveUp();
        }

        return clazz.cast(target);
    }
}
