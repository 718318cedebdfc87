/*
 * Wraps another Writer so that writes are flushed after a delay on a Timer thread instead of
 * immediately. The flushScheduled flag is guarded by the instance monitor and allows only one
 * pending flush task at a time. close marks the writer closed, so a task that is still pending
 * returns without flushing, and then shuts down the timer.
 */
package net.welvano.tb.tb12;

import java.io.IOException;
import java.io.Writer;
import java.util.Timer;
import java.util.TimerTask;

public class AutoFlushWriter extends Writer {
    private Writer writer;
    private long interval;
    private final Timer timer;
    private boolean flushScheduled;
    private boolean closed;

    public AutoFlushWriter(Writer writer, long interval) {
        this.writer = writer;
        this.interval = interval;
        this.timer = new Timer();
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        writer.write(cbuf, off, len);
        flushLater();
    }

    private synchronized void flushLater() {
        if (!flushScheduled) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (AutoFlushWriter.this) {
                        if (closed) {
                            return;
                        }
                        // Cleared before flushing so that a write arriving during the flush
                        // schedules a new task rather than relying on this one.
                        flushScheduled = false;
                    }
                    try {
                        flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, interval);
            // Set only after scheduling, inside the synchronized method, so concurrent writes
            // within one interval share a single flush.
            flushScheduled = true;
        }
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        closed = true;
        writer.close();
        timer.cancel();
    }
}
