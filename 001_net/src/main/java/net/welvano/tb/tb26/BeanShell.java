/*
 * Evaluates BeanShell source in a new interpreter on each call, so no variables carry over;
 * evaluation errors are rethrown unchecked.
 */
package net.welvano.tb.tb26;

import bsh.EvalError;
import bsh.Interpreter;

import cytaren.util.Errors;

public class BeanShell {

    public static void runCommand(String cmd) {
        final Interpreter i = new Interpreter();
        try {
            i.eval(cmd);
        } catch (EvalError e) {
            throw Errors.somewhere(e);
        }
    }

}
