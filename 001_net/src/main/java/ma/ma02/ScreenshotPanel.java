/*
 * Panel that takes a full-screen shot after a delay, shows it in an image surface and uploads it,
 * or a selected part of it, as a public PNG snippet. shoot hides the owning frame, if any, waits,
 * captures, restores the frame and enables the upload button, so uploading is impossible until a
 * first shot exists. The upload action asks for a user name and password, logs in, encodes the
 * image, asks for a title and creates the snippet; cancelling the name or title prompt stops it
 * without uploading.
 */
package ma.ma02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.SwingTimerHelper;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.tb07.PasswordUtil;

import prophecy.common.image.ImageSurface;
import prophecy.common.image.RGBImage;

public class ScreenshotPanel extends JPanel {

	private JButton btnUpload;
	private JFrame frame;
	/**
	 * Delays in milliseconds; getDelay picks delayWithFrame when a frame was given and
	 * defaultDelay otherwise, and both are 3000 here.
	 */
	private int defaultDelay = 3 * 1000;
	private ImageSurface imageSurface;
	private int delayWithFrame = 3 * 1000;

	public ScreenshotPanel(JFrame frame) {
		this.frame = frame;
		getContentPane().setLayout(new LetterLayout("B", "I", "I").setBorder(10));

		imageSurface = new ImageSurface() {
			@Override
			public void setSelection(Rectangle r) {
				super.setSelection(r);
				btnUpload.setText(r != null ? "Upload screenshot (selected area)"
						: "Upload screenshot");
			}
		};

		JButton btnShoot = new JButton(new AbstractAction("Shoot!") {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				shoot();
			}
		});
		btnUpload = new JButton(new AbstractAction("Upload screenshot") {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				try {
					String user =TBDefaultUser.getInAWTContext();
					// The stored name is only offered as the default; the user may change it for
					// this upload, and cancelling returns null.
					user = TBDefaultUser.askUserNameAWT(user);
					if (user == null)
						return;
					char[] pass = PasswordUtil.readPasswordFromFileOrAWT(user);

					ServerConnection serverConnection = new ServerConnection();
					if (!serverConnection.login(user, pass)) {
						JOptionPane.showMessageDialog(null, "Could not log in");
						return;
					}

					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					BufferedImage image = imageSurface.getImage();
					// Only the selected rectangle is encoded when a selection exists.
					if (imageSurface.getSelection() != null) {
						image = new RGBImage(image).clip(imageSurface.getSelection())
								.getBufferedImage();
					}
					ImageIO.write(image, "png", outputStream);

					String title = "A screenshot";
					title = JOptionPane.showInputDialog(null, "Please enter screenshot title", title);
					// Null means the title dialog was cancelled.
					if (title == null)
						return;
					Snippet snippet = new Snippet(title, "", 23);
					snippet.isPublic = true;
					snippet.setBlobData(outputStream.toByteArray(), "png");

					try {
						long id = serverConnection.createSnippet(snippet, true);
						String msg = "Screen shot uploaded as #" + id + " (http://snippets.example/" + id
								+ ")!";
						JOptionPane.showMessageDialog(null, msg);
					} catch (Exception e) {
						Errors.popup(e);
					}
				} catch (Throwable e) {
					Errors.popup(e);
				}
			}
		});
		btnUpload.setEnabled(false);
		getContentPane().add("B", new Line(btnShoot, btnUpload));
		getContentPane().add("I", GUIUtil.withTitle("Screenshot:", new JScrollPane(imageSurface)));
	}

	public void shoot() {
		hideFrame();
		SwingTimerHelper.runOnce(getDelay(), new Runnable() {
			@Override
			public void run() {
				try {
					BufferedImage image;
					try {
						// Captures a rectangle of the default screen's size from the origin, not
						// just this window.
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						Rectangle screenRectangle = new Rectangle(screenSize);
						Robot robot = new Robot();
						image = robot.createScreenCapture(screenRectangle);
					} finally {
						showFrame();
					}
					imageSurface.setImage(image);
					imageSurface.zoomToDisplaySize();
					btnUpload.setEnabled(true);
				} catch (Throwable e) {
					Errors.popup(e);
				}
			}
		});
	}

	private int getDelay() {
		return frame != null ? delayWithFrame : defaultDelay;
	}

	private void hideFrame() {
		if (frame != null)
			frame.setVisible(false);
	}

	private void showFrame() {
		if (frame != null)
			frame.setVisible(true);
	}

	private JPanel getContentPane() {
		return this;
	}

}
