/*
 * Gathers a debug record of one sandbox run: printed and meta-log text, the result value, any
 * exception, the code snippets run, an instruction count and the last non-deterministic and
 * non-replayable function names. toJSON serializes this record. The constructor passes the
 * instance to the sandbox through setDebugOutput. toJSON reads the sandbox's loaded snippet IDs,
 * its globals and its run log.
 */
package net.welvano.tb.remote;

import cytaren.util.Errors;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.tb12.RunLogEntry;
import net.welvano.tb.tb12.Sandbox;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luaj.vm2.LuaValue;

public class DebugOutput {
  public StringBuffer printBuffer = new StringBuffer();
  public LuaValue result;
  public Throwable exception;
  public List<String> codeSnippets = new ArrayList<String>();
  public long instructions;
  public String nonDet;
  public String nonReplayable;
  public boolean withRunLog = true;

  private Sandbox sandbox;
  private boolean expandTables;

  public DebugOutput(Sandbox sandbox) {
    this.sandbox = sandbox;
    sandbox.setDebugOutput(this);
  }

  // Helps with printing out what we're doing
  public void metaLog(String s) {
    // The "** " prefix sets meta lines apart from program output in the same buffer.
    printBuffer.append("** ").append(s).append("\n");
  }

  public JSONObject toJSON() {
    JSONObject deb = new JSONObject();
    deb.put("output", printBuffer.toString());
    deb.put("result", LuaUtil.serialize(result));
    if (exception != null) {
      // The stack trace is stored as text and the key is omitted when there was no exception.
      deb.put("javaException", Errors.getStackTrace(exception));
    }
    deb.put("instructions", instructions);
    deb.put("snippetsLoaded", snippetsLoaded());
    deb.put("nonDet", nonDet);
    deb.put("nonReplayable", nonReplayable);
    // Variables and run log are added only with a sandbox; runLogToJSON gives null when logging
    // was disabled.
    if (sandbox != null) {
      deb.put("variables", variablesToJSON());
      if (withRunLog)
        deb.put("runLog", runLogToJSON());
    }

    return deb;
  }

  private JSONArray snippetsLoaded() {
    JSONArray array = new JSONArray();
    for (Long snippetID : sandbox.getLuaGlobals().getSnippetsLoaded())
      array.put("#" + snippetID);
    return array;
  }

  private JSONObject variablesToJSON() {
    JSONObject vars = new JSONObject();
    for (LuaValue key : sandbox.keys()) {
      // Non-string keys are not serialized; they only set a single marker entry, however many such
      // keys exist.
      if (!key.isstring())
        vars.put("__weird keys__", "yes");
      else {
        String name = key.tojstring();
        LuaValue value = sandbox.get(name);
        // Skips the _G entry that points back to the environment itself, which would otherwise
        // dump the whole environment a second time.
        if (name.equals("_G") && value == sandbox.getInnerEnv())
          continue;
        vars.put(name, LuaUtil.serialize(value));
      }
    }

    return vars;
  }

  private JSONArray runLogToJSON() {
    return runLogToJSON(sandbox);
  }

  /**
   * Returns JSONArray, or null if log was disabled.
   */
  public static JSONArray runLogToJSON(Sandbox sandbox) {
    List<RunLogEntry> runLog = sandbox.getRunLog();
    if (runLog == null) // Log was disabled
      return null;
    JSONArray array = new JSONArray();
    for (RunLogEntry entry : runLog)
      array.put(entry.toJSON());
    return array;
  }

  public void runningCode(String code, String codeSource) {
    // Numbering is 1-based: the first code run is logged as "Running code snippet 1".
    int codeIdx = codeSnippets.size() + 1;
    codeSnippets.add(code);
    metaLog("Running code snippet " + codeIdx + " (" + codeSource + ")");
  }

  /** Should tables be represented partially expanded in debug output? */
  public void setExpandTables(boolean expandTables) {
    this.expandTables = expandTables;
  }

  public void nonDetCalled(String function) {
    // Only the latest name is kept; each call overwrites the previous one.
    nonDet = function;
  }

  public void nonReplayableCalled(String function) {
    nonReplayable = function;
  }

}
