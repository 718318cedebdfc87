package cytaren.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named node with ordered nameless children and named children (name -> tree). A string value
 * is a leaf whose name is the string. The text form is both the file format and the socket
 * protocol:
 *
 * <pre>
 * folder("project 1", folder(img, file "bla.gif"), :size 10)
 * addServer :url obj:socket[4000]
 * </pre>
 *
 * A name is written bare unless it needs quotes ('...' or "..." with Java escapes). "(" right after
 * the name opens the child list; ":key value" is a named child. A name followed by a blank and
 * further items (no list) takes them as children, each written without blanks: so "OK. x(1)"
 * holds x(1), and cutting off "OK." leaves x(1).
 */
public class Tree implements ToTree {
  private String name;
  private List<Tree> children = new ArrayList<Tree>();
  private Map<String, Tree> named = new LinkedHashMap<String, Tree>();

  public Tree() { this(""); }
  public Tree(String name) { this.name = name; }
  public Tree(int value) { this(String.valueOf(value)); }

  /** Named after the object's class, so TreeUtil can make the object again. */
  public Tree(Object o) { this(o.getClass().getName()); }

  public Tree(String name, String child) { this(name); add(child); }
  public Tree(Object o, String child) { this(o); add(child); }

  /** Deep copy. */
  public Tree(Tree tree) {
    this(tree.name);
    for (Tree t : tree.children) children.add(new Tree(t));
    for (Map.Entry<String, Tree> e : tree.named.entrySet()) named.put(e.getKey(), new Tree(e.getValue()));
  }

  @Override public Tree clone() { return new Tree(this); }
  public Tree toTree() { return this; }

  public String getName() { return name; }
  public String name() { return name; }
  public String stringValue() { return name; }
  public int intValue() { return Integer.parseInt(name); }
  public Tree setName(String name) { this.name = name; return this; }
  public boolean nameIs(String s) { return name.equals(s); }
  public boolean isLeaf() { return children.isEmpty() && named.isEmpty(); }

  // nameless children

  /** The live list of nameless children. */
  public List<Tree> namelessChildren() { return children; }
  public List<Tree> asList() { return children; }
  public List<Tree> list() { return children; }
  public int namelessChildrenCount() { return children.size(); }
  public int size() { return children.size(); }

  /** The i-th nameless child, null past the end. */
  public Tree get(int i) { return i < children.size() ? children.get(i) : null; }
  /** A leaf's name, null for a missing or non-leaf child. */
  public String getString(int i) { return leafName(get(i)); }
  public String getString(int i, String defaultValue) { String s = getString(i); return s != null ? s : defaultValue; }
  public String getUnquotedString(int i) { return getString(i); }
  public int getInt(int i) { return Integer.parseInt(getString(i)); }

  /** Adds a nameless child: a ToTree's tree (a Tree as it is), else a leaf of the value's text. */
  public Tree add(Object value) { children.add(toTree(value)); return this; }
  public Tree addInt(int n) { return add(n); }
  public Tree addUnquotedString(String s) { return add(s); }
  public Tree addUnquotedString(int i, String s) { children.add(i, new Tree(s)); return this; }
  public Tree addAll(List<Tree> trees) { children.addAll(trees); return this; }
  public Tree set(int i, Tree tree) { children.set(i, tree); return this; }
  public Tree remove(int i) { children.remove(i); return this; }
  public Tree removeAllNamelessChildren() { children.clear(); return this; }
  public Tree removeUnnamedChildren() { return removeAllNamelessChildren(); }

  /** Removes every nameless leaf named s. */
  public Tree deleteUnquotedString(String s) {
    children.removeIf(t -> t.isLeaf() && t.name.equals(s));
    return this;
  }

  // named children

  public List<String> names() { return new ArrayList<String>(named.keySet()); }
  public Tree get(String key) { return named.get(key); }

  /** The named child, added empty if missing. */
  public Tree subTree(String key) { return named.computeIfAbsent(key, k -> new Tree()); }

  /** Sets a named child, made like add's; null removes the key. */
  public Tree set(String key, Object value) {
    if (value == null) named.remove(key);
    else named.put(key, toTree(value));
    return this;
  }
  public Tree add(String key, Object value) { return set(key, value); }
  public Tree put(String key, Object value) { return set(key, value); }
  public Tree remove(String key) { named.remove(key); return this; }

  public Tree setString(String key, String value) { return set(key, value); }
  public Tree setUnquotedString(String key, String value) { return set(key, value); }
  public Tree setInt(String key, int value) { return set(key, value); }
  public Tree setFloat(String key, float value) { return set(key, value); }
  public Tree setBool(String key, boolean value) { return set(key, value); }

  /** A leaf's name, null for a missing or non-leaf child. */
  public String getString(String key) { return leafName(get(key)); }
  public String getString(String key, String defaultValue) { String s = getString(key); return s != null ? s : defaultValue; }
  public String getUnquotedString(String key) { return getString(key); }
  public String getUnquotedString(String key, String defaultValue) { return getString(key, defaultValue); }
  public int getInt(String key) { return Integer.parseInt(getString(key)); }
  public int getInt(String key, int defaultValue) { String s = getString(key); return s != null ? Integer.parseInt(s) : defaultValue; }
  public long getLong(String key) { return Long.parseLong(getString(key)); }
  public float getFloat(String key, float defaultValue) { String s = getString(key); return s != null ? Float.parseFloat(s) : defaultValue; }
  public boolean getBool(String key) { return Boolean.parseBoolean(getString(key)); }
  public boolean getBool(String key, boolean defaultValue) { String s = getString(key); return s != null ? Boolean.parseBoolean(s) : defaultValue; }

