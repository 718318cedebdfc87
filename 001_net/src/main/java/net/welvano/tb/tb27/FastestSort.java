package net.welvano.tb.tb27;

import java.util.List;

public class FastestSort {
    /**
     * A non-static inner class, so each Data needs an enclosing FastestSort instance.
     */
    class Data {
        List<String> strings;

        /**
         * Queries whether this data piece is already sorted. Not implemented yet; always returns false.
         */
        public boolean isSorted() {
            return false;
        }
    }
}
