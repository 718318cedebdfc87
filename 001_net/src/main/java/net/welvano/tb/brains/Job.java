/*
 * Base for tasks that get a brain and printer injected, run, and hand both on to sub jobs through
 * initSubJob. Output goes to the printer, or to standard output when none is set.
 */
package net.welvano.tb.brains;

import prophecy.common.Printer;

public class Job {

	protected Brain brain;
	protected Printer printer;

	public void setBrain(Brain brain) {
		this.brain = brain;
	}

	public void setPrinter(Printer printer) {
		this.printer = printer;
	}

	public void run() throws Exception {
	}

	public void println(String s) {
		if ( printer != null ) {
			printer.println(s);
		} else {
			System.out.println(s);
		}
	}

	public void initSubJob(Job job) {
		job.setBrain(brain);
		job.setPrinter(printer);
	}

}