  private static Tree toTree(Object value) {
    return value instanceof ToTree ? ((ToTree) value).toTree() : new Tree(String.valueOf(value));
  }

  private static String leafName(Tree t) { return t != null && t.isLeaf() ? t.name : null; }

  @Override public boolean equals(Object o) {
    if (!(o instanceof Tree)) return false;
    Tree t = (Tree) o;
    return name.equals(t.name) && children.equals(t.children) && named.equals(t.named);
  }

  @Override public int hashCode() { return (name.hashCode() * 31 + children.hashCode()) * 31 + named.hashCode(); }

  // text form

  @Override public String toString() { return write(new StringBuilder(), false, null).toString(); }

  /** Like toString, one child per line, indented. */
  public String toMultiLineString() { return write(new StringBuilder(), false, "\n").toString(); }

  /** nl: null for one line, else the line break plus current indent. */
  private StringBuilder write(StringBuilder b, boolean inArgs, String nl) {
    if (isLeaf()) return b.append(token(name));
    if (!inArgs && !name.isEmpty() && named.isEmpty() && children.size() == 1)
      return children.get(0).write(b.append(token(name)).append(' '), true, nl);
    b.append(name.isEmpty() ? "" : token(name)).append('(');
    String inner = nl == null ? null : nl + "  ";
    String sep = inner == null ? "" : inner;
    for (Tree t : children) {
      t.write(b.append(sep), false, inner);
      sep = inner == null ? ", " : "," + inner;
    }
    for (Map.Entry<String, Tree> e : named.entrySet()) {
      e.getValue().write(b.append(sep).append(':').append(token(e.getKey())).append(' '), false, inner);
      sep = inner == null ? ", " : "," + inner;
    }
    return b.append(nl == null ? "" : nl).append(')');
  }

  private static boolean bare(char c) { return !Character.isWhitespace(c) && "(),\"'".indexOf(c) < 0; }

  private static String token(String s) {
    boolean ok = !s.isEmpty() && s.charAt(0) != ':';
    for (int i = 0; ok && i < s.length(); i++) ok = bare(s.charAt(i));
    return ok ? s : quoteString(s);
  }

  /** Double quotes with Java escapes; the result is one line. */
  public static String quoteString(String s) {
    StringBuilder b = new StringBuilder("\"");
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\') b.append('\\').append(c);
      else if (c == '\n') b.append("\\n");
      else if (c == '\r') b.append("\\r");
      else if (c == '\t') b.append("\\t");
      else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
      else b.append(c);
    }
    return b.append('"').toString();
  }

  /** Undoes quoteString; takes '...' as well as "...". */
  public static String unquoteString(String s) {
    StringBuilder b = new StringBuilder();
    for (int i = 1; i < s.length() - 1; i++) {
      char c = s.charAt(i);
      if (c == '\\') {
        c = s.charAt(++i);
        int k = "nrtbf".indexOf(c);
        if (k >= 0) c = "\n\r\t\b\f".charAt(k);
        else if (c == 'u') { c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
      }
      b.append(c);
    }
    return b.toString();
  }

  /** A leaf holding s in quotes, which tells it apart from a plain name. */
  public static Tree quote(String s) { return new Tree(quoteString(s)); }

  /** Reads the text form; throws on bad syntax. */
  public static Tree parse(String text) {
    Parser p = new Parser(text);
    Tree t = p.tree(false);
    p.skip();
    if (p.i < text.length()) throw p.error();
    return t;
  }

  public static boolean canParse(String text) {
    try { parse(text); return true; } catch (RuntimeException e) { return false; }
  }

  private static class Parser {
    final String s;
    int i;

    Parser(String s) { this.s = s; }

    RuntimeException error() { return new RuntimeException("Tree syntax error at " + i + ": " + s); }
    void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    boolean at(char c) { return i < s.length() && s.charAt(i) == c; }

    String token() {
      skip();
      int start = i;
      if (at('"') || at('\'')) {
        char q = s.charAt(i++);
        while (!at(q)) { if (at('\\')) i++; if (++i > s.length()) throw error(); }
        return unquoteString(s.substring(start, ++i));
      }
      while (i < s.length() && bare(s.charAt(i))) i++;
      return i > start ? s.substring(start, i) : null;
    }

    String key() { String k = token(); if (k == null) throw error(); return k; }

    /** atomic: no blank-separated children (we are in such a list already). */
    Tree tree(boolean atomic) {
      String name = token();
      if (name == null && !at('(')) throw error();
      Tree t = new Tree(name == null ? "" : name);
      if (at('(')) {
        i++;
        skip();
        if (at(')')) { i++; return t; }
        do {
          skip();
          if (at(':')) { i++; t.set(key(), tree(false)); }
          else t.add(tree(false));
          skip();
        } while (at(',') && ++i > 0);
        if (!at(')')) throw error();
        i++;
      } else if (!atomic) {
        while (true) {
          skip();
          if (i >= s.length() || at(',') || at(')')) break;
          if (at(':')) { i++; t.set(key(), tree(true)); }
          else t.add(tree(true));
        }
      }
      return t;
    }
  }
}
