package net.welvano.tb.tb19;

import java.util.LinkedList;

/** The questions waiting for the user, oldest first. */
public class QuestionsForUser {
	private final LinkedList<QFU> questions = new LinkedList<QFU>();

	public synchronized void addQuestion(String text) {
		questions.add(new QFU(text));
	}

	/** Takes the oldest question off the list, so each is handed out once; null if there is none. */
	public synchronized QFU getFirstQuestion() {
		return questions.poll();
	}
}
