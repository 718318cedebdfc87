/*
 * Java REPL that compiles one class from source text at run time and runs a loaded class by name
 * through JRunner. On the command line, words are read left to right, such as "load <source> run
 * <className>", so a class has to be loaded before it is run.
 */
package j.v1;

import cytaren.util.Errors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.welvano.tb.tb26.DynamicJava;

import net.openhft.compiler.CachedCompiler;

public class J1 implements JInterface {

    public static void main(String[] args) {
        //noinspection ResultOfObjectAllocationIgnored
        new J1(args);
    }

    /**
     * Each "run" or "load" word consumes the argument after it, and other words are skipped. A
     * trailing run or load with nothing after it throws ArrayIndexOutOfBoundsException.
     */
    J1(String ... args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("run")) {
                run(args[++i]);
            } else if (arg.equals("load")) {
                load(args[++i]);
            }
        }
    }

    @Override
    public void load(String arg) {
        // arg is the source of one class, e.g. "class Hello { ... }"; it is named after that class.
        Matcher m = Pattern.compile("class\\s+(\\w+)").matcher(arg);
        if (!m.find()) throw new RuntimeException("No class in: " + arg);
        // Each load builds a new CachedCompiler over DynamicJava's source and classes directories,
        // and the source is compiled under the captured class name.
        try {
            new CachedCompiler(
                DynamicJava.getSourceDir(),
                DynamicJava.getClassesDir()
            ).loadFromJava(m.group(1), arg);
        } catch (ClassNotFoundException e) {
            throw Errors.somewhere(e);
        }
    }

    @Override
    public Object run(String arg) {
        return JRunner.run(arg);
    }
}
