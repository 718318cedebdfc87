package prophecy.common;

/**
 * A LogView that jobs can print to.
 */
public class LogView2 extends LogView implements Printer {
}
