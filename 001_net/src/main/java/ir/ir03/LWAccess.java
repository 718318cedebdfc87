/*
 * Wraps an LWeb for one named accessor, so each line, script, relation, bucket or class ref made
 * through it is stamped with that accessor and the current time. Queries go straight to the web.
 * Helpers build on them: single-result lookups that throw on zero or several matches, deep script
 * copies that record "copied to" relations, and logging into buckets.
 */
package ir.ir03;

import cytaren.util.Lizt;
import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

public class LWAccess {
 
  LWeb web;
  
  String accessor;
  
  public LWAccess(LWeb web, String whoAccesses) {
    this.web = web;
    this.accessor = whoAccesses;
  }
  
  public Line line(String text) {
    Line l = web.line(text);
    l.setCreationInfo(this);
    return l;
  }
  public Line line(String type, String text) {
    Line l = web.line(type, text);
    l.setCreationInfo(this);
    return l;
  }
  
  /**
   * The varargs are wrapped into a list via Lizt.of, so both overloads build the script the same
   * way.
   */
  public Script script(Line ... lines) { return script(Lizt.of(lines)); }
  
  public Script script(List<Line> lines) {
    Script s = web.script(lines);
    s.setCreationInfo(this);
    return s;
  }

  public Relation relate(Id a, String type, Id b) {
    Relation r = web.relate(a, type, b);
    r.setCreationInfo(this);
    return r;
  }

  public Id getAny(Id a, String reltype) { return web.getAny(a, reltype); }
  public List<Id> getAll(Id a, String reltype) { return web.getAll(a, reltype); }
  public List<Id> getAll(String reltype, Id b) { return web.getAll(reltype, b); }

  public Script copyScript(Script script) {
    List<Line> lines2 = new ArrayList<Line>();
    for (Line line: script.lines) {
      lines2.add(copyLine(line));
    }
    // Each copied line gets a new id and this accessor's creation info. Only its text is carried
    // over, so a copy's type is the default "line".
    return script(lines2);
  }

  private Line copyLine(Line line) {
    Line l = line(line.text);
    copiedTo(line, l);
    return l;
  }

  public void copiedTo(Id src, Id dest) {
    relate(src, "copied to", dest);
  }

  /**
   * True only when the first matching relation points at the web's _true object itself, compared
   * by identity.
   */
  public boolean isMarked(Id thing, String reltype) {
    return getAny(thing, reltype) == web._true;
  }

  public List<Script> getExpansions(Line line) {
    return (List) getAll(line, "expandsTo");
  }

  public Line getMain() { return web.mainLine; }
  public void setMain(Line line) { web.setMain(line); }
  
  public LWeb getWeb() { return web; }

  public void addInterpreter(Id id, Class<? extends Interpreter> theClass) {
    relate(id, "interpretableBy", classRef(theClass));
  }

  private ClassRef classRef(Class<? extends Interpreter> theClass) {
    String className = theClass.getName();
    // A new ClassRef registers itself in classRefs, so a later call for the same class finds it
    // here instead of making another.
    ClassRef classRef = web.classRefs.get(className);
    if (classRef == null) {
      classRef = new ClassRef(web, className);
      classRef.setCreationInfo(this);
    }
    return classRef;
  }

  public Script getSingleExpansion(Line line) {
    List<Script> expansions = getExpansions(line);
    if (expansions.isEmpty()) throw new RuntimeException("No expansions for " + line);
    if (expansions.size() > 1) throw new RuntimeException("Multiple expansions for " + line + " (" + expansions.size() + ")");
    return expansions.get(0);
  }

  public Id getSingle(Id a, String reftype) {
    // The description reads like "interpretableBy for " followed by the thing's tree, and it
    // appears in the exception message.
    return allToSingle(getAll(a, reftype), reftype + " for " + a);
  }

  private Id allToSingle(List<Id> all, String desc) {
    if (all.isEmpty()) throw new RuntimeException("No " + desc);
    if (all.size() > 1) throw new RuntimeException("Multiple " + desc + " (" + all.size() + ")");
    return all.get(0);
  }

  /**
   * Shares the same web under a new name, so whatever the new accessor creates is credited to it,
   * as DoInterpret does.
   */
  public LWAccess reaccess(String accessor) {
    return new LWAccess(web, accessor);
  }

  public Bucket bucket() {
    Bucket b = web.bucket();
    b.setCreationInfo(this);
    return b;
  }

  public Bucket bucket(String text) {
    Bucket b = bucket();
    // The bucket is already stamped by bucket(); the text is set afterwards.
    b.text = text;
    return b;
  }

  public void log(Bucket logBucket, String line) {
    log(logBucket, line(line));
  }

  public void addToBucket(Bucket bucket, Id element) {
    bucket.add(element);
  }

  public void log(Bucket logBucket, Line line) {
    // Prints the line and adds it to the bucket; no relation is created.
    System.out.println("[log] " + line.text);
    addToBucket(logBucket, line);
  }

  public void printTree() {
    web.printTree();
  }

  public void printStats() {
    web.printStats();
  }

  public Tree toTree() {
    return web.toTree();
  }

  public Line singleton(String text) {
    // An existing line with the same text is reused, and mark leaves its original creator in
    // place.
    Line l = web.singleton(text);
    mark(l);
    return l;
  }

  /** Sets the creation info to this accessor if none is set yet. */
  public void mark(Id id) {
    if (id.creation == null) id.setCreationInfo(this);
  }
  
}
