package com.valviza.swing.tree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import valviza.util.gui.PSESwingUtilities;
import valviza.util.gui.TreeUtilities;

/**
 * A JTree that can respond to keys for expansion and collapsing.
 *
 */

public class PSETree extends JTree {

	/**
	 * Gates the +, - and left/right arrow keys.
	 */
	private boolean m_ExpansionKeysEnabled = true;

	/**
	 * Gates only the * key, independently of the flag above.
	 */
	private boolean m_AllowExpandAll = true;

	/**
	 * Constructs a tree with a sample model.
	 *
	 * @see JTree#JTree()
	 */
	public PSETree() {
		super();
		privateInit();
	}

	/**
	 * Returns a <code>JTree</code> with each element
	 * of the specified array as the
	 * child of a new root node which is not displayed.
	 * By default, the tree defines a leaf node as any node without
	 * children.
	 *
	 * @see JTree#JTree(Object[])
	 */
	public PSETree(Object[] value) {
		super(value);
		privateInit();
	}

	/**
	 * Returns a <code>JTree</code> with each element of the
	 * specified <code>Hashtable</code> as a child of a new root node
	 * which is not displayed. By default, the tree defines a leaf node
	 * as any node without children.
	 *
	 * @see JTree#JTree(Hashtable)
	 */
	public PSETree(Hashtable<?, ?> value) {
		super(value);
		privateInit();
	}

	/**
	 * Returns a <code>JTree</code> with each element of
	 * the specified <code>Vector</code> as the
	 * child of a new root node
	 * which is not displayed.
	 * By default, the tree defines a leaf node as any node without
	 * children.
	 *
	 * @see JTree#JTree(Vector)
	 */
	public PSETree(Vector<?> value) {
		super(value);
		privateInit();
	}

	/**
	 * Returns an instance of <code>JTree</code> which displays the root node
	 * -- the tree is created using the specified data model.
	 *
	 * @see JTree#JTree(TreeModel)
	 */
	public PSETree(TreeModel newModel) {
		super(newModel);
		privateInit();
	}

	/**
	 * Returns a <code>JTree</code> with the specified
	 * <code>TreeNode</code> as its root,
	 * which displays the root node.
	 * By default, the tree defines a leaf node as any node without
	 * children.
	 *
	 * @see JTree#JTree(TreeNode)
	 */
	public PSETree(TreeNode root) {
		super(root);
		privateInit();
	}

	/**
	 * Returns a <code>JTree</code> with the specified <code>TreeNode</code>
	 * as its root, which
	 * displays the root node and which decides whether a node is a
	 * leaf node in the specified manner.
	 *
	 * @see JTree#JTree(TreeNode, boolean)
	 */
	public PSETree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		privateInit();
	}

	private void privateInit() {
		addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				// Runs if either flag is set; testForExpansionKeys checks each flag again per key.
				if (m_ExpansionKeysEnabled || m_AllowExpandAll) {
					testForExpansionKeys(e);
				}
			}

		});
		addMouseListener(new ShowPopupMouseListener());
	}

	private class ShowPopupMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// Only a right click with no modifier keys changes the selection.
			if (SwingUtilities.isRightMouseButton(e) && PSESwingUtilities.noKeyModifiers(e)) setSelectedItemsOnPopupTrigger(e);
			// Any press takes focus so that later key presses reach this tree's listener.
			if (!isFocusOwner()) requestFocus();
		}

		/**
		 * Select the item under right mouse click if it is not already selected
		 */
		private void setSelectedItemsOnPopupTrigger(MouseEvent e) {
			TreePath p = getPathForLocation(e.getX(), e.getY());
			// p is null when the click hits no row; the selection is then set to that null path.
			if (!getSelectionModel().isPathSelected(p)) {
				getSelectionModel().setSelectionPath(p);
				requestFocus();
			}
		}
	}


	/**
	 * Acts on the key code alone and ignores modifiers. A key it acts on is consumed, so JTree's
	 * own bindings for that key do not act as well.
	 */
	public final void testForExpansionKeys(KeyEvent ke) {

		if (!isEditing() && !ke.isConsumed()) {
			// Uses only the lead selection path; other selected paths are ignored.
			TreePath path = getSelectionModel().getSelectionPath();
			int code = ke.getKeyCode();
			if (m_ExpansionKeysEnabled) {
				if (code == KeyEvent.VK_ADD || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_KP_RIGHT) {
					expandPath(path);
					// Re-selecting reduces a multiple selection to this one path.
					getSelectionModel().setSelectionPath(path);
					ke.consume();
				}
				if (code == KeyEvent.VK_SUBTRACT || code == KeyEvent.VK_LEFT || code == KeyEvent.VK_KP_LEFT) {
					collapsePath(path);
					getSelectionModel().setSelectionPath(path);
					ke.consume();
				}
			}

			if (m_AllowExpandAll && code == KeyEvent.VK_MULTIPLY) {
				// The row is -1 when the path is null or not visible, and then * does nothing.
				int row = getRowForPath(path);
				if (row >= 0) {
					expandAll(path, true);
					getSelectionModel().setSelectionPath(path);
					ke.consume();
				}
			}
		}
	}

	/**
	 * Applies to the whole tree, not to the selection.
	 */
	public void expandAll(boolean expand) {
		if (expand) {
			TreeUtilities.expandAll(this);
		} else {
			TreeUtilities.collapseAll(this);
		}
	}


	public void expandAll(TreePath path, boolean expand) {
		TreeUtilities.deepSetExpanded(this, path, expand);
	}

	public void acceptExpandCollapseKeys(boolean enable) {
		m_ExpansionKeysEnabled = enable;

	}

	public boolean isAcceptingExpandCollapseKeys() {
		return m_ExpansionKeysEnabled;
	}

	public void acceptExpandAllKey(boolean enable) {
		m_AllowExpandAll = enable;
	}

	public boolean isAcceptingExpandAllKey() {
		return m_AllowExpandAll;
	}

	/**
	 * The root is level 0. For example, level 2 expands the root and its children and collapses
	 * the grandchildren; level 0 collapses the root.
	 */
	public void expandToLevel(int level) {
		expandToLevelInternal(new TreePath(getModel().getRoot()), level, 0);
	}

	public void expandPathToLevel(TreePath path, int globalLevel) {
		// globalLevel counts from the root. For example, a path with 3 components has depth 2, so
		// globalLevel 4 expands two more levels below it. A globalLevel of 2 or less collapses it.
		expandToLevelInternal(path, globalLevel, path.getPathCount() - 1);
	}

	/**
	 * Visits every node shallower than toLevel. Children are handled before the parent itself is
	 * expanded.
	 */
	private void expandToLevelInternal(TreePath path, int toLevel, int currentLevel) {
		if (currentLevel >= toLevel) {
			collapsePath(path);
		} else {
			Object curNode = path.getLastPathComponent();
			int childCount = getModel().getChildCount(curNode);
			for (int i = 0; i < childCount; i++) {
				TreePath childPath = path.pathByAddingChild(getModel().getChild(curNode, i));
				expandToLevelInternal(childPath, toLevel, currentLevel + 1);
			}
			expandPath(path);
		}
	}
}
