package net.welvano.tb.tb22;

import net.welvano.tb.tb20.DatabaseAPI.ListEntry;

/** Like in Google search, space means AND, and you can search for pointers and types */
public class DBElementSearcher2 extends DBElementSearcher {

	/** query is guaranteed to be lowercase already */
	public boolean matches(ListEntry le, String query) {
		// search() has already trimmed the query, so there is no empty leading word. Every word
		// must match.
		String[] words = query.split(" +");
		for (String word : words)
			if (!wordMatch(le, word)) return false;
		return true;
	}
	
	/** word is guaranteed to be lowercase already */
	private boolean wordMatch(ListEntry le, String word) {
		// Needs an exact, case-insensitive type match; a bare "type:" matches only an empty type.
		if (word.startsWith("type:")) return le.type.equalsIgnoreCase(word.substring("type:".length()));
		else return super.matches(le, word);
	}	
}
