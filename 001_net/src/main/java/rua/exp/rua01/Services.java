/*
 * Passes each throwable the command panel reports on to Errors.add.
 */
package rua.exp.rua01;

import cytaren.util.Errors;

public class Services {
	public void report(Throwable t) {
		Errors.add(t);
	}
}
