/*
 * Prints database statistics through a DBChecker: counts, file sizes and blob sizes. When all
 * database files together are at most the size limit, it also loads every database and prints the
 * element count it finds.
 */
package net.welvano.tb.tb31;

import java.util.List;

public class DBStats {

  /**
   * 10*1024*1024 bytes; the message below divides by 1024 twice and prints it as 10M.
   */
  private static long maximumReasonableTotalSize = 10*1024*1024;
  
  public static void main(String[] args) {

    DBChecker checker = new DBChecker();
    
    List<String> dbNames = checker.getDatabaseNames();
    System.out.println("Databases: " + dbNames.size());
    System.out.println("Loaded databases: " + checker.getLoadedDatabaseNames().size());
    printBasicStats(checker);
    if (checker.getTotalSize()<=maximumReasonableTotalSize) {
      System.out.println("Total size reasonable (<" + maximumReasonableTotalSize/1024/1024 + "M), loading all databases");
      thePartThatInvolvesLoadingAllDatabases(checker);
      // A fresh checker is needed because DBChecker caches the loaded-name list on its first call,
      // so the old checker would repeat the count from before loading.
      DBChecker newChecker = new DBChecker();
      System.out.println("Loaded databases now: " + newChecker.getLoadedDatabaseNames().size());
      printBasicStats(checker);
    } else {
      System.out.println("Databases too large, not loading");
    }
    // Should be quick.
    long blobSize = checker.getTotalSizeOfBlobs(); 
    System.out.println("Total size of blobs: " + blobSize/1024 + "k");
  }

  public static void printBasicStats(DBChecker checker) {
    long totalSize = checker.getTotalSize();
    System.out.println("Size of deleted databases: " + checker.getSizeOfDeletedDatabases()/1024 + "k");
    System.out.println("Total DB size:       " + totalSize/1024 + "k"); 
  }

  private static void thePartThatInvolvesLoadingAllDatabases(DBChecker checker) {
    long elements = checker.getNumberOfElementsInAllDatabases();
    System.out.println();
    System.out.println(checker.getDatabaseNames().size() + " databases loaded. Total number of elements: " + elements);
  }
  
}
