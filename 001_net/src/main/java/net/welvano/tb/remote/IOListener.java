package net.welvano.tb.remote;

/**
 * Told when a ServerConnection starts and ends a server request (e.g. to show it in a loading screen).
 */
public interface IOListener {
  void ioTaskStarted(String description);

  void ioTaskDone(String description);
}
