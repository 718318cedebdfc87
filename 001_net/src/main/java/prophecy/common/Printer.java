package prophecy.common;

/**
 * Where a job writes its output lines, e.g. a log view.
 */
public interface Printer {
    void println(String s);
}
