/*
 * Splits input into tokens and outputs one token per line. A token is a maximal run of letters,
 * digits and underscores, or any other non-whitespace character on its own. Whitespace separates
 * tokens and is dropped.
 */
package net.welvano.tb.tb09;

import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.common.Solution;

public class sol_simpleLexer extends Solution
{
	@Override
	public String compute(String input)
	{
		int i = 0;
		List<String> tokens = new ArrayList<String>();
		
		while (i < input.length())
		{
			char c = input.charAt(i);
			int j = i;
			
			if (whiteSpace(c))
			{
				do
					i++;
				while (i < input.length() && whiteSpace(input.charAt(i)));
			}
			else
			{
				if (alphanum(c))
				{
					do
						i++;
					while (i < input.length() && alphanum(input.charAt(i)));
				}
				else
					i++;
				
				// The token spans j up to the current i. Example: "x1 = a_b+2" gives x1, =, a_b,
				// +, 2.
				tokens.add(input.substring(j, i));
			}
		}
		
		return StringUtil.join("\n", tokens);
	}
	
	private boolean alphanum(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	private boolean whiteSpace(char c) {
		return Character.isWhitespace(c) || c == '\r' || c == '\n';
	}
}
