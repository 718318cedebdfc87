/*
 * Takes hex-encoded file contents from the socket command loop and writes them into one directory,
 * either as a new file or as an extra chunk on the end of one. Both commands read the file and
 * data_hex options, clean the name with SafetyUtil, decode the hex, write under filesDir and reply
 * with a tree naming the file and its byte count. The client side sends storeFile for the first
 * chunk and appendFile for each later one, so a large upload is a run of these commands against
 * one name.
 */
package net.welvano.tb.tb06;

import cytaren.util.Errors;
import cytaren.util.FileUtil;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import prophecy.common.SafetyUtil;
import prophecy.common.socket.Cmd;
import prophecy.common.socket.SocketHandler;

/**
 * CLI interface for FileStore.
 */
public class FileStoreCLI {
  
  /**
   * Directory that every stored name is resolved against; it is set once by the constructor and
   * shared by both command instances.
   */
  private String filesDir;
  
  public FileStoreCLI(String filesDir) {
    this.filesDir = filesDir;
  }
  
  /*
   * Todo commands:
   * rm, ls, find, search, zip, unzip etc
   */
  
  public class CmdStoreFile extends Cmd {
    public void run(Tree command, SocketHandler sa) {
      String file = command.getString("file");  //the filename
      String hex = command.getString("data_hex");  //the file contents, hex encoded
      
      // Both options must be present, or the command ends with an error tree and nothing is
      // written.
      if (file == null || hex == null) {
        sa.error(new Tree("Options required: file, data_hex"));
        return;
      }
      
      // The cleaned name replaces the given one, so the file that is written and the name in the
      // reply are both the cleaned form; if cleaning leaves nothing the command stops.
      file = SafetyUtil.cleanFileName(file);
      if (file.length() == 0) {
        sa.error("Please enter some valid characters as a file name... :)");
        return;
      }
      
      byte[] contents = StringUtil.hexToBytes(hex);

      //write the file
      try {
        FileUtil.saveBinaryFile(new File(filesDir, file), contents);
      } catch (IOException e) {
        // The exception is recorded silently and the client only gets a generic error, with no
        // stored reply.
        Errors.addSilentException(e);
        sa.error("IO exception while writing file");
        return;
      }
      
      sa.ok(new Tree().add("stored", file).add("bytes", contents.length));
    }
  }
  
  public class CmdAppendFile extends Cmd {
    public void run(Tree command, SocketHandler sa) {
      String file = command.getString("file");  //the filename
      String hex = command.getString("data_hex");  //this bit of the file contents, hex encoded
      
      if (file == null || hex == null) {
        sa.error(new Tree("Options required: file, data_hex"));
        return;
      }
      
      file = SafetyUtil.cleanFileName(file);
      if (file.length() == 0) {
        sa.error("Please enter some valid characters as a file name... :)");
        return;
      }
      
      byte[] contents = StringUtil.hexToBytes(hex);

      //append to the file
      File f = new File(filesDir, file);
      try {
        // Opening with append set to true adds the bytes at the end of an existing file or creates
        // it if absent, and the finally closes the stream even when the write fails.
        FileOutputStream os = new FileOutputStream(f, true);
        try {
          os.write(contents);
        } finally {
          os.close();
        }
      } catch (IOException e) {
        Errors.addSilentException(e);
        sa.error("IO exception while writing file");
        return;
      }
      
      // totalBytes is read after the stream is closed, so it includes this chunk: a 10240-byte
      // store followed by a 500-byte append reports bytes 500 and totalBytes 10740.
      sa.ok(new Tree().add("appended", file).add("bytes", contents.length).add("totalBytes", f.length()));
    }
  }
  

  public List<Cmd> getCommands() {
    List<Cmd> list = new ArrayList<Cmd>();
    list.add(new CmdStoreFile());
    list.add(new CmdAppendFile());
    return list;
  }

  
}
