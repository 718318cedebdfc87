package net.welvano.tb.tb18;

import cytaren.util.FileUtil;

import java.io.File;
import java.lang.management.ManagementFactory;

import net.welvano.tb.tb02.TinyBrainUtils;

/**
 * Bash command lines that start one of TinyBrain's programs in a new Java process set up like
 * this one: same Java, JVM options, class path and working directory.
 */
public class StartJava {

	/** Program name to main class. */
	private static String mainClass(String program) {
		if (program.equals("trayicon")) return "net.welvano.tb.tb16.TinyBrainTrayIcon";
		if (program.equals("text2gui")) return "net.welvano.tb.tb25.Text2GUI2";
		throw new RuntimeException("Unknown program: " + program);
	}

	public static String makeCommand(String program) {
		StringBuilder cmd = new StringBuilder("cd " + FileUtil.bashQuote(System.getProperty("user.dir"))
				+ " && " + FileUtil.bashQuote(findJavaRuntime().getPath()));
		for (String option : ManagementFactory.getRuntimeMXBean().getInputArguments())
			cmd.append(" " + FileUtil.bashQuote(option));
		cmd.append(" -cp " + FileUtil.bashQuote(System.getProperty("java.class.path")));
		return cmd.append(" " + mainClass(program)).toString();
	}

	/** The java program of the running Java, null if it is not there. */
	public static File findJavaRuntime() {
		File java = new File(System.getProperty("java.home"), TinyBrainUtils.isWindows() ? "bin/java.exe" : "bin/java");
		return java.isFile() ? java : null;
	}
}
