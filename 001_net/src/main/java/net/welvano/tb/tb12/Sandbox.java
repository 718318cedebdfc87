/*
 * Runs Lua code inside a pair of tables: an inner table that holds user variables, and an outer
 * table that holds host-installed functions such as print and log. When logging is on, each
 * runLua, each setInner and each report through nonDetCalled or nonReplayableCalled is appended to
 * a run log. Each entry can also be streamed as one JSON line to a writer. replayRunLogFast walks
 * such a log through runLogNext, turning SetVar entries into assignments and re-running RunCode
 * entries. Compiled chunks are cached by code text, so repeated code is compiled once per sandbox.
 */
package net.welvano.tb.tb12;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.ma01.MiniTimer;

import net.welvano.tb.common.Loader;
import net.welvano.tb.common.LuaGlobals;
import net.welvano.tb.common.LuaTimeOutSandbox;
import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.DebugOutput;
import net.welvano.tb.remote.ServerConnection;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.luajc.LuaJC;

public class Sandbox {

	/** use LuaJC to speed up execution? */
	public static boolean compileToJava = false;

	// references to the inner and outer environments
	private final LuaTable outer;
	private final LuaTable inner;
	private final LuaGlobals luaGlobals;

	private DebugOutput debugOutput;

	private boolean doLog = true;
	/**
	 * Initialised after doLog, which is declared first, so logging starts on; a null list means
	 * logging is off, and every logging call site checks for that.
	 */
	private List<RunLogEntry> runLog = doLog ? new ArrayList<RunLogEntry>() : null;
	private Writer runLogWriter;

	/** used when replaying a run log */
	public List<RunLogEntry> followingRunLog;
	/**
	 * Index of the entry that runLogNext returns next from followingRunLog.
	 */
	private int followingRunLogIdx;

	private boolean alwaysFlushRunLogWriter;

	/**
	 * Keyed by the exact code text, not the source label, so identical code run under two labels
	 * reuses the first compiled chunk; entries are only ever added.
	 */
	private Map<String, LuaValue> chunkCache = new HashMap<String, LuaValue>();
	private Loader loader; // created lazily and reused for all calls

	/**
	 * LuaJC is installed before the environments are built, so every chunk compiled later goes
	 * through it; the outer table comes from luaGlobals and is then linked with inner by
	 * createInnerSandbox.
	 */
	public Sandbox(ServerConnection serverConnection) {
		this.luaGlobals = new LuaGlobals();
		if(compileToJava) {
			LuaJC.install(luaGlobals.getGlobals());
			System.out.println("LuaJC installed.");
		}

		this.luaGlobals.setServerConnection(serverConnection);

		inner = new LuaTable();
		outer = this.luaGlobals.createSandboxedLuaEnvironment(inner, this);
		LuaUtil.createInnerSandbox(inner, outer);
	}

	public void setRunLogOn(boolean on) {
		// Turning on installs a new empty list; a list returned earlier by getRunLog keeps its
		// entries but receives no further ones.
		if(on) // do not clear() here, start a fresh list
			runLog = new ArrayList<RunLogEntry>();
		else
			runLog = null;
	}

	/**
	 If non-null, every run log entry is immediately written to this writer.

	 Specifying a run log writer automatically turns on run logging, and does not clear
	 any previous entries.
	 */
	public void setRunLogWriter(Writer runLogWriter) {
		if(runLogWriter != null)
			setRunLogOn(true);
		this.runLogWriter = runLogWriter;
	}

	public void setInner(String variableName, LuaValue value) {
		inner.set(variableName, value);
		// The value is stored in serialized form so that replay can use it as the right-hand side
		// of a Lua assignment.
		if(runLog != null)
			runLogAdd(new SetVarEntry(variableName, LuaUtil.serialize(value)));
	}

