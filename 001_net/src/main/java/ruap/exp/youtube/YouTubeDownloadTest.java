/*
 * Requests an external conversion page for one fixed video address and prints the reply line by
 * line, rethrowing any IO error after printing the URL that failed.
 */
package ruap.exp.youtube;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class YouTubeDownloadTest {
	public static void main(String[] args) throws IOException {

		String url = "http://www.youtube-mp3.org/?youtube-url="
				+ URLEncoder.encode("http://www.youtube.com/watch?v=lOVP7GHJLII");
		URL urlObject = new URL(url);

		try {
			InputStream in =urlObject.openStream();
			while (true) {
				DataInputStream dis = new DataInputStream(in);
				String line = dis.readLine();
				if (line == null) break;
				System.out.println(line);
			}
			in.close();
			
		} catch (IOException e) {
			System.err.println("What the ---? An IO exception occurred while I was trying to load: " + urlObject);
			// The exception still reaches the caller; the message only adds which URL was being
			// loaded.
			throw e;
		}
	}
}
