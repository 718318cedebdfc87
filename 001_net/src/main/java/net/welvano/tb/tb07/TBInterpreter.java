package net.welvano.tb.tb07;

import cytaren.util.Tree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.remote.RunCmd;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb09.sol_simpleLexer;

/**
 * The TinyBrain command interpreter. A command is one term in the Tree text form; its result goes
 * to the listeners:
 *   verbose            - from now on the commands and results are also printed; gives ok
 *   lex("int x = 1;")  - the text's tokens: tokens(int, x, =, 1, ;)
 *   run(cmd, input)    - runs a snippet ("#42 ...") or Lua code on the input through the server
 *                        connection, as RunCmd does; gives the value returned, as text
 * Each command and result is also told as a message. An unknown command throws.
 */
public class TBInterpreter {

  private ServerConnection serverConnection;

  private List<InterpreterListener> listeners = new ArrayList<InterpreterListener>();

  private boolean verbose;

  public void setServerConnection(ServerConnection serverConnection) {
    this.serverConnection = serverConnection;
  }

  public void addListener(InterpreterListener listener) {
    listeners.add(listener);
  }

  public void runCmd(String cmd) throws IOException {
    message("> " + cmd);
    Tree result = execute(Tree.parse(cmd));
    message("< " + result);
    for (InterpreterListener listener : listeners)
      listener.result(result);
  }

  private Tree execute(Tree cmd) throws IOException {
    if (cmd.nameIs("verbose")) {
      verbose = true;
      return new Tree("ok");
    } else if (cmd.nameIs("lex")) {
      Tree tokens = new Tree("tokens");
      for (String token : new sol_simpleLexer().compute(cmd.getString(0)).split("\n"))
        tokens.add(token);
      return tokens;
    } else if (cmd.nameIs("run"))
      return new Tree(RunCmd.runCmd(cmd.getString(0), cmd.getString(1), serverConnection));
    else
      throw new RuntimeException("Unknown command: " + cmd.getName());
  }

  private void message(String m) {
    if (verbose)
      System.out.println(m);
    for (InterpreterListener listener : listeners)
      listener.message(m);
  }
}
