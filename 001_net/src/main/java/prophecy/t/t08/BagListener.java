/*
 * Empty interface; implementing it adds no methods to a class.
 */
package prophecy.t.t08;

public interface BagListener{
}
