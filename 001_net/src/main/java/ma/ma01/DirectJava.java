/*
 * Lua function that takes Java source or a snippet ID, evaluates the source with BeanShell, and
 * returns a zero-argument Lua function that runs the class the source defines. A snippet ID is
 * first replaced by the snippet text loaded through the ServerConnection. Each call of the
 * returned function creates a new instance. A LuaValue subclass is handed back to Lua directly;
 * any other class must have a static main, which is run with no arguments before NIL is returned.
 */
package ma.ma01;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.ParseException;
import bsh.Parser;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

public class DirectJava extends OneArgFunction {
    private ServerConnection serverConnection;

    public DirectJava(ServerConnection serverConnection) { this.serverConnection = serverConnection; }

    @Override public LuaValue call(LuaValue arg) {
        String code = arg.tojstring();
        if (SnippetUtil.isSnippetID(code)) {
            try { code = serverConnection.loadSnippet(code); }
            catch (IOException e) { throw new LuaError(e); }
        }
        try {
            final Object result = javaEval(code);  // class Foo extends LuaValue
            return new ZeroArgFunction() {
                @Override public LuaValue call() {
                    try {
                        // This check runs only when the returned function is called, so source
                        // that does not define a class fails then, not during evaluation.
                        if (!(result instanceof Class)) throw new LuaError("directJava: Java source does not define a class!");
                        Object instance = ((Class) result).newInstance();
                        if (instance instanceof LuaValue) return (LuaValue) instance;
                        else {
                            try {
                                Method mainMethod = ((Class) result).getMethod("main", new String[0].getClass());
                                try { mainMethod.invoke(null, new Object[]{new String[0]}); }
                                catch (Exception e) { throw new LuaError(e); }
                                return LuaValue.NIL;
                            } catch (NoSuchMethodException e) {
                                throw new LuaError("directJava: Class is not subclass of LuaValue and does not define main()");
                            }
                        }
                    } catch (Exception e) { throw new LuaError(e); }
                }
            };
        } catch (Exception e) { throw new LuaError(e); }
    }

    public static Object javaEval(String code) {
        try { return new Interpreter().eval(code); }
        catch (EvalError e) { throw new RuntimeException(e); }
    }

    /**
     * Parses without evaluating. Parser.Line is called repeatedly until it reports end of input,
     * so the first syntax error surfaces as a ParseException.
     */
    public static void checkSyntax(String code) throws ParseException {
        Parser parser = new Parser(new StringReader(code));
        boolean eof = false;
        while (!eof)
            eof = parser.Line();
    }

}
