/*
 * Watches the txt directory with the JNA file monitor and prints each change event along with the
 * thread that delivered it, then parks the main thread so the process keeps running.
 */
package net.welvano.tb.tb21;

import com.sun.jna.platform.FileMonitor;

import cytaren.util.MultiCoreUtil;

import java.io.File;
import java.io.IOException;

public class FileMonitoringTest {
    public static void main(String[] args) throws IOException {
        FileMonitor monitor = FileMonitor.getInstance();
        monitor.addFileListener(new FileMonitor.FileListener() {
            @Override public void fileChanged(FileMonitor.FileEvent fileEvent) {
                System.out.println("Thread is: "+Thread.currentThread());
                System.out.println("file changed "+fileEvent.getFile()+" "+fileEvent.getType());
            }        
        });
        monitor.addWatch(new File("txt"));
        MultiCoreUtil.sleepForever();
    }
}
