/*
 * Two lists collect the info passed to success and failure, in call order. The counts and the
 * summary text are derived from the list sizes.
 */
package net.welvano.tb.tb08;

import java.util.ArrayList;
import java.util.List;

/**
 * Records successes and failures, each with additional information
 * @param A is the class of the additional information
 */
public class TestResults<A> {
	protected List<A> successes = new ArrayList<A>();
	protected List<A> failures = new ArrayList<A>();

	public void success(A info) {
		successes.add(info);
	}
	
	public void failure(A info) {
		failures.add(info);
	}

	public int getNumSucceeded()
	{
		return successes.size();
	}
	
	public int getNumFailed()
	{
		return failures.size();
	}
	
	@Override
	public String toString()
	{
		// Three cases: nothing recorded gives "no tests were done"; only successes, for example
		// three, gives "3 success(es)!"; any failure gives both counts.
		if (getNumFailed() == 0)
			if (getNumSucceeded() == 0)
				return "no tests were done";
			else
				return getNumSucceeded() + " success(es)!";
		else
			return getNumSucceeded() + " success(es), " + getNumFailed() + " failure(s)";
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<A> getSuccesses() {
		return successes;
	}

	public List<A> getFailures() {
		return failures;
	}
}
