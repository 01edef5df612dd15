package valviza.util.gui;

import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public final class PSESwingUtilities {

    private PSESwingUtilities() {
    }

    /**
     * Puts the action in the component's action map under its name and, when it has an
     * accelerator, binds that in the component's input map for the condition.
     */
    public static void installInputAction(int condition, JComponent component, Action action) {
        Object name = action.getValue(Action.NAME);
        KeyStroke accelerator = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (accelerator != null) {
            component.getInputMap(condition).put(accelerator, name);
        }
        component.getActionMap().put(name, action);
    }

    /**
     * True when no shift, ctrl, alt or meta key is down.
     */
    public static boolean noKeyModifiers(InputEvent e) {
        return !(e.isShiftDown() || e.isControlDown() || e.isAltDown() || e.isMetaDown());
    }
}
