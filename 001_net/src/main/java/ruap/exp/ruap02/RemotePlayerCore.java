/*
 * Implements PlayerCore by forwarding each call over a SocketHandler. Every method sends a
 * one-word Tree command and then waits on expectOK. Value methods turn the reply Tree into an int,
 * a string or a RegularUpdate, while the control commands discard it. Each call sends and then
 * waits before returning, so requests and replies pair up by order on the shared connection.
 */
package ruap.exp.ruap02;

import cytaren.util.Tree;

import javazoom.jlgui.basicplayer.BasicPlayerException;

import prophecy.common.socket.SocketHandler;

public class RemotePlayerCore implements PlayerCore {

  private SocketHandler socketHandler;

  public RemotePlayerCore(SocketHandler socketHandler) {
    this.socketHandler = socketHandler;
  }

  @Override
  public void pause() throws BasicPlayerException {
    socketHandler.println(new Tree("pause"));
    // The reply content is not used; the call only waits for it.
    socketHandler.expectOK();
  }

  @Override
  public void resume() throws BasicPlayerException {
    socketHandler.println(new Tree("resume"));
    socketHandler.expectOK();
  }

  @Override
  public void stop() throws BasicPlayerException {
    socketHandler.println(new Tree("stop"));
    socketHandler.expectOK();
  }

  public int getSongDuration() {
    socketHandler.println(new Tree("getSongDuration"));
    Tree tree = socketHandler.expectOK();
    return tree.intValue();
  }

  public int getSongPosition() {
    socketHandler.println(new Tree("getSongPosition"));
    Tree tree = socketHandler.expectOK();
    return tree.intValue();
  }

  public String getCurrentSong() {
    socketHandler.println(new Tree("getCurrentSong"));
    Tree tree = socketHandler.expectOK();
    return tree.stringValue();
  }

  @Override
  public int getStatus() {
    socketHandler.println(new Tree("getStatus"));
    Tree tree = socketHandler.expectOK();
    return tree.intValue();
  }

  public void closeConnection() {
    socketHandler.close();
  }

  public RegularUpdate getRegularUpdate() {
    socketHandler.println(new Tree("regularUpdate"));
    Tree tree = socketHandler.expectOK();
    // One round trip fetches a whole RegularUpdate, built from the reply tree.
    return new RegularUpdate(tree);
  }

}
