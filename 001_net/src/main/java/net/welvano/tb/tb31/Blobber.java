/*
 * Keeps blobs in two places: a metadata record of type Blob in the blobmeta database, which holds
 * the description and a blobID pointer, and the bytes themselves in PhysicalBlobs. Creating and
 * deleting a blob touch both stores, while reads, writes, truncation and length go straight to the
 * files. IOExceptions from the file layer are rethrown through Errors.somewhere, which must yield
 * an unchecked throwable because no method here declares one.
 */
package net.welvano.tb.tb31;

import cytaren.util.Errors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

public class Blobber implements BlobberAPI {
  
  DatabaseAPI blobmeta;
  PhysicalBlobs phys;
  
  public Blobber(DatabaseAPI blobmeta, PhysicalBlobs phys) {
    this.blobmeta = blobmeta;
    this.phys = phys;
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#newBlob(java.lang.String)
   */
  @Override
  public String newBlob(String desc) {
    String metaID = blobmeta.newID();
    // The blob ID is the new metadata ID minus its first character, which ties the two together so
    // that deleteBlob can find the record again by its blobID pointer.
    String blobID = metaID.substring(1);
    blobmeta.addFull(metaID, "Blob", desc, "blobID", blobID);
    try {
      // Writing zero bytes at offset 0 creates the empty file, so a new blob has length 0 at once;
      // if this fails, the metadata record has already been added.
      phys.writeToBlob(blobID, 0, new byte[] {});
      return blobID;
    } catch (IOException e) {
      throw Errors.somewhere(e);
    }
  }
  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#deleteBlob(java.lang.String)
   */
  @Override
  public void deleteBlob(String blobID) {
    // A missing metadata record is tolerated and the file is still deleted, so deleting twice or
    // deleting a file that has no record does not throw here.
    String id = FloraUtil.searchForTypeAndPointer(blobmeta, "Blob", "blobID", blobID);
    if (id!=null) {
      blobmeta.remove(id);
    }
    phys.deleteBlob(blobID);
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#writeToBlob(java.lang.String, int, byte[])
   */
  @Override
  public void writeToBlob(String blobID, int offset, byte[] data) {
    try {
      phys.writeToBlob(blobID, offset, data);
    } catch (IOException e) {
      throw Errors.somewhere(e);
    }
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#readFromBlob(java.lang.String, int, int)
   */
  @Override
  public byte[] readFromBlob(String blobID, int offset, int length) {
    try {
      return phys.readFromBlob(blobID, offset, length);
    } catch (IOException e) {
      throw Errors.somewhere(e);
    }
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#truncateBlob(java.lang.String, int)
   */
  @Override
  public void truncateBlob(String blobID, int offset) {
    try {
      phys.truncateBlob(blobID, offset);
    } catch (IOException e) {
      throw Errors.somewhere(e);
    }
  }
  
  private String makeBlobID() {
    return "blob."+IDMaker.makeID(12);
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#listBlobs()
   */
  @Override
  public List<String> listBlobs() {
    // IDs come from the metadata records, not from the directory, so a file that has no record is
    // not listed.
    List<DatabaseAPI.ListEntry> entries = FloraUtil.searchForType_all(blobmeta, "Blob", "p");
    List<String> list = new ArrayList<String>();
    for (DatabaseAPI.ListEntry le : entries) {
      list.add(le.getPointer("blobID"));
    }
    return list;
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#getBlobLength(java.lang.String)
   */
  @Override
  public int getBlobLength(String blobID) {
    return phys.getBlobLength(blobID);
  }
}
