/*
 * Creates an EclipseCompiler and discards it. It then compiles a class through the shared
 * CompilerUtils cached compiler, prints it and instantiates it, so the constructor prints its
 * greeting.
 */
package net.welvano.tb.tb26;

import org.eclipse.jdt.internal.compiler.tool.EclipseCompiler;
import net.openhft.compiler.CompilerUtils;

public class EclipseCompilerTest {
    public static void main(String[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        new EclipseCompiler();

        Class hello = CompilerUtils.CACHED_COMPILER.loadFromJava("test.Hello", "package test;\n" +
                "public class Hello { public Hello() { System.out.println(\"Hello world\"); } }");

        System.out.println(hello);
        hello.newInstance();

    }
}
