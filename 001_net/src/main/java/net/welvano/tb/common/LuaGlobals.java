package net.welvano.tb.common;

import cytaren.util.Lizt;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.NonDetEntry;
import net.welvano.tb.tb12.NonReplayableEntry;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Holds one LuaJ globals table. Its library entries are moved into the private _G table, and every
 * environment built later reuses those same function objects.
 */
public class LuaGlobals {

    Globals globals;
    LuaTable _G;
    public static final String allowedGlobals = "error pairs ipairs tostring string table list type tonumber setmetatable getmetatable assert rawset rawget math pcall print select next bit32 math";

    ServerConnection serverConnection;

    public LuaGlobals()
    {
        globals = JsePlatform.debugGlobals();

        // now scare these functions away from the default environment
        _G = new LuaTable();
        // Every key is cleared from globals, so code compiled against the bare globals sees only
        // tostring. Non-string keys are dropped without being copied.
        for (LuaValue key: globals.keys()) {
            if (!key.isstring()) {
                globals.set(key, LuaValue.NIL);
                continue;
            }

            // rawget copies the stored value without going through any metatable.
            _G.set(key, globals.rawget(key));
            globals.set(key, LuaValue.NIL);
        }

        // tostring is the only entry put back into the raw globals.
        globals.set("tostring", _G.get("tostring"));
    }

    public Globals getGlobals()
    {
        return globals;
    }

    public LuaTable createSandboxedLuaEnvironment()
    {
        return createSandboxedLuaEnvironment(null, null);
    }

    /**
     * A null inner makes outer its own inner table. Without a sandbox (the no-argument overload)
     * the environment has no snippet functions, and os.time is not routed through a run log.
     */
    public LuaTable createSandboxedLuaEnvironment(LuaTable inner, final Sandbox sandbox)
    {

        LuaTable outer = new LuaTable();
        if (inner == null) inner = outer;

        outer.set("state", new LuaTable());

        // The HashSet removes duplicate names, such as "math", which appears twice in
        // allowedGlobals.
        Set<String> allowedSet = new HashSet<>(Lizt.of(allowedGlobals.split(" +")));
        // obtain global object
        for (String name: allowedSet) {
            // A name absent from _G gets nil, which leaves no entry in outer.
            outer.set(name, _G.get(name));
        }

        // special handling for 'print'
        LuaValue print = _G.get("print");
        assert(!print.isnil());
        // log is just another name for print.
        outer.set("log", print);

        // reinsert unchanged global objects
        outer.set("unpack", _G.get("table").get("unpack"));
        outer.set("load", _G.get("load"));

        // The new instance is not kept, so only its constructor's effects matter.
        if (sandbox != null)
            new EnvDependentFunctions(sandbox, inner, outer);
        LuaTable os = new LuaTable();
        // The sandboxed os table holds only time, and a sandbox routes it through its run log. It
        // gives milliseconds, as os.time of luaj before 3.0 did.
        os.set("time", nonDetFunction(new ZeroArgFunction() {
            @Override public LuaValue call() { return valueOf(System.currentTimeMillis()); }
        }, "os.time", sandbox));
        outer.set("os", os);

        // In this environment directJava always raises an error.
        outer.set("directJava", new PowerFunctionsNotEnabled());

        return outer;
    }

    /**
     * While the sandbox follows a run log, the next entry must be a NonDetEntry with the same
     * name. Its stored return value is run as Lua source and returned instead of calling the
     * function. Otherwise the function is called and its single result is recorded (without a
     * sandbox, only called).
     */
    public LuaValue nonDetFunction(final LuaValue originalFunction, final String _name, final Sandbox sandbox)
    {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                if (sandbox != null && sandbox.followingRunLog != null) {
                    NonDetEntry e =
                            (NonDetEntry) sandbox.runLogNext();
                    if (!e.function.equals(_name))
                    {
                        throw new LuaError("Function name mismatch in run log.");
                    }
                    return sandbox.runLua( "return " + e.returnValue);
                }

                Varargs result = originalFunction.invoke(args);
                // The run log can record only one return value per call.
                if (result.narg() > 1) throw new LuaError("Multiple return values not supported for non-det functions (maybe it will change, yes????)");
                if (sandbox != null) sandbox.nonDetCalled(_name, result.arg1());
                return result;
            }
        };
    }


    /**
     * During replay the matching entry is consumed first, so a name mismatch is reported ahead of
     * the non-replayable error. Outside replay the call is recorded before it runs.
     */
    public LuaValue nonReplayableFunction(final LuaValue originalFunction, final String _name, final Sandbox sandbox)
    {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                if (sandbox.followingRunLog != null) {
                    NonReplayableEntry e =
                            (NonReplayableEntry) sandbox.runLogNext();
                    if (!e.function.equals(_name))
                    {
                        throw new LuaError("Function name mismatch in run log.");
                    }
                    throw new LuaError("Non-replayable function called: " + _name);
                }

                sandbox.nonReplayableCalled(_name);
                return originalFunction.invoke(args);
            }
        };
    }

    /**
     * Makes a shallow copy of all library entries, with _G pointing to the copy itself.
     */
    public LuaTable createStandardEnvironment()
    {
        LuaTable env = new LuaTable();
        for (LuaValue key: _G.keys())
            env.set(key, _G.rawget(key));
        env.set("_G", env);
        return env;
    }

    Set<Long> snippetsLoaded = new TreeSet<Long>();

    /**
     * This limits fetches of uncached snippets; cached ones don't count. Nothing resets the
     * counter, so the cap applies for the life of this object.
     */
    private int loadSnippetMax = 20;
    private int loadSnippetSafetyCounter = 0;

    public Set<Long> getSnippetsLoaded() {
        return snippetsLoaded;
    }

    public ServerConnection getServerConnection() {
        return serverConnection;
    }

    public void setServerConnection(ServerConnection serverConnection) {
        this.serverConnection = serverConnection;
    }

    public String getSnippet(long snippetID) throws IOException {
        if (!serverConnection.isCached(snippetID)) {
            if (loadSnippetSafetyCounter >= loadSnippetMax)
                throw new LuaError("loadSnippet maximum exceeded (" + loadSnippetMax + ")");
            ++loadSnippetSafetyCounter;
        }
        String snippet = serverConnection.loadSnippet(snippetID);
        // Every ID returned is recorded, whether it was cached or fetched.
        snippetsLoaded.add(snippetID);
        return snippet;
    }

    private class PowerFunctionsNotEnabled extends ZeroArgFunction {
        @Override
        public LuaValue call() {
            throw new LuaError("Power functions not enabled in this sandbox. (Use -power switch.)");
        }
    }

}
