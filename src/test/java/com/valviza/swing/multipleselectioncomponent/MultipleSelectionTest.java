/*
 * Tests JListsMultipleSelectionFacade, which moves items from a source JList to a target JList
 * with Add, Add All, Remove and Remove All buttons and reorders the target with two icon-only
 * buttons. Each click is checked for the resulting order, the selection the moved items keep, and
 * which buttons become enabled. A second test checks that the underlying set model refuses an item
 * it was not given.
 */
package com.valviza.swing.multipleselectioncomponent;

import static com.valviza.swing.SwingTestSupport.button;
import static com.valviza.swing.SwingTestSupport.findAll;
import static com.valviza.swing.SwingTestSupport.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;

import org.junit.Test;

public class MultipleSelectionTest {

    /**
     * Copies the model's elements in display order into a fixed-size list so the lists can be
     * compared with asList results.
     */
    private static List<Object> items(JList<?> list) {
        Object[] items = new Object[list.getModel().getSize()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getModel().getElementAt(i);
        }
        return Arrays.asList(items);
    }

    @Test
    public void theButtonsMoveItemsBetweenAndWithinTheLists() throws Exception {
        onEdt(() -> {
            // A LinkedHashSet keeps the order a, b, c, d, which every expected order below relies
            // on.
            LinkedHashSet<String> available = new LinkedHashSet<String>(Arrays.asList("a", "b", "c", "d"));
            JListsMultipleSelectionFacade<String> facade = new JListsMultipleSelectionFacade<String>(String.class, available);
            JComponent view = facade.getView();
            @SuppressWarnings("unchecked")
            JList<String> source = findAll(view, JList.class).get(0);
            @SuppressWarnings("unchecked")
            JList<String> target = findAll(view, JList.class).get(1);
            // The labels use U+2011, a non-breaking hyphen, so an ordinary hyphen would not find
            // the buttons.
            AbstractButton add = button(view, "Add \u2011>");
            AbstractButton addAll = button(view, "Add All \u2011>");
            AbstractButton remove = button(view, "<\u2011 Remove");
            AbstractButton removeAll = button(view, "<\u2011 Remove All");
            // The move buttons carry only an icon: up comes first.
            List<AbstractButton> moveButtons = new ArrayList<AbstractButton>();
            for (AbstractButton b : findAll(view, AbstractButton.class)) {
                if (b.getIcon() != null) {
                    moveButtons.add(b);
                }
            }
            AbstractButton up = moveButtons.get(0);
            AbstractButton down = moveButtons.get(1);

            // At the start nothing is selected in the source and the target is empty, so only Add
            // All is usable.
            assertFalse(add.isEnabled());
            assertTrue(addAll.isEnabled());
            assertFalse(removeAll.isEnabled());

            // Selecting b and d, then Add, moves them in source order and leaves a, c. They arrive
            // selected in the target at rows 0 and 1.
            source.setSelectedIndices(new int[] {1, 3});
            assertTrue(add.isEnabled());
            add.doClick();
            assertEquals(Arrays.asList("a", "c"), items(source));
            assertEquals(Arrays.asList("b", "d"), facade.getSelection());
            assertArrayEquals(new int[] {0, 1}, target.getSelectedIndices());
            assertTrue(remove.isEnabled());
            // With every target item selected, moving changes nothing.
            assertFalse(up.isEnabled());

            // Add All appends the remaining a, c after b, d and leaves the source empty, which
            // disables Add All.
            addAll.doClick();
            assertEquals(Arrays.asList("b", "d", "a", "c"), facade.getSelection());
            assertFalse(addAll.isEnabled());
            // Rows 2 and 3 hold a and c; since the selection already ends at the last row, Down is
            // disabled.
            target.setSelectedIndices(new int[] {2, 3});
            assertFalse(down.isEnabled());
            // Up moves the block past d: b, d, a, c becomes b, a, c, d, and the selection follows
            // to rows 1 and 2.
            up.doClick();
            assertEquals(Arrays.asList("b", "a", "c", "d"), facade.getSelection());
            assertArrayEquals(new int[] {1, 2}, target.getSelectedIndices());
            // The first Down turns b, a, c, d back into b, d, a, c and leaves the selection on the
            // last two rows. The second click lands on a disabled button and does nothing.
            down.doClick();
            down.doClick();
            assertEquals(Arrays.asList("b", "d", "a", "c"), facade.getSelection());
            assertFalse(down.isEnabled());

            // Remove sends a and c back to the empty source, where they are selected at rows 0 and
            // 1.
            remove.doClick();
            assertEquals(Arrays.asList("b", "d"), facade.getSelection());
            assertArrayEquals(new int[] {0, 1}, source.getSelectedIndices());
            removeAll.doClick();
            assertEquals(Arrays.asList(), facade.getSelection());
            assertFalse(removeAll.isEnabled());
            return null;
        });
    }

    @Test(expected = IllegalArgumentException.class)
    public void anItemThatIsNotAvailableIsRefused() {
        // The model is built with only "a" available, so asking to add "z" throws
        // IllegalArgumentException.
        new LinkedHashSetsMultipleSelectionModel<String>(Arrays.asList("a")).addToTargetList(Arrays.asList("z"));
    }
}
