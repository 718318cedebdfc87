package rua.exp.rua01;

/**
 * What a module sees while listing: the typed input, and ways to offer actions that fit it.
 */
public interface ListActionsEnv {
	/** Offers the action if cmd starts with the left-trimmed input; cmd becomes its shortcut. */
	void addCmd(String cmd, Action action);

	/** Offers the action if text contains the trimmed input, ignoring case. */
	void addSubstr(String text, Action action);

	/** Offers the action whatever was typed. */
	void add(Action action);

	String getTrimmedInput();

	String getLTrimmedInput();
}
