/*
 * Runs a class found by name through Class.forName. A public static main(String[]) is preferred;
 * it is invoked with empty or given arguments, and null is returned. Otherwise a public
 * no-argument run() is called on a fresh instance made through the declared no-argument
 * constructor, and its return value is passed back. Reflection failures are rethrown through
 * Errors.somewhere.
 */
package j.v1;

import cytaren.util.Errors;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

// eg class Star { public static void main(String[] args) { System.out.println(":-)"); } }

// eg class Pi2 { public void run() { System.out.println(Math.PI * 2); } }

public class JRunner {

    public static Object run(String arg) {
        Class c = findClass(arg);
        if (c == null) {
            throw new RuntimeException("Class not found: " + arg);
        }
        return runClass(c);
    }

    private static Object runClass(Class c) {
        if (hasMain(c)) {
            runMain(c);
            return null;
        } else if (hasRunMethod(c)) {
            return runRunMethod(c);
        } else {
            throw new RuntimeException("No main or run method in " + c);
        }
    }

    private static Object runRunMethod(Class c) {
        Method runMethod = getRunMethod(c);
        try {
            // Classes typed in are often not public (see the examples above).
            Constructor constructor = c.getDeclaredConstructor();
            // setAccessible lets the constructor and run() be reached even when the class is not
            // public, like Pi2 above. Without it, newInstance or invoke would fail with
            // IllegalAccessException.
            constructor.setAccessible(true);
            runMethod.setAccessible(true);
            Object instance = constructor.newInstance();
            return runMethod.invoke(instance);
        } catch (Exception e) {
            throw Errors.somewhere(e);
        }
    }

    private static boolean hasRunMethod(Class c) {
        return getRunMethod(c) != null;
    }

    private static boolean hasMain(Class c) {
        return getMain(c) != null;
    }

    public static void runMain(Class c) {
        runMain(c, new String[0]);
    }

    public static void runMain(Class c, String[] args) {
        Method mainMethod = getMain(c);
        try {
            mainMethod.setAccessible(true);
            // main is static, so the receiver is null. The String array is wrapped in an Object
            // array so that invoke passes it as the one argument instead of spreading its elements
            // as varargs.
            mainMethod.invoke(null, new Object[]{args});
        } catch (Exception e) {
            throw Errors.somewhere(e);
        }
    }

    public static Method getMain(Class c) {
        try {
            // getMethod sees only public methods, inherited ones included. A missing main yields
            // null, so runClass can fall back to run().
            return c.getMethod("main", new String[0].getClass());
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Method getRunMethod(Class c) {
        try {
            return c.getMethod("run");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Class findClass(String arg) {
        try {
            return Class.forName(arg);
        } catch (Throwable e) {
            throw Errors.somewhere(e);
        }
    }

    public static void runMain(String className, String[] args) {
        try {
            runMain(Class.forName(className), args);
        } catch (ClassNotFoundException e) {
            throw Errors.somewhere(e);
        }
    }
}
