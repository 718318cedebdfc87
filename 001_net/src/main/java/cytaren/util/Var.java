package cytaren.util;

/**
 * A variable that can be handed around, e.g. Log.status holds the last dispatched message.
 */
public class Var<A> {
  private volatile A value;

  public Var() {}
  public Var(A value) { this.value = value; }

  public A get() { return value; }
  public void set(A value) { this.value = value; }
}
