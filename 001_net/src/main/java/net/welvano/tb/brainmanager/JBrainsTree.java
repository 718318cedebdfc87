/*
 * Shows a directory hierarchy as a Swing tree whose nodes load lazily and marks directories that
 * hold a brain with a brain icon. The private BrainsTreeModel serves Node objects starting from
 * the root built by setRootDir; each Node lists its subdirectories on first request and caches
 * them until refresh clears the cache. The popup's Refresh item and directoryChanged clear one
 * node's cache and fire a structure-changed event for its path so the view asks again. Enter or a
 * double click on a brain node, and the popup's new-brain item, call openBrain, which has an empty
 * body in this class.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Errors;
import cytaren.util.ObjectUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.StringUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.Prophecy;

public class JBrainsTree extends JTree {
	private BrainsTreeModel model;
	private Node rootNode;
	
	/**
	 * One directory in the tree; parent is null only for the root, whose label is the full
	 * canonical path while every other node shows just its directory name.
	 */
	static class Node {
		Node parent;
		File dir;
		String text;
		boolean isBrain;
		List<Node> children;
		Node(Node parent, File dir) throws IOException {
			this.parent = parent;
			this.dir = dir;
			this.text = (parent == null) ? dir.getCanonicalPath() : dir.getName();
			// A directory counts as a brain only if its name starts with the brain prefix and it
			// contains the config file; otherwise isBrain keeps its default false.
			if (dir.getName().startsWith(Brain.getBrainDirPrefix())) {
				File brainConfigFile = new File(dir, Brain.config_txt);
				isBrain = brainConfigFile.exists();
			}
		}

		/**
		 * Scans the directory once and caches the result; plain files are skipped, so a directory
		 * holding only files yields an empty list and is drawn as a leaf.
		 */
		List<Node> getChildren() {
			if (children == null) {
				children = new ArrayList<Node>();
				try {
					File[] files = dir.listFiles();
					for (File f : files) {
						if (f.isDirectory()) {
							children.add(new Node(this, f));
						}
					}
				} catch (Throwable e) {
					Errors.silentException(e);
				}
			}
			return children;
		}
		public String toString() { return text; }

		/**
		 * Dropping the cache only makes the next getChildren reread the disk; a model event must
		 * also be fired for the view to notice.
		 */
		public void refresh() {
			children = null;
		}
	}
	
	public JBrainsTree(File rootDir) {
		final Icon brainIcon = Prophecy.getIcon("brain16.png");
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
			// Brain nodes get the brain icon whatever their state; other leaves get the
			// closed-folder icon so an empty directory still looks like a folder rather than a
			// file.
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				Node node = (Node) value;
				if (node.isBrain) {
					setIcon(brainIcon);
				} else if (leaf) {
					setIcon(getClosedIcon());
				}
				return this;
			}
		};
		
		// If the root cannot be canonicalised the error is swallowed and no BrainsTreeModel is
		// installed.
		try {
			setRootDir(rootDir);
		} catch (Throwable e) {
			Errors.silentException(e);
		}

		setCellRenderer(renderer);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// open brain on RETURN
				if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0) {
					Node node = getSelectedNode();
					if (node != null && node.isBrain) {
						openBrain(node.dir);
					}
				}
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// open brain on double click
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
					Node node = getSelectedNode();
					if (node != null && node.isBrain) {
						openBrain(node.dir);
					}
				}
			}
		});
		
		new PopupMenuHelper() {
			@Override
			public void fillMenu(JPopupMenu menu, Point point) {
				// Right-clicking a row first selects it so the menu acts on the node under the
				// pointer; a click on empty space adds no items.
				TreePath path = getPathForLocation(point.x, point.y);
				if (path != null) {
					setSelectionPath(path);
					
					final Node node = (Node) path.getLastPathComponent();

					menu.add(new JMenuItem(new AbstractAction("Refresh") {
						@Override
						public void actionPerformed(ActionEvent e) {
							refresh(path);
						}
					}));
					menu.addSeparator();
					menu.add(new JMenuItem(new AbstractAction("Create new brain in subdirectory...") {
						@Override
						public void actionPerformed(ActionEvent evt) {
							try {
								String description = "Please enter directory name for new brain (you can omit the \"" + Brain.getBrainDirPrefix() + "\" prefix)";
								// A null or empty answer does nothing; otherwise the name is
								// resolved under the clicked node, passed to openBrain, and the
								// node is refreshed so a directory created there shows up.
								String name = TinyBrainUtils.showInputDialog(Air.getMiniDB(), "New brain name", description);
								if (name != null && name.length() != 0) {
									openBrain(new File(node.dir, name));
									refresh(path);
								}
							} catch (Throwable e) {
								Errors.add(e);
							}
						}
					}));
				}
			}
		}.install(this);
	}

	/**
	 * Only this node's cache is cleared; the event for its path makes the view re-query the whole
	 * subtree, whose deeper nodes are new objects read from disk.
	 */
	private void refresh(TreePath path) {
		Node node = (Node) path.getLastPathComponent();
		// reload children
		node.refresh();
		// create tree model event for the whole subtree of this node
		TreeModelEvent event = new TreeModelEvent(model, path);
		model.fireStructureChanged(event);
	}

	/**
	 * Walks parent links up to the root, then reverses, because TreePath expects the root first:
	 * root R, child A, grandchild B gives the list [B, A, R] and the path [R, A, B].
	 */
	private TreePath getTreePath(Node node) {
		List<Node> nodes = new ArrayList<Node>();
		while (node != null) {
			nodes.add(node);
			node = node.parent;
		}
		Object[] path = new Object[nodes.size()];
		for (int i = 0; i < path.length; i++) {
			path[i] = nodes.get(path.length - 1 - i);
		}
		return new TreePath(path);
	}

	private Node getSelectedNode() {
		TreePath path = getSelectionPath();
		if (path == null) return null; // no selection
		return (Node) path.getLastPathComponent();
	}

	public void openBrain(File dir) {
	}
	
	/**
	 * The root is canonicalised so findNode can match canonical query paths by plain string
	 * equality.
	 */
	private void setRootDir(File file) throws IOException {
		rootNode = new Node(null, file.getCanonicalFile());
		
		model = new BrainsTreeModel();
		setModel(model);
	}

	/**
	 * Answers every query from the Node cache, so asking for a child count triggers the directory
	 * scan; getIndexOfChild depends on Node's default identity equals.
	 */
	private class BrainsTreeModel implements TreeModel {
		List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

		public Object getRoot() {
			return rootNode;
		}

		public Object getChild(Object parent, int index) {
			return ((Node) parent).getChildren().get(index);
		}

		public int getChildCount(Object parent) {
			return ((Node) parent).getChildren().size();
		}

		/**
		 * Deciding leaf status lists the directory, so a node is a leaf exactly when it has no
		 * subdirectories.
		 */
		public boolean isLeaf(Object node) {
			return getChildCount(node) == 0;
		}

		/**
		 * Edited values are discarded.
		 */
		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public int getIndexOfChild(Object parent, Object child) {
			return ((Node) parent).getChildren().indexOf(child);
		}

		public void addTreeModelListener(TreeModelListener l) {
			listeners.add(l);
		}

		public void removeTreeModelListener(TreeModelListener l) {
			listeners.remove(l);
		}

		/**
		 * Every listener is called even if an earlier one throws; failures are only logged.
		 */
		public void fireStructureChanged(TreeModelEvent event) {
			for (TreeModelListener l : listeners) {
				try {
					l.treeStructureChanged(event);
				} catch (Throwable e) {
					Errors.silentException(e);
				}
			}
		}
	}

	/**
	 * Refreshes the node for a changed directory if the tree can find it under the root; other
	 * paths are ignored and errors are swallowed.
	 */
	public void directoryChanged(File file) {
		try {
			Node node = findNode(file.getPath());
			// refresh, if found
			if (node != null) refresh(getTreePath(node));
		} catch (Throwable e) {
			Errors.silentException(e);
		}
	}
	
	/**
	 * The query is canonicalised to match how stored paths were built from the canonical root.
	 */
	public Node findNode(String path) throws IOException {
		path = new File(path).getCanonicalPath();
		
		// root node handled specially
		if (ObjectUtil.equals(rootNode.dir.getPath(), path)) return rootNode;
		return findNode(rootNode, path);
	}

	/**
	 * Follows only the first child whose path, with a file separator added, prefixes the target,
	 * so for target /r/ab/c the child /r/a is skipped and /r/ab is followed; each step loads that
	 * level's children.
	 */
	private Node findNode(Node node, String path) {
		for (Node n : node.getChildren()) {
			if (n.dir.getPath().equals(path)) return n;

			if (isGrandParent(n.dir.getPath(), path)) return findNode(n, path);
		}
		return null;
	}
	
	private boolean isGrandParent(String potGrand, String grandChild) {
		return grandChild.startsWith(StringUtil.addFileSeparator(potGrand));
	}
}
