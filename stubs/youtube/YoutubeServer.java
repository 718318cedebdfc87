// Stands in for www.youtube.com (watch pages and their videos) and www.youtube-mp3.org, which aren't reachable here.
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers, whatever host is asked (the hosts setting points www.youtube.com and www.youtube-mp3.org
 * here; requests through an HTTP proxy setting are answered the same way):
 * <ul>
 * <li>/watch?v=ID - a watch page as ruap.exp.youtube.YoutubeDownloader parses it: a title meta tag
 * ("Stand-in video ID") and "fmt_url_map=...&amp;" holding, URL-encoded, "format|url" pairs split by
 * commas, one for format 5 (flv) and one for 18 (mp4);</li>
 * <li>/videoplayback?v=ID&amp;itag=FORMAT - that video: 5 seconds of test picture with a 440 Hz tone,
 * made with ffmpeg (Debian package ffmpeg) when the server starts;</li>
 * <li>host www.youtube-mp3.org, /?youtube-url=URL - a page naming the video and linking its watch page.</li>
 * </ul>
 * Usage: YoutubeServer [port] (default 80).
 */
public class YoutubeServer {
  /** format -> video file */
  private static final Map<String, File> videos = new HashMap<String, File>();

  public static HttpServer start(int port) throws IOException, InterruptedException {
    File dir = Files.createTempDirectory("youtube-stand-in").toFile();
    dir.deleteOnExit();
    videos.put("5", makeVideo(new File(dir, "video.flv"), "-c:v", "flv", "-c:a", "libmp3lame", "-ar", "22050"));
    videos.put("18", makeVideo(new File(dir, "video.mp4"), "-c:v", "mpeg4", "-c:a", "aac"));

    HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", exchange -> {
      try {
        answer(exchange);
      } finally {
        exchange.close();
      }
    });
    server.start();
    return server;
  }

  private static File makeVideo(File file, String... codecs) throws IOException, InterruptedException {
    String[] cmd = {"ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=5",
        "-f", "lavfi", "-i", "sine=frequency=440:duration=5"};
    String[] all = new String[cmd.length + codecs.length + 1];
    System.arraycopy(cmd, 0, all, 0, cmd.length);
    System.arraycopy(codecs, 0, all, cmd.length, codecs.length);
    all[all.length - 1] = file.getPath();
    file.deleteOnExit();
    if (new ProcessBuilder(all).inheritIO().start().waitFor() != 0) throw new IOException("ffmpeg failed making " + file);
    return file;
  }

  private static void answer(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    Map<String, String> query = parseQuery(uri.getRawQuery());
    String host = exchange.getRequestHeaders().getFirst("Host");
    String id = query.get("v");
    if (host != null && host.startsWith("www.youtube-mp3.org") && query.containsKey("youtube-url")) {
      String url = query.get("youtube-url");
      send(exchange, "text/html", ("<html><head><title>YouTube to MP3</title></head><body>\n<p>Video: <a href=\"" + url
          + "\">" + url + "</a></p>\n</body></html>\n").getBytes(StandardCharsets.UTF_8));
    } else if (uri.getPath().equals("/watch") && id != null) {
      String base = "http://" + host + "/videoplayback?v=" + URLEncoder.encode(id, "UTF-8") + "&itag=";
      String map = "5|" + base + "5," + "18|" + base + "18";
      send(exchange, "text/html", ("<html><head>\n<meta name=\"title\" content=\"Stand-in video " + id + "\">\n"
          + "<title>Stand-in video " + id + "</title></head><body>\n<script>var swfArgs = \"video_id=" + id
          + "&fmt_url_map=" + URLEncoder.encode(map, "UTF-8") + "&t=1\";</script>\n</body></html>\n").getBytes(StandardCharsets.UTF_8));
    } else if (uri.getPath().equals("/videoplayback") && videos.containsKey(query.get("itag"))) {
      File video = videos.get(query.get("itag"));
      send(exchange, video.getName().endsWith(".flv") ? "video/x-flv" : "video/mp4", Files.readAllBytes(video.toPath()));
    } else {
      exchange.sendResponseHeaders(404, -1);
    }
  }

  private static Map<String, String> parseQuery(String query) throws IOException {
    Map<String, String> map = new HashMap<String, String>();
    if (query != null)
      for (String pair : query.split("&")) {
        int i = pair.indexOf('=');
        if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
      }
    return map;
  }

  private static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(200, data.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(data);
    }
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
    start(port);
    System.out.println("YouTube stand-in listening on port " + port);
  }
}
