/*
 * Keeps a learning repository as a directory of tree-formatted text files: examples, open
 * questions, a solution, a config, typed "things" and a log. Each read builds a fresh persistence
 * for the file and reloads it, and each write goes through save, which stores the whole tree and
 * fires changeTrigger, so no in-memory copy has to be kept in step. ask runs the stored solution
 * on an input, auto-solving first when the config flags it; a null answer records the input as an
 * open question. Any change to examples.txt through saveExamples sets needsAutoSolve, which the
 * next query or solve consumes.
 */
package net.welvano.tb.brains;

import cytaren.util.Errors;
import cytaren.util.FileTreePersistence;
import cytaren.util.Lizt;
import cytaren.util.ObjectUtil;
import cytaren.util.ToTree;
import cytaren.util.Tree;
import cytaren.util.TreePersistence;
import cytaren.util.TreeUtil;
import cytaren.util.Trigger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.common.ISimpleSolution;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb01.crispengine.solving.ScriptMaker;
import net.welvano.tb.tb07.GenericExamples;

/**
 * Disk-backed repository for examples, open questions, things and the
 * configuration needed to auto-solve.
 */
public class Brain implements ScriptMaker, ISimpleSolution {
  /**
   * Directory holding every brain file; the public constructors always give it a name starting
   * with the "b." prefix.
   */
  File dir;

  public boolean verbose;

  /**
   * Created on the first log call through makeLogWriter, so a subclass can send log entries
   * elsewhere.
   */
  BrainLogWriter logWriter;

  /**
   * Fired only by setSolution, after changeTrigger has already fired for the file write.
   */
  public Trigger solutionChangeTrigger = new Trigger();
  /**
   * Fired by every save, whatever file was written.
   */
  public Trigger changeTrigger = new Trigger();

  /**
   * Notified at the start and end of solve.
   */
  List<ActivityListener> activityListeners = new ArrayList<ActivityListener>();

  /**
   * File names resolved relative to dir.
   */
  public static final String description_txt = "description.txt";
  public static final String open_questions_txt = "open-questions.txt";
  public static final String examples_txt = "examples.txt";
  public static final String solution_txt = "solution.txt";
  public static final String config_txt = "b-config.txt";
  public static final String things_txt = "things.txt";
  public static final String log_txt = "log-current.txt";
  
  /**
   * Solver written into a new brain's config when no config file exists yet.
   */
  public static final String DEFAULT_SOLVER = "tb.solver_assoc";
  public static final boolean AUTO_SOLVE_DEFAULT = true;

  private static final String brainDirPrefix = "b.";

  /**
   * Keys used inside each thing tree in things.txt, shared with DBThing.
   */
  public static final String TH_ID = "th_id";
  public static final String TH_TYPE = "th_type";
  public static final String TH_CREATION_DATE = "th_creationDate";
  public static final String TH_MODIFICATION_DATE = "th_modificationDate";
  public static final String TH_COMMENT = "th_comment";

  /**
   * How many times a generic example should be repeated,
   * in the list of examples that gets passed to the solver.
   * This gives a larger relative weight to generic examples
   * in scoring.
   */
  private int genericExampleRepetitions = 10;

  /**
   * Leaves dir null and creates no files; getPath then returns null.
   */
  protected Brain() {}
  /**
   * Normalizes the directory name, creates the directory and writes a default config if none is
   * present.
   */
  public Brain(String dir_) {
    dir = brainifyDir(new File(dir_));
    dir.mkdirs();
    createInitialFiles();
  }

	/**
	 * Adds the prefix to the last path element only, for example "/data/foo" becomes "/data/b.foo"
	 * while "/data/b.foo" is kept as is.
	 */
	private File brainifyDir(File f) {
		String name = f.getName();
		if (!name.startsWith(brainDirPrefix))
			return new File(f.getParent(), brainDirPrefix + f.getName());
		return f;
	}

