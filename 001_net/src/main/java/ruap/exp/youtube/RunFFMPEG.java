/*
 * Converts test.flv into a 128k test.mp3 by starting ffmpeg, echoing each line it writes with a >
 * prefix, then waiting for it to exit.
 */
package ruap.exp.youtube;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RunFFMPEG {
	public static void main(String[] args) throws IOException, InterruptedException {
		// only the error stream is read; ffmpeg writes its progress there
		String ffmpeg = System.getProperty("os.name").indexOf("Windows") >= 0 ? "native\\ffmpeg" : "ffmpeg";
		Process p = Runtime.getRuntime().exec(ffmpeg + " -i test.flv -ab 128k -y test.mp3");
		InputStream err = p.getErrorStream();
		DataInputStream dis = new DataInputStream(err);
		while (true) {
			String line = dis.readLine();
			if (line == null) break;
			System.out.println("> " + line);
		}
		System.out.println("done");
		// Reached only once the error stream has hit its end.
		p.waitFor();
	}
}
