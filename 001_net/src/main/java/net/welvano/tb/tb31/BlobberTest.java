/*
 * Runs a local Blobber over the metadata database test.blobmeta and the blob directory for test,
 * lists the existing blobs, then creates one and reads it back.
 */
package net.welvano.tb.tb31;

import java.io.UnsupportedEncodingException;

import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

import prophecy.common.MemoryDir;

public class BlobberTest {

  public static void main(String[] args) throws UnsupportedEncodingException {

    String dbname = "test";

    DatabaseClient blobMeta = FloraUtil.connectToLocal(dbname + ".blobmeta", "BlobberTest");

    PhysicalBlobs phys = new PhysicalBlobs(MemoryDir.getDir("standardBrain/blobs/" + dbname));

    Blobber blobber = new Blobber(blobMeta, phys);

    System.out.println("Blobs: " + blobber.listBlobs());
    String id = blobber.newBlob("some blob");
    System.out.println("newBlob => " + id);
    System.out.println("blob size: " + blobber.getBlobLength(id));
    int size = blobber.getBlobLength(id);
    System.out.println("blob size: " + size);
    // A new blob is empty, so size is 0 and the read asks for zero bytes from offset 0, which
    // passes the end check and prints nothing after the label.
    System.out.println("blob data: " + new String(blobber.readFromBlob(id, 0, size), "UTF-8"));

  }

  
}
