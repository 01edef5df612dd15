/*
 * Gives tests a way to run code on the Swing event thread and wait for it, poll a condition, and
 * search component trees and open windows by type, text or title. onEdt blocks the test thread
 * until the task has run; waitFor builds on it to check a condition on the event thread
 * repeatedly. findAll feeds button, which fails the test when no match exists.
 */
package com.valviza.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Helpers for tests that drive Swing components on the event thread. */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    public static <T> T onEdt(final Callable<T> task) throws Exception {
        // The one-element array carries the result out of the lambda, which cannot assign a local
        // variable.
        final Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception e) {
                // A checked exception from the task is wrapped, and invokeAndWait rethrows it to
                // the caller inside an InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    public static void onEdt(final Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Waits, letting the event thread run, until the condition holds or five seconds pass. */
    public static boolean waitFor(BooleanSupplier condition) throws Exception {
        // 100 tries with 50 ms pauses make the five seconds; each check runs on the event thread,
        // and the pauses let it process events.
        for (int i = 0; i < 100; i++) {
            if (onEdt(() -> condition.getAsBoolean())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Depth first: each match is added before the matches nested inside it.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    public static AbstractButton button(Container root, String text) {
        for (AbstractButton b : findAll(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        // An AssertionError fails the test that asked for the button.
        throw new AssertionError("No button " + text);
    }

    public static <T extends Window> T showingWindow(Class<T> type, String title) {
        for (Window w : Window.getWindows()) {
            // A null title matches any window of the type; the first showing one found is
            // returned.
            if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(getTitle(w)))) {
                return type.cast(w);
            }
        }
        return null;
    }

    /**
     * Only frames and dialogs have titles here; any other window yields null and matches only a
     * null title.
     */
    private static String getTitle(Window w) {
        return w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle()
                : w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null;
    }
}
