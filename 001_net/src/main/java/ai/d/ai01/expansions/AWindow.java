package ai.d.ai01.expansions;

import ai.d.ai01.WindowPoemRunner;

/**
 * The packaged expansion of the line "a window" (FindPreviousExpansion finds it by that name):
 * WindowPoemRunner's rule for the line makes the window.
 */
public class AWindow extends WindowPoemRunner {
}
