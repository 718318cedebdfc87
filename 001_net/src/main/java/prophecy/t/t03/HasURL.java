package prophecy.t.t03;

import prophecy.common.socket.ObjectURL;

/**
 * Implemented by objects that expose an ObjectURL through getURL.
 */
public interface HasURL {

  public ObjectURL getURL();

}
