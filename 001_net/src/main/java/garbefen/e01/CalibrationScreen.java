/*
 * Animated surface that paints a white background and, when status is non-null, a red dot for the
 * left eye and a green dot for the right. Normalized gaze coordinates are placed either across the
 * surface or across the whole screen.
 */
package garbefen.e01;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;

import prophecy.common.AnimatingSurface;

public class CalibrationScreen extends AnimatingSurface
{
    private EyeStatus status;
    /**
     * When true, coordinates scale to the surface's own size; when false, to screen pixels shifted
     * by the surface's on-screen origin.
     */
    boolean scale = false;

    public void step(int w, int h)
    {
    }

    public void reset(int newwidth, int newheight)
    {
    }

    public void render(int w, int h, Graphics2D g)
    {
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);

        if (status == null)
            return;

        drawBall(w, h, g, status.leftEye, Color.red);
        drawBall(w, h, g, status.rightEye, Color.green);
    }

    private void drawBall(int w, int h, Graphics2D g, EyePos eye, Color color)
    {
        if (eye == null)
            return;

        int size = 5;
        int x, y;
        if (scale)
        {
            x = (int) (eye.x * (w - 1));
            y = (int) (eye.y * (h - 1));
        } else
        {
            // Gaze values are treated as screen fractions: with x 0.5 on a 1920-wide screen and
            // the surface at screen x 100, the dot lands at local x 860.
            Point onScreen = getLocationOnScreen();

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            x = (int) (eye.x * screenSize.width) - onScreen.x;
            y = (int) (eye.y * screenSize.height) - onScreen.y;
        }
        drawBall(g, x, y, size, color);
    }

    private void drawBall(Graphics2D g, int x, int y, int size, Color color)
    {
        g.setColor(color);
        // For size 5 this fills a circle of diameter 9 whose bounding box starts at (x-5, y-5).
        g.fillOval(x-size, y-size, 2*size-1, 2*size-1);
    }
}
