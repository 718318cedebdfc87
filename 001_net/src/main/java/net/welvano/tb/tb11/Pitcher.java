/*
 * Runs each test case snippet against each solution snippet through PitcherCore and records the
 * outcome in tb_relation and in the test case's sn_solution. An incremental run takes only
 * snippets modified between the time saved in the "timestamp" file and the database's current
 * time. It does this in two passes: changed test cases against all solutions, then all test cases
 * against changed solutions. With -full the range starts at zero. Each pass stamps its snippets as
 * pitched, and counters feed the summary printed at the end. main must call connect before pitch,
 * since every query uses con.
 */
package net.welvano.tb.tb11;

import cytaren.util.FileUtil;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;

public class Pitcher {

  private Connection con;
  /**
   * Written as r_author on each relation row the pitcher creates or updates.
   */
  private int pitcherUserID = 4;
  private int numCreated;
  private int numUpdated;
  private int numRemoved;
  /**
   * Sum of test case × solution counts over both passes, counted before incompatible pairs are
   * skipped.
   */
  private long combinations;
  /**
   * Set when the object is built, so the printed duration includes connecting.
   */
  long startTime = System.currentTimeMillis();
  /**
   * The database's unix time at the start of pitch: the upper bound of the range, the sn_pitched
   * value, and the value saved for the next run.
   */
  private long thisTimeStamp;

  /**
   * One snippet row; its author and public flag decide which pairs are tried and which private
   * snippets may be seen.
   */
  static class ToPitch {
    long snippetID;
    int authorID;
    boolean isPublic;

    ToPitch(long snippetID, int authorID, boolean isPublic) {
      this.snippetID = snippetID;
      this.authorID = authorID;
      this.isPublic = isPublic;
    }

    @Override
    public String toString() {
      // Only the id, so log lines read like "#123".
      return ""+snippetID;
    }

    public String fullToString() {
      return new Tree().add(snippetID)
          .add(authorID)
          .add(isPublic)
          .toString();

    }
  }

  public static void main(String[] args) throws SQLException, IOException {
    Pitcher pitcher = new Pitcher();
    pitcher.connect();
    // Any first argument other than "-full" gives an incremental run.
    if (args.length != 0 && args[0].equals("-full")) {
      pitcher.pitch(true);
    } else {
      pitcher.pitch(false);
    }
    pitcher.close();
    pitcher.printResults();
  }

  private void printResults() {
    System.out.println();
    System.out.println("Pitcher results");
    System.out.println("===============");
    System.out.println();
    System.out.println(StringUtil.n(combinations, "combination") + " tested. "
        + StringUtil.n(numCreated, "solve mark") + " created, "
        + numUpdated + " updated, "
        + numRemoved + " removed.");
    System.out.println(StringUtil.formatDouble((System.currentTimeMillis() - startTime)/1000.0, 1)
        + " seconds.");
  }

  private void close() throws SQLException {
    if (con != null)
      con.close();
  }

  private void connect() throws SQLException {
    con = MySqlUtil.connectToMySQL();
  }

  private void pitch(boolean full) throws SQLException, IOException {
    getTimeStamp();
    // With no saved file, the default "0" makes the first run cover everything up to now.
    long lastTimeStamp = full ? 0 : Long.parseLong(FileUtil.loadTextFile("timestamp", "0"));
    System.out.println("Incremental time range: " + lastTimeStamp + "-" + thisTimeStamp);
    // between includes both ends, so a snippet modified exactly at the saved time is taken again
    // in the next run.
    String snippetFilter =
        " and sn_modified between from_unixtime(" + lastTimeStamp + ") and from_unixtime(" + thisTimeStamp + ")";
    pitchRun(snippetFilter,
             "",
             true, true);
    // A pair in which both snippets changed is pitched in both passes.
    pitchRun("",
             snippetFilter,
             true, true);
    // Saved only once both runs are through, so the next incremental run takes up a failed one.
    saveTimeStamp();
  }

  private void saveTimeStamp() throws IOException {
    FileUtil.saveTextFile("timestamp", ""+thisTimeStamp);
  }

  private void getTimeStamp() throws SQLException {
    // Uses the database clock rather than this JVM's, so the range compares like with like against
    // sn_modified.
    ResultSet resultSet = con.createStatement().executeQuery("select unix_timestamp(now())");
    resultSet.next();
    thisTimeStamp = resultSet.getLong(1);
  }

  private void pitchRun(String filter1,
                        String filter2,
                        boolean markTestCasesPitched,
                        boolean markSolutionsPitched) throws SQLException {
    List<ToPitch> testCases = getTestCasesToPitch(filter1);
    List<ToPitch> solutions = getSolutionsToPitch(filter2);
    // Cast to long before multiplying, so large counts such as 100000 × 100000 do not overflow
    // int.
    long total = ((long) testCases.size()) * solutions.size();
    System.out.println(StringUtil.n(testCases.size(), "test case") + ", "
        + StringUtil.n(solutions.size(), "solution")
        + " = " + StringUtil.n(total, "combination"));
    combinations += total;
    for (ToPitch testCase : testCases) {
      for (ToPitch solution : solutions) {
        pitchPair(testCase, solution);
      }
    }
    if (markTestCasesPitched) {
      markPitched(testCases);
    }
    if (markSolutionsPitched) {
      markPitched(solutions);
    }
  }