	/** adds an entry to the run log, and writes it to the run log writer (if there is one),
	 optionally flushing it */
	private void runLogAdd(RunLogEntry entry) {
		// Every caller checks runLog for null first, since it is null while logging is off.
		runLog.add(entry);

		// if we have a writer, immediately write the run log entry
		if(runLogWriter != null) {
			try {
				// Writes one JSON object per line, so the stream can be read back entry by entry
				// with RunLogEntry.fromJSON.
				runLogWriter.write(entry.toJSON().toString() + "\n");
				if(this.alwaysFlushRunLogWriter)
					runLogWriter.flush();
			} catch (IOException e) {
				// I/O failures are rethrown unchecked so callers need no throws clause; by this
				// point the entry is already in runLog.
				throw new RuntimeException(e);
			}
		}
	}

	public void setInner(String variableName, String value) {
		setInner(variableName, LuaString.valueOf(value));
	}

	public void setOuter(String variableName, LuaValue value) {
		this.outer.set(variableName, value);
	}

	public LuaValue runSnippet(long snippetID) throws IOException {
		return runLua(
			luaGlobals.getServerConnection().loadSnippet(snippetID), "#" + snippetID);
	}

	/**
	 * The entry is logged before execution, so code that throws still appears in the log.
	 */
	public LuaValue runLua(String code, String codeSource) {
		if(runLog != null)
			runLogAdd(new RunCodeEntry(code, codeSource, System.currentTimeMillis()));

		LuaTimeOutSandbox.ResultWithStats resultWithStats = callLuaWithStats(code, codeSource);

		return resultWithStats.result;
	}

	public LuaTimeOutSandbox.ResultWithStats callLuaWithStats(String code, String codeSource) {
		if(this.debugOutput != null)
			this.debugOutput.runningCode(code, codeSource);

         // A cache hit skips compilation entirely, including the timing message.
         LuaValue chunk = this.chunkCache.get(code);
         if(chunk == null) {
            MiniTimer timer = new MiniTimer();
            chunk = LuaUtil.compileChunk(this.luaGlobals, inner, code, codeSource);
            timer.done("Compile chunk");
            chunkCache.put(code, chunk);
         }
		// Created on first use and then shared by every later call.
		if(loader == null)
			loader = new Loader(luaGlobals);

		// Runs the chunk with the default timeout; the instruction count it reports is added to
		// the debug output's running total.
		LuaTimeOutSandbox.ResultWithStats resultWithStats = LuaTimeOutSandbox.callLuaWithStats(this.luaGlobals, inner, outer,
				chunk, LuaTimeOutSandbox.defaultTimeout, loader);
		if(this.debugOutput != null)
			this.debugOutput.instructions += resultWithStats.instructions;
		return resultWithStats;
	}

