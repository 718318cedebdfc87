/*
 * Runs Lua code under an instruction limit and reports how many instructions it used. The
 * overloads funnel into one path: source is compiled with _G as its environment by
 * LuaUtil.compileChunk, a Loader is built from the LuaGlobals unless the caller passes one, and
 * Loader.call runs the chunk with _G, _G_outer and the timeout. The count is then read back from
 * that loader. The callLua forms drop the count and return only the result. Nothing here catches
 * exceptions, so compile or run errors propagate to the caller.
 */
package net.welvano.tb.common;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * One-time sandbox with an instruction timeout that also reports
 * the number of instructions used.
 */
public class LuaTimeOutSandbox {

    /** Default timeout in instructions. */
    public static long defaultTimeout = 10_000_000;

    /**
     * Pairs one run's result, or a Throwable, with the instruction count; only one of result and
     * exception is set, depending on the constructor.
     */
    public static class ResultWithStats {
        public LuaValue result;
        public Throwable exception;
        public long instructions;
        public ResultWithStats(LuaValue result, long instructions) {
            this.result = result;
            this.instructions = instructions;
        }
        public ResultWithStats(Throwable exception, long instructions) {
            this.exception = exception;
            this.instructions = instructions;
        }
        /**
         * Tests result for null, so an object built with the Throwable constructor counts as an
         * error, and so does one whose result came back null.
         */
        public boolean isError() {
            return result == null;
        }
    }

    /**
     * Uses defaultTimeout, read at call time, so changing the static field affects later calls.
     */
    public static LuaValue callLua(LuaGlobals luaGlobals, LuaTable _G, LuaTable _G_outer, String code,
                            String scriptName)
            throws LuaError {
        return callLuaWithStats(luaGlobals, _G, _G_outer, code, scriptName, defaultTimeout).result;
    }

    public static LuaValue callLua(LuaGlobals luaGlobals, LuaTable _G, LuaTable _G_outer, String code,
                                   String scriptName, long timeout)
            throws LuaError {
        return callLuaWithStats(luaGlobals, _G, _G_outer, code, scriptName, timeout).result;
    }


    public static ResultWithStats callLuaWithStats(LuaGlobals luaGlobals, LuaTable _G, LuaTable _G_outer, String code,
                                                    String scriptName, long timeout) throws LuaError {
        LuaValue chunk = LuaUtil.compileChunk(luaGlobals, _G, code, scriptName);
        return callLuaWithStats(luaGlobals, _G, _G_outer, chunk, timeout);
    }

    public static ResultWithStats callLuaWithStats(LuaGlobals luaGlobals, LuaTable _G, LuaTable _G_outer, LuaValue chunk, long timeout) throws LuaError {
        Loader loader = new Loader(luaGlobals);
        return callLuaWithStats(luaGlobals, _G, _G_outer, chunk, timeout, loader);
    }

    /**
     * The count comes from the loader passed in, read right after call returns, so it describes
     * the run made through that loader.
     */
    public static ResultWithStats callLuaWithStats(LuaGlobals luaGlobals, LuaTable _G, LuaTable _G_outer, LuaValue chunk, long timeout, Loader loader) throws LuaError {
        LuaValue result = loader.call(_G, _G_outer, chunk, timeout);
        return new ResultWithStats(result, loader.getInstructions());
    }

}