	/**
	 * Runs only when the config file is missing; setSolver on the empty config also sets
	 * needsAutoSolve, because the solver differs from the absent one, so the first query
	 * auto-solves.
	 */
	private void createInitialFiles() {
		if (!getPersistence(config_txt).fileExists()) {
			BrainConfig config = getConfig();
			config.setSolver(Tree.parse(DEFAULT_SOLVER));
			setConfig(config);
		}
	}

  public Brain(File dir_) { this(dir_.getPath()); }

  /**
   * Duplicates are detected by input alone, ignoring additional info. The entry gets a timestamp
   * and an additionalInfo subtree that stays empty when info is null. It is stored through the
   * persistence directly rather than save, so changeTrigger does not fire.
   */
  private void addOpenQuestion(String input, Map<String, String> info) {
    TreePersistence p = getPersistence(open_questions_txt);
    Tree T = p.load(new Tree());
    for (Tree t : T.namelessChildren())
      if (input.equals(t.getString("input")))
        return; // don't add this open question
    Tree t = new Tree().add("input", input).add("date", System.currentTimeMillis());
    Tree tAdditionalInfo = t.subTree("additionalInfo");
    if (info != null)
      for (String key : info.keySet())
        tAdditionalInfo.add(key, info.get(key));
    log(new Tree("addOpenQuestion").add(t));
    T.add(t);
    p.store(T);
  }

  /**
   * Uses empty additional info and records unanswered inputs as open questions.
   */
  public String ask(String input) {
    return ask(input, new HashMap<String, String>(), true);
  }

  /**
   * Returns the solution's output, or null; only on null is the input optionally recorded as an
   * open question.
   */
  public String ask(String input, Map<String, String> info, boolean addOpenQuestion) {
    String result = query(input, info);
    if (result == null) {
      if (addOpenQuestion)
        addOpenQuestion(input, info);
    } else
      return result;
    return null;
  }

  public String ask(String input, Map<String, String> additionalInfos) {
    return ask(input, additionalInfos, true);
  }

  /**
   * Any throwable, including one from auto-solving or from the solution itself, is turned into a
   * null answer; it is printed when verbose, otherwise handed to Errors.silentException.
   */
  private String query(String input, Map<String, String> additionalInfos) {
    try {
      autoSolveIfNecessary();
      Solution s = getSolution();
      if (s == null)
        return null;
      if (verbose)
        System.out.println("Solution: " + s);
      String output = s.compute(input);
      if (verbose)
        System.out.println("Output: " + output);
      return output;
    } catch (Throwable e) {
      if (verbose)
        System.out.println(e);
      else Errors.silentException(e);
      return null;
    }
  }

  /**
   * Both flags must be true; solve clears needsAutoSolve, so a later call does not solve again
   * until examples or solver change.
   */
  public void autoSolveIfNecessary() {
    BrainConfig c = getConfig();
    if (c.isNeedsAutoSolve() && c.isAutoSolve()) {
      System.out.println("Auto-solving!");
      solve();
    }
  }

  /**
   * Returns null when solution.txt is absent.
   */
  public Solution getSolution() {
    Tree tSolution = getSolutionTree();
    if (tSolution == null)
      return null;
    return TBUtils.solutionFromTree(tSolution);
  }

  /**
   * The description is kept as the name of the root tree; null is stored as an empty name.
   */
  public void setDescription(String description) {
    Tree t = load(description_txt);
    t.setName(description == null ? "" : description);
    save(description_txt, t);  
  }

  public String getDescription() {
    return load(description_txt, new Tree("")).getName();
  }

  private Tree load(String filename, Tree defaultTree) {
    return getPersistence(filename).load(defaultTree);
  }

	public TreePersistence getPersistence(String filename) {
		return new FileTreePersistence(new File(dir, filename));
	}

  private Tree load(String filename) {
    return load(filename, new Tree());
  }

  /**
   * The trigger fires after the store, so listeners that reload see the new content.
   */
  private void save(String filename, Tree tree) {
    getPersistence(filename).store(tree);
    changeTrigger.trigger();
  }

  public File getDir() { return dir; }

  public Tree getOpenQuestions() {
    return load(open_questions_txt);
  }

