package cytaren.util;

import java.util.List;

/**
 * Dispatches data to a list of receiving {@link Port}s.
 * 
 * @see Port
 */
public interface Sender<Data> {

  /**
   * Adds a port that will receive the data this sender dispatches.
   */
  public void addReceiver(Port<Data> port);

  public void removeReceiver(Port<Data> port);

  public void removeAllReceivers();

  public List<Port<Data>> getReceivers();

  public boolean hasReceivers();

}
