/*
 * Local socket server that lets another process drive the player through a RuapControl. Each
 * connection gets its own CallHandler, which draws a fresh takeover ID and then runs a TreeCLI
 * loop over the commands below. Each command is an inner class that calls one RuapControl method
 * and, for queries, replies through handler.ok. The takeover ID lets a client learn through the
 * regular update that a newer connection has come in, and decides whether a headless player shuts
 * down when a connection ends.
 */
package ruap.exp.ruap03;

import cytaren.util.Tree;

import java.io.IOException;

import prophecy.common.socket.Cmd;
import prophecy.common.socket.DialogServer;
import prophecy.common.socket.LocalCallsOnly;
import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;
import prophecy.common.socket.TreeCLI;

import rua.exp.rua01.RuapControl;

public class RuapServer{
   public static final int serverPort = 50523;

   private RuapControl control;
   /**
    * Set by CmdHeadless on any connection and shared by all of them, since it lives on the outer
    * server object; read when each connection ends.
    */
   private boolean headless = false;

   public RuapServer(RuapControl control){
      this.control = control;
   }

   public void start() throws IOException{
      // A new CallHandler per call keeps each connection's takeoverID separate.
      SocketCallable callHandler = new SocketCallable(){
         public void takeCall(SocketHandler handler){
            new CallHandler().takeCall(handler);
         }
      };

      DialogServer server = new DialogServer(serverPort, callHandler);
      server.addGuard(new LocalCallsOnly());
      server.start();

      System.out.println("Listening on port "+serverPort);
   }

   public class CmdShutdown extends Cmd{
      public void run(Tree input, SocketHandler handler){
         control.shutdown();
      }
   }

   public class CmdHeadless extends Cmd{
      public void run(Tree input, SocketHandler handler){
         headless = true;
         control.convertToHeadless();
      }
   }

   public class CmdPause extends Cmd{
      public void run(Tree input, SocketHandler handler){
         control.pause();
      }
   }

   public class CmdResume extends Cmd{
      public void run(Tree input, SocketHandler handler){
         control.resume();
      }
   }

   public class CmdStop extends Cmd{
      public void run(Tree input, SocketHandler handler){
         control.manualStop();
      }
   }

   public class CmdGetSongDuration extends Cmd{
      public void run(Tree input, SocketHandler handler){
         handler.ok(new Tree(control.getSongDuration()));
      }
   }

   public class CmdRegularUpdate extends Cmd{
      /**
       * The connection's handler, kept so run can compare its takeover ID with the current
       * counter.
       */
      CallHandler callHandler;
      public CmdRegularUpdate(CallHandler callHandler){ this.callHandler = callHandler; }
      public void run(Tree input, SocketHandler handler){
         // anotherTakeover is true once a later connection has raised the counter past this one's
         // ID; for example, with this connection at ID 3, a new connection raises the counter to
         // 4, and 4 > 3 reports true.
         handler.ok(new Tree().add("songPosition", control.getSongPosition())
                              .add("anotherTakeover",control.getTakeoverCounter() > callHandler.takeoverID));
      }
   }

   public class CmdGetSongPosition extends Cmd{
      public void run(Tree input, SocketHandler handler){
         handler.ok(new Tree(control.getSongPosition()));
      }
   }

   public class CmdGetCurrentSong extends Cmd{
      public void run(Tree input, SocketHandler handler){
         handler.ok(new Tree(control.getCurrentSong()));
      }
   }

   public class CmdGetStatus extends Cmd{
      public void run(Tree input, SocketHandler handler){
         handler.ok(new Tree(control.getStatus()));
      }
   }

   class CallHandler implements SocketCallable{
      /**
       * Assigned once at the start of takeCall and then only read.
       */
      int takeoverID;

      public void takeCall(SocketHandler handler){
         // The counter is raised before it is read, so this connection's ID is greater than that
         // of every earlier connection. Both happen under one lock, so two connections never
         // get the same ID.
         synchronized(RuapServer.this){
            control.increaseTakeoverCounter();
            takeoverID = control.getTakeoverCounter();
         }
         // A new TreeCLI per connection, so CmdRegularUpdate is bound to this handler's ID.
         TreeCLI cli = new TreeCLI();
         cli.addStandardCmds();
         cli.addCmd(new CmdShutdown());
         cli.addCmd(new CmdHeadless());
         cli.addCmd(new CmdPause());
         cli.addCmd(new CmdResume());
         cli.addCmd(new CmdStop());
         cli.addCmd(new CmdGetSongDuration());
         cli.addCmd(new CmdGetSongPosition());
         cli.addCmd(new CmdGetCurrentSong());
         cli.addCmd(new CmdGetStatus());
         cli.addCmd(new CmdRegularUpdate(this));
         // Errors from the loop are only printed, so the headless check below still runs after an
         // abnormal end.
         try{
            cli.loop(handler);
         }
         catch(Throwable e){
            e.printStackTrace();
         }

         // a headless player shuts down once its controlling client disconnects, unless another client took over
         if(headless && control.getTakeoverCounter() == takeoverID)
            control.shutdown();
      }
   }
}
