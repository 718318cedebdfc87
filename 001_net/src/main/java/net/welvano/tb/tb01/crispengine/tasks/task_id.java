/*
 * Builds the identity task. Both script makers given to CTask draw examples from makeExample.
 */
package net.welvano.tb.tb01.crispengine.tasks;

import net.welvano.tb.tb01.crispengine.QuickScriptMaker;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * Output is the input, e.g. "ab" => "ab".
 */
public class task_id extends CTask {
  public task_id() {
    super("id", new QuickScriptMaker(task_id::makeExample), new QuickScriptMaker(task_id::makeExample));
  }

  private static Example makeExample() {
    String word = TBUtils.randword();
    // The one word is both input and expected output.
    return new Example(word, word);
  }
}
