/*
 * Tree model whose root must be a DefaultMutableTreeNode, so getRoot can narrow its return type by
 * a cast, and whose getChild returns children typed as MutableTreeNode.
 */
package com.valviza.swing.tree;

import com.google.common.base.Preconditions;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/** Version of DefaultTreeModel whose root must be a DefaultMutableTreeNode
 * and whose children are returned as MutableTreeNodes.
 */
public class DefaultMutableTreeModel extends DefaultTreeModel {

	public DefaultMutableTreeModel(DefaultMutableTreeNode root) {
		super(root);
	}

	public DefaultMutableTreeModel(DefaultMutableTreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
	}

	@Override
	public void setRoot(TreeNode root) {
		// Since instanceof is false for null, a null root fails here with
		// IllegalArgumentException, as does any other node type.
		Preconditions.checkArgument(root instanceof DefaultMutableTreeNode);
		super.setRoot(root);
	}

	@Override
	public DefaultMutableTreeNode getRoot() {
		return (DefaultMutableTreeNode) super.getRoot();
	}

	@Override
	public MutableTreeNode getChild(Object parent, int index) {
		// Reads the child straight from the parent node; a parent that is not a TreeNode, or a
		// child that is not mutable, throws ClassCastException.
		return (MutableTreeNode) ((TreeNode) parent).getChildAt(index);
	}

}
