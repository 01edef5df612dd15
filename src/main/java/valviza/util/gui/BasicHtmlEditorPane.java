package valviza.util.gui;

import javax.swing.JEditorPane;

/**
 * An editor pane that shows HTML.
 */
@SuppressWarnings("serial")
public class BasicHtmlEditorPane extends JEditorPane {

    public BasicHtmlEditorPane() {
        setContentType("text/html");
    }
}
