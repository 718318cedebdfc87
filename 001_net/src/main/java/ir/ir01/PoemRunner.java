package ir.ir01;

import cytaren.util.Errors;
import cytaren.util.StringUtil;

import java.util.List;

/**
 * Runs a whole poem. As an Expansion it runs single lines too, so a runner can serve as the
 * expansion of the lines it knows.
 */
public abstract class PoemRunner extends Expansion {

  public abstract void run(String poem);

  /** Knows no lines; subclasses that run line by line override this. */
  public void runLine(String line) { unknownLine(line); }

  /** Stops the poem: a line that no rule of the runner matches can't be run. */
  protected void unknownLine(String line) {
    throw new RuntimeException("Unknown line: " + line);
  }

  protected List<String> toLines(String poem) { return StringUtil.toLines(poem); }

  protected static RuntimeException somewhere(Throwable e) { return Errors.somewhere(e); }

}
