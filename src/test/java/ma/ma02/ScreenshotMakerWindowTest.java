/*
 * Drives the screenshot window end to end: it takes a shot, selects a 20 by 10 area, presses the
 * upload button and answers the three dialogs that follow. It then reads the PNG whose ID the last
 * dialog reports from the StandIn's folder and checks its size.
 */
package ma.ma02;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;

import prophecy.common.ClassData;
import prophecy.common.image.ImageSurface;

import snippets.StandIn;
import snippets.Windows;

public class ScreenshotMakerWindowTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void uploadsTheSelectedAreaOfTheScreenAsPNG() throws Exception {
    ClassData user = ClassData.get(TBDefaultUser.class);
    user.setString("name", "tester");
    user.save();
    ScreenshotPanel panel = ScreenshotMakerWindow.openWindow();
    SwingUtilities.invokeAndWait(panel::shoot);
    ImageSurface surface = Windows.find(panel, ImageSurface.class).get(0);
    // 100 tries of 100 ms give the shot up to ten seconds to show up on the surface.
    for (int i = 0; i < 100 && surface.getImage() == null; i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> surface.setSelection(new Rectangle(0, 0, 20, 10)));
    // invokeLater keeps the test thread free to answer the dialogs the click opens.
    SwingUtilities.invokeLater(Windows.button(panel, "Upload screenshot (selected area)")::doClick);
    Windows.answer("tester");
    Windows.answer("A test shot");
    // The greedy regex keeps only the digits after the last # in the dialog's text.
    String id = Windows.answer(null).replaceAll("(?s).*#(\\d+).*", "$1");
    BufferedImage png = ImageIO.read(new File(standIn.dir, id + ".png"));
    assertEquals(20, png.getWidth());
    assertEquals(10, png.getHeight());
    ((Window) panel.getTopLevelAncestor()).dispose();
  }
}
