package prophecy.t.t06;

import cytaren.util.ObjectUtil;
import cytaren.util.Tree;

import prophecy.common.socket.SocketHandler;

public abstract class Cmd {

/**
internal cmd name
*/

  private String name;

  protected Cmd(String name) {
    this.name = name;

  }

  protected Cmd() {
    // Default name is the class as ObjectUtil.nice prints it, with one leading "Cmd" removed.
    name = ObjectUtil.nice(getClass()).replaceFirst("^Cmd", "");

  }

  public abstract void run(Tree cmd, SocketHandler handler);

/**
internal cmd name
*/

  public String getName() {
    return name;
  }



}
