/*
 * Infers a single character substitution from the script's example pairs and proposes it to the
 * solver. Every input must have the same length as its output. Every position that differs must
 * show the same input character replaced by the same output character. Any other difference stops
 * the search with a log message.
 */
package net.welvano.tb.tb07.solver2;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.Trait;

import tb.sol_chartrans;

public class trait_chartrans extends Trait {
	@Override
	public void run()
	{
		Script script = makeScript();
		if (verbose())
			log("script length: " + script.length());
		
		// Both stay null until the first differing position, so if no pair differs at all, no
		// solution is tried. Example: "cat"→"cut" and "sat"→"sut" give in 'a', out 'u'.
		Character in = null;
		Character out = null;
		
		for (int i=0; i<script.length(); i++)
		{
			String input = script.getInput(i);
			String output = script.getOutput(i);
			
			int n = input.length();
			if (n != output.length())
			{
				log("fail, different length of input and output");
				return;
			}
			
			for (int j=0; j<n; j++)
			{
				char x = input.charAt(j);
				char y = output.charAt(j);
				if (x != y)
				{
					if (in == null)
					{
						in = x;
						out = y;
					}
					else
					{
						if (in.equals(x) && out.equals(y))
						{
							// same substitution as before
						}
						else
						{
							log("fail, too many differences");
							return;
						}
					}
				}
			}
		}
		
		if (in != null)
		{
			if (verbose())
				log("trying solution " + in + out);
			
			solver.trySolution(new sol_chartrans(in, out));
		}
	}
}
