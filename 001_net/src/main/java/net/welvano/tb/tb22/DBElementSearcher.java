/*
 * Filters entries by a query that is trimmed and lowercased once; search keeps each entry for
 * which matches finds the query as a substring of its type, its description, or either string of
 * any pointer pair.
 */
package net.welvano.tb.tb22;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI.ListEntry;

public class DBElementSearcher {

	public List<ListEntry> search(List<ListEntry> list, String searchQuery) {
		searchQuery = searchQuery.trim().toLowerCase();
		// A blank query hands back the input list itself, not a filtered copy.
		if (searchQuery.length() == 0) return list;
		
		List<ListEntry> result = new ArrayList();
		for (ListEntry le : list)
			if (matches(le, searchQuery))
				result.add(le);
		return result;
	}

	/** query is guaranteed to be lowercase already */
	public boolean matches(ListEntry le, String query) {
		if (le.type.toLowerCase().indexOf(query) >= 0) return true;
		if (le.desc.toLowerCase().indexOf(query) >= 0) return true;
		if (le.pointers != null)
			for (String[] p : le.pointers) {
				if (p[0].toLowerCase().indexOf(query) >= 0) return true;
				if (p[1].toLowerCase().indexOf(query) >= 0) return true;
			}
			
		return false;
	}
}
