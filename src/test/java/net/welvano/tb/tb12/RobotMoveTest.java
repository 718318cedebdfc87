/*
 * Moves the pointer to the top-left corner, runs RobotTest.main and expects the pointer at the
 * screen centre, with odd sizes rounded down by integer division. Starting at the corner keeps a
 * pointer that was already central from passing the test.
 */
package net.welvano.tb.tb12;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;

import org.junit.Test;

public class RobotMoveTest {
  @Test
  public void robotTestPutsThePointerInTheMiddle() throws Exception {
    new Robot().mouseMove(0, 0);
    RobotTest.main(new String[0]);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    assertEquals(new Point(screen.width / 2, screen.height / 2), MouseInfo.getPointerInfo().getLocation());
  }
}
