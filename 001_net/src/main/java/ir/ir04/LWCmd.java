/*
 * Command-line entry point for a web file. The first argument names the file, and the remaining
 * arguments are joined with spaces and parsed as a Tree whose name selects the command. "new"
 * creates and saves an empty LWeb but refuses to overwrite an existing file. Every other command
 * needs the file to exist and loads it first.
 */
package ir.ir04;

import cytaren.util.ListUtil;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import ir.ir03.LWeb;

import java.io.File;
import java.io.IOException;

// eg java -cp classes ir.ir04.LWCmd alt.web stats

public class LWCmd {
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("Syntax: lw myweb.web <cmd>\n"
                    + "Commands:\n"
                    + "  new: create new web\n"
                    + "  stats: show stats\n"
            );
            return;
        }
        String webName = args[0];

        // parse command
        Tree tree;
        // With only the file name given, the command defaults to stats, so "lw alt.web" behaves
        // like "lw alt.web stats".
        if (args.length < 2) {
            tree = new Tree("stats");
        } else {
            String rest = StringUtil.join(" ", ListUtil.tail(args));
            tree = Tree.parse(rest);
        }
        String cmd = tree.getName();

        // Only the new branch sets this, so the file is written back only when a web was created;
        // a loaded web is never saved here.
        boolean changed = false;
        File file = new File(webName);
        LWeb web;
        if (cmd.equals("new")) {
            if (file.exists()) {
                System.out.println("Web exists, not overwriting: " + webName);
                return;
            }
            web = new LWeb();
            changed = true;
        } else {
            if (!file.exists()) {
                System.out.println("Web not found: " + webName);
                return;
            }
            web = LWeb.load(file);

            if (cmd.equals("stats")) {
                web.printStats();
            } else if (cmd.equals("+line")) {
                System.out.println("adding line (todo)");
            } else {
                System.out.println("Unknown command: " + cmd);
            }
        }

        if (changed) {
            web.save(file);
            // The size is shown in whole kilobytes by integer division, e.g. a 3000-byte file
            // prints 2k.
            System.out.println("Web saved: " + webName + " (" + (file.length() / 1024) + "k)");
        }
    }
}
