/*
 * Base for named socket commands: subclasses implement run, and either pass a name or take their
 * class's ObjectUtil.nice form with a leading "Cmd" removed, e.g. "CmdHelp" becomes "Help".
 */
package prophecy.common.socket;

import cytaren.util.ObjectUtil;
import cytaren.util.Tree;

public abstract class Cmd {

/**
internal cmd name
*/

  private String name;

  protected Cmd(String name) {
    this.name = name;

  }

  protected Cmd() {
    name = ObjectUtil.nice(getClass()).replaceFirst("^Cmd", "");

  }

  public abstract void run(Tree cmd, SocketHandler handler) throws Exception;

/**
internal cmd name
*/

  public String getName() {
    return name;
  }



}
