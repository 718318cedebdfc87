package ma.ma01;

/**
 * Measures the time since it was made, for quick timing prints like "Compile chunk 12 ms".
 */
public class MiniTimer {
    private final long start = System.currentTimeMillis();

    /**
     * Milliseconds since the timer was made.
     */
    public long get() {
        return System.currentTimeMillis() - start;
    }

    /**
     * The message followed by the time so far, e.g. "Screen recognition in 250 ms".
     */
    public String doneReturn(String msg) {
        return msg + " " + get() + " ms";
    }

    public void done(String msg) {
        System.out.println(doneReturn(msg));
    }
}
