/*
 * Wraps the config tree loaded from b-config.txt with typed accessors. Setters change the wrapped
 * tree in place and return this for chaining; nothing reaches disk until Brain.setConfig stores
 * the tree. Setting a different solver or verifier also sets needsAutoSolve so the next query
 * re-solves.
 */
package net.welvano.tb.brains;

import cytaren.util.ObjectUtil;
import cytaren.util.Tree;

public class BrainConfig {
  public Tree tree;

  public BrainConfig(Tree tree_) {
    tree = tree_;
  }

  public Tree getSolverTree() { return tree.get("solver"); }

  /**
   * Setting an equal solver leaves needsAutoSolve unchanged.
   */
  public BrainConfig setSolver(Tree solver) {
    if (!ObjectUtil.equals(solver, tree.get("solver"))) {
      tree.set("solver", solver);
      setNeedsAutoSolve(true);
    }
    return this;
  }

  public boolean isAutoSolve() {
    return tree.getBool("autoSolve", Brain.AUTO_SOLVE_DEFAULT);
  }

  public BrainConfig setAutoSolve(boolean autoSolve) {
    tree.setBool("autoSolve", autoSolve);
    return this;
  }

  public boolean isNeedsAutoSolve() { return tree.getBool("needsAutoSolve", false); }

  public BrainConfig setNeedsAutoSolve(boolean needsAutoSolve) {
    tree.setBool("needsAutoSolve", needsAutoSolve);
    return this;
  }

  /**
   * Defaults to 1, so the first thing gets id 1 and 0 can mean "no thing".
   */
  public int getNextThingID() { return tree.getInt("nextThingID", 1); }

  public BrainConfig setNextThingID(int id) {
    tree.setInt("nextThingID", id);
    return this;
  }

  public Tree getVerifierTree() { return tree.get("verifier"); }

  public BrainConfig setVerifier(Tree verifier_) {
    if (!ObjectUtil.equals(verifier_, tree.get("verifier"))) {
      tree.set("verifier", verifier_);
      setNeedsAutoSolve(true);
    }
    return this;
  }
}
