package net.welvano.tb.tb31;

import cytaren.util.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.welvano.tb.tb15.StandardBrainData;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.Databases;
import net.welvano.tb.tb20.FloraUtil;

/**
 * Size and count statistics for the databases directory. Both name lists are cached on first call,
 * so a new DBChecker is needed to see later changes.
 */
public class DBChecker {

  private StandardBrainData data = StandardBrainData.get();
  private List<String> dbNames;
  private List<String> loadedDbNames;
  
  /** Names of existing databases. */
  public List<String> getDatabaseNames() {
    if (dbNames==null) {
      dbNames = new Databases(data.getDatabasesDir()).getDatabaseNames();
    }
    return dbNames;
  }

  /** Names of loaded databases. */
  public List<String> getLoadedDatabaseNames() {
    if (loadedDbNames==null) {
      loadedDbNames = FloraUtil.getLoadedDatabaseNames(true);
    }
    return loadedDbNames; 
  }
  
  /** The combined size of all database files. */
  public long getTotalSize() {
    // This is quick -- no need to load the whole thing.
    long totalSize = 0;
    for (String dbName : getDatabaseNames()) {
      File dbFile = new File(data.getDatabasesDir(), dbName);
      // File.length returns 0 for a missing file, so a listed database with no file adds nothing.
      totalSize += dbFile.length();
    }
    return totalSize;
  }
  
  /** The combined size of all files in the databases directory that do not
   * actually correspond to existing databases.
   */
  public long getSizeOfDeletedDatabases() {
    long totalSize = 0;
    // Faster than doing a list.indexOf each time!
    Set<String> dbNames = new TreeSet<String>(getDatabaseNames());
    // Only plain files count. Subdirectories and their contents are not summed.
    for (File file : data.getDatabasesDir().listFiles()) {
      if (file.isFile() && !dbNames.contains(file.getName())) {
        totalSize += file.length();
      }
    }
    return totalSize;

  }

  /** The total number of elements in all databases. */
  public long getNumberOfElementsInAllDatabases() {
    final String whoAmI = "DBChecker, loading all databases";
    long elements = 0;
    for (String dbName : getDatabaseNames()) {
      log(dbName);
      // Connects to each database in turn, counts its elements, then disconnects, which can be
      // slow.
      DatabaseClient db = FloraUtil.connectToLocal(dbName, whoAmI);
      int size = db.size();
      log("  " + size);
      elements += size;
      db.disconnect();
    }
    return elements;
  }

  private void log(String s) {
    System.out.println("[DBChecker] " + s);
  }

  /** The total size of blob items (written by blobbers for handling large chunks of data). */ 
  public long getTotalSizeOfBlobs() {
    long totalSize = 0;
    for (String dbName : getDatabaseNames()) {
      // Sums only the blob directories of databases that still exist. Blob directories of deleted
      // databases are not counted.
      File blobsDir = StandardBrainData.getBlobsDir(dbName);
      totalSize += FileUtil.totalSizeOfFilesInDirectory(blobsDir);
    }
    return totalSize;
  }
}
