package net.welvano.tb.tb19;

/** A question for the user: something the brain wants the user to answer. */
public class QFU {
	public final String text;

	public QFU(String text) {
		this.text = text;
	}
}
