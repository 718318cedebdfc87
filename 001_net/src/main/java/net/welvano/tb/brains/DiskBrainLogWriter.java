/*
 * Appends each logged tree, wrapped in a tree named by the current local time, to log-current.txt
 * in the brain directory. If opening the file fails, the error is swallowed and writer stays null,
 * after which log does nothing.
 */
package net.welvano.tb.brains;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiskBrainLogWriter implements BrainLogWriter {
  private RandomAccessFile writer;
  public DiskBrainLogWriter(String dir) {
    try {
      new File(dir).mkdirs();
      writer = new RandomAccessFile(new File(dir, Brain.log_txt), "rw");
    } catch (Throwable e) {
      Errors.silentException(e);
    }
  }
  public void log(Tree tree_) {
    try {
      if (tree_ == null || writer == null)
        return;
      Tree t = new Tree(formatDate()).add(tree_);
      // Seeking to the end makes each entry append, since opening in "rw" mode does not truncate
      // existing content.
      writer.seek(writer.length());
      // writeUTF writes a two-byte length before the text, and an entry over 65535 encoded bytes
      // throws and is swallowed.
      writer.writeUTF(t + "\n");
    } catch (Throwable e) {
      Errors.silentException(e);
    }
  }
  private String formatDate() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
