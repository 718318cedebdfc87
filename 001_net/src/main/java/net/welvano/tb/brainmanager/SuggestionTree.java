/*
 * Wraps a DBThing tree of type InputSuggestion whose "text" entry holds the suggestion; one
 * constructor builds a new one from text, the other wraps an existing tree.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Tree;

import net.welvano.tb.brains.DBThing;

public class SuggestionTree extends DBThing {
	public static final String INPUT_SUGGESTION = "InputSuggestion";

	public SuggestionTree(String text) {
		super(INPUT_SUGGESTION);
		setText(text);
	}
	
	public SuggestionTree(Tree tree) {
		super(tree);
	}

	public void setText(String text) {
		tree.setString("text", text);
	}
	
	public String getText() {
		return tree.getString("text");
	}
}
