/*
 * JUnit tests for running Lua in a Sandbox. Ordinary scripts must return their value. Endless
 * loops, including ones started through load() or inside pcall, must end with a LuaError whose
 * message contains "timeout". One test calls LuaTimeOutSandbox directly on a shared environment,
 * to check that a timed-out run does not affect the next run.
 */
package net.welvano.tb.tb10;

import junit.framework.TestCase;

import net.welvano.tb.common.LuaGlobals;
import net.welvano.tb.common.LuaTimeOutSandbox;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class TestLuaTimeOutSandbox extends TestCase {
	public static void testBenignScript() {
		String script = "return 123";
		assertEquals(123, runBenignScript(script).toint());
	}

	public static void testVariablesInUserLoadedCode() {
		// Code compiled by load() at run time must see the global a set by the surrounding script,
		// so the result is 1.
		String script = "a = 1; return load(\"return a\")()";
		assertEquals(1, runBenignScript(script).toint());
	}
	
	/**
	 * Passes as long as the sandbox provides log and the call raises nothing.
	 */
	public static void testLog() {
		String script = "log('hello')";
		runBenignScript(script);
	}
	
	private static LuaValue runBenignScript(String script) {
		// A new Sandbox is created for each script, so runs share no Sandbox instance.
		return new Sandbox(null).runLua(script, "script");
	}
	
	public static void testEndlessLoop() {
		String script =
			  "log('Entering endless loop.')\n"
			+"while true do end\n";
		testEndlessScript(script);
	}
	
	public static void testEndlessLoopInLoad() {
		String script =
			  "log('Entering endless loop in load().')\n"
			+"load('while true do end')()";
		testEndlessScript(script);
	}
	
	private static void testEndlessScript(String script) {
		Sandbox sandbox = new Sandbox(null);
		System.out.println(script);
		try {
			sandbox.runLua(script, "script");
			// Reached only if the script finished, which means no timeout was enforced.
			fail("no error");
		} catch (LuaError e) {
			e.printStackTrace();
			assertTrue(e.getMessage(), e.getMessage().contains("timeout"));
		}
	}
	
	public void testPCall() {
		assertEquals(5, runBenignScript("ok, x = pcall(function() return 5 end); return ok and x").toint());
	}
	
	public void testPCallDoesNotCatchTimeout() {
		// pcall catches Lua errors, yet here the timeout must still reach Java as a LuaError.
		testEndlessScript("pcall(function() while true do end end)");
	}
	
	/**
	 * A run that timed out leaves no timeout behind for the next run in the same environment.
	 */
	public void testPCallAfterTimeoutInSameEnvironment() {
		LuaGlobals luaGlobals = new LuaGlobals();
		LuaTable env = luaGlobals.createStandardEnvironment();
		try {
			// This call passes a final limit of 1000; the follow-up call in the same environment
			// passes none and must succeed.
			LuaTimeOutSandbox.callLua(luaGlobals, env, null, "while true do end", "script", 1000);
			fail("no error");
		} catch (LuaError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("timeout"));
		}
		assertEquals(5, LuaTimeOutSandbox.callLua(luaGlobals, env, null, "ok, x = pcall(function() return 5 end); return ok and x", "script").toint());
	}
	
	public void testMetaTableIndex() {
		String lua =
			  "  x = 1\n"
			+ "  local env = {}\n"
			+ "  setmetatable(env, {__index=function(o, k)\n"
			+ "    return _G[k] end })\n"
			+ "  return _G.x";			
		
		// x = 1 assigns a global, so _G.x reads 1.
		assertEquals(1, runBenignScript(lua).toint());
	}
}
