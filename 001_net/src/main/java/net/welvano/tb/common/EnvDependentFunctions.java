/*
 * Installs Lua functions into an outer sandbox table that fetch snippets by ID, compile them and
 * run them. The constructor wraps the existing load and then adds getSnippet, loadSnippet,
 * extractFromSnippet, go with its aliases, newCleanEnv, api and fromSystem. loadSnippet feeds
 * getSnippet's text into the wrapped load. go and extractFromSnippet build on loadSnippet, and
 * newCleanEnv creates nested tables that get their own set of these functions.
 */
package net.welvano.tb.common;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

public class EnvDependentFunctions {

	private final LuaValue getSnippet;
	private Sandbox sandbox;
	private LuaTable outer;
	private final LuaUtil.load load;
	LuaValue loadSnippet;

	public EnvDependentFunctions(Sandbox sandbox, LuaTable inner, final LuaTable outer) {
		this.sandbox = sandbox;
		this.outer = outer;

		LuaValue oldload = outer.get("load");
		// The outer table must already hold a load function; the wrapper replaces it and calls the
		// old one.
		if ( oldload.isnil() )
			throw new RuntimeException("No outer load function");
		load = new LuaUtil.load(oldload, inner);
		outer.set("load", load);

		getSnippet = sandbox.getLuaGlobals().nonDetFunction(new getSnippet(), "getSnippet", sandbox);
		outer.set("getSnippet", getSnippet);

		loadSnippet = new loadSnippet();
		outer.set("loadSnippet", loadSnippet);

		outer.set("extractFromSnippet", new extractFromSnippet());

		// One instance is registered under four names.
		go go = new go();
		outer.set("go", go );
		outer.set("want", go);
		outer.set("get", go);
		outer.set("grab", go);

		outer.set("newCleanEnv", new newCleanEnv());

		outer.set("api", new api(outer));

		outer.set("fromSystem", new fromSystem(outer));
	}

	private class getSnippet extends OneArgFunction {
		public LuaValue call(LuaValue snippetID) {
			try {
				long parsedSnippetID = SnippetUtil.parseSnippetID(snippetID.tojstring());
				String snippet = sandbox.getLuaGlobals().getSnippet(parsedSnippetID);
				return LuaString.valueOf(snippet);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new LuaError(e);
			}
		}
	}

	private class loadSnippet extends TwoArgFunction {
		public LuaValue call(LuaValue snippetID, LuaValue env) {
			try {
				long parsedSnippetID = SnippetUtil.parseSnippetID(snippetID.tojstring());
				// Fetches the text through the registered getSnippet wrapper rather than from the
				// globals directly.
				String snippet = getSnippet.call(valueOf(parsedSnippetID)).tojstring();
				LuaString prettySnippetID = LuaString.valueOf("#" + parsedSnippetID);
				// The chunk name is "#" plus the ID, for example "#123", and mode "t" accepts only
				// text source.
				return load.call(LuaString.valueOf(snippet), prettySnippetID, LuaString.valueOf("t"), env);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new LuaError(e);
			}
		}
	}

	private class extractFromSnippet extends TwoArgFunction {
		public LuaValue call(LuaValue snippetID, LuaValue element) {
			try {
				// Runs the snippet in a table from newCleanEnv rather than in the caller's
				// environment, then reads back only the requested entry.
				LuaTable inner = (LuaTable) new newCleanEnv().call();
				loadSnippet.call(snippetID, inner).call();
				return inner.get(element);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new LuaError(e);
			}
		}
	}

	private class go extends TwoArgFunction {
		public LuaValue call(LuaValue snippetID, LuaValue env) {
			try {
				LuaValue f = loadSnippet.call(snippetID, env);
				// A nil chunk means loading failed; it becomes a LuaError that names the ID.
				if (f.isnil())
					throw new LuaError("Could not parse snippet: " + snippetID.tojstring());
				return f.call();
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new LuaError(e);
			}
		}
	}

	private class newCleanEnv extends ZeroArgFunction {
		public LuaValue call() {
			try {
				// Builds two levels: the new outer table gets its own set of functions, and the
				// inner table is returned as the environment.
				LuaTable newOuter = LuaUtil.createInnerSandbox(outer);
				LuaTable newInner = LuaUtil.createInnerSandbox(newOuter);
				new EnvDependentFunctions(sandbox, newInner, newOuter);
				return newInner;
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new LuaError(e);
			}
		}
	}

	private class fromSystem extends OneArgFunction {
		private final LuaTable env;

		fromSystem(LuaTable env) {
			this.env = env;
		}

		@Override
		public LuaValue call(LuaValue name) {
			String s = name.tojstring();
			// Only "clocktime" is supported; it is stored in the environment under that name and
			// nil is returned.
			if (s.equals("clocktime")) {
				env.set(s, new clocktime());
				return NIL;
			}
			throw new LuaError("System does not provide " + name);
		}
	}

	private class api extends VarArgFunction {
		private final LuaTable env;

		api(LuaTable env) {
			this.env = env;
		}

		@Override
		public Varargs invoke(Varargs args) {
			if (args.narg() == 0) {
				// With no arguments, returns what the environment's pairs gives for the
				// environment itself; otherwise looks up the single key.
				return env.get("pairs").invoke(env);
			}
			return env.get(args.arg1());
		}
	}

	private class clocktime extends OneArgFunction {
		@Override
		public LuaValue call(LuaValue format) {
			if (format.tojstring().equals("x:xx")) {
				// Format "x:xx" gives the current local time on a 24-hour clock, for example
				// "14:05"; any other format raises a Lua error.
				return valueOf(new SimpleDateFormat("HH:mm").format(new Date()));
			} else {
				throw new LuaError("whatever, unknown format");
			}
		}
	}

}
