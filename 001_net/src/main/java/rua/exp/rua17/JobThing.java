/*
 * Wraps a Tree record of type "Job" and reads and writes two keys on it: the job's class name and
 * a flag for whether it is dangerous.
 */
package rua.exp.rua17;

import cytaren.util.Tree;

import net.welvano.tb.brains.DBThing;

public class JobThing extends DBThing {
	public static final String TYPE =  "Job";

	public JobThing(Tree tree) {
		super(tree);
	}
	
	public JobThing() {
		super(TYPE);
	}

	public String getJobClass() {
		// Falls back to an empty string when the tree has no "jobClass" key.
		return tree.getString("jobClass", "");
	}

	public void setJobClass(String jobClass) {
		tree.setString("jobClass", jobClass);
	}

	public void setDangerous(boolean dangerous) {
		tree.setBool("dangerous", dangerous);
	}
	
	public boolean isDangerous() {
		return tree.getBool("dangerous");
	}
	
}
