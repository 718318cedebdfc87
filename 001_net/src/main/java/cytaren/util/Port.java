package cytaren.util;

/**
 * A receiver of the data dispatched by a {@link Sender}.
 * 
 * @see Sender
 */
public interface Port<Data> {
  /**
   * Called with each item dispatched to this port, for example by Log.dispatch.
   */
  public void receive(Data data);
}
