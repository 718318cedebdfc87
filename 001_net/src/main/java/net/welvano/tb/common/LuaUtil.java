package net.welvano.tb.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaClosure;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaUtil {
  public static boolean verbose = false;
  public static String callLuaSolution(LuaGlobals luaGlobals, LuaTable _G, String code, String input)
  {
    // input is written into _G itself, so it persists for later code run on the same table. A null
    // input keeps any earlier value.
    if (input != null)
      _G.set("input", input);
    return callLuaCode(luaGlobals, _G, code);
  }

  public static String callLuaCode(LuaGlobals luaGlobals, LuaTable _G, String code)
  {
    // getBytes uses the platform default charset.
    InputStream is = new ByteArrayInputStream(code.getBytes());
    LuaValue chunk;
    try {
      chunk = withEnv(LuaC.instance.load(is, "script", luaGlobals.getGlobals()), _G);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    // This raises a LuaError if the loaded chunk is not a closure.
    chunk.checkclosure();
    LuaValue result = chunk.call();
    return luaResultToString(result);
  }

  public static String luaResultToString(LuaValue result) {
    return result.isnil() ? null : result.toString();
  }

  /**
   * With internal true, strings come back quoted in Lua syntax, as in serialize. With false they
   * come back as raw text.
   */
  public static String luaToString(LuaValue x, boolean internal) {
    if (x == null) return null;
    if (x.isnumber()) return x.toString();
    if (x.isboolean()) return x.toboolean() ? "true" : "false";
    if (x.isstring())
      return (internal ? quote((LuaString) x.tostring()) : x.tojstring());
    if (x.istable()) return serializeTable((LuaTable) x);
    return x.typename();  // may be nil or a function, or even userdata
  }

  private static String serializeTable(LuaTable table) {
    String s = SimpleTableSerializer.serialize(table);
    // Tables with metatables or cycles are reported as the plain word "table".
    return s != null ? s : "table";
  }

  public static String quote(LuaString string) {
    return format.call(LuaValue.valueOf("%q"), string).tojstring();
  }

  /** string.format of a standard environment; its %q quotes a string in Lua syntax */
  private static final LuaValue format = JsePlatform.standardGlobals().get("string").get("format");

  public static String quote(String string) {
    return quote(LuaString.valueOf(string));
  }

  public static LuaTable createInnerSandbox(final LuaTable outer)
  {
    LuaTable inner = new LuaTable();
    createInnerSandbox(inner, outer);
    return inner;
  }

  /**
   * Reads of missing keys fall back to outer, while writes stay in inner because only __index is
   * set. Any metatable inner already had is replaced.
   */
  public static void createInnerSandbox(LuaTable inner, final LuaTable outer) {
    inner.set("_G", inner);
    LuaTable metaTable = new LuaTable();
    // lookups of keys missing in inner are forwarded to outer
    TwoArgFunction getOuter = new TwoArgFunction() {
      public LuaValue call(LuaValue inner, LuaValue k) {
        return outer.get(k);
      }
    };
    metaTable.set(LuaValue.INDEX, getOuter);
    inner.setmetatable(metaTable);
  }

  public static String serialize(LuaValue value) {
    return luaToString(value, true);
  }

  public static String luaToStringX(LuaValue value) {
    if (value.istable())
      return luaToJSON(value).toString();
    return luaToString(value, false);
  }

  /**
   * Numbers become JSON strings, e.g. 3 → "3". An empty table becomes an empty array. The first
   * key from next() decides the shape: an integer key produces an array of 1..#t and drops any
   * other keys, and anything else produces an object. Other types give null.
   */
  public static Object luaToJSON(LuaValue value) {
    if (value.isstring())
      return value.tojstring();
    if (value.isint())
      return String.valueOf(value.toint());
    if (value.isnumber())
      return String.valueOf(value.todouble());
    if (value.istable()) {
      Varargs key = value.next(LuaValue.NIL);
      if (key.isnoneornil(1)) return new JSONArray();
      if (key.arg1().isint()) {
        return toJSONArray(value);
      }
      else {
        return toJSONObject(value);
      }
    }
    return null;  // don't convert -> including function, userdata, nil.
  }

  private static JSONObject toJSONObject(LuaValue table) {
    JSONObject json = new JSONObject();
    LuaValue k = LuaValue.NIL;
    while ( true ) {
      Varargs n = table.next(k);
      if ( (k = n.arg1()).isnil() ) break;
      LuaValue v = n.arg(2);
      // Keys go through luaToString, so numeric key 1 becomes "1".
      json.put(luaToString(k, false), luaToJSON(v));
    }
    return json;
  }

  private static JSONArray toJSONArray(LuaValue table) {
    JSONArray json = new JSONArray();
    // Only indices 1..length are emitted, and entries past that border are dropped.
    int n = table.length();
    for (int i = 1; i <= n; i++) {
      json.put(luaToJSON(table.get(i)));
    }
    return json;
  }

  /**
   * Wraps the Lua function load, forcing text mode and falling back
   * to a default environment.
   */
  static final class load extends VarArgFunction
  {
    private final LuaValue oldload;
    private final LuaTable defaultEnv;

    load(LuaValue oldload, LuaTable defaultEnv)
    {
      this.oldload = oldload;
      this.defaultEnv = defaultEnv;
    }

    public Varargs invoke(Varargs args)
    {
      LuaValue ld = args.arg1(),
              source = args.optvalue(2, valueOf("user-loaded code")),
              mode = valueOf("t"),
              env = args.optvalue(4, defaultEnv);
      // env is never nil when passed on, so an explicit nil still gets defaultEnv.
      if (env.isnil())
        env = defaultEnv;
      Varargs result = oldload.invoke(new LuaValue[] {ld, source, mode});
      if (result.isfunction(1)) withEnv(result.arg1(), env);
      return result;
    }
  }

  /**
   * Adds "=" until neither the opening nor the closing bracket occurs in s, nor would its end run
   * into the closing one, e.g. "a[[b" → "[=[a[[b]=]", "a]" → "[=[a]]=]". Lua drops a line break right after the opening
   * bracket, so one more goes in front of s when it starts with one.
   */
  public static String makeLuaStringLiteral(String s) {
    String filler = "";
    while (s.contains("[" + filler + "[") || (s + "]").contains("]" + filler + "]")) {
      filler += "=";
    }
    String newline = s.startsWith("\n") || s.startsWith("\r") ? "\n" : "";
    return "[" + filler + "[" + newline + s + "]" + filler + "]";
  }

  public static LuaValue compileChunk(LuaGlobals luaGlobals, LuaTable _G, String code, String scriptName) {
    InputStream is = new ByteArrayInputStream(code.getBytes());
    try {
      // Uses the loader installed in the globals: LuaC, or LuaJC when Sandbox.compileToJava is set.
      Globals globals = luaGlobals.getGlobals();
      return withEnv(globals.loader.load(globals.compiler.compile(is, scriptName), scriptName, globals), _G);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Code is loaded against the globals, so that their debug hooks (the instruction limit) reach it and
   * every closure it makes; this points the chunk's _ENV upvalue at the environment it runs in.
   */
  static LuaValue withEnv(LuaValue chunk, LuaValue env) {
    if (chunk instanceof LuaClosure) ((LuaClosure) chunk).upValues[0].setValue(env);
    else chunk.initupvalue1(env); // compiled by LuaJC
    return chunk;
  }
}
