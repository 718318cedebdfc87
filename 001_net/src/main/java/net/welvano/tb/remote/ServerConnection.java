/*
 * Client for the snippet server. login posts credentials and keeps the session cookies, which are
 * then attached to each load, create and update request. Snippet loading passes through an
 * in-memory cache and an optional disk cache in the user's home. Flags decide whether disk is
 * preferred, used alone offline, or used as a fallback when the server fails. When enableSeeAll
 * succeeds, a MySQL connection replaces the HTTP fetch of snippet text. IOListeners hear when each
 * network or database snippet load starts and ends.
 */
package net.welvano.tb.remote;

import cytaren.util.Log;
import cytaren.util.StreamUtil;
import cytaren.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import ma.ma01.MiniTimer;

import net.welvano.tb.tb07.PasswordUtil;
import net.welvano.tb.tb11.MySqlUtil;

import org.hccp.net.CookieManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConnection {
  /**
   * Filled by a successful login and copied onto each request connection, so later requests carry
   * the logged-in session.
   */
  CookieManager cookieManager = new CookieManager();
  /**
   * Host and port used to build every server URL except the separate image file store.
   */
  private String serverName = "snippets.example:8080";
  private boolean lightVerbose;
  private boolean verbose;
  private SnippetCache snippetCache = new SnippetCache();
  /** Null if disk caching is disabled. */
  private DiskSnippetCache diskSnippetCache;
  /**
   * Non-null only after enableSeeAll succeeds; loadSnippet then reads from the database instead of
   * HTTP.
   */
  private Connection mysqlConnection;
  private String loggedInAsUser;
  /**
   * Passed with each database snippet lookup.
   */
  private int userID;
  private List<IOListener> ioListeners = new ArrayList<IOListener>();
  private boolean offlineMode;
  private boolean fallbackToCache;
  private boolean preferCached;

  public ServerConnection() {
    // If creating the disk cache fails, the error is printed and diskSnippetCache stays null,
    // which turns disk caching off.
    try {
      // disk caching is automatically enabled.
      diskSnippetCache = DiskSnippetCache.getUserCache();
    } catch (Throwable e) {
      // no big deal.
      e.printStackTrace();
    }
  }

  public ServerConnection(String user) {
    this();
    // The password comes from a file for that user.
    login(user, PasswordUtil.readPasswordFromFile(user));
  }

  public boolean login(String user, char[] pass) {
    try {
      System.out.println("Logging in to TinyBrain as " + user + "...");
      // Credentials are sent as URL-encoded form fields u and p.
      String postData = "u=" + URLEncoder.encode(user, "UTF-8") + "&p=" +
          URLEncoder.encode(new String(pass), "UTF-8");
      URL url = new URL("http://" + serverName + "/tb-int/login.php");
      URLConnection conn = url.openConnection();
      cookieManager.setCookies(conn);
      String contents = doPost(postData, conn, url);
      // Only a response starting with "ok" counts as success; cookies and loggedInAsUser are
      // stored only then, and createSnippet checks loggedInAsUser.
      if (contents.startsWith("ok")) {
        cookieManager.storeCookies(conn);
        loggedInAsUser = user;
        return true;
      } else {
        System.out.println("Server said: " + contents);
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public String doPost(String urlParameters, URLConnection conn, URL url) throws IOException {
    // setDoOutput must precede getOutputStream, or the connection will not accept a request body.
    conn.setDoOutput(true);

    OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
    writer.write(urlParameters);
    writer.flush();

    // The response is read while the writer is still open; the writer is closed only afterwards.
    String contents = SnippetUtil.loadPage(conn, url);

    writer.close();

    return contents;
  }

  /**
   * Like doPost, but returns the raw response bytes instead of text.
   */
  public byte[] doPostBinary(String postData, URLConnection conn) throws IOException {
    conn.setDoOutput(true);

    OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
    writer.write(postData);
    writer.flush();

    InputStream inputStream = conn.getInputStream();
    byte[] data = StreamUtil.readFullyBinary(inputStream);
    inputStream.close();

    writer.close();

    return data;
  }

  public byte[] loadBinary(URLConnection conn) throws IOException {
    InputStream inputStream = conn.getInputStream();
    byte[] data = StreamUtil.readFullyBinary(inputStream);
    inputStream.close();
    return data;
  }

  public void testLogin() {
    try {
      URL url = new URL("http://" + serverName + "/tb-int/logged-in.php");
      URLConnection conn = url.openConnection();
      cookieManager.setCookies(conn);
      System.out.println(SnippetUtil.loadPage(conn, url));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public String loadSnippet(String snippetID) throws IOException {
    return loadSnippet(SnippetUtil.parseSnippetID(snippetID));
  }

  /**
   * Lookup order: disk cache when preferCached, then memory cache, then disk cache alone in
   * offline mode, then database or server. A network or database load is saved to both caches. A
   * fallback hit from disk returns early and is not copied into memory.
   */
  public String loadSnippet(long snippetID) throws IOException {
    if (preferCached && diskSnippetCache != null) {
      String text = diskSnippetCache.get(snippetID);
      if (text != null)
        return text;
    }

    // snippetCache is null after enableMemCaching(false).
    if (snippetCache != null) {
      String text = snippetCache.get(snippetID);
      if (text != null)
        return text;
    }

    // Offline mode never contacts the network: a disk miss or missing disk cache throws.
    if (offlineMode) {
      if (diskSnippetCache != null) {
        String text = diskSnippetCache.get(snippetID);
        if (text != null)
          return text;
        else
          throw new RuntimeException("Snippet not in cache: " + snippetID);
      } else
        throw new RuntimeException("No disk cache, no snippet source.");
    }

    String activity = "Loading snippet #" + snippetID;
    if (lightVerbose)
      Log.info(activity);
    // Through the finally block, listeners get the same activity string on start and on end,
    // whether the load succeeds or throws.
    setIOActivity(activity);
    String text;
    try {
      if (mysqlConnection != null) 
        text = MySqlUtil.loadSnippet(mysqlConnection, snippetID, userID);
      else {
        MiniTimer timer = new MiniTimer();
        URL url = new URL("http://" + serverName + "/tb-int/get.php?id=" + snippetID);
        // The server answers with JSON whose "text" field holds the snippet body.
        text = loadJSONPage(url).getString("text");
        Log.info(timer.doneReturn("Loading snippet #" + snippetID));
      }
    } catch (FileNotFoundException e) {
      // A missing page surfaces as FileNotFoundException and becomes an IOException with a clearer
      // message. Only one catch clause runs, so this case skips the disk fallback below.
      throw new IOException("Snippet #" + snippetID + " not found or not public");
    } catch (IOException e) {
      // The disk fallback applies only to other IO failures and only when fallbackToCache is set.
      if (fallbackToCache && diskSnippetCache != null) {
        text = diskSnippetCache.get(snippetID);
        if (text != null)
          return text;
      }
      throw e;
    } catch (SQLException e) {
      // Database errors are wrapped so callers only have to handle IOException.
      throw new IOException(e);
    } finally {
      ioActivityDone(activity);
    }
    // cache snippet in memory and on disk
    if (snippetCache != null)
      snippetCache.put(snippetID, text);
    if (diskSnippetCache != null) {
      // A failed disk write only prints a warning; the loaded text is still returned.
      try {
        diskSnippetCache.put(snippetID, text);
      } catch (IOException e) {
        // no big deal.
        System.err.println("Minor warning: Couldn't save snippet to cache (" + diskSnippetCache.getDir() + ")");
      }
    }
    return text;
  }

  private void setIOActivity(String activity) {
    for (IOListener listener : ioListeners)
      listener.ioTaskStarted(activity);
  }

  private void ioActivityDone(String activity) {
    for (IOListener listener : ioListeners)
      listener.ioTaskDone(activity);
  }

  /**
   * Parses the whole response as one JSONObject; if parsing fails, the raw body is printed between
   * [[ and ]] and the exception is rethrown.
   */
  public JSONObject loadJSONPage(URL url) throws IOException {
    Log.info("Loading: " + url.toExternalForm());
    URLConnection con = url.openConnection();
    cookieManager.setCookies(con);
    String jsonSource = SnippetUtil.loadPage(con, url);
    if (verbose)
      System.out.println("JSON: " + jsonSource);
    Log.info("JSON loaded.");
    try {
      return new JSONObject(jsonSource);
    } catch (JSONException e) {
      System.err.println("[[" + jsonSource + "]]");
      throw e;
    }
  }

  public long uploadSourceFile(String fileContents, String path) throws IOException {
    System.out.println("Uploading source file to TinyBrain (" + path + ", " + fileContents.length() + " chars)...");
    int snippetType = 5;
    return createSnippet(new Snippet(path, fileContents, snippetType));
  }

  public long createSnippet(Snippet snippet) throws IOException {
    return createSnippet(snippet, false);
  }

  /**
   * Needs a prior login. The server must reply with the new snippet ID as an integer; any other
   * reply becomes a RuntimeException carrying the server's text.
   */
  public long createSnippet(Snippet snippet, boolean highID) throws IOException {
    if (loggedInAsUser == null)
      throw new IOException("Must be logged in to TinyBrain to upload snippets.");
    URL url = new URL("http://" + serverName + "/tb-int/add_snippet.php");
    String postData =
        "text=" + URLEncoder.encode(snippet.text, "UTF-8") +
            "&name=" + URLEncoder.encode(snippet.name, "UTF-8") +
            "&type=" + snippet.type +
            "&comment=" + URLEncoder.encode(snippet.comment == null ? "" : snippet.comment, "UTF-8") +
            "&public=" + (snippet.isPublic ? 1 : 0) +
            "&high=" + (highID ? 1 : 0);
    // Blob bytes are Base64-encoded and then URL-encoded, because the form body is plain text.
    if (snippet.blobData != null)
      postData += "&blob=" + URLEncoder.encode(Base64.getEncoder().encodeToString(snippet.blobData), "UTF-8") +
          "&blobtype=" + URLEncoder.encode(StringUtil.unnull(snippet.blobType), "UTF-8");
    URLConnection conn = url.openConnection();
    cookieManager.setCookies(conn);
    String contents = doPost(postData, conn, url);
    if (StringUtil.isInteger(contents))
      return SnippetUtil.parseSnippetID(contents);
    else
      throw new RuntimeException("Server error: " + contents);
  }

  public String getServerName() {
    return serverName;
  }


  public void setLightVerbose(boolean lightVerbose) {
    this.lightVerbose = lightVerbose;
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  public JSONObject getAllSnippets() throws IOException {
    return loadJSONPage(new URL("http://" + serverName + "/tb-int/allsnippets.php"));
  }

  public boolean quickLogin(String user) {
    // This variant may ask on the console, and it returns false when no password is obtained.
    char[] pass = PasswordUtil.readPasswordFromFileOrConsole(user);
    if (pass == null)
      return false;
    return login(user, pass);
  }

  /**
   * On failure the error is printed and both mysqlConnection and userID keep their old values, so
   * loads go on using whatever source was active.
   */
  public void enableSeeAll(int userID) {
    try {
      mysqlConnection = MySqlUtil.connectToMySQL();
      this.userID = userID;
    } catch (Throwable e) {
      e.printStackTrace();
      System.err.println("No see all... is it ok?");
    }
  }

  /**
   * The response body is ignored; only an IOException shows a problem.
   */
  public void updateSnippetText(long snippetID, String text) throws IOException {
    URL url = new URL("http://" + serverName + "/tb-int/update_snippet_text.php");
    String postData =
        "text=" + URLEncoder.encode(text, "UTF-8") +
            "&id=" + snippetID;
    URLConnection conn = url.openConnection();
    cookieManager.setCookies(conn);
    doPost(postData, conn, url);
  }

  /**
   * Always asks the server, bypassing both caches and the database.
   */
  public Snippet loadSnippetFull(long snippetID) throws IOException {
    URL url = new URL("http://" + serverName + "/tb-int/get.php?id=" + snippetID + "&full=1");
   return SnippetUtil.jsonToSnippet(loadJSONPage(url));
  }

  /**
   * Looks only at the memory cache; snippets that exist only on disk report false.
   */
  public boolean isCached(long snippetID) {
    return snippetCache != null && snippetCache.has(snippetID);
  }

  public void addIOListener(IOListener ioListener) {
    ioListeners.add(ioListener);
  }

  public void removeIOListener(IOListener ioListener) {
    ioListeners.remove(ioListener);
  }

  /**
   * @return false if no password was stored in file, otherwise the login result.
   */
  public boolean autoLogin(String user) {
    char[] pass = PasswordUtil.readPasswordFromFile(user);
    if (pass == null)
      return false;
    return login(user, pass);
  }

  /**
   * In offline mode, only the disk cache is used, or an exception is thrown.
   */
  public void setOfflineMode(boolean offlineMode) {
    this.offlineMode = offlineMode;
  }

  public void enableMemCaching(boolean enable) {
    // Disabling drops all entries; enabling again always starts with an empty cache.
    snippetCache = enable ? new SnippetCache() : null;
  }

  /**
   * Try disk cache when contacting server fails.
   */
  public void setFallbackToCache(boolean fallbackToCache) {
    this.fallbackToCache = fallbackToCache;
  }

  public static ServerConnection aServerConnection() {
    return new ServerConnection();
  }

  /**
   * Goes through loadSnippet, so the cache and offline rules apply, and parses the text as a JSON
   * array.
   */
  public JSONArray loadJSONSnippet(long snippetID) throws IOException {
    return new JSONArray(loadSnippet(snippetID));
  }

  public BufferedImage loadImage(long snippetID) throws IOException {
    return ImageIO.read(new URL(getImageURL(snippetID)));
  }

  /**
   * The two listed IDs are served by the snippet server; every other ID is fetched as a PNG blob
   * from a separate file store.
   */
  public String getImageURL(long snippetID) {
    String url;
    if (snippetID == 1000010 || snippetID == 1000012)
      url = "http://" + serverName + "/tb/show-blobimage.php?id=" + snippetID;
    else
      url = "http://filestore.example/filestore/filestore.php?cmd=serve&file=blob_" + snippetID +
          "&contentType=image/png";
    return url;
  }

  public InputStream getImageStream(long snippetID) throws IOException {
    // The caller owns the returned stream and must close it.
    return new URL(getImageURL(snippetID)).openStream();
  }

  public JSONObject loadJSONPage(String url) throws IOException {
    return loadJSONPage(new URL(url));
  }

  public boolean isPreferCached() {
    return preferCached;
  }

  public void setPreferCached(boolean preferCached) {
    this.preferCached = preferCached;
  }
}
