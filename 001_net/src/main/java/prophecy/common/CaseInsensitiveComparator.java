package prophecy.common;

import java.util.Comparator;

/**
 * Orders strings ignoring case, so "Help" and "help" count as the same key in a TreeMap.
 */
public class CaseInsensitiveComparator implements Comparator<String> {
    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
