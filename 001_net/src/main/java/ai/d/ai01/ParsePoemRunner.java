package ai.d.ai01;

import cytaren.util.FileUtil;
import cytaren.util.StringUtil;

import ir.ir01.PoemRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import elbetra.sc03.ParserMatch;
import elbetra.sc03.StdGrammar;

/**
 * Parse any poem to poem interpreter input lines.
 * 
 * Steps:
 * <ul>
 * <li>split into lines
 * <li>drop numbering
 * <li>drop trailing dots
 * <li>join lines
 * </ul>
 */
public class ParsePoemRunner extends PoemRunner {

	public static void main(String[] args) throws IOException {
		ParsePoemRunner runner = new ParsePoemRunner();
		runner.setInputPoem(FileUtil.loadTextFile(args[0]));
		runner.run();
	}
	
	/**
	 * The steps run in this order. Numbering is dropped before the dots, so "1. foo." becomes
	 * "foo".
	 */
	public void run() {
		run(
				"split into lines\n" +
				"drop numbering\n" +
				"drop trailing dots\n" +
				"join lines");
	}

	public void setInputPoem(String s) {
		store("poem", s);
	}

	@Override
	public void run(String poem) {
		for (String line : toLines(poem)) {
			if (line.equals("split into lines")) {
				// This requires setInputPoem to have been called first.
				String thePoem = (String) the("poem");
				store("lines", toLines(thePoem));
			} else if (line.equals("drop numbering")) {
				// This requires "split into lines" to have run earlier, or there are no lines to
				// read.
				store("lines", dropNumbering(getLines()));
			} else if (line.equals("drop trailing dots")) {
				store("lines", dropTrailingDots(getLines()));
			} else if (line.equals("join lines")) {
				List<String> lines = getLines();
				System.out.println(lines.size() + " line(s) joined");
				// The joined text replaces "poem", and "lines" stays stored; PoemUtil reads the
				// lines afterwards.
				store("poem", joinLines(lines));
			} else {
				unknownLine(line);
			}
		}
		System.out.println("Result poem: \n" + the("poem"));
	}
	
	public List<String> getLines() {
		return (List<String>) the("lines");
	}

	private String joinLines(List<String> lines) {
		// do the naive thing: glue all lines together
		return StringUtil.join("\n", lines);
	}

	/**
	 * "12. print x" becomes "print x". Lines without a leading number followed by a dot are kept
	 * as they are.
	 */
	private List<String> dropNumbering(List<String> lines) {
		List<String> list = new ArrayList<String>();
		for (String line : lines) {
			ParserMatch match = StdGrammar.matchFullSilent("int \".\" optspace rest@any", line);
			if (match != null) {
				line = match.getLabeledString("rest");
			}
			list.add(line);
		}
		return list;
	}
	
	private List<String> dropTrailingDots(List<String> lines) {
		List<String> list = new ArrayList<String>();
		for (String line : lines) {
			// Trimming first means "foo.  " still loses its dot.
			line = StringUtil.rtrim(line);
			// Only one dot is removed: "wait..." becomes "wait..".
			if (line.endsWith(".")) {
				// loses the trailing whitespace of the original line
				line = StringUtil.rtrim(line.substring(0, line.length()-1));
			}
			list.add(line);
		}
		return list;
	}

}
