/*
 * Console check that opens a JDBC connection. The password comes from the "mysql-pw" brain, asked
 * with the URL plus the user name. It stops with an exception if no password is stored or if the
 * connection is closed right after opening, and otherwise prints success and closes the
 * connection.
 */
package rua.exp.rua16;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.MemoryDir;

public class DBTest {
    public static void main(String[] args) throws SQLException {
        String url = "jdbc:mysql://db1.example/dbuser_1";
        String user = "dbuser";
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
}