  /**
   * An index at or past the number of questions is ignored. The question tree is cloned, given the
   * answer as output and added as an example before the question is removed and the file saved.
   */
  public void answerOpenQuestion(int index, String answer) {
    Tree T = load(open_questions_txt);
    if (index >= T.namelessChildrenCount())
      return;
    log(new Tree("answerOpenQuestion").addInt(index).add(answer));
    Tree t = T.get(index);
    ExampleTree e = new ExampleTree(t.clone());
    e.setOutput(answer);
    addExampleImpl(e);
    T.remove(index);
    save(open_questions_txt, T);
  }

  /**
   * If an open question has the same input and equal additional info, answering it both adds the
   * example and removes the question; otherwise the example is added directly.
   */
  public void addExample(ExampleTree e) {
    int idx = findOpenQuestion(e.getInput(), e.getAdditionalInfo());
    if (idx >= 0)
      answerOpenQuestion(idx, e.getOutput());
    else
      addExampleImpl(e);
  }

  /**
   * Returns the position among the nameless children, or -1 when none matches.
   */
  private int findOpenQuestion(String input, Tree additionalInfo) {
    Tree T = load(open_questions_txt);
    for (int i = 0; i < T.namelessChildrenCount(); i++) {
      Tree t = T.get(i);
      if (t.getString("input").equals(input) && ObjectUtil.equals(additionalInfo, t.get("additionalInfo")))
        return i;
    }
    return -1;
  }

  /**
   * The entry is logged even when it is a duplicate, but examples.txt is written, and
   * needsAutoSolve set, only for a new example.
   */
  private void addExampleImpl(ExampleTree e) {
    Tree t = e.getTree().clone().add("date", System.currentTimeMillis());
    log(new Tree("addExample").add(t));
    Tree T = load(examples_txt);
    if (!hasExample(T, t)) {
      T.add(t);
      saveExamples(T);
    }
  }

  /**
   * Every example change marks the brain for re-solving on the next query.
   */
  private void saveExamples(Tree T) {
    save(examples_txt, T);
    setConfig(getConfig().setNeedsAutoSolve(true));
  }

  /**
   * Comparison ignores the "date" key, so re-adding an example at a later time counts as a
   * duplicate.
   */
  private boolean hasExample(Tree T, Tree example) {
    example = trimExample(example);
    for (Tree t : T.namelessChildren()) {
      t = trimExample(t);
      if (t.equals(example))
        return true;
    }
    return false;
  }

  /**
   * Works on a copy so the stored tree keeps its date.
   */
  private Tree trimExample(Tree t) {
    t = new Tree(t);
    t.remove("date");
    return t;
  }

  public Tree getExamplesTree() { return load(examples_txt); }

  /**
   * A null default makes a missing file read as null rather than as an empty tree.
   */
  public Tree getSolutionTree() { return load(solution_txt, null); }

