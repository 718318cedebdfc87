package net.welvano.tb.tb16.chatbrains;

import net.welvano.tb.tb16.LineSimplifier;

/**
 * keeps only the part of the line before the first colon.
 */
public class BeforeColon implements LineSimplifier {
    public String simplify(String line) {
        int colonPos = line.indexOf(':');
        // With no colon the whole line is kept; "a: b" gives "a".
        if (colonPos < 0) return line;
        return line.substring(0, colonPos);
    }
}