	public void setPrintBuffer(final StringBuffer printBuffer) {
		// Converts each argument with the Lua tostring global, separates them with tabs and ends
		// with a newline; for example, print(1, nil) appends 1, a tab, nil and a newline to the
		// buffer.
		final class print_debug extends VarArgFunction {
			public Varargs invoke(Varargs args) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream out = new PrintStream(baos);
				for (int i = 1; i <= args.narg(); i++)
					out.print((i > 1 ? "\t" : "") + luaGlobals.getGlobals().get("tostring").call(args.arg(i)).tojstring());
				out.println();
				printBuffer.append(baos.toString());
				return NONE;
			}
		}
		final print_debug printDebug = new print_debug();
		// Both names share one instance, replacing whatever print or log the outer table held.
		outer.set("print", printDebug);
		outer.set("log", printDebug);
	}

	public LuaValue get(String variableName) {
		return inner.get(variableName);
	}

	public void setDebugOutput(DebugOutput debugOutput) {
		this.debugOutput = debugOutput;
		// Print output is rerouted only when a debug output is given; passing null leaves the last
		// installed print function in place.
		if(this.debugOutput != null)
			setPrintBuffer(debugOutput.printBuffer);
	}

	public LuaValue[] keys() {
		return inner.keys();
	}

	public LuaTable getInnerEnv() {
		return inner;
	}

	public LuaGlobals getLuaGlobals() {
		return luaGlobals;
	}

	public LuaValue runLua(String code) {
		return runLua(code, "random code");
	}

	/**
	 Reports a call of a non-deterministic function to the debug output and records
	 its result in the run log.
	 */
	public void nonDetCalled(String function, LuaValue result) {
		if(debugOutput != null)
			this.debugOutput.nonDetCalled(function);

		if(runLog != null)
			runLogAdd(new NonDetEntry(function, result));
	}

	public void nonReplayableCalled(String function) {
		if(debugOutput != null)
			this.debugOutput.nonReplayableCalled(function);

		if(runLog != null)
			runLogAdd(new NonReplayableEntry(function));
	}

	public List<RunLogEntry> getRunLog() {
		return runLog;
	}

	/**
	 Replays the given run log as fast as Lua can run the sub-chunks within it.
	 Usually, you will want to disable logging, or call clear() on the run log
	 entry list before.
	 */
	public void replayRunLogFast(List<RunLogEntry> runLog) {
		// Entries are consumed in order through runLogNext; any type other than SetVar or RunCode
		// reaching this loop throws a LuaError and leaves followingRunLog set.
		this.followingRunLog = runLog;
		this.followingRunLogIdx = 0;

		for(RunLogEntry e;(e = this.runLogNext()) != null;) {
			if(e instanceof SetVarEntry) {
				SetVarEntry s = (SetVarEntry) e;
				// Rebuilds the variable as a Lua assignment: for example, name x with serialized
				// value 5 runs as x=5. Because this goes through runLua, it is logged as a RunCode
				// entry rather than SetVar when logging is on.
				runLua(s.name + "=" + s.value);
			} else if(e instanceof RunCodeEntry) {
				RunCodeEntry r = (RunCodeEntry) e;
				runLua(r.code, r.codeSource);
			} else
				throw new LuaError("Unexpected top level run log element: " + e);
		}

		this.followingRunLog = null;
	}

	public RunLogEntry runLogNext() {
		// Returns null once the list is exhausted, which ends the replay loop; followingRunLog
		// must be non-null here.
		if(this.followingRunLogIdx < this.followingRunLog.size())
			return this.followingRunLog.get(this.followingRunLogIdx++);
		else
			return null;
	}

	public ServerConnection getServerConnection() {
		return luaGlobals.getServerConnection();
	}

	public void setAlwaysFlushRunLogWriter(boolean alwaysFlushRunLogWriter) {
		this.alwaysFlushRunLogWriter = alwaysFlushRunLogWriter;
	}

	public Writer getRunLogWriter() {
		return runLogWriter;
	}

	public void closeRunLogWriter() {
		if(runLogWriter != null) {
			try {
				runLogWriter.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			// Clearing the field after closing keeps later runLogAdd calls from writing to the
			// closed writer, while entries still go to runLog.
			runLogWriter = null;
		}
	}

	public LuaTable getOuter() {
		return outer;
	}

	/**
	 * Hands this sandbox to luaGlobals together with the function, so the wrapper it builds is
	 * tied to this instance.
	 */
	public LuaValue nonDetFunction(LuaValue originalFunction, String name) {
		return luaGlobals.nonDetFunction(originalFunction, name, this);
	}

	public LuaValue nonReplayableFunction(LuaValue originalFunction, String name) {
		return luaGlobals.nonReplayableFunction(originalFunction, name, this);
	}

	/**
	 * Installs the wrapper in the outer table, so Lua code sees it under functionName in place of
	 * the original.
	 */
	public void addNonDetFunction(String functionName, LuaValue function) {
		setOuter(functionName, nonDetFunction(function, functionName));
	}

	public void addNonReplayableFunction(String functionName, LuaValue function) {
		setOuter(functionName, nonReplayableFunction(function, functionName));
	}

}
