/*
 * Builds the task whose expected output is the input's character count. Both script makers handed
 * to CTask draw fresh examples from the same generator, makeExample.
 */
package net.welvano.tb.tb01.crispengine.tasks;

import net.welvano.tb.tb01.crispengine.QuickScriptMaker;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * Output is the length of the input, e.g. "abc" => "3".
 */
public class task_howManyChars extends CTask {
  public task_howManyChars() {
    super("howManyChars", new QuickScriptMaker(task_howManyChars::makeExample),
      new QuickScriptMaker(task_howManyChars::makeExample));
  }

  private static Example makeExample() {
    String word = TBUtils.randword(0, 10);
    // String.valueOf writes the count as decimal text, since outputs are strings.
    return new Example(word, String.valueOf(word.length()));
  }
}
