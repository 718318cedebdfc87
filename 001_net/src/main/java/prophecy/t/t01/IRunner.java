package prophecy.t.t01;

/**
 * Runs objects; a RunnableC gets one to run its parts with.
 */
public interface IRunner {

  public Object run(Object o);

}
