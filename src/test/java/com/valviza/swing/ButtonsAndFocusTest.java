/*
 * Checks three Swing behaviours on a real frame: a MenuButton opens its popup right below itself,
 * a FadingBackgroundButton fades in on mouse entry and out on exit, and a PSETable's copy action
 * is enabled and registered while the table has focus. Each test builds its frame through show and
 * polls with waitFor, since focus changes and animations finish asynchronously. The frame is
 * disposed after each test.
 */
package com.valviza.swing;

import static com.valviza.swing.SwingTestSupport.onEdt;
import static com.valviza.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valviza.swing.table.PSETable;
import com.valviza.swing.table.SimpleTableCopyAction;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import valviza.util.ServiceLocator;
import valviza.util.gui.ActionRegister;

public class ButtonsAndFocusTest {

    private JFrame m_Frame;

    @After
    public void closeFrame() throws Exception {
        // Runs after every test, so each test must have called show first.
        onEdt(() -> m_Frame.dispose());
    }

    private void show(java.awt.Component... components) throws Exception {
        onEdt(() -> {
            m_Frame = new JFrame();
            m_Frame.getContentPane().setLayout(new FlowLayout());
            for (java.awt.Component c : components) {
                m_Frame.getContentPane().add(c);
            }
            m_Frame.pack();
            m_Frame.setVisible(true);
        });
    }

    @Test
    public void aMenuButtonShowsItsMenuBelowItself() throws Exception {
        final MenuButton button = new MenuButton("Menu");
        final JPopupMenu menu = new JPopupMenu();
        menu.add("First");
        button.setMenu(menu);
        show(button);
        assertTrue(waitFor(() -> button.isShowing()));

        onEdt(() -> button.doClick());
        assertTrue(waitFor(() -> menu.isShowing()));
        // The expected point is the button's screen location moved down by its height.
        Point below = onEdt(() -> {
            Point p = button.getLocationOnScreen();
            p.translate(0, button.getHeight());
            return p;
        });
        assertEquals(below, onEdt(() -> menu.getLocationOnScreen()));
    }

    @Test
    public void aFadingButtonFadesInOnMouseOverAndOutAfter() throws Exception {
        final FadingBackgroundButton button = new FadingBackgroundButton("Fade");
        show(button);
        assertTrue(waitFor(() -> button.isShowing()));

        // A synthetic entry event starts the fade without a real mouse.
        onEdt(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
        // Passes only while alpha has reached 1 and the button still reports an animation in
        // progress.
        assertTrue(waitFor(() -> button.getAlpha() == 1f && button.duringFadingAnimation()));
        onEdt(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false)));
        assertTrue(waitFor(() -> button.getAlpha() == 0f && !button.duringFadingAnimation()));
    }

    @SuppressWarnings("unchecked")
    private static boolean registered(Action action) throws Exception {
        // Reflection reads the private action set of the ActionRegister held by ServiceLocator, so
        // renaming that field breaks this check.
        Field actions = ActionRegister.class.getDeclaredField("m_Actions");
        actions.setAccessible(true);
        return ((Set<Action>) actions.get(ServiceLocator.get(ActionRegister.class))).contains(action);
    }

    @Test
    public void aTablesActionIsRegisteredAndEnabledWhileTheTableHasFocus() throws Exception {
        final PSETable table = new PSETable(new Object[][] {{"a"}}, new Object[] {"column"});
        final JTextField field = new JTextField(10);
        final JButton button = new JButton("Button");
        show(new JScrollPane(table), field, button);
        final SimpleTableCopyAction copy = onEdt(() -> table.getCopyAction());
        // Disabling the action first makes its enabling a sign that the table gained focus.
        onEdt(() -> copy.setEnabled(false));

        onEdt(() -> table.requestFocusInWindow());
        assertTrue(waitFor(() -> copy.isEnabled()));
        assertTrue(registered(copy));

        onEdt(() -> button.requestFocusInWindow());
        assertTrue(waitFor(() -> button.isFocusOwner()));
        // An empty task on the event thread lets pending focus events run before the check, so a
        // late disable would be seen.
        onEdt(() -> { });
        // Moving focus to a button keeps the action enabled and registered.
        assertTrue(copy.isEnabled() && registered(copy));

        onEdt(() -> table.requestFocusInWindow());
        assertTrue(waitFor(() -> table.isFocusOwner()));
        // Moving focus to a text field disables the action and removes it from the register.
        onEdt(() -> field.requestFocusInWindow());
        assertTrue(waitFor(() -> !copy.isEnabled()));
        assertFalse(registered(copy));
    }
}
