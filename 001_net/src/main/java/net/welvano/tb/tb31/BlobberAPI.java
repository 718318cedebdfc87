/*
 * Blob operations shared by the local Blobber and the remote BlobberClient; offsets and lengths
 * are byte positions within the single blob named by its ID.
 */
package net.welvano.tb.tb31;

import java.util.List;

public interface BlobberAPI {

  public String newBlob(String desc);

  public void deleteBlob(String blobID);

  public void writeToBlob(String blobID, final int offset, byte[] data);

  public byte[] readFromBlob(String blobID, final int offset, final int length);

  public void truncateBlob(String blobID, final int offset);

  public List<String> listBlobs();
  
  public int getBlobLength(String blobID);
  
}
