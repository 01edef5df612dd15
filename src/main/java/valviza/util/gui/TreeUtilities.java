/*
 * Expands or collapses JTree rows in bulk, either every visible row or a whole subtree found
 * through the tree's model.
 */
package valviza.util.gui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class TreeUtilities {

    private TreeUtilities() {
    }

    public static void expandAll(JTree tree) {
        // The row count grows as rows expand, so every new row is reached.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    public static void collapseAll(JTree tree) {
        // Collapsing from the bottom up keeps the indexes of the rows still to be visited from
        // shifting.
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
        }
    }

    /**
     * Expands or collapses the path and all its descendants.
     */
    public static void deepSetExpanded(JTree tree, TreePath path, boolean expand) {
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        // Descendants are set before the path itself; leaves are skipped, having nothing to
        // expand.
        for (int i = 0; i < model.getChildCount(node); i++) {
            Object child = model.getChild(node, i);
            if (!model.isLeaf(child)) {
                deepSetExpanded(tree, path.pathByAddingChild(child), expand);
            }
        }
        if (expand) {
            tree.expandPath(path);
        } else {
            tree.collapsePath(path);
        }
    }
}
