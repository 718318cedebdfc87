package net.welvano.tb.tb06;

import cytaren.util.Tree;

import prophecy.common.socket.Cmd;
import prophecy.common.socket.SocketHandler;

/**
 * Command wrapper that requires authentication. Wraps a Cmd* that needs auth.
 * This command doesn't do anything without authentication except emit an error.
 */
public class IfAuthenticated extends Cmd {
  private final AuthCLI authCLI;
  private final Cmd cmd;
  
  public IfAuthenticated(AuthCLI authCLI, Cmd cmd) {
    this.authCLI = authCLI;
    this.cmd = cmd;
  }

  public void run(Tree arg, SocketHandler sa) throws Exception {
    //test for authentication
    if (authCLI.getAuthenticatedUser() == null) {
      sa.error("Sorry, you're not authenticated.");
      return;
    }
    
    //call the wrapped command
    cmd.run(arg, sa);
  }

  public String getName() {
    return cmd.getName();
  }
  
}
