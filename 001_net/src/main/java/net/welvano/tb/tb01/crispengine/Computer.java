package net.welvano.tb.tb01.crispengine;

/**
 * Computes an answer from example pairs and a question: input holds input1, output1, input2,
 * output2, ... and, last, the query (see C.getQuery).
 */
public interface Computer {
  public String compute(String[] input);
}
