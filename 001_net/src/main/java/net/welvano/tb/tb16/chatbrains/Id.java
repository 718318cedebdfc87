package net.welvano.tb.tb16.chatbrains;

import net.welvano.tb.tb16.LineSimplifier;

/**
 * Keeps the line as it is, so only exactly the same line matches.
 */
public class Id implements LineSimplifier {
    public String simplify(String line) {
        return line;
    }
}
