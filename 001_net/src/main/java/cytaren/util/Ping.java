/*
 * Declares a memberless Throwable subtype with no state of its own.
 */
package cytaren.util;

public class Ping extends Throwable {
}
