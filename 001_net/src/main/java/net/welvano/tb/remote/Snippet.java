package net.welvano.tb.remote;

/**
 * A snippet as uploaded to (or loaded in full from) the snippet server.
 */
public class Snippet {
  public String name;
  public String text;
  public int type;
  public String comment;
  public boolean isPublic;
  /** Null if the snippet carries no blob (e.g. an image). */
  public byte[] blobData;
  public String blobType;

  public Snippet(String name, String text, int type) {
    this.name = name;
    this.text = text;
    this.type = type;
  }

  /** @param blobType file type of the data, e.g. "png" */
  public void setBlobData(byte[] blobData, String blobType) {
    this.blobData = blobData;
    this.blobType = blobType;
  }
}
