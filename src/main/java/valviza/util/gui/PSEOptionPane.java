package valviza.util.gui;

import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class PSEOptionPane {

    private static final String OK = "OK";
    private static final String DETAILS = "Details";

    private PSEOptionPane() {
    }

    /**
     * A modal error dialog with the HTML reason, an OK button and a 'Details' button. Details shows
     * the details text in a read-only text area whose text can be selected and copied.
     */
    public static void showErrorDialog(Window owner, String title, String reason, String details) {
        // A label shows the whole reason as HTML; JOptionPane would split a String at its line ends.
        Object[] options = {OK, DETAILS};
        int choice = JOptionPane.showOptionDialog(owner, new JLabel(reason), title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE, null, options, OK);
        if (choice == 1) {
            JTextArea detailsArea = new JTextArea(details);
            detailsArea.setEditable(false);
            JOptionPane.showMessageDialog(owner, new JScrollPane(detailsArea), title, JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
