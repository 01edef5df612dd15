/*
 * Swing action that fully expands the subtree under each selected path of its tree, applying
 * TreeUtilities.deepSetExpanded to every path.
 */
package com.valviza.swing.tree;

import com.valviza.swing.AbstractResourceInitialisedAction;

import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import valviza.util.gui.TreeUtilities;

/** Expands selected nodes to fuller extent.
 *
 */
public class ExpandAllSelectedAction extends AbstractResourceInitialisedAction {

	private JTree m_Tree;

	public ExpandAllSelectedAction(JTree tree) {
		super("expandAllSelected");
		m_Tree = tree;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath[] selectionPaths = m_Tree.getSelectionPaths();
		// JTree returns null rather than an empty array when nothing is selected, so the action
		// then does nothing.
		if (selectionPaths != null) {
			for (TreePath p : selectionPaths) {
				TreeUtilities.deepSetExpanded(m_Tree, p, true);
			}
		}
	}

}
