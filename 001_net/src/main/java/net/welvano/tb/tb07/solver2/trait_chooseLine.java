/*
 * Proposes, through tryExtractor, a solution whose output is one fixed line of the input. The line
 * is picked by a line number that toTree and the Tree constructor carry as the tree's first child.
 */
package net.welvano.tb.tb07.solver2;

import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.util.List;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.Trait;

/**
 * Assumes that a line is chosen.
 */
public class trait_chooseLine extends Trait {
	private int lineNr;
	
	public trait_chooseLine(int lineNr) {
		this.lineNr = lineNr;
	}
	
	@Override
	public void run()
	{
		tryExtractor(new sol_chooseLine(lineNr));
	}
	
	public static class sol_chooseLine extends Solution {
		private int lineNr;
		
		public sol_chooseLine(int lineNr) {
			this.lineNr = lineNr;
		}
		
		public sol_chooseLine(Tree tree) {
			lineNr = tree.getInt(0);
		}
		
		@Override
		public Tree toTree()
		{
			return new Tree(this).add(lineNr);
		}
		
		@Override
		public String compute(String input)
		{
			// lineNr counts from 1: with three lines, 3 yields the last line and 4 yields null.
			List<String> lines = StringUtil.toLines(input);
			if (lines.size() >= lineNr)
				return lines.get(lineNr - 1);
			else
				return null;
		}
	}
}
