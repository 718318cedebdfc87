/*
 * Runs a command loop on a SocketHandler. Each input line is parsed as a Tree, and its name is
 * looked up among the registered Cmds, ignoring case. A line that does not parse gets "Syntax
 * error", an unknown name gets "???" and the name, and a command that throws gets an apology. A
 * command that sends nothing gets "OK". The loop ends at end of input or when a command calls
 * exitLoop.
 */
package prophecy.common.socket;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import prophecy.common.CaseInsensitiveComparator;

public class TreeCLI {
    
    /**
     * The case-insensitive map makes "help" and "HELP" the same key, so a later addCmd with such a
     * name replaces the earlier one.
     */
    Map<String, Cmd> cmds = new TreeMap<String, Cmd>(new CaseInsensitiveComparator());

    public void addCmd(Cmd cmd) {
        cmds.put(cmd.getName(), cmd);
    }
    
    public void loop(SocketHandler handler) {
        while (true) {
            String line = handler.readLine();
            if (line == null)
                return;
            Tree input;
            try {
                input = Tree.parse(line);
            } catch (Throwable e) {
                handler.println(new Tree("Syntax error"));
                continue;
            }
            Cmd cmd = lookupCmd(input);
            if (cmd == null) {
                unknownCommand(handler, input);
            } else {
                try {
                    // If the sent-character count is unchanged after run, the command wrote no
                    // reply.
                    int charactersSent = handler.getCharactersSent();
                    cmd.run(input, handler);
                    if (charactersSent == handler.getCharactersSent())
                        // no other action taken => send default response to
                        // indicate sth. useful:
                        handler.println("OK");
                } catch (ExitLoop e) {
                    return;
                } catch (Throwable e) {
                    Errors.add(e);
                    handler.println("Sorry, an internal error occured.");
                    continue;
                }
            }
        }
    }
    
    /** Might e.g. re-try on other command sets.
     * Default implementation just sends an error message*/
    protected void unknownCommand(SocketHandler handler, Tree input) {
        handler.println(new Tree("???", input.getName()));
    }

    public Cmd lookupCmd(Tree input) {
        return cmds.get(input.getName());
    }
    
    public void addStandardCmds() {
        addCmd(new CmdHelp("?"));
        addCmd(new CmdHelp("Help"));
        addCmd(new CmdBye("Bye"));
    }
    
    public static TreeCLI withStandardCmds() {
        TreeCLI cli = new TreeCLI();
        cli.addStandardCmds();
        return cli;
    }

    public void addCmds(List<Cmd> commands) {
        for (Cmd command : commands)
            addCmd(command);
    }
    
    public class CmdHelp extends Cmd {
        
        public CmdHelp(String cmd) {
            super(cmd);
        }
        
        @Override
        public void run(Tree input, SocketHandler handler) {
            // Names are listed in the map's sorted, case-insensitive order.
            Tree tCmds = new Tree();
            for (String cmd : cmds.keySet()) {
                tCmds.add(new Tree(cmd));
            }
            Tree tree = new Tree().add("commands", tCmds);
            handler.println(tree.toString());
        }
    }
    
    private class CmdBye extends Cmd {

        public CmdBye(String name) {
            super(name);
        }

        @Override
        public void run(Tree input, SocketHandler handler) {
            // The OK reply is sent before leaving the loop. The loop itself does not close the
            // handler.
            handler.ok(new Tree("Bye"));
            exitLoop();
        }
        
    }
    
    /**
     * Ends the loop only when thrown from a Cmd run inside loop; anywhere else the exception
     * propagates.
     */
    public static void exitLoop() {
        throw new ExitLoop();
    }
    
    private static class ExitLoop extends RuntimeException {
    }

}
