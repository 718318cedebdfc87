/*
 * Drives the BasicPlayer of this process: each PlayerCore call goes straight to the wrapped
 * player, and any BasicPlayerException passes to the caller unchanged.
 */
package ruap.exp.ruap02;

import javazoom.jlgui.basicplayer.BasicPlayer;
import javazoom.jlgui.basicplayer.BasicPlayerException;

public class LocalPlayerCore implements PlayerCore {

  private BasicPlayer player;

  public LocalPlayerCore(BasicPlayer player) {
    this.player = player;
  }

  @Override
  public void pause() throws BasicPlayerException {
    player.pause();
  }

  @Override
  public void resume() throws BasicPlayerException {
    player.resume();
  }

  @Override
  public void stop() throws BasicPlayerException {
    player.stop();
  }

  @Override
  public int getStatus() {
    // This is BasicPlayer's own status code, to be compared with BasicPlayer's constants.
    return player.getStatus();
  }

}
