package valviza.util.gui;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Action;

/**
 * The register of the actions that belong to the component holding focus.
 */
public class ActionRegister {

    private final Set<Action> m_Actions = new LinkedHashSet<Action>();

    public void addAction(Action action) {
        m_Actions.add(action);
    }

    /**
     * With disable, the action is disabled as well.
     */
    public void removeAction(Action action, boolean disable) {
        m_Actions.remove(action);
        if (disable) {
            action.setEnabled(false);
        }
    }
}
