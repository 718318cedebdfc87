package ai.d.ai01;

import java.util.List;

public class PoemUtil {

	/**
	 * Returns the poem lines with numbering and one trailing dot dropped. The runner also prints
	 * the joined result.
	 */
	public static List<String> simplify(String poem) {
		ParsePoemRunner runner = new ParsePoemRunner();
		runner.setInputPoem(poem);
		runner.run();
		return runner.getLines();
	}

}