  private void markPitched(List<ToPitch> snippets) throws SQLException {
    // Returns early on an empty list, since "in ()" is not valid SQL.
    if (snippets.isEmpty()) return;
    List<String> ids = new ArrayList<String>();
    for (ToPitch snippet : snippets) {
      ids.add(String.valueOf(snippet.snippetID));
    }
    // All ids go into one update; for example, ids 5 and 9 give "where sn_id in (5, 9)".
    con.createStatement().executeUpdate("update tb_snippet set sn_pitched=from_unixtime(" + thisTimeStamp + ") " +
                                            "where sn_id in (" + StringUtil.join(", ", ids) + ")");
  }

  private void pitchPair(ToPitch testCase, ToPitch solution) {
    if (!compatible(testCase, solution)) return;
    System.out.println("Pitching #"+solution+" (solution) against #"+testCase+" (test case)...");
    try {
      ServerConnection serverConnection = new ServerConnection();
      // The test case's author gets see-all rights first; when both snippets are private,
      // compatible has already required a single author.
      if (!testCase.isPublic) {
        serverConnection.enableSeeAll(testCase.authorID);
      } else if (!solution.isPublic) {
        serverConnection.enableSeeAll(solution.authorID);
      }
      // A load or marking error is printed and the loop goes on to the next pair. Errors inside
      // the Lua run come back from verify as not verified.
      if (new PitcherCore(serverConnection).verify(loadSnippet(solution.snippetID),
                                                   loadSnippet(testCase.snippetID)).verified) {
        System.out.println("  Verified!");
        markSolved(solution, testCase, true);
      } else {
        System.out.println("  Not verified.");
        markSolved(solution, testCase, false);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private String loadSnippet(long snippetID) throws SQLException {
    return MySqlUtil.loadSnippet_unsafe(con, snippetID);
  }

  /**
   * Private snippets pair only when they share an author, and any pair with a public side is
   * tried. For example, a private snippet by 3 and a private snippet by 5 are skipped.
   */
  private boolean compatible(ToPitch testCase, ToPitch solution) {
    if (!testCase.isPublic && ! solution.isPublic) {
      if (testCase.authorID == solution.authorID) return true;
      else return false;
    } else {
      return true;
    }
  }

  private void markSolved(ToPitch solution, ToPitch testCase, boolean solved) throws SQLException {
    // Used by both the update and the insert, so a refreshed row gets the same title, author and
    // times as a new one.
    String setFields = "r_created=now(), r_modified=now(), r_title=\"Verified by Pitcher.\", r_author="+pitcherUserID;
    String where = "r_snippet1=" + solution.snippetID + " and r_snippet2=" + testCase.snippetID +
        " and r_type="+ 2;
    if (solved) {
      // A verified solution always becomes the test case's official solution and replaces any
      // earlier one, so the last verified pair wins.
      setOfficialSolution(testCase, solution.snippetID);
      // Update first and insert only when no row matched, so each pair keeps one relation row; the
      // counters tell created rows from updated ones.
      if (con.createStatement().executeUpdate("update tb_relation set "+ setFields+ " " +
                                      "where "+ where) == 0) {
        con.createStatement().executeUpdate("insert tb_relation set "+ setFields+", " +
                                                "r_snippet1="+ solution.snippetID + ", " +
                                                "r_snippet2="+ testCase.snippetID + ", " +
                                                "r_type="+ 2);
        System.out.println("  Solve mark created.");
        numCreated++;
      } else {
        System.out.println("  Solve mark updated.");
        numUpdated++;
      }
    } else {
      // Only this solution stops being the official one; another verified one stays.
      PreparedStatement unset = con.prepareStatement("update tb_snippet set sn_solution=0 where sn_id=? and sn_solution=?");
      unset.setLong(1, testCase.snippetID);
      unset.setLong(2, solution.snippetID);
      if (unset.executeUpdate() != 0) {
        System.out.println("  #0 set as standard solution for #"+testCase.snippetID+".");
      }
      if (con.createStatement().executeUpdate("delete from tb_relation where " +
                                                  where) != 0) {
        System.out.println("  Solve mark removed.");
        numRemoved++;
      }
    }
  }

  private void setOfficialSolution(ToPitch testCase, long solutionID) throws SQLException {
    String sql = "update tb_snippet set sn_solution="+ solutionID +" where sn_id="+ testCase.snippetID;
    System.out.println(sql);
    if (con.createStatement().executeUpdate(sql) != 0) {
      System.out.println("  #"+solutionID+" set as standard solution for #"+testCase.snippetID+".");
    }
  }

  /**
   * Both queries select the same columns so that getSnippetIDs can read either one. The filter is
   * appended as given, so it must be empty or start with " and".
   */
  private List<ToPitch> getTestCasesToPitch(String snippetFilter) throws SQLException {
    String sql = "select sn_id, sn_author, sn_public from tb_snippet where sn_type=9" + snippetFilter;
    System.out.println(sql);
    return getSnippetIDs(con.createStatement().executeQuery(sql)) ;
  }

  private List<ToPitch> getSolutionsToPitch(String snippetFilter) throws SQLException {
    String sql = "select sn_id, sn_author, sn_public from tb_snippet where sn_type in (7, 8)" + snippetFilter;
    System.out.println(sql);
    return getSnippetIDs(con.createStatement().executeQuery(sql));
  }

  private List<ToPitch> getSnippetIDs(ResultSet resultSet) throws SQLException {
    List<ToPitch> ids = new ArrayList<ToPitch>();
    while (resultSet.next()) {
      long snippetID = resultSet.getLong("sn_id");
      int userID = resultSet.getInt("sn_author");
      boolean isPublic = resultSet.getBoolean("sn_public");
      ids.add(new ToPitch(snippetID,userID,isPublic));
    }
    resultSet.close();
    return ids;
  }

}
