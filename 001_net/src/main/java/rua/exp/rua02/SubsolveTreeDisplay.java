/*
 * Shows a SubsolveTree as a Swing JTree in a split pane, with the tree on the left and, on the
 * right, the example script of the selected node. makeTreeNode copies the SubsolveTree recursively
 * into SubsolveTreeNode objects, and each node keeps its SubsolveTree so the selection listener
 * can reach its solver. The script is made again from the solver every time a node is selected.
 */
package rua.exp.rua02;

import cytaren.util.ScalingSplitPane;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTree;

import prophecy.common.SurfaceUtil;
import prophecy.common.gui.SingleComponentPanel;

import rua.exp.rua02.ui.PagesPanel2;

public class SubsolveTreeDisplay {
	public static void showSubsolveTree(SubsolveTree tree) {
		DefaultMutableTreeNode root = makeTreeNode(tree);
		final JTree jtree = new JTree(root);
		
		final JSplitPane splitPane = new ScalingSplitPane(0.5);
		final SingleComponentPanel rightPanel = new SingleComponentPanel();
		splitPane.setLeftComponent(new JScrollPane(jtree));
		splitPane.setRightComponent(rightPanel);
		
		jtree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				TreePath path = jtree.getSelectionPath();
				// A cleared selection gives a null path; the right panel then keeps showing the
				// last script.
				if (path == null)
					return;
				
				Object node = path.getLastPathComponent();
				// Every node comes from makeTreeNode and so is a SubsolveTreeNode; this check only
				// keeps the cast from failing.
				if (!(node instanceof SubsolveTreeNode))
					return;
				
				SubsolveTree tree = ((SubsolveTreeNode) node).tree;
				Script exampleScript = tree.solver.makeScript();
				rightPanel.setComponent(PagesPanel2.makeTextView("Example script:\n\n" + exampleScript));
			}
		});
		
		SurfaceUtil.show("Subsolve tree", splitPane);
	}
	
	/**
	 * Recurses once per subsolve, so the JTree has the same shape as the SubsolveTree, with
	 * children in the order of the subsolves list.
	 */
	private static DefaultMutableTreeNode makeTreeNode(SubsolveTree tree) {
		SubsolveTreeNode treeNode = new SubsolveTreeNode(tree);
		
		for (SubsolveTree subsolve : tree.subsolves) {
			treeNode.add(makeTreeNode(subsolve));
		}
		
		return treeNode;
	}

	/**
	 * The label is a plain String user object, which JTree displays as it is; the SubsolveTree is
	 * kept in the field for the selection listener.
	 */
	static class SubsolveTreeNode extends DefaultMutableTreeNode {
		SubsolveTree tree;
		
		SubsolveTreeNode(SubsolveTree tree) {
			this.tree = tree;
			
			String name = tree.solver.shortName();
			if (tree.solver.solved()) {
				// A solved solver called "x" is labelled "[successful] x".
				name = "[successful] " + name;
			}
			setUserObject(name);
		}
	}
}
