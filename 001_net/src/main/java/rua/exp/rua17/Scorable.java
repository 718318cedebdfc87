package rua.exp.rua17;

/**
 * Something that rates itself: the higher getScore, the better.
 */
public abstract class Scorable {
	public abstract double getScore();
}
