/*
 * Recursively checks that a line can run. A line whose interpretableBy class cannot be loaded must
 * have exactly one expansion, or getSingleExpansion throws, and each line of that expansion is
 * checked in turn.
 */
package ir.ir03;

import cytaren.util.ClassUtil;

public class ExpansionStats {

  public LWAccess web;

  public ExpansionStats(LWAccess web) { this.web = web; }

  public void checkRunnable(Line line) {
    if (!hasInterpreter(line)) {
      Script script = web.getSingleExpansion(line);
      for (Line l: script.lines) checkRunnable(l);
    }
  }

  private boolean hasInterpreter(Line line) {
    ClassRef cr = (ClassRef) web.getAny(line, "interpretableBy");
    return cr != null && ClassUtil.hasClass(cr.getClassName());
  }

  public static void main(String[] args) {
    LWAccess web = LWShow2.make().access("bla");
    Line line = web.getMain();

    new ExpansionStats(web).checkRunnable(line);
    // Reaching this print means no check threw.
    System.out.println("line is runnable: " + line);
  }
  
}
