package net.welvano.tb.tb18;

import java.io.IOException;

/** Starts a bash command line whose standard output the caller reads. */
public class CaptureStdOut {

	/** The output is the process's getInputStream(); its error output goes to ours. */
	public static Process captureStdOut(String cmd) throws IOException {
		return new ProcessBuilder("/bin/bash", "-c", cmd)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
	}
}
