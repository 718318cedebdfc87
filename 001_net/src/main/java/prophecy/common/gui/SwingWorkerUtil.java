package prophecy.common.gui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingWorker;

public class SwingWorkerUtil {
    /**
     * Binds a SwingWorker to a frame, so the worker will be cancelled when the window is closed.
     */
    public static void bindWorkerToFrame(Frame frame, final SwingWorker<?, ?> worker) {
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // false means the worker's thread is not interrupted; it has to check isCancelled
                // itself.
                worker.cancel(false);
            }
        });
    }
}
