/*
 * Command-line check that connects to the central "text2gui" database, searches for "button"
 * without code, prints the count and each description, then exits the JVM.
 */
package net.welvano.tb.tb25;

import java.util.List;

import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class T2GSearchTest {
	public static void main(String[] args) {
		DatabaseClient db = FloraUtil.connectToCentral("text2gui", "T2GSearchTest");
		T2GFloraImpl t2g = new T2GFloraImpl(db);
		String term = "button";
		List<T2GAPI.Code> list = t2g.search(term, false);
		System.out.println("Results for '" + term + "': " + list.size());
		for (T2GAPI.Code code : list)
			System.out.println(code.desc);
		System.exit(0);
	}
}
