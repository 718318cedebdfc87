/*
 * Sends each message to the calling thread's Logger, then to every registered Port. Each thread
 * gets a StdOutLogger on first use unless one was set. Dispatch also stores the latest message and
 * its time in the shared status vars. A thread-local flag keeps a port that logs from re-entering
 * dispatch on the same thread.
 */
package cytaren.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A central point for logging, by default this writes to the standard out. This
 * functionality may be overridden per thread by calling
 * setLoggerForThread(newLogger).
 */
public class Log {

  private static ThreadLocal<Logger> loggerMap = new ThreadLocal<Logger>();

  private static List<Port<String>> dispatchers = new ArrayList<Port<String>>();

  public static Var<String> status = new Var<String>();
  public static Var<Long> statusSince = new Var<Long>(0l);

  /** Set while this thread dispatches, so a port that logs does not dispatch again. */
  private static ThreadLocal<Boolean> dispatching = new ThreadLocal<Boolean>();

  public static void surprise(String message) {
    getLogger().logSurprise(message);
    dispatch(message);
  }

  public static void info(String message) {
    getLogger().log(message);
    dispatch(message);
  }

  public static void setLoggerForThread(Logger logger) {
    loggerMap.set(logger);
  }

  public static Logger getLogger() {
    Logger logger = loggerMap.get();
    if (logger == null) {
      logger = new StdOutLogger();
      setLoggerForThread(logger);
    }
    return logger;
  }

  public static synchronized void addDispatcher(Port<String> port) {
    dispatchers.add(port);
  }

  public static void dispatch(String message) {
    if (dispatching.get() != null) return;
    dispatching.set(true);
    try {
      dispatchToPorts(message);
    } finally {
      // Cleared in finally so a failure here cannot leave this thread unable to dispatch later.
      dispatching.remove();
    }
  }

  private static void dispatchToPorts(String message) {
    status.set(message);
    statusSince.set(System.currentTimeMillis());
    // Iterates a snapshot taken under the class lock, so removing a failing port inside the loop
    // is allowed.
    List<Port<String>> copy = getDispatchers();
    for (Port<String> port : copy) {
      try {
        port.receive(message);
      } catch (Throwable t) {
        // Any Throwable, even an Error, unregisters the port for good.
        removeDispatcher(port);
      }
    }
  }

  public static synchronized List<Port<String>> getDispatchers() {
    return new ArrayList<Port<String>>(dispatchers);
  }

  public static synchronized void removeDispatcher(Port<String> port) {
    dispatchers.remove(port);
  }

}
