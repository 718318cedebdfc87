/*
 * Compiles a Java script body into a uniquely named class at run time and hands back a runnable
 * that calls it. The body is split at the first token that is not an import or comment. Leading
 * imports stay above the generated class and the rest becomes the body of a static run() returning
 * Object. The CachedCompiler is given source and class directories under the memory dir.
 */
package net.welvano.tb.tb26;

import cytaren.util.IRunnable;

import java.io.File;

import net.openhft.compiler.CachedCompiler;

import prophecy.common.MemoryDir;

public class DynamicJava {
    /**
     * Only the most recent name is kept, so a name is checked against the previous call's name and
     * not against all earlier ones.
     */
    static String lastClassName;
    /**
     * Synchronized so two threads cannot read and set lastClassName at once. If a second call
     * comes in the same millisecond, the loop spins until the clock advances.
     */
    static synchronized String makeClassName() {
        for (;;) {
            String className = "_" + System.currentTimeMillis();
            if (className.equals(lastClassName)) continue;
            lastClassName = className;
            return className;
        }
    }

    public static IRunnable<Object> compileScriptBodyReturningObject(String scriptBody) {
        int endOfImports = findEndOfImports(scriptBody);
        String className = makeClassName();
        // For "import java.util.Date; return new Date();" the split index is 23 (the "r" of
        // return). The class then reads "import java.util.Date;public class _<millis> { public
        // static Object run() throws Exception { return new Date(); } }". The body must therefore
        // return a value on every path.
        String classSrc = scriptBody.substring(0, endOfImports)
                + "public class " + className + " { public static Object run() throws Exception { "
                + scriptBody.substring(endOfImports) + " } }";

        final File sourceDir = getSourceDir(), classDir = getClassesDir();

        try {
            final Class theClass = new CachedCompiler(sourceDir, classDir).loadFromJava(className, classSrc);

            return new IRunnable<Object>() {
                public Object run() throws Exception {
                    // A static method is invoked with a null receiver, and anything the script
                    // throws arrives wrapped in InvocationTargetException.
                    return theClass.getMethod("run").invoke(null);
                }
            };
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a directory in prophecy's memory dir.
     */
    public static File getClassesDir() {
        return MemoryDir.getDir("dynamic-java-classes");
    }

    /**
     * Returns a directory in prophecy's memory dir.
     */
    public static File getSourceDir() {
        return MemoryDir.getDir("dynamic-java-src");
    }

    /**
     * Returns an index into the string where the lexical scopes which certainly contain imports (and/or comments)
     * have ended. It just looks for the first occurrence of any word which is not "import" or an import declaration
     * or comment, but this is enough in many cases.
     */
    private static int findEndOfImports(String s) {
        int l = s.length();
        boolean
            in_multiline_comment = false,
            in_singleline_comment = false,
            in_import = false;

        for (int i = 0; i < l; i++) {
            char c = s.charAt(i);
            // Two-character lookahead; at the last index it holds just one character, so the
            // comment markers cannot match there.
            String cc = s.substring(i, Math.min(i+2, s.length()));

            if (in_singleline_comment) {
                if (c == '\r' || c == '\n')
                    in_singleline_comment = false;
            }
            else if (in_multiline_comment) {
                if (cc.equals("*/"))
                {
                    in_multiline_comment = false;
                    i++;
                }
            }
            else if (cc.equals("/*")) {
                in_multiline_comment = true;
                i++;
            }
            else if (cc.equals("//")) {
                in_singleline_comment = true;
                i++;
            }
            else if (! Character.isWhitespace(c)) {
                // Comment states are tested before this branch, so comments inside an import are
                // skipped. Within an import every non-blank character is passed over until ';'.
                // "import" counts only when followed by the end of the string or a non-identifier
                // character, so "imports" is returned as code.
                if (in_import) {
                    if (c == ';')
                        in_import = false;
                }
                else if (s.startsWith("import", i) && (i + 6 == l || !Character.isJavaIdentifierPart(s.charAt(i + 6))))
                    in_import = true;
                else
                    return i;
            }
        }

        // Reached when the string is empty or holds only imports, comments and whitespace, so the
        // whole text is placed before the class.
        return l;
    }
}
