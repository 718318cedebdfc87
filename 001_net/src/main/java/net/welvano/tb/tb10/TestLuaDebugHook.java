/*
 * Runs a Lua script in luaj with the debug library loaded, to check that a count hook can abort a
 * coroutine. setTimeout installs a hook on the coroutine that raises an error after every timeout
 * instructions. With a timeout of 100 and a 200-step empty loop, the hook fires, so resume prints
 * false and the timeout message.
 */
package net.welvano.tb.tb10;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.jse.JsePlatform;

public class TestLuaDebugHook {

	public static void main(String[] args) throws IOException {
		Globals _G = JsePlatform.standardGlobals();
		_G.load(new DebugLib());
		String script =
			 "function setTimeout(co, timeout)\n"
			+"  if timeout then\n"
			+"    local n\n"
			+"    if timeout >= 1000 then\n"
			+"      n = tostring(timeout/1000)..'k'\n"
			+"    else\n"
			+"      n = tostring(timeout)\n"
			+"    end\n"
			+"    debug.sethook(co, function() error('timeout <'..n..'>') end, \"\", timeout)\n"
			+"  end\n"
			+"end\n"
			+"print('Creating coroutine')\n"
			+"co = coroutine.create(function()\n"
			+"  for i=1, 200 do end\n"
			+"end)\n"
			+"print('Setting timeout')\n"
			+"setTimeout(co, 100)\n"
			+"print('Resuming coroutine')\n"
			+"print(coroutine.resume(co))";
		InputStream is = new ByteArrayInputStream(script.getBytes());
		LuaValue chunk = LuaC.instance.load(is, "script", _G);
		chunk.checkclosure();
		// The outcome shows in the script's own print lines; the chunk ends without a return
		// statement.
		LuaValue result = chunk.call();
		System.out.println("Result: " + result);
	}
}
