package prophecy.t.t04;

import prophecy.common.socket.ObjectURL;
import prophecy.common.socket.SocketHandler;

/**
 * Same job as prophecy.common.socket.Contacter, under the name callJ.
 */
public class Contacter extends prophecy.common.socket.Contacter {

  public Contacter(ObjectURL url) {
    super(url);

  }

  public SocketHandler callJ() {
    return call();

  }
}
