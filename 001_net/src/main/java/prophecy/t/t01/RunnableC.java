package prophecy.t.t01;

/**
 * Something runnable that needs a runner (e.g. to run the objects it is made of).
 */
public interface RunnableC {

  public Object run(IRunner runner);

}
