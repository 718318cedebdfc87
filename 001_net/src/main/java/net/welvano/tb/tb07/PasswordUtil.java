/*
 * Looks up a user's password in a passwords tree file, trying "passwords" in the working directory
 * first and then in the user's home directory. If neither has one, it asks on the console or in a
 * PasswordDialog. Read errors are printed and treated as no password found.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.PasswordDialog;

public class PasswordUtil {

  public static char[] readPasswordFromFileOrConsole(String user) {
    char[] pass = readPasswordFromFile(user);
    if (pass == null) {
      System.out.print("Password: ");
      pass = readPasswordFromConsole();
    }
    return pass;
  }

  public static char[] readPasswordFromFile(String user) {
    char[] pass = null;
    try {
      pass = readPasswordsFile(user, "passwords");
      if (pass == null) {
        pass = readPasswordsFile(user, new File(System.getProperty("user.home"), "/passwords").getPath());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      System.out.println("Could not properly read passwords file");
    }
    return pass;
  }

  private static char[] readPasswordsFile(String user, String passwordsFile) throws IOException {
    Tree passwords = TreeUtil.fromFile(passwordsFile);
    if (passwords != null) {
      // Each nameless child is a user and password pair; the first child whose element 0 equals
      // user and that has an element 1 wins.
      for (Tree t : passwords.namelessChildren())
        if (t.getString(1) != null && t.getString(0).equals(user))
          return t.getString(1).toCharArray();
    }
    return null;
  }

  public static char[] readPasswordFromConsole() {
    Console console = System.console();
    if (console != null) {
      return console.readPassword();
    } else {
      Scanner in = new Scanner(System.in);
      return in.nextLine().toCharArray();
    }
  }

  public static char[] readPasswordFromFileOrAWT(String user) {
    char[] pass = readPasswordFromFile(user);
    if (pass == null) {
      PasswordDialog dialog = new PasswordDialog(new MiniDB(), null, "Please enter password for " + user, "");
      dialog.setVisible(true);
      pass = dialog.getResult().toCharArray();
    }
    return pass;
  }

}
