package cytaren.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers; none of them closes the streams it is given.
 */
public class StreamUtil {

  /**
   * Copies everything up to the end of in to out.
   */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buf = new byte[65536];
    int n;
    while ((n = in.read(buf)) != -1)
      out.write(buf, 0, n);
  }

  public static byte[] readFullyBinary(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copy(in, out);
    return out.toByteArray();
  }

  /**
   * The rest of the stream, read as UTF-8.
   */
  public static String readFully(InputStream in) throws IOException {
    return new String(readFullyBinary(in), StandardCharsets.UTF_8);
  }
}
