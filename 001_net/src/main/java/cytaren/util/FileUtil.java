package cytaren.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loading and saving whole files, text (UTF-8 unless told) or binary.
 */
public class FileUtil {

  /**
   * The file's contents, or null if it does not exist.
   */
  public static String loadTextFile(String fileName) throws IOException {
    return loadTextFile(new File(fileName), null);
  }

  public static String loadTextFile(File file) throws IOException {
    return loadTextFile(file, null);
  }

  /**
   * The file's contents, or defaultContents if it does not exist.
   */
  public static String loadTextFile(String fileName, String defaultContents) throws IOException {
    return loadTextFile(new File(fileName), defaultContents);
  }

  public static String loadTextFile(File file, String defaultContents) throws IOException {
    return loadTextFile(file, defaultContents, "UTF-8");
  }

  public static String loadTextFile(File file, String defaultContents, String encoding) throws IOException {
    if (!file.exists())
      return defaultContents;
    return new String(Files.readAllBytes(file.toPath()), Charset.forName(encoding));
  }

  public static void saveTextFile(String fileName, String contents) throws IOException {
    saveTextFile(new File(fileName), contents);
  }

  public static void saveTextFile(File file, String contents) throws IOException {
    saveTextFile(file, contents, "UTF-8");
  }

  /**
   * Replaces the file's contents.
   */
  public static void saveTextFile(File file, String contents, String encoding) throws IOException {
    saveBinaryFile(file, contents.getBytes(Charset.forName(encoding)));
  }

  public static byte[] loadBinaryFile(File file) throws IOException {
    return Files.readAllBytes(file.toPath());
  }

  public static void saveBinaryFile(File file, byte[] contents) throws IOException {
    Files.write(file.toPath(), contents);
  }

  /**
   * Copies the file, replacing any existing target.
   */
  public static void copy(File from, File to) throws IOException {
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * An absolute name stands for itself; a relative one is taken relative to dir.
   */
  public static File dirPlusFile(File dir, String name) {
    File file = new File(name);
    return file.isAbsolute() ? file : new File(dir, name);
  }

  /**
   * The sizes of all files in dir and its subdirectories added up; 0 if dir does not exist.
   */
  public static long totalSizeOfFilesInDirectory(File dir) {
    long total = 0;
    File[] files = dir.listFiles();
    if (files != null)
      for (File file : files)
        total += file.isDirectory() ? totalSizeOfFilesInDirectory(file) : file.length();
    return total;
  }

  /**
   * Puts s in double quotes for bash, escaping the characters that stay special inside them
   * (\ " $ `).
   */
  public static String bashQuote(String s) {
    return "\"" + s.replaceAll("([\\\\\"$`])", "\\\\$1") + "\"";
  }
}
