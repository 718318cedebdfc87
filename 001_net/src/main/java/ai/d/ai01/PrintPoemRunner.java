package ai.d.ai01;

import cytaren.util.FileUtil;
import cytaren.util.StringUtil;

import ir.ir01.PoemRunner;

import java.io.IOException;

import elbetra.sc03.ParserMatch;
import elbetra.sc03.StdGrammar;

public class PrintPoemRunner extends PoemRunner {

	public static void main(String[] args) {
		// This poem is used only when no file is given. Its "1." prefix is stripped by
		// PoemUtil.simplify.
		mainWithDefaultPoem(args, new PrintPoemRunner(), "1. print \"hello world!\"");
	}
	
	private static void mainWithDefaultPoem(String[] args, PoemRunner runner, String poem) {
		if (args.length != 0) {
			try {
				poem = FileUtil.loadTextFile(args[0]);
				if (poem == null) {
					System.out.println("File not found: " + args[0]);
				}
			} catch (IOException e) {
				throw somewhere(e);
			}
		}
		runner.run(poem);
	}
	
	@Override
	public void run(String poem) {
		for (String line : PoemUtil.simplify(poem)) {
			// The match runs on simplified lines, so a trailing dot after the string is already
			// gone.
			ParserMatch match = StdGrammar.matchFullSilent("\"print \" s@stringlit", line);
			if (match != null) {
				String s = StringUtil.unquote(match.getLabeledString("s"));
				System.out.println("> " + s);
				System.out.println("line printed");
			} else {
				unknownLine(line);
			}
		}
	}

}
