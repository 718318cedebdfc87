/*
 * Animated surface that pulls the current EyeStatus from a supplied stream on each step and
 * renders it over a white background and an optional screen-aligned image. Red and green dots mark
 * the left and right eyes, and a black dot marks their midpoint when both are present. Normalized
 * gaze coordinates become pixels either within the surface or relative to the full screen.
 */
package garbefen.e01;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import prophecy.common.AnimatingSurface;

public class JumpingBall extends AnimatingSurface
{
    IEyeStream eyeStream;
    private EyeStatus status;
    /**
     * When false, dots use screen coordinates minus the surface's on-screen origin; when true,
     * they scale to the surface size.
     */
    boolean scale = false;
    BufferedImage backgroundImage;

    public JumpingBall(IEyeStream eyeStream)
    {
        this.eyeStream = eyeStream;
    }

    public void step(int w, int h)
    {
        // A null stream leaves status null, so render then draws only the background.
        if (eyeStream != null)
            status = eyeStream.getStatus();
    }

    public void reset(int newwidth, int newheight)
    {
    }

    public void render(int w, int h, Graphics2D g)
    {
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);

        if (backgroundImage != null)
        {
            Point onScreen = getLocationOnScreen();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            // Scales the image to the screen height keeping its aspect ratio: an 800x600 image on
            // a 1080-high screen becomes 1440 wide.
            int imgWidth = (int)((float)screenSize.height / backgroundImage.getHeight() * backgroundImage.getWidth());

            // Offsetting by the surface's screen position pins the image to the screen's top-left
            // corner, so it stays in place as the window moves.
            g.drawImage(backgroundImage, -onScreen.x, -onScreen.y, imgWidth, screenSize.height, null);
        }

        if (status == null)
            return;

        drawBall(w, h, g, status.leftEye, Color.red);
        drawBall(w, h, g, status.rightEye, Color.green);

        if (status.leftEye != null && status.rightEye != null)
        {
            // Averages the two normalized positions, e.g. (0.4, 0.5) and (0.6, 0.5) give a black
            // dot at (0.5, 0.5).
            drawBall(w, h, g, new EyePos((status.leftEye.x + status.rightEye.x) / 2, (status.leftEye.y + status.rightEye.y) / 2), Color.black);
        }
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
        g.fillOval(x-size, y-size, 2*size-1, 2*size-1);
    }

    public BufferedImage getBackgroundImage()
    {
        return backgroundImage;
    }

    public void setBackgroundImage(BufferedImage backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }
}
