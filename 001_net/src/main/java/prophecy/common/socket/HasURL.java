/*
 * Implemented by types that supply an ObjectURL through getURL.
 */
package prophecy.common.socket;

public interface HasURL {

  public ObjectURL getURL();

}
