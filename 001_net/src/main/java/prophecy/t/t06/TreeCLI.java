/*
 * Line-based command interpreter over a SocketHandler: each input line is parsed as a Tree, its
 * name is looked up among the registered Cmds, and the match is run. Commands are registered with
 * addCmd before loop is called; addStandardCmds adds help under "?" and "Help" plus a Bye command.
 * The loop ends when readLine returns null or a command calls exitLoop. Syntax errors, unknown
 * names and command failures are answered on the socket, and reading continues.
 */
package prophecy.t.t06;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.util.Map;
import java.util.TreeMap;

import prophecy.common.socket.Cmd;
import prophecy.common.socket.SocketHandler;
import prophecy.t.t03.CaseInsensitiveComparator;

public class TreeCLI {

  /**
   * Keys compare case-insensitively, so "help" finds "Help"; registering a second command under an
   * equal name replaces the first.
   */
  Map<String, Cmd> cmds = new TreeMap<String, Cmd>(new CaseInsensitiveComparator());

  public void addCmd(Cmd cmd) {
    cmds.put(cmd.getName(), cmd);

  }

  public void loop(SocketHandler handler) {
    while (true) {
      String s = handler.readLine();
      if (s == null) {
        return;
      }

      Tree cmd = null;
      Cmd cmdInfo = null;

      try {
        cmd = Tree.parse(s);
      } catch (Throwable thr) {
        handler.println(new Tree("Syntax error"));
        continue;
      }

      cmdInfo = lookupCmd(cmd);
      if (cmdInfo == null) {
        unknownCommand(handler, cmd);
        continue;
      }

      try {
        int charactersSent = handler.getCharactersSent();
        cmdInfo.run(cmd, handler);
        // answer "OK" if the command itself sent nothing
        if (charactersSent == handler.getCharactersSent()) {
          handler.println("OK");
        }
      } catch (ExitLoop e) {
        break;
      } catch (Throwable thr) {
        // Other failures are recorded with Errors, and the client gets only a generic apology.
        Errors.add(thr);
        handler.println("Sorry, an internal error occured.");
        continue;
      }

    }


  }

  protected void unknownCommand(SocketHandler handler, Tree cmd) {
    handler.println("??? " + cmd.getName());

  }

  public Cmd lookupCmd(Tree cmd) {
    return cmds.get(cmd.getName());

  }

  public void addStandardCmds() {
    addCmd(new CmdHelp("?"));
    addCmd(new CmdHelp("Help"));
    addCmd(new CmdBye("Bye"));

  }

  public static TreeCLI withStandardCmds() {
    TreeCLI treeCLI = new TreeCLI();
    treeCLI.addStandardCmds();
    return treeCLI;

  }

  public class CmdHelp extends Cmd {

  public CmdHelp(String name) {
    super(name);

  }

  public void run(Tree cmd, SocketHandler handler) {
    Tree tCmds = new Tree();
    for (String name : cmds.keySet()) {
      tCmds.add(new Tree(name));
    }

    Tree tHelp = new Tree().add("commands", tCmds);
    handler.println(tHelp.toString());

  }
}

  private class CmdBye extends Cmd {

  public CmdBye(String name) {
    super(name);

  }

  public void run(Tree cmd, SocketHandler handler) {
    // Replies first, because exitLoop throws and nothing after it runs.
    handler.ok(new Tree("Bye"));
    exitLoop();

  }
}

  private static class ExitLoop extends RuntimeException {

  }

  /**
   * Ends the loop only when called from a command running inside loop; elsewhere the exception
   * reaches the caller.
   */
  public static void exitLoop() {
    throw new ExitLoop();

  }
}
