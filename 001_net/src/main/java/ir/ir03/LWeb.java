/*
 * Holds the whole web of numbered things (lines, scripts, buckets, class refs, resource links and
 * relations) in id-keyed maps, and converts it to and from a Tree. Each Id constructor puts itself
 * into things, and some subclasses also into their own map, so the maps fill up as a side effect
 * of construction. getAny and getAll scan every relation in id order. Loading makes two passes:
 * the first creates each thing from its subtree, and the second fills in references to other
 * things once all ids exist.
 */
package ir.ir03;

import cytaren.util.FileUtil;
import cytaren.util.MultiMap;
import cytaren.util.MultiSet;
import cytaren.util.ObjectUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LWeb {
  
  public static final String interpretableBy = "interpretableBy";
  
  /**
   * Next id to hand out; Id's constructor reads and increments it. It is saved with the web so ids
   * made after loading do not collide with loaded ones.
   */
  int idCounter;
  
  public Line mainLine;
  
  public Map<Integer, Id> things = new TreeMap<Integer, Id>();
  public Map<Integer, Line> lines = new TreeMap<Integer, Line>();
  public Map<Integer, Script> scripts = new TreeMap<Integer, Script>();
  public Map<Integer, Relation> relations = new TreeMap<Integer, Relation>();
  
  public TreeMap<String,ClassRef> classRefs = new TreeMap<String, ClassRef>();
  
  public MultiMap<String, Line> linesByContent = new MultiMap<String, Line>();
  
  /**
   * The negative ids -1 and -2 keep these apart from counter ids, which start at 0. Every LWeb
   * creates them itself, including a loaded one, so toTree leaves them out.
   */
  public Special _true = new Special(this, -1, "true");
  public Special _false = new Special(this, -2, "false");
  
  public LWeb() {}

  public static LWeb load(File file) throws IOException {
    Tree tree = TreeUtil.fromFile(file);
    return new LWeb(tree);
  }
  
  public LWeb(Tree tree) {
    // Stays 0 when the tree has no "idCounter" entry, and becomes idCounter only after both
    // passes.
    int newIdCounter = 0;
    
    for (Tree t: tree.list()) {
      if (t.nameIs("line")) {
        new Line(this, t);
      } else if (t.nameIs("script")) {
        new Script(this, t);
      } else if (t.nameIs("bucket")) {
        new Bucket(this, t);
      } else if (t.nameIs("classRef")) {
        new ClassRef(this, t);
      } else if (t.nameIs("resourceLink")) {
        new ResourceLink(this, t);
      } else if (t.nameIs("rel")) {
        new Relation(this, t);
      } else if (t.nameIs("idCounter")) {
        newIdCounter = t.getInt(0);
      } else if (t.nameIs("mainLine")) {
        // Resolved in the first pass, which works because toTree writes "mainLine" after every
        // thing, so the line already exists when this entry is read.
        mainLine = lines.get(t.getInt(0));
      }
    }

    // Second pass: script and bucket contents are stored as id lists in their first child and can
    // only be resolved now that every thing exists.
    for (Tree t: tree.list()) {
      if (t.nameIs("line")) {
        Line l = lines.get(t.getInt("id"));
      } else if (t.nameIs("script")) {
        Script s = scripts.get(t.getInt("id"));
        for (Tree t2: t.get(0).list()) {
          s.lines.add(lines.get(t2.intValue()));
        }
      } else if (t.nameIs("bucket")) {
        Bucket b = (Bucket) things.get(t.getInt("id"));
        for (Tree t2: t.get(0).list()) b.add(things.get(t2.intValue()));
      } else if (t.nameIs("rel")) {
        Relation r = relations.get(t.getInt("id"));
        // Looking a up again here also covers a relation whose a appears later in the tree than
        // the relation itself.
        r.a = things.get(t.getInt("a"));
      }
    }
    
    idCounter = newIdCounter;
  }
  
  public Script script(List<Line> lines) {
    return new Script(this, lines);
  }

  public Line line(String text) {
    return new Line(this, text);
  }
  public Line line(String type, String text) {
    return new Line(this, type, text);
  }

  public void setMain(Line line) {
    this.mainLine = line;
  }

  public void printTree() {
    System.out.println(toTree());
  }

  public Relation relate(Id a, String type, Id b) {
    return new Relation(this, a, b, type);
  }

  /**
   * Returns b of the first match in relation id order, or null when nothing matches.
   */
  public Id getAny(Id a, String reltype) {
    for (Relation relation: relations.values()) {
      if (relation.matches(a, reltype)) return relation.b;
    }
    return null;
  }
  
  public List<Id> getAll(Id a, String reltype) {
    List<Id> list = new ArrayList<Id>();
    for (Relation relation: relations.values()) {
      if (relation.matches(a, reltype)) list.add(relation.b);
    }
    return list;
  }
  
  /**
   * Reverse lookup: collects the a side of relations of this type that point at b, in id order;
   * the list is empty when none match.
   */
  public List<Id> getAll(String reltype, Id b) {
    List<Id> list = new ArrayList<Id>();
    for (Relation relation: relations.values()) {
      if (relation.matches(reltype, b)) list.add(relation.a);
    }
    return list;
  }
  
  public Bucket bucket() {
    return new Bucket(this);
  }

  public void printStats() {
    MultiSet<String> typeCount = new MultiSet<String>();
    MultiSet<String> accessors = new MultiSet<String>();
    MultiSet<String> relationCount = new MultiSet<String>();
    for (Id id: things.values()) {
      typeCount.add(ObjectUtil.shortenClassName(id.getClass()));
      String accessor = id.creation == null ? null : id.creation.accessor;
      // Things created as Special are left out of the accessor counts, and things without creation
      // info are counted as "?".
      if (!"special".equals(accessor)) accessors.add(accessor == null ? "?" : accessor);
    }
    for (Relation rel: relations.values()) relationCount.add(rel.type);
    // The reported size is the character length of the serialized tree.
    int serializedBytes = toTree().toString().length();
    System.out.println();
    System.out.println("Web stats (" + serializedBytes + " b)");
    System.out.println("  Type counts: " + typeCount);
    System.out.println("  Accessor footprints: " + accessors);
    System.out.println("  Relation counts: " + relationCount);
  }

  public Tree toTree() {
    Tree t = new Tree();
    for (Id id: things.values()) {
      // Specials are skipped because each LWeb builds its own.
      if (!(id instanceof Special)) t.add(id.toTree());
    }
    if (mainLine != null) t.add(new Tree("mainLine").add(mainLine.id));
    t.add(new Tree("idCounter").add(idCounter));
    return t;
  }

  /**
   * thing.creation must not be null here, since its tree is embedded under "c".
   */
  public Tree stumpTree(String head, Id thing) {
    return new Tree(head)
      .set("id", thing.id)
      .set("c", thing.creation.toTree())
      .set("text", thing.text);
  }

  public Tree idListToTree(List<? extends Id> things) {
    Tree t = new Tree();
    for (Id thing: things) t.add(thing.id);
    return t;
  }

  public LWAccess access(String whoAccesses) {
    return new LWAccess(this, whoAccesses);
  }

  /**
   * Returns the first line registered with exactly this text, otherwise a new one; addLine keeps
   * linesByContent filled.
   */
  public Line singleton(String text) {
    List<Line> lines = linesByContent.get(text);
    if (lines.size() >= 1) return lines.get(0);
    return line(text);
  }

  /**
   * Called from each Line constructor, so every line is findable by id and by text.
   */
  void addLine(Line line) {
    lines.put(line.id, line);
    linesByContent.put(line.text, line);
  }

  public void save(File file) throws IOException {
    FileUtil.saveTextFile(file, toTree().toString());
  }
  
}
