package cytaren.util;

/**
 * A failed Result for when there was nothing to run; the message says why.
 */
public class NoResult<A> extends Result<A> {

  public NoResult(String message) {
    super(new RuntimeException(message));
  }
}
