/*
 * Draws one BufferedImage scaled by separate x and y zoom factors and lets the user select a
 * rectangle of it with the mouse. Mouse points are mapped back to image pixels by toImage, the
 * selection is kept in those pixel coordinates, and paintComponent scales it again for drawing.
 * Changing the image or the zoom revalidates, so a scroll pane around the surface follows the new
 * preferred size.
 */
package prophecy.common.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows an image, zoomed. Dragging the mouse selects a rectangle of the image; a click without
 * dragging clears the selection.
 */
public class ImageSurface extends JPanel {
    
    private BufferedImage image;
    private double zoomX = 1.0;
    private double zoomY = 1.0;
    /** in image coordinates; null if nothing is selected */
    private Rectangle selection;
    private Point selectionStart;
    
    public ImageSurface() {
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Leaving selectionStart unset here makes mouseDragged ignore this drag.
                if (image == null) return;
                selectionStart = toImage(e.getPoint());
                setSelection(null);
            }
            
            @Override
            public void mouseDragged(MouseEvent e) {
                if (selectionStart == null) return;
                Point p = toImage(e.getPoint());
                // Spans both points whichever way the mouse went; only the part on the image counts.
                Rectangle r = new Rectangle(selectionStart);
                r.add(p);
                // Dragging from (50, 50) to (-10, 120) on a 100x100 image spans (-10, 50, 60, 70),
                // which is clipped to (0, 50, 50, 50).
                r = r.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
                setSelection(r.isEmpty() ? null : r);
            }
        };
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
    }
    
    public ImageSurface(RGBImage image) {
        this();
        setImage(image);
    }
    
    /** A point on the surface, in the image's pixels. */
    public Point toImage(Point p) {
        // This truncates, so at zoom 2 the surface points 0 and 1 both map to image pixel 0.
        return new Point((int) (p.x / zoomX), (int) (p.y / zoomY));
    }
    
    /** null shows nothing. */
    public void setImage(RGBImage image) {
        setImage(image == null ? null : image.getBufferedImage());
    }
    
    public void setImage(BufferedImage image) {
        this.image = image;
        revalidate();
        repaint();
    }
    
    public BufferedImage getImage() {
        return image;
    }
    
    public void setZoom(double zoom) {
        zoomX = zoom;
        zoomY = zoom;
        revalidate();
        repaint();
    }
    
    public double getZoomX() {
        return zoomX;
    }
    
    /** Zooms so the whole image fits into the visible area, keeping its aspect ratio. */
    public void zoomToDisplaySize() {
        Rectangle visible = getVisibleRect();
        // Takes the smaller ratio so that both sides fit; a 400x300 view of an 800x400 image gives
        // min(0.5, 0.75) = 0.5. An image must be set first.
        setZoom(Math.min((double) visible.width / image.getWidth(),
                (double) visible.height / image.getHeight()));
    }
    
    public Rectangle getSelection() {
        return selection;
    }
    
    public void setSelection(Rectangle r) {
        selection = r;
        repaint();
    }
    
    public JScrollPane makeScrollPane() {
        return new JScrollPane(this);
    }
    
    @Override
    public Dimension getPreferredSize() {
        if (image == null) return super.getPreferredSize();
        // The zoomed size, so that a JScrollPane around the surface can scroll over the whole
        // image.
        return new Dimension((int) (image.getWidth() * zoomX), (int) (image.getHeight() * zoomY));
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) return;
        g.drawImage(image, 0, 0, (int) (image.getWidth() * zoomX), (int) (image.getHeight() * zoomY), null);
        if (selection != null) {
            // XOR with white inverts the pixels under the outline, so it shows on light and dark
            // images alike; setPaintMode then restores normal drawing.
            g.setXORMode(Color.white);
            // The minus one keeps the outline on the selected pixels, because drawRect covers
            // width + 1 pixels.
            g.drawRect((int) (selection.x * zoomX), (int) (selection.y * zoomY),
                    (int) (selection.width * zoomX) - 1, (int) (selection.height * zoomY) - 1);
            g.setPaintMode();
        }
    }
    
}
