/*
 * Console check that connects over JDBC with the password stored in the "mysql-pw" brain, asked
 * with the URL and the user name. It stops with an exception if no password is found or if the
 * connection is already closed, and otherwise prints success and closes it.
 */
package rua.exp.rua16;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.MemoryDir;

public class MySQLConnectTest {
    public static void main(String[] args) throws SQLException {
        String url = "jdbc:mysql://db2.example/blog";
        String user = "blog";
        Brain passwordBrain = MemoryDir.getBrain("mysql-pw");
        String pass = passwordBrain.ask(url, TBUtils.additionalInfos("user", user));
        if (pass == null) {
            throw new RuntimeException ("No password given, please edit brain");
        }

        System.out.println("Connecting to DB: " + url + " (as " + user + ")");
        Connection con = DriverManager.getConnection(url, user, pass);
        if (con.isClosed()) {
            throw new RuntimeException("Connection closed on startup");
        }
        System.out.println("Successfully connected to MySQL server using TCP/IP!");
        con.close();
    }

    /**
     * Drops and recreates the blogposts table. Dropping first lets it run again, but any existing
     * posts are deleted.
     */
    private static void createTableBlogPosts(Connection con) throws SQLException {
        con.createStatement().execute ("drop table if exists blogposts;");
        // post_id is filled in automatically and kept unique, post_date holds at most eight
        // characters, and post_published is a one-digit flag that starts at 0.
        String sql = "create table blogposts ("
            + "post_id int not null auto_increment,"
            + "post_date varchar(8) not null,"
            + "post_title text not null ,"
            + "post_text text not null,"
            + "post_published tinyint(1) not null default 0," 
            + "unique (post_id));";
        System.out.println (sql);
    
        PreparedStatement statement = con.prepareStatement(sql);
        statement.execute();
        System.out.println("... done");
    }
}
