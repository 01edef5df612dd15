/*
 * Swing action that collapses every node of the tree given at construction, handing the work to
 * TreeUtilities.collapseAll each time it fires.
 */
package com.valviza.swing.tree;

import com.valviza.swing.AbstractResourceInitialisedAction;

import java.awt.event.ActionEvent;

import javax.swing.JTree;

import valviza.util.gui.TreeUtilities;

/** Collapses all nodes in the passed tree */

public class CollapseAllAction extends AbstractResourceInitialisedAction {

	private JTree m_Tree;

	public CollapseAllAction(JTree tree) {
		super("collapseAll");
		m_Tree = tree;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		TreeUtilities.collapseAll(m_Tree);
	}

}
