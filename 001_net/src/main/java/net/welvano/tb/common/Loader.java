package net.welvano.tb.common;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaThread;
import org.luaj.vm2.LuaValue;

public class Loader {

	private final LuaTable _G_loader;
	private final LuaValue loaderChunk;

	public Loader(LuaGlobals luaGlobals) {
		// The script runs the chunk in a coroutine with an instruction-count hook of timeout
		// steps. When the hook fires it stores the message in timedOut and raises it; 1500 appears
		// as "timeout <1.5k>". The replaced pcall rethrows a timeout even when the chunk caught
		// it. It wraps the loader's own pcall, not a wrapper an earlier Loader left in the chunk's
		// environment.
		String loaderScript = "" +
				"timedOut = false\n" +
				"function setTimeout(co, timeout)\n" +
				"  if timeout then\n" +
				"    local n\n" +
				"    if timeout >= 1000 then\n" +
				"      n = tostring(timeout/1000)..'k'\n" +
				"    else\n" +
				"      n = tostring(timeout)\n" +
				"    end\n" +
				"    debug.sethook(co, function()\n" +
				"      local msg = 'timeout <'..n..'>'\n" +
				"      assert(print)\n" +
				"      print('Lua sandbox: '..msg)\n" +
				"      timedOut = msg\n" +
				"      assert(error)\n" +
				"      error(msg)\n" +
				"    end, \"\", timeout)\n" +
				"  end\n" +
				"end\n" +
				"\n" +
				"oldPcall = pcall\n" +
				"function chunkOuterEnv.pcall(...)\n" +
				"  local results = {assert(oldPcall, 'oldPcall')(...)}\n" +
				"  if timedOut then\n" +
				"    error(timedOut)\n" +
				"  else\n" +
				"    return assert(table.unpack, 'table.unpack')(results)\n" +
				"  end\n" +
				"end\n" +
				"\n" +
				"co = coroutine.create(chunk)\n" +
				"setTimeout(co, timeout)\n" +
				"ok, result = coroutine.resume(co)\n" +
				"if ok then return result else error(result) end";
		// The loader script gets its own standard environment, separate from the chunk's globals.
		_G_loader = luaGlobals.createStandardEnvironment();
		loaderChunk = LuaUtil.compileChunk(luaGlobals, _G_loader, loaderScript, "LuaTimeOutSandbox.loader");
	}

	/**
	 * Arguments are passed as globals of the loader environment, so each call overwrites the
	 * previous call's values.
	 */
	public LuaValue call(LuaTable _G, LuaTable _G_outer, LuaValue chunk, long timeout) {
		_G_loader.set("chunk", chunk);
		_G_loader.set("timeout", timeout);
		// pcall is replaced in _G_outer when one is given, otherwise in _G.
		_G_loader.set("chunkOuterEnv", _G_outer != null ? _G_outer : _G);
		return loaderChunk.call();
	}

	public long getInstructions() {
		LuaValue co = _G_loader.get("co");
		// Before the first call there is no coroutine, so 0 is returned.
		if (co instanceof LuaThread) {
			return ((LuaThread) co).bytecodes;
		}
		return 0;
	}

}
