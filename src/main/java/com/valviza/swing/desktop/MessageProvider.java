/*
 * Shows an error dialog with a title, a reason and a recourse action, parented to the window that
 * DialogUtilities returns for a null component.
 */
package com.valviza.swing.desktop;

import java.awt.Window;

import valviza.util.gui.DialogUtilities;
import valviza.util.gui.PSEOptionPane;

class MessageProvider {

    public void showMessage(String title, String reason, String recourseAction) {
        PSEOptionPane.showErrorDialog(getWindowForPSEOptionPane(), title, reason, recourseAction);
    }

    private Window getWindowForPSEOptionPane() {
        return DialogUtilities.getWindowForComponent(null);
    }

}
