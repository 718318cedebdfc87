/*
 * Stores each blob as one file named id plus .data in a fixed directory, and reads and writes at
 * byte offsets with RandomAccessFile. Every path goes through getFile, which rejects IDs that
 * Databases.validName refuses before any file is touched.
 */
package net.welvano.tb.tb31;

import cytaren.util.FileUtil;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import net.welvano.tb.tb20.Databases;

public class PhysicalBlobs {

  public File dir;
  String ext = ".data";
  
  public PhysicalBlobs(File dir) {
    this.dir = dir;
  }

  public void newBlob(String id) throws IOException {
    File file = getFile(id);
    FileUtil.saveBinaryFile(file, new byte[] {});
  }
  
  private File getFile(String id) {
    checkID(id);
    return new File(dir, id+ext);
  }

  private void checkID(String id) {
    if (!Databases.validName(id)) {
      throw new RuntimeException("Invalid blob ID: "+id);
    }
  }

  public void deleteBlob(String id) {
    getFile(id).delete();
  }

  public void writeToBlob(String id, final int offset, byte[] data) throws IOException {
    RandomAccessFile file = new RandomAccessFile(getFile(id), "rw");
    try {
      // Seeking past the end and then writing extends the file; this code does not set the bytes
      // in the gap.
      file.seek(offset);
      file.write(data);
    } finally {
      file.close();
    }
  }
  
  public byte[] readFromBlob(String id, final int offset, final int length) throws IOException {
    RandomAccessFile file = new RandomAccessFile(getFile(id), "r");
    try {
      file.seek(offset);
      if (length < 0) {
        throw new IllegalArgumentException("Negative length: "+length);
      }
      // Example: a 3-byte blob read at offset 1 with length 3 has only 2 bytes left, so
      // EOFException is thrown instead of a partial read.
      if (length > file.length() - offset) {
        throw new EOFException();
      }
      byte[] data = new byte[length];
      file.readFully(data);
      return data;
    } finally {
      file.close();
    }
  }
  
  public void truncateBlob(String id, final int offset) throws IOException {
    File file = getFile(id);
    // Append mode keeps the existing content, which a plain FileOutputStream would cut to zero;
    // truncate only shrinks, so an offset past the end leaves the file unchanged.
    FileChannel outChan = new FileOutputStream(file, true).getChannel();
    try {
      outChan.truncate(offset);
    } finally {
      outChan.close();
    }
  }
  
  public int getBlobLength(String id) {
    return (int) getFile(id).length();
  }
  
}
