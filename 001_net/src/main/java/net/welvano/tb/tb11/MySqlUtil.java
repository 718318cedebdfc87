/*
 * Opens the database connection that the pitcher uses and loads snippet text by id. loadSnippet
 * returns the text only when the snippet is public or the given user is its author.
 * loadSnippet_unsafe returns it without that check. Both throw SQLException when no row has the
 * id, and both close the result set either way.
 */
package net.welvano.tb.tb11;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.MemoryDir;

public class MySqlUtil {

  /**
   * The password comes from the "mysql-pw" brain, and a null answer stops the connect with a
   * RuntimeException. The caller owns the returned open connection and must close it.
   */
  public static Connection connectToMySQL() throws SQLException {
    String url = "jdbc:mysql://localhost/ican";
    String user = "ican-local";
    Brain passwordBrain = MemoryDir.getBrain("mysql-pw");
    String pass = passwordBrain.ask(url, TBUtils.additionalInfos("user", user));
    if (pass == null)
      throw new RuntimeException("No password given, please edit brain");
    System.out.println("Connecting to DB: " + url + " (as " + user + ")");
    Connection con = DriverManager.getConnection(url, user, pass);
    if (con.isClosed()) {
      throw new RuntimeException("Connection closed on startup");
    }
    System.out.println("Successfully connected to MySQL server using TCP/IP!");
    return con;
  }

  public static String loadSnippet(Connection con, long snippetID, int userID) throws SQLException {
    ResultSet resultSet = con.createStatement().executeQuery("select sn_text, sn_public, sn_author from tb_snippet where sn_id=" + snippetID);
    try {
      if (!resultSet.next())
        throw new SQLException("Snippet not found: #"+snippetID);
      // Example: a private snippet by author 7 loads for userID 7 but throws for userID 4.
      if (!resultSet.getBoolean("sn_public") && resultSet.getInt("sn_author") != userID)
        throw new SQLException("Snippet not public for user "+userID+": #"+snippetID);
      return resultSet.getString("sn_text");
    } finally {
      resultSet.close();
    }
  }

  public static String loadSnippet_unsafe(Connection con, long snippetID) throws SQLException {
    ResultSet resultSet = con.createStatement().executeQuery("select sn_text from tb_snippet where sn_id="+snippetID);
    try {
      if (!resultSet.next())
        throw new SQLException("Snippet not found: #"+snippetID);
      return resultSet.getString("sn_text");
    } finally {
      resultSet.close();
    }
  }
}
