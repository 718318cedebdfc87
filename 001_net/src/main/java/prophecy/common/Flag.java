package prophecy.common;

/**
 * A one-way signal between threads: once raised it stays up.
 */
public class Flag {
    private volatile boolean up;

    public void raise() {
        up = true;
    }

    public boolean isUp() {
        return up;
    }
}
