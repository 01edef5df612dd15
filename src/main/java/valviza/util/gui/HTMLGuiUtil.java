package valviza.util.gui;

import java.awt.Font;

import javax.swing.JEditorPane;

public final class HTMLGuiUtil {

    private HTMLGuiUtil() {
    }

    /**
     * The pane's HTML body text is shown in the component's font in plain style. This relies on
     * the pane honouring display properties; the editor kit is kept.
     */
    public static void setHTMLContentWithoutBoldText(JEditorPane pane) {
        pane.setFont(pane.getFont().deriveFont(Font.PLAIN));
    }
}
