package net.welvano.tb.tb16;

/**
 * Reduces a line of chat to the form it is matched in, so that lines which differ only in ways
 * that don't matter match the same choice.
 */
public interface LineSimplifier {
    public String simplify(String line);
}
