/*
 * Tests that os.time works in two settings. Inside a Sandbox, DebugOutput must record it as
 * "os.time". In a plain sandboxed environment, Lua code runs and returns a result. In both cases
 * the time must exceed a fixed lower bound.
 */
package net.welvano.tb.common;

import cytaren.util.XTestCase;

import net.welvano.tb.remote.DebugOutput;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaTable;

public class GeneralLuaTests extends XTestCase {

	public void testOsTime() {
		Sandbox sandbox = new Sandbox(null);
		DebugOutput debugOutput = new DebugOutput(sandbox);
		long l = sandbox.runLua("return os.time()", "").tolong();
		System.out.println(l);
		assertTrue(l > 1390112731052l);
		assertEquals("os.time", debugOutput.nonDet);
	}

	public void testEnvironmentWithoutSandbox() {
		LuaGlobals luaGlobals = new LuaGlobals();
		LuaTable env = luaGlobals.createSandboxedLuaEnvironment();
		assertEquals("HI", LuaUtil.callLuaCode(luaGlobals, env, "assert(os.time() > 1390112731052) return string.upper('hi')"));
	}

}