  public void setSolution(Tree solution) {
    log(new Tree("setSolution").add(solution));
    save(solution_txt, solution);
    solutionChangeTrigger.trigger();
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  public boolean isVerbose() { return verbose; }

  /**
   * Any exception while loading is treated as having no solution.
   */
  public boolean hasSolution() {
    try {
      return TreeUtil.notEmpty(getSolutionTree());
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * Verifies against all examples, secret ones included; any exception counts as unsolved.
   */
  public boolean solved() {
    try {
      return verify(getSolution());
    } catch (Throwable e) {
      Errors.silentException(e);
      return false;
    }
  }

  /**
   * Scores against all examples, secret ones included; any failure yields 0.
   */
  public double getSolutionScore() {
    try {
      return score(getSolution());
    } catch (Throwable e) {
      Errors.silentException(e);
      return 0;
    }
  }

  private double score(Solution solution) {
    return getVerifier().score(makeScript(true), solution);
  }

  /**
   * True as soon as one generic example is found.
   */
  public boolean scriptIsDynamic() {
    Tree eTree = getExamplesTree();
    for (Tree t : eTree.namelessChildren()) {
      ExampleTree e = new ExampleTree(t);
      if (e.isGeneric())
        return true;
    }
    return false;
  }
  
  public Script makeScript() {
    return makeScript(false);
  }
  
  /**
   * Secret examples are skipped unless includeSecret is true; verification and scoring pass true.
   */
  public Script makeScript(boolean includeSecret) {
    Script script = new Script();
    Tree eTree = getExamplesTree();
    for (Tree t : eTree.namelessChildren()) {
      if (!includeSecret && new ExampleTree(t).isSecret())
        continue;
      addExample(script, t);
    }
    return script;
  }

  private Example exampleFromTree(Tree t) {
    ExampleTree e = new ExampleTree(t);
    return e.isGeneric() ? GenericExamples.makeSpecificExample(t) : e.getExample();
  }
    
  /**
   * Each repetition calls makeSpecificExample anew, so with the default of 10 one generic example
   * contributes 10 entries to the script.
   */
  private void addExample(Script script, Tree t) {
    ExampleTree e = new ExampleTree(t);
    if (e.isGeneric()) {
      for (int i = 0; i < genericExampleRepetitions; i++)
        script.add(GenericExamples.makeSpecificExample(t));
    } else
      script.add(e.getExample());
  }

  /**
   * Reloaded from disk on each call; changes to the returned object persist only after setConfig.
   */
  public BrainConfig getConfig() {
    return new BrainConfig(load(config_txt));
  }

  public void setConfig(BrainConfig config) {
    save(config_txt, config.tree);
  }

  /**
   * Returns false without solving when no solver is configured, which also leaves needsAutoSolve
   * set. Otherwise the SaveToBrain listener stores the solutions the solver reports, and the
   * result is whether the stored solution then verifies. activityDone runs in every case,
   * including exceptions.
   */
  public boolean solve() {
    final String activity = "Solving";
    try {
      activityStarted(activity);
      Tree tSolver = getConfig().getSolverTree();
      if (tSolver == null)
        return false;
      // Cleared before running, so a solver that throws is not retried automatically until
      // examples or solver change again.
      setConfig(getConfig().setNeedsAutoSolve(false));
      final Solver solver = Solver.solverFromTree(tSolver);
      solver.setBrain(this);
      solver.addSolutionListener(new SaveToBrain(this));
      solver.run();
      return solved();
    } catch (Throwable e) { Errors.silentException(e); return false; }
    finally { activityDone(activity); }
  }

  public void setSolver(Solver solver) {
    setConfig(getConfig().setSolver(solver.toTree()));
  }

  public void setAutoSolve(boolean autoSolve) {
    setConfig(getConfig().setAutoSolve(autoSolve));
  }

  public Tree getSolverTree() {
    return getConfig().getSolverTree();
  }

  public void setSolverTree(Tree t) {
    setConfig(getConfig().setSolver(t));
  }

  /**
   * Replaces the example at that index and marks the brain for re-solving.
   */
  public void setExample(int idx, Tree example) {
    log(new Tree("setExample").addInt(idx).add(example));
    Tree T = load(examples_txt);
    T.set(idx, example);
    saveExamples(T);
  }

  /**
   * Returns the first example whose input matches, turning a generic one into a specific instance,
   * or null if none matches.
   */
  public Example findExample(String input) {
    Tree T = load(examples_txt);
    for (Tree t : T.namelessChildren())
      if (t.getString("input").equals(input))
        return exampleFromTree(t);
    return null;
  }

  /**
   * The stored tree, minus its date, must equal the tree rebuilt from the example; only the first
   * match is removed, and nothing is written when none matches.
   */
  public void removeExample(Example example) {
    Tree tExample = exampleToTree(example);
    Tree T = load(examples_txt);
    List<Tree> L = T.namelessChildren();
    int N = L.size();
    for (int i = 0; i < N; i++) {
      Tree t = L.get(i);
      t = trimExample(t);
      if (t.equals(tExample)) {
        log(new Tree("removeExample").addInt(i));
        T.remove(i);
        saveExamples(T);
        return;
      }
    }
  }
    
  /**
   * Builds the same shape of tree that hasExample(String, Map, String) compares against.
   */
  private Tree exampleToTree(Example example) {
    return new Tree()
      .setUnquotedString("input", example.input)
      .add("additionalInfo", TBUtils.mapToTree(example.additionalInfo))
      .setUnquotedString("output", example.output);
  }

  public void log(Tree tree) {
    if (logWriter == null)
      logWriter = makeLogWriter();
    logWriter.log(tree);
  }

  protected BrainLogWriter makeLogWriter() {
    return new DiskBrainLogWriter(dir.getPath());
  }

  private void saveThings(Tree tree) {
    save(things_txt, tree);
  }

  /**
   * The thing must carry a type. Its own tree is modified in place to receive the new id and
   * creation date; with the config default, the first thing gets id 1 and the counter moves to 2.
   */
  public int addThing(ToTree thing) {
    Tree tree = thing.toTree();
    if (tree.getString(TH_TYPE) == null)
      throw new RuntimeException("Thing does not have a type");
    int id = newThingID();
    tree.add(TH_ID, id);
    tree.add(TH_CREATION_DATE, System.currentTimeMillis());
    log(new Tree("addThing").add(tree));
    Tree T = load(things_txt);
    T.add(tree);
    saveThings(T);
    return id;
  }
    
  /**
   * The counter is written back before the thing is stored, so an id is used up even if storing
   * the thing fails.
   */
  private int newThingID() {
    BrainConfig c = getConfig();
    int id = c.getNextThingID();
    c.setNextThingID(id + 1);
    setConfig(c);
    return id;
  }

  /**
   * Entries without an id read as 0; only the first match is removed, and an unknown id changes
   * nothing.
   */
  public void removeThing(int thingID) {
    Tree T = load(things_txt);
    List<Tree> L = T.namelessChildren();
    int N = L.size();
    for (int i = 0; i < N; i++) {
      int id = L.get(i).getInt(TH_ID, 0);
      if (id == thingID) {
        log(new Tree("removeThing").addInt(thingID));
        T.remove(i);
        saveThings(T);
        return;
      }
    }
  }

  public List<Tree> getThings() {
    return load(things_txt).asList();
  }

  public void setThing(int thingID, DBThing thing) {
    setThing(thingID, thing.getTree());
  }

  /**
   * The passed tree replaces the stored one, so the old creation date is kept only if the new tree
   * carries it; the id and modification date are written into the passed tree itself. An unknown
   * id changes nothing.
   */
  public void setThing(int thingID, Tree thingTree) {
    Tree T = load(things_txt);
    List<Tree> L = T.namelessChildren();
    int N = L.size();
    for (int i = 0; i < N; i++) {
      int id = L.get(i).getInt(TH_ID, 0);
      if (id == thingID) {
        log(new Tree("setThing").addInt(thingID).add(thingTree));
        T.set(i, updateThingTree(thingTree, thingID));
        saveThings(T);
        return;
      }
    }

  }

  private Tree updateThingTree(Tree tree, int thingID) {
    tree.add(TH_ID, thingID);
    tree.add(TH_MODIFICATION_DATE, System.currentTimeMillis());
    return tree;
  }

  /**
   * Returns 0 when nothing matches; ids start at 1, so 0 never names a stored thing.
   */
  public int findThing(ThingPred pred) {
    for (Tree t : load(things_txt).asList())
      if (pred.check(t))
        return new DBThing(t).getID();
    return 0;
  }

  public List<Tree> findThings(String type) {
    return findThings(new TypeIs(type));
  }
  
  public List<Tree> findThings(ThingPred pred) {
    List<Tree> result = new ArrayList<Tree>();
    for (Tree t : load(things_txt).asList())
      if (pred.check(t))
        result.add(t);
    return result;
  }
  
  /**
   * Returns null when no thing has that id.
   */
  public Tree getThing(int id) {
    for (Tree t : load(things_txt).asList())
      if (new DBThing(t).getID() == id)
        return t;
    return null;
  }

  public void addActivityListener(ActivityListener l) {
    activityListeners.add(l);
  }

  public void removeActivityListener(ActivityListener l) {
    activityListeners.remove(l);
  }

  /**
   * An exception from one listener is swallowed so the others are still notified.
   */
  void activityStarted(String description) {
    for (ActivityListener l : activityListeners) {
      try { l.activityStarted(description); }
      catch (Throwable e) { Errors.silentException(e); }
    }
  }

  void activityDone(String description) {
    for (ActivityListener l : activityListeners) {
      try { l.activityDone(description); }
      catch (Throwable e) { Errors.silentException(e); }
    }
  }

  /**
   * The sub-brain lives under "subbrains" in this directory, and its name gets the prefix.
   */
  public Brain getSubBrain(String name) {
    return new Brain(new File(new File(dir, "subbrains"), name));
  }

  /**
   * Names are listed as on disk, prefix included; deBrainifyName strips it.
   */
  public List<String> getSubBrainNames() {
    return Lizt.of(new File(dir, "subbrains").list());
  }

  /**
   * For example "b.foo" becomes "foo"; a name without the prefix is returned unchanged.
   */
  public String deBrainifyName(String name) {
    return name.startsWith(brainDirPrefix) ?
      name.substring(brainDirPrefix.length()) : name;
  }

  /**
   * Checks for an example with equal input, additional info and output, ignoring its date.
   */
  public boolean hasExample(String input, Map<String, String> additionalInfo, String output) {
    Tree t = new Tree().setUnquotedString("input", input).add("additionalInfo", TBUtils.mapToTree(additionalInfo)).setUnquotedString("output", output);
    Tree T = load(examples_txt);
    return hasExample(T, t);
  }

  public void addExamples(Script script) {
    for (Example e : script)
      addExample(e);
  }
  
  public void addExample(Example e) {
    addExample(new ExampleTree(e));
  }

  /**
   * After a removal i is stepped back so the element that moved into slot i is also checked; the
   * file is written only if something was removed.
   */
  public void removeThings(String type, ThingPred pred) {
    Tree T = load(things_txt);
    boolean anyChange = false;
    for (int i = 0; i < T.size(); i++)
      if (new TypeIs(type).check(T.get(i)) && pred.check(T.get(i))) {
        log(new Tree("removeThing").addInt(new DBThing(T.get(i)).getID()));
        T.remove(i--);
        anyChange = true;
      }
    if (anyChange)
      saveThings(T);
  }

  public <T> List<T> findThings(String type, Class<T> tClass) {
    List<T> list = new ArrayList<T>();
    for (Tree tree : findThings(type))
      list.add(TreeUtil.treeToObjectFixedClass(tree, tClass));
    return list;
  }

  /**
   * clearExamples does not set needsAutoSolve, so re-solving is flagged only when the script adds
   * at least one example.
   */
  public void setScript(Script script_) {
    clearExamples();
    addExamples(script_);
  }

  public void clearExamples() {
    save(examples_txt, new Tree());
  }

  public static String getBrainDirPrefix() { return brainDirPrefix; }

  public void removeThings(String type) {
    removeThings(type, ThingPred.TRUE);
  }

  public boolean verify(Solution solution) {
    Script script = makeScript(true);
    Verifier v = getVerifier();
    return v.verify(script, solution);
  }

  public void printVerificationReport(Solution solution) {
    getVerifier().printVerificationReport(makeScript(true), solution);
  }

  /**
   * A plain Verifier is used when the config holds none.
   */
  private Verifier getVerifier() {
    Tree tree = getConfig().getVerifierTree();
    if (tree == null)
      return new Verifier();
    return TreeUtil.treeToObject(Verifier.class, tree);
  }

  /**
   * Opens a sibling directory, so the other name gets the prefix too.
   */
  public Brain getAssociateBrain(String otherName) {
    return new Brain(new File(dir.getParentFile(), otherName));
  }

  /**
   * The job gets this brain before running; errors go to Errors.add rather than to the caller.
   */
  public void run(Job job) {
    job.setBrain(this);
    try {
      job.run();
    } catch (Throwable e) {
      Errors.add(e);
    }
  }

	public String getPath() {
		return dir != null ? dir.getPath() : null;
	}

	/**
	 * Goes through ask, so an input the solution cannot answer is recorded as an open question.
	 */
	public String compute(String input) {
		return ask(input);
	}
}
