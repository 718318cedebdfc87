/*
 * Contract for a Java REPL: load takes class source text, and run takes a class name and returns
 * its result.
 */
package j.v1;

/** Java REPL */
public interface JInterface {
    void load(String arg);
    Object run(String arg);
}
