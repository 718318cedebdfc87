/*
 * Keeps an in-memory list of server URLs and serves it over a socket through a TreeCLI command
 * loop. Each takeCall builds a fresh CLI with a list command that prints the servers as a tree and
 * an addServer command that appends a URL accepted by checkURL, then adds the standard commands
 * and hands the handler to the loop.
 */
package prophecy.t.t06;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import prophecy.common.socket.Cmd;
import prophecy.common.socket.ObjectURL;
import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;
import prophecy.common.socket.TreeCLI;

public class ServerList implements SocketCallable {

  /**
   * Outlives each call, so servers added in one session are listed in later ones.
   */
  private List<ObjectURL> servers = new ArrayList<ObjectURL>();

/**
Returns the servers field.
*/

  public List<ObjectURL> getServers() {
    return servers;
  }

  public void takeCall(SocketHandler handler) {
    TreeCLI aTreeCLI = new TreeCLI();

// Provides 'list' and 'addServer :url obj:socket[<port>]' commands

    aTreeCLI.addCmd(new Cmd("list") {
      public void run(Tree cmd, SocketHandler handler) {
        handler.println(TreeUtil.objectToTree(servers).toString());
      }
    });

    aTreeCLI.addCmd(new Cmd("addServer") {
      public void run(Tree cmd, SocketHandler handler) {
        String url = cmd.getString("url");
        // A rejected url is answered with an error.
        if (checkURL(url)) {
          // The same URL may be added more than once.
          servers.add(new ObjectURL(url));
          handler.println("OK, server added");
        } else
          handler.error(new Tree("Bad URL", url));
      }
    });

    aTreeCLI.addStandardCmds();
    aTreeCLI.loop(handler);

  }

  /**
   * Accepts only a whole string of the form obj:socket[<digits>], e.g. "obj:socket[4000]";
   * "obj:socket[]" or any extra text fails, since Pattern.matches needs a full match.
   */
  private boolean checkURL(String url) {
    return Pattern.matches("obj:socket" + "\\" + "[\\d+" + "\\" + "]", url);
  }
}
