package prophecy.common;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel animated by subclasses: while it is on screen, step is called about 25 times a second,
 * each followed by a repaint that calls render. reset is called before the first render and
 * whenever the size has changed.
 */
public abstract class AnimatingSurface extends JPanel {
    private int lastWidth = -1, lastHeight = -1;

    private final Timer timer = new Timer(40, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            step(getWidth(), getHeight());
            repaint();
        }
    });

    public abstract void step(int w, int h);

    public abstract void reset(int newwidth, int newheight);

    public abstract void render(int w, int h, Graphics2D g);

    @Override
    protected void paintComponent(Graphics g) {
        int w = getWidth(), h = getHeight();
        if (w != lastWidth || h != lastHeight) {
            lastWidth = w;
            lastHeight = h;
            reset(w, h);
        }
        render(w, h, (Graphics2D) g);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    /**
     * The animation stops when the panel leaves its window or the window is disposed.
     */
    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }
}
