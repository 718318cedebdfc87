/*
 * Builds the task whose expected output is the number of spaces in the input. Both script makers
 * passed to CTask generate examples with makeExample.
 */
package net.welvano.tb.tb01.crispengine.tasks;

import net.welvano.tb.tb01.crispengine.QuickScriptMaker;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * Output is the number of spaces in the input, e.g. "ab c de" => "2".
 */
public class task_howManySpaces extends CTask {
  public task_howManySpaces() {
    super("howManySpaces", new QuickScriptMaker(task_howManySpaces::makeExample),
      new QuickScriptMaker(task_howManySpaces::makeExample));
  }

  private static Example makeExample() {
    int spaces = TBUtils.randint(0, 4);
    StringBuilder text = new StringBuilder(TBUtils.randword());
    // Each added word gets one space before it, so spaces=2 gives "w1 w2 w3" with the output "2".
    for (int i = 0; i < spaces; i++)
      text.append(' ').append(TBUtils.randword());
    return new Example(text.toString(), String.valueOf(spaces));
  }
}
