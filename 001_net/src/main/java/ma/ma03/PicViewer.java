/*
 * Frame that shows one image at a time from the readable pictures of a directory, opened either on
 * a directory or on a file whose siblings are listed. The constructor resolves the directory,
 * lists its pictures once into files and sets index to the start picture; loadImage then reads
 * files.get(index) and updates the title, and setIndex reloads only when the index changes. Arrow,
 * Home and End keys move through the list with wrap-around, other keys zoom or close, a double
 * click toggles full screen and dragging pans the scroll pane.
 */
package ma.ma03;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.Log;
import cytaren.util.StringUtil;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JScrollPane;

import prophecy.common.Prophecy;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.image.ImageSurface;

public class PicViewer extends ProphecyFrame {

	private final List<File> files;
	private final ImageSurface imageSurface;
	private final JScrollPane scrollPane;

	private String file;
	private int index;
	private File dir;
	private boolean fullScreen;

	private double zoomStep = 1.5;

	/**
	 * Screen position and scroll values recorded on mouse press; each drag event offsets from
	 * these.
	 */
	private Point dragStart;
	private int originalX;
	private int originalY;

	public PicViewer(String path) throws IOException {
		File file = new File(path);
		if (file.isFile()) {
			this.file = file.getName();
			dir = file.getAbsoluteFile().getParentFile();
		} else if (file.isDirectory()) {
			dir = file;
		} else {
			throw new IOException("Directory or file not found: " + path);
		}

		files = new FindPictures(dir).listFiles();
		if (files.isEmpty()) {
			String message = "No images in directory " + dir.getAbsolutePath();
			Log.info(message);
			throw new IOException(message);
		}
		// A file not among the listed pictures, such as one with an unreadable extension, falls
		// back to the first picture.
		if (this.file != null) {
			index = indexOfFile(this.file);
			if (index < 0) {
				Log.surprise("File " + this.file + " not found in " + dir.getPath());
				index = 0;
			}
		} else {
			this.file = files.get(0).getName();
		}

		setSize(500, 500);
		setTitle("Pic Viewer");

		imageSurface = new ImageSurface();
		scrollPane = imageSurface.makeScrollPane();
		getContentPane().add(scrollPane);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					setIndex((index + 1) % files.size());
				} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					// Adding the size before subtracting avoids a negative remainder: with 5
					// pictures and index 0, (0 + 5 - 1) % 5 gives 4, the last picture.
					setIndex((index + files.size() - 1) % files.size());
				} else if (e.getKeyCode() == KeyEvent.VK_HOME) {
					setIndex(0);
				} else if (e.getKeyCode() == KeyEvent.VK_END) {
					setIndex(files.size() - 1);
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();
				} else if (e.getKeyChar() == 'a' || e.getKeyChar() == 'g') {
					setZoom(1.0);
				} else if (e.getKeyChar() == '+') {
					// Zoom is multiplied or divided by 1.5 from the current horizontal zoom, so
					// pressing + twice from 1.0 gives 2.25.
					setZoom(imageSurface.getZoomX() * zoomStep);
				} else if (e.getKeyChar() == '-') {
					setZoom(imageSurface.getZoomX() / zoomStep);
				}
			}
		});
		imageSurface.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					if (fullScreen)
						exitFullscreen();
					else
						goFullscreen();
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// Screen coordinates keep the drag offset independent of the surface moving under
				// the pointer while it scrolls.
				dragStart = e.getLocationOnScreen();
				originalX = scrollPane.getHorizontalScrollBar().getValue();
				originalY = scrollPane.getVerticalScrollBar().getValue();
			}
		});
		imageSurface.addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragStart != null) {
					Point current = e.getLocationOnScreen();
					int diffX = current.x - dragStart.x;
					int diffY = current.y - dragStart.y;
					// Content follows the pointer: pressing at x 100 with scroll value 50 and
					// dragging to x 130 sets the scroll value to 20.
					int newX = originalX - diffX;
					int newY = originalY - diffY;
					scrollPane.getHorizontalScrollBar().setValue(newX);
					System.out.println(newX + "/" + newY);
					scrollPane.getVerticalScrollBar().setValue(newY);
				}
			}

			@Override
			public void mouseMoved(MouseEvent e) {
			}
		});

		loadImage();

		GUIUtil.centerOnScreen(this);
		setVisible(true);
	}

	private void setZoom(double zoom) {
		imageSurface.setZoom(zoom);
		repaint();
	}

	private void goFullscreen() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice screenDevice = ge.getDefaultScreenDevice();
		// When full screen is unsupported nothing changes and fullScreen stays false, so the next
		// double click tries again.
		if (screenDevice.isFullScreenSupported()) {
			screenDevice.setFullScreenWindow(this);
			fullScreen = true;
		}
	}

	private void exitFullscreen() {
		if (!fullScreen)
			return;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice screenDevice = ge.getDefaultScreenDevice();
		screenDevice.setFullScreenWindow(null);
		fullScreen = false;
	}

	private void setIndex(int i) {
		if (index != i) {
			index = i;
			loadImage();
		}
	}

	private void loadImage() {
		try {
			File file = files.get(index);
			setTitle("Pic Viewer - " + file.getName() + " in " + dir.getAbsolutePath());
			imageSurface.setImage(ImageIO.read(file));
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	private int indexOfFile(String file) {
		for (int i = 0; i < files.size(); i++)
			if (files.get(i).getName().equals(file))
				return i;
		return -1;
	}

	public static void main(String[] args) {
		try {
			Prophecy.initWithUI();
			// Arguments are joined with spaces so a path containing spaces may be passed unquoted;
			// with no arguments the current directory is used.
			String dir = StringUtil.join(" ", Arrays.asList(args));
			if (dir.length() == 0)
				dir = ".";
			GUIUtil.showMainFrame(new PicViewer(dir));
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

}
