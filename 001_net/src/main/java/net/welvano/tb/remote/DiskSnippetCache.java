/*
 * Persists snippet text as one file per snippet in a single directory, named by the decimal ID, so
 * ID 45 is stored in file "45". get and put are synchronized on the instance, so access through
 * one cache object is serialized.
 */
package net.welvano.tb.remote;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Persistent snippet cache.
 */
public class DiskSnippetCache {

  private final File dir;

  public DiskSnippetCache(File dir) {
    this.dir = dir;
    dir.mkdirs();
  }

  public synchronized String get(long snippetID) throws IOException {
    return FileUtil.loadTextFile(getFile(snippetID));
  }

  private File getFile(long snippetID) {
    return new File(dir, "" + snippetID);
  }

  public synchronized void put(long snippetID, String snippet) throws IOException {
    FileUtil.saveTextFile(getFile(snippetID), snippet);
  }

  public static DiskSnippetCache getUserCache() {
    return new DiskSnippetCache(new File(System.getProperty("user.home"), ".tinybrain/snippet-cache"));
  }

  public File getDir() {
    return dir;
  }
}
