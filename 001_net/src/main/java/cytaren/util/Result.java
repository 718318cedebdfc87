package cytaren.util;

/**
 * The outcome of running something: either a value (success) or the exception that stopped it.
 */
public class Result<A> {

  private A value;
  private Throwable exception;

  public Result(A value) {
    this.value = value;
  }

  public Result(Throwable exception) {
    this.exception = exception;
  }

  public boolean isSuccess() {
    return exception == null;
  }

  /**
   * The value; null for a failed result.
   */
  public A getValue() {
    return value;
  }

  public A get() {
    return getValue();
  }

  /**
   * What made it fail; null on success.
   */
  public Throwable getException() {
    return exception;
  }
}
