/*
 * Answers every socket call by printing the one message given at construction to the handler.
 */
package prophecy.t.t04;

import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;

public class FixedMessageDialoglet implements SocketCallable {

  private String message;

  public FixedMessageDialoglet(String message) {
    this.message = message;

  }

  public void takeCall(SocketHandler handler) {
    handler.println(message);

  }
}
