package net.welvano.tb.tb16.chatbrains;

import net.welvano.tb.tb16.LineSimplifier;

/**
 * As its name says, converts everything to lower case.
 */
public class ToLowerCase implements LineSimplifier {
    public String simplify(String line) {
        // Uses the default locale, so results for some letters depend on the system locale.
        return line.toLowerCase();
    }
}
