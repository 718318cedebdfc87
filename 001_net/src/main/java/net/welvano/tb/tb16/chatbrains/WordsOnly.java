package net.welvano.tb.tb16.chatbrains;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb16.LineSimplifier;

/**
 * Keeps only the words (runs of letters and digits), in lower case and one space apart:
 * "Hello, Computer!" gives "hello computer".
 */
public class WordsOnly implements LineSimplifier {
    public String simplify(String line) {
        List<String> words = new ArrayList<String>();
        for (String word : line.toLowerCase().split("[^\\p{L}\\p{N}]+"))
            if (!word.isEmpty()) words.add(word);
        return String.join(" ", words);
    }
}
