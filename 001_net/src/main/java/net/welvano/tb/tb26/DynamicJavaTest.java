/*
 * Compiles and runs two script bodies: one that is a bare return statement, and one whose leading
 * import is kept above the generated class.
 */
package net.welvano.tb.tb26;

import cytaren.util.IRunnable;

public class DynamicJavaTest {
    public static void main(String[] args) throws Exception
    {
        IRunnable<Object> runnable = DynamicJava.compileScriptBodyReturningObject("return \"Hello \" + \"world!\";");
        System.out.println(runnable.run());

        runnable = DynamicJava.compileScriptBodyReturningObject("import java.util.Date; return \"Date is: \" + new Date();");
        System.out.println(runnable.run());
    }
}
