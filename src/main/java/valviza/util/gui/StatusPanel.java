package valviza.util.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The application's status bar. A host places the instance from ServiceLocator in its window.
 */
@SuppressWarnings("serial")
public class StatusPanel extends JPanel {

    /**
     * A blank message keeps the bar's height.
     */
    private static final String NO_MESSAGE = " ";

    private final JLabel m_Label = new JLabel(NO_MESSAGE);

    public StatusPanel() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(m_Label, BorderLayout.CENTER);
    }

    public void showMessage(String message) {
        m_Label.setText(message);
    }

    public void clear() {
        m_Label.setText(NO_MESSAGE);
    }
}
