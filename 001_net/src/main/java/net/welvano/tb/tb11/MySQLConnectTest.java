/*
 * Connects to the local MySQL database using the password that the "mysql-pw" brain gives for this
 * URL and user. It then prints the id of each snippet whose sn_public flag is 1. A missing
 * password, or a connection that reports itself closed, stops the run with a RuntimeException
 * before any query is made.
 */
package net.welvano.tb.tb11;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.MemoryDir;

public class MySQLConnectTest {
  public static void main(String[] args) throws SQLException {
    String url = "jdbc:mysql://localhost/ican";
    String user = "ican-local";
    Brain passwordBrain = MemoryDir.getBrain("mysql-pw");
    String pass = passwordBrain.ask(url, TBUtils.additionalInfos("user", user));
    if (pass == null)
      throw new RuntimeException("No password given, please edit brain");
    System.out.println("Connecting to DB: " + url + " (as " + user + ")");
    Connection con = DriverManager.getConnection(url, user, pass);
    // A connection that comes back already closed is treated as a failure here, before the first
    // query would fail on it.
    if (con.isClosed()) {
      throw new RuntimeException("Connection closed on startup");
    }
    System.out.println("Successfully connected to MySQL server using TCP/IP!");
    listSnippetIDs(con);
    con.close();
  }

  private static void listSnippetIDs(Connection con) throws SQLException {
    ResultSet resultSet = con.createStatement().executeQuery("select sn_id from tb_snippet where sn_public=1");
    while (resultSet.next()) {
      long snippetID = resultSet.getLong(1);
      System.out.println("Snippet ID: " + snippetID);
    }
  }
}
