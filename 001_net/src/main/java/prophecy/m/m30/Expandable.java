package prophecy.m.m30;

/**
 * An object that stands for another one, which expand() gives.
 */
public interface Expandable {

  public Object expand();

}
