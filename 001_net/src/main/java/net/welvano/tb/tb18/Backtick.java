package net.welvano.tb.tb18;

import cytaren.util.Log;
import cytaren.util.StreamUtil;

import java.io.IOException;

/** Runs a bash command line and returns what it printed, like `backticks` in a shell. */
public class Backtick {

	/**
	 * Waits for the command to end. Its error output goes to ours; trailing newlines are cut from
	 * the result, so a command that prints nothing gives "". The command line is logged (callers
	 * switch logging off around secrets).
	 */
	public static String backtick(String cmd) throws IOException {
		Log.info("Running: " + cmd);
		Process process = new ProcessBuilder("/bin/bash", "-c", cmd)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String output = StreamUtil.readFully(process.getInputStream());
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		return output.replaceAll("\n+$", "");
	}
}
