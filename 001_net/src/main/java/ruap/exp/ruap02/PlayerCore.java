package ruap.exp.ruap02;

import javazoom.jlgui.basicplayer.BasicPlayerException;

/**
 * What the player's buttons drive: the player in this process (LocalPlayerCore) or, after a
 * takeover, the one in the first process (RemotePlayerCore).
 */
public interface PlayerCore {
  void pause() throws BasicPlayerException;

  void resume() throws BasicPlayerException;

  void stop() throws BasicPlayerException;

  /** A BasicPlayer status (PLAYING, PAUSED, STOPPED...). */
  int getStatus();
}
