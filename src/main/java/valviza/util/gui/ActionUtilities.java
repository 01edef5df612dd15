package valviza.util.gui;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import valviza.util.PSEResource;

public final class ActionUtilities {

    /**
     * The action value holding the resource key that the action was initialised from.
     */
    private static final String RESOURCE_KEY = "Default";

    private ActionUtilities() {
    }

    /**
     * Sets the action's name, description and mnemonic from the resources <key>, <key>Description
     * and <key>Mnemonic, where the resources hold them, and keeps the key itself under "Default".
     */
    public static void initFromResource(String key, Action action) {
        PSEResource resources = PSEResource.getInstance();
        action.putValue(RESOURCE_KEY, key);

        String name = resources.getString(key);
        if (name != null) {
            action.putValue(Action.NAME, name);
        }
        String description = resources.getString(key + "Description");
        if (description != null) {
            action.putValue(Action.SHORT_DESCRIPTION, description);
        }
        String mnemonic = resources.getString(key + "Mnemonic");
        if (mnemonic != null && !mnemonic.isEmpty()) {
            action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.getExtendedKeyCodeForChar(mnemonic.charAt(0))));
        }
    }
}
