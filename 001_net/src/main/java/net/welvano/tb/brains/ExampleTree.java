/*
 * Wraps a tree describing one example (input, expected output and optional additionalInfo) and
 * reads or edits that tree in place. Both constructors first normalise the tree through fixTree,
 * so the getters see named "input" and "output" entries. getExample validates the tree with check
 * before building an Example from the same fields.
 */
package net.welvano.tb.brains;

import cytaren.util.Tree;

import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class ExampleTree {

	Tree tree;

	public ExampleTree(Tree tree) {
		this.tree = tree;
		// Runs before any getter, so a tree given as two nameless strings, such as ("abc", "ABC"),
		// reads back as input "abc" and output "ABC".
		fixTree(this.tree);
	}

	/** Converts the two positional children into named "input" and "output" entries. */
	public static void fixTree(Tree tree) {
		// Acts only when both positional strings exist; a tree with just one nameless string is
		// left unchanged.
		if (tree.getString(0) != null && tree.getString(1) != null) {
			tree.set("input", tree.getString(0));
			tree.set("output", tree.getString(1));
			tree.removeAllNamelessChildren();
		}
	}

	public ExampleTree(Example example) {
		this(example.toTree());
	}

	public String getInput() {
		return tree.getString("input");
	}

	public Tree getAdditionalInfo() {
		return tree.get("additionalInfo");
	}

	public String getOutput() {
		return tree.getString("output");
	}

	public Tree getOutputTree() {
		return tree.get("output");
	}

	public String getType() {
		// Falls back to "standard" both when there is no additionalInfo and when it has no __type.
		return getAdditionalInfo() != null ? getAdditionalInfo().getString("__type", "standard") : "standard";
	}

	public void setType(String type) {
		tree.subTree("additionalInfo").setString("__type", type);
	}

	public Example getExample() {
		check();
		return new Example(getInput(), TBUtils.treeToMap(getAdditionalInfo()), getOutput());
	}

	public boolean isGeneric() {
		return getAdditionalInfo() != null && getAdditionalInfo().getBool("__generic");
	}

	public void setGeneric(boolean generic) {
		tree.subTree("additionalInfo").setBool("__generic", generic);
	}

	public Tree getTree() {
		return tree;
	}

	public void setOutput(String output) {
		tree.setString("output", output);
	}

	public void check() {
		if (getInput() == null)
			throw new RuntimeException("No input set for example");
		// Output counts as present if it is either a string or a subtree, so getExample can still
		// pass a null getOutput to Example.
		if (getOutput() == null && getOutputTree() == null)
			throw new RuntimeException("No output set for example");
	}

	public boolean isSecret() {
		return tree.nameIs("secret-example");
	}

	public void setSecret(boolean secret) {
		// Only trees named "example" or "secret-example" can be toggled; any other name throws.
		if (tree.nameIs("example") || tree.nameIs("secret-example"))
			tree.setName(secret ? "secret-example" : "example");
		else
			throw new RuntimeException("Cannot do this");
	}

}
