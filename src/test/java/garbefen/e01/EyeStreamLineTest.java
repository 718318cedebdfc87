/*
 * Parses tracker lines into EyeStatus values, with a dash for an eye not seen, and averages two
 * statuses with AveragingEyeStream.
 */
package garbefen.e01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EyeStreamLineTest {
  @Test
  public void trackerLinesParseAndAverage() {
    EyeStream stream = new EyeStream();
    EyeStatus both = stream.lineToStatus("     1.200 1 [ 0.4000, 0.5000] [ 0.4200, 0.5000]");
    assertEquals(0.42f, both.rightEye.x, 1e-6);
    assertEquals(2, both.getNumberOfEyesVisible());
    EyeStatus left = stream.lineToStatus("     1.233 2 [ 0.5000, 0.7000] [      -,      -]");
    assertNull(left.rightEye);
    // A line not in the time, status, two-eyes format gives null.
    assertNull(stream.lineToStatus("Tracker connected"));
    stream.statuses.add(both);
    stream.statuses.add(left);
    EyeStatus average = new AveragingEyeStream(stream).getStatus();
    // Left x averages 0.40 and 0.50 to 0.45; the right eye is seen only in the first status, so
    // its average is 0.42 alone.
    assertEquals(0.45f, average.leftEye.x, 1e-6);
    assertEquals(0.42f, average.rightEye.x, 1e-6);
    assertEquals(EyeStatus.TOBIIGAZE_TRACKING_STATUS_BOTH_EYES_TRACKED, average.statusCode);
  }
}
