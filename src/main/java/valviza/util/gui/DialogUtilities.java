package valviza.util.gui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class DialogUtilities {

    private DialogUtilities() {
    }

    /**
     * The component's window. For null, or a component in no window, the active window, and
     * without one JOptionPane's shared root frame.
     */
    public static Window getWindowForComponent(Component component) {
        Window window = component != null ? SwingUtilities.getWindowAncestor(component) : null;
        if (window == null) {
            window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        }
        return window != null ? window : JOptionPane.getRootFrame();
    }
}
