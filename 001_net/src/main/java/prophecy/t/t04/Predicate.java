/*
 * Yes-or-no test on any object; Runner.runUntil uses one as its stop condition.
 */
package prophecy.t.t04;

public interface Predicate {
	public boolean check(Object o);
}
