/*
 * Seeds four snippet rows into the tb_snippet table, runs Pitcher and the other database tools
 * against them, and checks what they write back. Before any test, seed writes a brain folder under
 * the StandIn home, opens one shared connection, clears old rows and inserts a test case
 * (#900001), a passing solution, a failing one, and an image snippet read from the StandIn
 * directory. cleanUp clears the rows again, closes the connection and deletes a timestamp file in
 * the working directory.
 */
package net.welvano.tb.tb11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import net.welvano.tb.tb12.JpegHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import snippets.StandIn;
import snippets.Stdout;

/**
 * Against MariaDB (database ican, user ican-local, password ican-local-pw as in the README), the password
 * taught to the "mysql-pw" brain of a fresh home. Rows 900001-900004 are this test's.
 */
public class PitcherTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static Connection con;

  @BeforeClass
  public static void seed() throws Exception {
    // mkdirs also creates the parent .tinybrain folder, and its result is not checked, so an
    // existing folder is fine.
    File brain = new File(standIn.home, ".tinybrain/b.mysql-pw");
    brain.mkdirs();
    // The example line must be written before connectToMySQL runs, because that call is what reads
    // it.
    Files.writeString(new File(brain, "examples.txt").toPath(),
        "((:input \"jdbc:mysql://localhost/ican\", :output ican-local-pw, :additionalInfo (:user ican-local)))\n");
    Files.writeString(new File(brain, "b-config.txt").toPath(), "(:solver tb.solver_assoc, :needsAutoSolve true)\n");
    con = MySqlUtil.connectToMySQL();
    // Rows are cleared before they are inserted, so each run starts with only these four rows and
    // their relations.
    clean();
    insert(900001, 9, "return solution('abc') == 'cba'");
    insert(900002, 7, "function solution(s) return string.reverse(s) end");
    insert(900003, 7, "return 'abc'");
    insert(900004, 7, Files.readString(new File(standIn.dir, "105.txt").toPath()));
  }

  /**
   * Each call prepares its own statement. The id is given explicitly, and every row is public with
   * author 1.
   */
  private static void insert(long id, int type, String text) throws Exception {
    PreparedStatement insert = con.prepareStatement(
        "insert into tb_snippet (sn_id, sn_type, sn_text, sn_public, sn_author) values (?, ?, ?, 1, 1)");
    insert.setLong(1, id);
    insert.setInt(2, type);
    insert.setString(3, text);
    insert.executeUpdate();
  }

  private static void clean() throws Exception {
    con.createStatement().executeUpdate("delete from tb_snippet where sn_id between 900001 and 900004");
    // Only relations that point at the test case are removed, which covers every mark the pitch
    // can add here.
    con.createStatement().executeUpdate("delete from tb_relation where r_snippet2 = 900001");
  }

  @AfterClass
  public static void cleanUp() throws Exception {
    clean();
    con.close();
    new File("timestamp").delete();
  }

  @Test
  public void pitcherMarksTheSolutionThatPassesTheTestCase() throws Exception {
    Pitcher.main(new String[] {"-full"});
    ResultSet marks = con.createStatement().executeQuery(
        "select r_snippet1 from tb_relation where r_snippet2 = 900001 and r_snippet1 > 900001 and r_type = 2");
    // Exactly one type-2 relation may point from a row above #900001 to the test case, and it must
    // be the passing #900002, not the failing #900003.
    assertTrue(marks.next());
    assertEquals(900002, marks.getLong(1));
    assertFalse(marks.next());
  }

  /** The solutions that fail after #900002 leave it the test case's official solution. */
  @Test
  public void pitcherKeepsTheOfficialSolutionWhenAnotherFails() throws Exception {
    Pitcher.main(new String[] {"-full"});
    ResultSet testCase = con.createStatement().executeQuery("select sn_solution from tb_snippet where sn_id = 900001");
    assertTrue(testCase.next());
    assertEquals(900002, testCase.getLong(1));
  }

  @Test
  public void mySQLConnectTestListsThePublicSnippets() throws Exception {
    String out = Stdout.of(() -> MySQLConnectTest.main(new String[0]));
    assertTrue(out.contains("Snippet ID: 900002\n"));
  }

  @Test
  public void jpegHandlerDrawsTheImageSnippetFromTheDatabase() throws Exception {
    // Port 0 lets the system choose a free port, which is read back to build the request URL.
    HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
    server.createContext("/jpeg", new JpegHandler());
    server.start();
    try {
      BufferedImage jpeg = ImageIO.read(new URL("http://localhost:" + server.getAddress().getPort() + "/jpeg?id=900004"));
      // The snippet text is turned into an image over HTTP, and a width of 80 shows the image came
      // from row #900004.
      assertEquals(80, jpeg.getWidth());
    } finally {
      server.stop(0);
    }
  }
}
