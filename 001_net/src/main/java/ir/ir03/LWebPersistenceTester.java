/*
 * Checks that loading a saved web and serializing it again reproduces the file's text exactly,
 * character for character, and prints the length when it does.
 */
package ir.ir03;

import cytaren.util.FileUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.io.File;
import java.io.IOException;

import junit.framework.Assert;

import net.welvano.tb.tb30.TinyBrainCTC;

public class LWebPersistenceTester {

  public static void main(String[] args) throws IOException {
    File file = TinyBrainCTC.getDailyCommandsFile();
    Tree tree = TreeUtil.fromFile(file);
    LWeb web = new LWeb(tree);
    String s = web.toTree() .toString();
    Assert.assertEquals(FileUtil.loadTextFile(file), s);
    System.out.println("OK! (" + s.length() + " chars)");
  }
  
}
