/*
 * Port that adds every received element to the Bag it was built with.
 */
package prophecy.t.t08;

import cytaren.util.Port;

public class BagInputPort<A> implements Port<A> {

  private Bag<A> bag;

  public BagInputPort(Bag<A> bag) {
    this.bag = bag;

  }

  public void receive(A element) {
    bag.add(element);

  }
}
