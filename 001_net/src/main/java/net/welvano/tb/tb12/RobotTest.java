/*
 * Manual experiments with java.awt.Robot. main moves the mouse pointer to the centre of the
 * screen, with a 500 ms automatic delay after each Robot event. The nested class holds down the C
 * key for about one second and then releases it. Creating a Robot throws AWTException where the
 * platform does not allow low-level input control.
 */
package net.welvano.tb.tb12;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class RobotTest {
    public static void main(String[] args) throws AWTException {
        Robot robot = new Robot();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        System.out.println("Moving mouse!");
        robot.setAutoDelay(500);
        robot.mouseMove(screen.width/2, screen.height/2);
    }

    /**
     * Presses the left button, moves to the top-left corner and releases in finally, so the button
     * is let go even if the move throws.
     */
    private static void dangerousPart(Robot robot) {
        robot.mousePress(MouseEvent.BUTTON1_DOWN_MASK);
        try {
            robot.mouseMove(0, 0);
        } finally {
            robot.mouseRelease(MouseEvent.BUTTON1_DOWN_MASK);
        }
    }

    public static class PressWindowsKey {
        public static void main(String[] args) throws AWTException {
            Robot robot = new Robot();
            System.out.println("Win down");
            int key = KeyEvent.VK_C;
            robot.keyPress(key);
            cytaren.util.MultiCoreUtil.sleep(1000);
            System.out.println("Win up");
            robot.keyRelease(key);
            System.out.println("Done danone");
        }
    }

}
