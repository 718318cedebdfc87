/*
 * Runs a socket server on a fixed port and gives each incoming connection its own command loop.
 * start registers a callback with DialogServer, and each call builds a fresh AuthCLI and TreeCLI,
 * so authentication lasts only as long as that connection. Shutdown and restart are wrapped in
 * IfAuthenticated and only run once the connection has passed the auth exchange; uptime, file
 * storage and core update are registered directly. A core update checks a signature over an
 * uploaded jar, copies it to a new name and exits with the restart code after a short delay.
 */
package net.welvano.tb.tb06;

import cytaren.util.FileUtil;
import cytaren.util.MultiCoreUtil;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.io.File;
import java.io.IOException;

import prophecy.common.SafetyUtil;
import prophecy.common.socket.Cmd;
import prophecy.common.socket.DialogServer;
import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;
import prophecy.common.socket.TreeCLI;

public class TBServer {
  public static final int serverPort = 50555;

  String filesDir = "filestore";

  private Object control;

  private boolean headless = false;

  private long startTime;
  
  private String version = "'Gummiboot'";

  public void start() throws IOException {
    SocketCallable c = new SocketCallable() {
      public void takeCall(SocketHandler sa2) {
        new CallHandler().takeCall(sa2);
      }
    };

    DialogServer server = new DialogServer(serverPort, c);

    // startTime is set before the server begins listening, and uptime is measured from it.
    startTime = System.currentTimeMillis();

    server.start();
    System.out.println("Listening on port " + serverPort);
  }

  public class CmdShutdown extends Cmd {
    public void run(Tree arg, SocketHandler sa) {
      System.exit(1);  //1 is TinyBrain's normal shutdown exit code
    }
  }

  public class CmdRestart extends Cmd {
    public void run(Tree arg, SocketHandler sa) {
      restartProcess();
    }
  }

  private void restartProcess() {
    System.exit(100);  //100 signals we want to restart
  }

  public class CmdUptime extends Cmd {
    public void run(Tree arg, SocketHandler sa) {
      long time = System.currentTimeMillis();
      // Elapsed milliseconds are divided by 1000 and truncated, so 125900 ms reports 125 seconds.
      long uptime = (time - startTime)/1000;
      sa.ok(new Tree().add("uptimeSec", uptime));
    }
  }

  public class CmdUpdateCore extends Cmd {

    public void run(Tree command, SocketHandler sa) throws Exception {
      String file = command.getString("file");
      // The name is cleaned and resolved inside filesDir, so the jar must already be there as a
      // regular file, as placed by the storeFile and appendFile commands.
      file = SafetyUtil.cleanFileName(file);
      if (file.length() == 0) {
        sa.error("Bad filename");
        return;
      }
      File jar = new File(filesDir, file);
      if (!jar.isFile()) {
        sa.error("File not found");
        return;
      }
      byte[] signature = StringUtil.hexToBytes(command.getString("signature"));

      //load the public key
      byte[] pkBytes = PKI.loadStefansPublicKey();
      // A missing public key or a failed signature check ends the command before anything is
      // copied or restarted.
      if (pkBytes == null) {
        sa.error("Alice's key not found, can't verify");
        return;
      }

      //verify jar file
      if (!PKI.verifySignature(pkBytes, signature, jar.getPath())) {
        sa.error("Signature did not verify");
        return;
      }

      //It worked! Now cross fingers and copy the file and restart TB.
      //We need a new name since the jar file may be in use

      FileUtil.copy(jar, new File("tinybrain-new.jar"));

      //report OK first, then restart from a separate thread so the caller
      //gets the OK before the connection is broken by System.exit()
      sa.ok("Core updated, restarting server in 5.");
      new Thread("Restarter") {
        public void run() {
          MultiCoreUtil.sleep(5);
          restartProcess();
        }
      }.start();
    }

  }

  class CallHandler implements SocketCallable {
    int takeoverID;

    public void takeCall(SocketHandler sa) {
      String helloMsg = "This is a TinyBrain server, v " + version + ". Enter '?' for help or 'bye' to exit.";
      Tree hello = new Tree("hello").add(helloMsg);
      sa.ok(hello);
      // One AuthCLI per call keeps the nonce and authenticated user separate for each connection;
      // the same instance goes to the IfAuthenticated wrappers and to its own auth commands, so a
      // successful auth2 unlocks shutdown and restart on this connection only.
      AuthCLI authCLI = new AuthCLI();
      TreeCLI cli = new TreeCLI();
      cli.addStandardCmds();
      cli.addCmd(new IfAuthenticated(authCLI, new CmdShutdown()));
      cli.addCmd(new IfAuthenticated(authCLI, new CmdRestart()));
      cli.addCmd(new CmdUptime());
      cli.addCmds(new FileStoreCLI(filesDir).getCommands());
      cli.addCmd(new CmdUpdateCore());
      cli.addCmds(authCLI.getCommands());
      try {
        // Any Throwable from the loop is printed here, so a failing session does not propagate out
        // of takeCall.
        cli.loop(sa);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }



  public static void main(String[] args) throws IOException {
    System.out.println("Starting TinyBrain server on port " + serverPort);
    new TBServer().start();
    System.out.println("Server started, listening.");
  }

}
