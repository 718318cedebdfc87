package net.welvano.tb.brains;

/**
 * Thrown by a solver to end its search, e.g. after a verified solution was submitted.
 */
public class Done extends Exception {
}
