/*
 * Returns a new list on each call, holding three tasks in the order id, howManyChars,
 * howManySpaces, so a caller can change its copy without affecting others.
 */
package net.welvano.tb.tb01.crispengine;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.tasks.task_howManyChars;
import net.welvano.tb.tb01.crispengine.tasks.task_howManySpaces;
import net.welvano.tb.tb01.crispengine.tasks.task_id;

public class StandardTasks {

  public static List<CTask> get() {
    List<CTask> tasks = new ArrayList<>();
    tasks.add(new task_id());
    tasks.add(new task_howManyChars());
    tasks.add(new task_howManySpaces());
    return tasks;
  }

}
