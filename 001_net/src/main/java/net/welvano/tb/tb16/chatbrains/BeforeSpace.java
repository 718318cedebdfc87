package net.welvano.tb.tb16.chatbrains;

import net.welvano.tb.tb16.LineSimplifier;

/**
 * keeps only the part of the line before the first space.
 */
public class BeforeSpace implements LineSimplifier {
    public String simplify(String line) {
        int spacePos = line.indexOf(' ');
        // With no space the whole line is kept; " hi" gives "" because the space comes first.
        if (spacePos < 0) return line;
        return line.substring(0, spacePos);
    }
}
