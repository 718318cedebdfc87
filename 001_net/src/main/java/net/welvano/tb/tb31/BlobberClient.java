package net.welvano.tb.tb31;

import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb15.IBrainClient;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb21.URLExecutor;

import org.json.JSONArray;

/**
 * Every method sends a command to thingID and blocks for the reply. Command names and argument
 * order must match BlobberBrainInterface.doCmd.
 */
public class BlobberClient implements BlobberAPI {

  /** Brain client for querying the blobber. */
  private IBrainClient client;
  private String thingID;

  public BlobberClient(IBrainClient client, ShortRef thing) {
    this.client = client;
    this.thingID = thing.id;
  }

  /**
   * Connect to the database specified by the URL.
   * @param dbURL The database.
   * @param whoAmI If sth goes wrong, who does the complaints need to be aimed at?
   */
  public BlobberClient(String dbURL, String whoAmI) {
    URLExecutor commandExecutor = new URLExecutor(dbURL, whoAmI);
    // Resolves the URL to a database reference. An error reference aborts construction before any
    // field is set.
    ShortRef dbRef = commandExecutor.doItAndGetObject();
    if (dbRef.isError()) {
      throw new RuntimeException("Database not found: "+dbRef);
    }
    this.thingID = dbRef.id;
    this.client = commandExecutor.getBrainClient();
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#getBlobLength(java.lang.String)
   */
  @Override
  public int getBlobLength(String blobID) {
    return client.sendCmd_block(thingID, new JSON("getBlobLength", blobID)).getInt();
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#listBlobs()
   */
  @Override
  public List<String> listBlobs() {
    // The reply's description holds the IDs as JSON array text.
    ShortRef ref = client.sendCmd_block(thingID, new JSON("listBlobs")).ofType("List");
    JSONArray array = new JSONArray(ref.desc);
    List<String> list = new ArrayList<String>();
    for (int i=0; i<array.length(); i++) {
      list.add(array.getString(i));
    }
    return list;
  }
  
  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#newBlob(java.lang.String)
   */
  @Override
  public String newBlob(String desc) {
    return client.sendCmd_block(thingID, new JSON("newBlob", desc)).getString();
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#deleteBlob(java.lang.String)
   */
  @Override
  public void deleteBlob(String blobID) {
    // The reply is not inspected.
    client.sendCmd_block(thingID, new JSON("deleteBlob", blobID));
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#truncateBlob(java.lang.String, int)
   */
  @Override
  public void truncateBlob(String blobID, int offset) {
    // The reply is not inspected.
    client.sendCmd_block(thingID, new JSON("truncateBlob", blobID, offset));
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#writeToBlob(java.lang.String, int, byte[])
   */
  @Override
  public void writeToBlob(String blobID, int offset, byte[] data) {
    // Hex doubles the payload on the wire: bytes 65,66,67 travel as "414243".
    String hex = StringUtil.bytesToHex(data);
    client.sendCmd_block(thingID, new JSON("writeToBlob", blobID, offset, hex));
  }

  /* (non-Javadoc)
   * @see net.welvano.tb.tb31.BlobberAPI#readFromBlob(java.lang.String, int, int)
   */
  @Override
  public byte[] readFromBlob(String blobID, int offset, int length) {
    // Decodes the hex reply, e.g. "414243" gives bytes 65,66,67.
    return StringUtil.hexToBytes(client.sendCmd_block(thingID, new JSON("readFromBlob", blobID, offset, length)).getString());
  }

}
