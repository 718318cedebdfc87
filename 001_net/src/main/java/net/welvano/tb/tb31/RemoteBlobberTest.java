/*
 * Exercises a BlobberAPI obtained from the test database client: it creates a blob, writes three
 * bytes at offset 0 and reads the whole blob back as UTF-8.
 */
package net.welvano.tb.tb31;

import java.io.UnsupportedEncodingException;

import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class RemoteBlobberTest {

  public static void main(String[] args) throws UnsupportedEncodingException {

    String dbname = "test";

    DatabaseClient db = FloraUtil.connectToLocal(dbname, "RemoteBlobberTest");
    
    BlobberAPI blobber = db.getBlobber();

    System.out.println("Blobs: " + blobber.listBlobs());
    String id = blobber.newBlob("some blob");
    System.out.println("newBlob => " + id);
    System.out.println("blob size: " + blobber.getBlobLength(id));
    blobber.writeToBlob(id, 0, new byte[] {65,66,67});
    // The read asks for exactly the reported length from offset 0, so it stays within the end
    // check.
    int size = blobber.getBlobLength(id);
    System.out.println("blob size: " + size);
    System.out.println("blob data: " + new String(blobber.readFromBlob(id, 0, size), "UTF-8"));

  }

  
}
