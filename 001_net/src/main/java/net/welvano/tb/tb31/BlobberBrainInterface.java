/*
 * Exposes a Blobber as a SubBrain command handler. Element 0 of each JSON command array names an
 * operation, and its arguments follow in the order BlobberClient sends them. doCmd calls the
 * matching Blobber method and wraps the result as a Thing. Byte data crosses the JSON boundary as
 * hex text in both directions. listFromJSON is a separate static helper that turns an array of
 * arrays into database list entries.
 */
package net.welvano.tb.tb31;

import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb18.CmdMeta;
import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class BlobberBrainInterface extends SubBrain {

  private Blobber blobber;

  private String client_iAm;
  
  public BlobberBrainInterface(AbstractTextBrain mainBrain, String myID, Blobber blobber, String client_iAm) {
    super(mainBrain);
    this.blobber = blobber;
    this.client_iAm = client_iAm;
  }

  @Override
  public List<Thing> command(JSONArray cmd, CmdMeta meta) {
    return doCmd(cmd);
  }

  private List<Thing> doCmd(JSONArray c) {
    String tag = tag(c);
    if (tag=="getBlobLength") {
      String blobID = c.getString(1);
      return done(newInt(blobber.getBlobLength(blobID)));
    } else if (tag=="listBlobs") {
      List<String> blobs = blobber.listBlobs();
      // The ID list travels as the JSON text of a List thing, and BlobberClient parses that text
      // back with new JSONArray.
      JSONArray json = new JSONArray(blobs);
      return done(newThing("List", json.toString()));
    } else if (tag=="newBlob") {
      String desc = c.getString(1);
      String blobID = blobber.newBlob(desc);
      return done(newString(blobID));
    } else if (tag=="deleteBlob") {
      String blobID = c.getString(1);
      blobber.deleteBlob(blobID);
      return done_ok();
    } else if (tag=="truncateBlob") {
      String blobID = c.getString(1);
      int offset = c.getInt(2);
      blobber.truncateBlob(blobID, offset);
      return done_ok();
    } else if (tag=="writeToBlob") {
      String blobID = c.getString(1);
      int offset = c.getInt(2);
      byte[] data;
      try {
        // Index 3 holds the data as hex; if it is absent or is not a string, the whole command is
        // printed before the JSONException goes on to the caller.
        data = StringUtil.hexToBytes(c.getString(3));
      } catch (JSONException e) {
        System.out.println("Original JSON: " + c);
        throw e;
      }
      blobber.writeToBlob(blobID, offset, data);
      return done_ok();
    } else if (tag=="readFromBlob") {
      String blobID = c.getString(1);
      int offset = c.getInt(2);
      int length = c.getInt(3);
      byte[] data = blobber.readFromBlob(blobID, offset, length);
      return done(newString(StringUtil.bytesToHex(data)));
    }
    // An unrecognised tag yields null rather than an error.
    return null;
  }

  public static List<DatabaseAPI.ListEntry> listFromJSON(JSONArray json) {
    List<DatabaseAPI.ListEntry> list = new ArrayList<DatabaseAPI.ListEntry>();
    for (int i=0; i<json.length(); i++) {
      list.add(FloraUtil.listEntryFromJSON(json.getJSONArray(i)));
    }
    return list;
  }

}
