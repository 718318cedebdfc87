package net.welvano.tb.tb15;

/** Used by the TinyBrain API when no brain could be found. */
public class NoBrainFoundException extends RuntimeException {

    public NoBrainFoundException(String message) {
        super(message);
    }
}
