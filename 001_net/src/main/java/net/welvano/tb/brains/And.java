/*
 * Predicate that holds for a tree only when every given predicate holds.
 */
package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * Conjunction.
 *
 */

public class And implements ThingPred {

    private ThingPred[] predicates;

    public And(ThingPred... predicates) {
        this.predicates = predicates;
    }

    @Override
    public boolean check(Tree tree) {
        // Stops at the first failure, and with no predicates it returns true.
        for (ThingPred pred : predicates) {
            if (!pred.check(tree)) return false;
        }
        return true;
    }


}
