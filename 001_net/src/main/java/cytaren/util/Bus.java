package cytaren.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link Sender} that is also a {@link Port}: each item it receives is passed on to all its
 * receivers, in the order they were added.
 */
public class Bus<Data> implements Sender<Data>, Port<Data> {

  private List<Port<Data>> receivers = new CopyOnWriteArrayList<Port<Data>>();

  /**
   * Dispatches data on the calling thread.
   */
  @Override
  public void receive(Data data) {
    for (Port<Data> port : receivers)
      port.receive(data);
  }

  @Override
  public void addReceiver(Port<Data> port) {
    receivers.add(port);
  }

  @Override
  public void removeReceiver(Port<Data> port) {
    receivers.remove(port);
  }

  @Override
  public void removeAllReceivers() {
    receivers.clear();
  }

  /**
   * A copy; changing it does not change the bus.
   */
  @Override
  public List<Port<Data>> getReceivers() {
    return new ArrayList<Port<Data>>(receivers);
  }

  @Override
  public boolean hasReceivers() {
    return !receivers.isEmpty();
  }
}
