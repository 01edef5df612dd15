/*
 * Tests cover how PSETree expands and collapses nodes by keys, by level and as a whole, how a
 * right click selects, how the two tree actions work, and how DefaultMutableTreeModel rejects a
 * root of another node type. Each test calls createTree for a fresh tree and for the paths its
 * assertions compare against, and runs its Swing work on the event thread through onEdt. Only the
 * key test shows a frame, and it waits for the tree to take focus before it sends any key.
 */
package com.valviza.swing.tree;

import static com.valviza.swing.SwingTestSupport.onEdt;
import static com.valviza.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class PSETreeTest {

    /**
     * Set by createTree; each test replaces it with a new tree.
     */
    private PSETree m_Tree;
    /**
     * Paths to a, its child a1 and b, built from the same node objects the model holds, so they
     * match the paths the tree reports.
     */
    private TreePath m_A;
    private TreePath m_A1;
    private TreePath m_B;

    /** root: a (a1 (a1x), a2), b (b1). */
    private void createTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        DefaultMutableTreeNode a1 = new DefaultMutableTreeNode("a1");
        DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
        root.add(a);
        root.add(b);
        a.add(a1);
        a.add(new DefaultMutableTreeNode("a2"));
        a1.add(new DefaultMutableTreeNode("a1x"));
        b.add(new DefaultMutableTreeNode("b1"));
        // Only the root is handed over; the model reaches every other node through it.
        m_Tree = new PSETree(new DefaultMutableTreeModel(root));
        m_A = new TreePath(new Object[] {root, a});
        m_A1 = m_A.pathByAddingChild(a1);
        m_B = new TreePath(new Object[] {root, b});
    }

    /** Sends the key to the focused tree, so JTree's own bindings see it too. */
    private void press(int keyCode) {
        // KEY_PRESSED events carry no character, hence CHAR_UNDEFINED with no modifiers.
        m_Tree.dispatchEvent(new KeyEvent(m_Tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
                KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void keysExpandAndCollapseTheSelectedNode() throws Exception {
        final JFrame frame = onEdt(() -> {
            createTree();
            JFrame shown = new JFrame();
            shown.getContentPane().add(m_Tree);
            shown.setSize(200, 200);
            shown.setVisible(true);
            m_Tree.requestFocusInWindow();
            return shown;
        });
        // Focus arrives after setVisible returns, so waitFor polls for it instead of asserting at
        // once.
        assertTrue(waitFor(() -> m_Tree.isFocusOwner()));
        onEdt(() -> {
            m_Tree.setSelectionPath(m_A);
            // Keypad plus and minus expand and collapse the selected node.
            press(KeyEvent.VK_ADD);
            assertTrue(m_Tree.isExpanded(m_A));
            press(KeyEvent.VK_SUBTRACT);
            assertFalse(m_Tree.isExpanded(m_A));
            // With PSETree's keys on, the right arrow expands a but leaves the selection on a,
            // which the next assertion checks.
            press(KeyEvent.VK_RIGHT);
            assertTrue(m_Tree.isExpanded(m_A));
            assertEquals(m_A, m_Tree.getSelectionPath());
            press(KeyEvent.VK_LEFT);
            assertFalse(m_Tree.isExpanded(m_A));
            assertEquals(m_A, m_Tree.getSelectionPath());

            // Switched off, the arrows are left to JTree, whose second right arrow moves to the child.
            m_Tree.acceptExpandCollapseKeys(false);
            press(KeyEvent.VK_RIGHT);
            press(KeyEvent.VK_RIGHT);
            // The first press expands a and the second moves the selection down to its first
            // child, a1.
            assertEquals(m_A1, m_Tree.getSelectionPath());
            m_Tree.collapsePath(m_A);
            // Restores the starting state, a collapsed and selected, before the keypad star
            // checks.
            m_Tree.setSelectionPath(m_A);
            m_Tree.acceptExpandAllKey(false);
            press(KeyEvent.VK_MULTIPLY);
            assertFalse(m_Tree.isExpanded(m_A));
            m_Tree.acceptExpandAllKey(true);
            // Keypad star expands the whole selected subtree, so a1 opens while the unselected b
            // stays closed.
            press(KeyEvent.VK_MULTIPLY);
            assertTrue(m_Tree.isExpanded(m_A1));
            assertFalse(m_Tree.isExpanded(m_B));
            frame.dispose();
        });
    }

    @Test
    public void expandingByLevelAndWhole() throws Exception {
        onEdt(() -> {
            createTree();
            m_Tree.expandAll(true);
            assertTrue(m_Tree.isExpanded(m_A1) && m_Tree.isExpanded(m_B));
            m_Tree.expandAll(false);
            assertFalse(m_Tree.isExpanded(m_A));

            // The root counts as level 1, so level 2 opens a and b but not a1, which sits at level
            // 3.
            m_Tree.expandToLevel(2);
            assertTrue(m_Tree.isExpanded(m_A) && m_Tree.isExpanded(m_B));
            assertFalse(m_Tree.isExpanded(m_A1));
            // A lower level also collapses nodes opened earlier, so a closes again.
            m_Tree.expandToLevel(1);
            assertFalse(m_Tree.isExpanded(m_A));
            // From a, level 3 reaches a1, which opens.
            m_Tree.expandPathToLevel(m_A, 3);
            assertTrue(m_Tree.isExpanded(m_A1));
        });
    }

    @Test
    public void aRightClickSelectsTheNodeUnderIt() throws Exception {
        onEdt(() -> {
            createTree();
            m_Tree.setSelectionPath(m_A);
            Rectangle r = m_Tree.getPathBounds(m_B);
            // The press lands 2 pixels inside b's bounds, is flagged as a popup trigger and uses
            // the third button.
            m_Tree.dispatchEvent(new MouseEvent(m_Tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true,
                    MouseEvent.BUTTON3));
            assertEquals(m_B, m_Tree.getSelectionPath());
        });
    }

    @Test
    public void theTreeActionsCollapseAllAndExpandTheSelection() throws Exception {
        onEdt(() -> {
            createTree();
            CollapseAllAction collapseAll = new CollapseAllAction(m_Tree);
            ExpandAllSelectedAction expandSelected = new ExpandAllSelectedAction(m_Tree);
            assertEquals("Collapse all", collapseAll.getValue(Action.NAME));
            assertEquals("Expand all selected", expandSelected.getValue(Action.NAME));

            m_Tree.setSelectionPath(m_A);
            // The event is null here, and the action expands from the current selection a.
            expandSelected.actionPerformed(null);
            assertTrue(m_Tree.isExpanded(m_A1));
            assertFalse(m_Tree.isExpanded(m_B));
            collapseAll.actionPerformed(null);
            assertFalse(m_Tree.isExpanded(m_A1) || m_Tree.isExpanded(m_A));
        });
    }

    @Test(expected = IllegalArgumentException.class)
    public void theMutableModelRefusesARootOfAnotherKind() {
        // A document's elements are tree nodes of another kind.
        TreeNode plainNode = (TreeNode) new javax.swing.text.PlainDocument().getDefaultRootElement();
        new DefaultMutableTreeModel(new DefaultMutableTreeNode()).setRoot(plainNode);
    }
}
