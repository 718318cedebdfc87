package net.welvano.tb.tb18;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Starts a bash command line in the background, immune to hangups, so it outlives this program;
 * its output and errors go to a file.
 */
public class RealNohup {

	/** Returns at once; the command's result is not known here. */
	public static void nohup(String cmd, File outFile, boolean append) throws IOException {
		new ProcessBuilder("/bin/bash", "-c", makeNohupCommand(cmd, outFile, append)).start();
	}

	/** The bash line that does it, e.g. for a script: nohup /bin/bash -c "cmd" >>"out" 2>&1 & */
	public static String makeNohupCommand(String cmd, File outFile, boolean append) {
		return "nohup /bin/bash -c " + FileUtil.bashQuote(cmd) + (append ? " >>" : " >")
				+ FileUtil.bashQuote(outFile.getPath()) + " 2>&1 &";
	}
}
