/*
 * Compiles a one-class source in package test with a CachedCompiler that uses the same two
 * memory-dir folders as DynamicJava. It prints the loaded class and instantiates it, which runs
 * the printing constructor.
 */
package net.welvano.tb.tb26;

import java.io.File;

import net.openhft.compiler.CachedCompiler;

import prophecy.common.MemoryDir;

public class VanillaJavaTest {
    public static void main(String[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String className = "test.Hello";

        String classSrc = "package test;\n" +
            "public class Hello { public Hello() { System.out.println(\"Hello world\"); } }";

        File
            sourceDir = MemoryDir.getDir("dynamic-java-src"),
            classDir = MemoryDir.getDir("dynamic-java-classes");

        CachedCompiler compiler = new CachedCompiler(sourceDir, classDir);
        Class hello = compiler.loadFromJava(className, classSrc);

        System.out.println(hello);
        hello.newInstance();
    }
}
