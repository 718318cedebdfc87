/*
 * Appends text to a log file through a RandomAccessFile that is closed and reopened after every
 * write, so each entry is written out before the next one.
 */
package net.welvano.tb.tb20;

import cytaren.util.Errors;
import cytaren.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SimpleLogger {
    private RandomAccessFile logFile;
    private File file;
    
    public SimpleLogger(File file) {
        this.file = file;
        try {
            logFile = new RandomAccessFile(file, "rw");
        } catch (FileNotFoundException e) {
            Errors.report(e);
        }
    }

    public void logBlock(String contents) {
        logBlock("", contents);
    }

    /**
     * The prefix goes in front of every line of contents, and a newline ends the block.
     */
    public void logBlock(String prefix, String contents) {
        String data = StringUtil.addPrefixToLines(prefix, contents)+"\n";
        logRaw(data);
    }

    public void logRaw(String data) {
        try {
            if (logFile == null) logFile = new RandomAccessFile(file, "rw"); // the constructor could not open it; failing again is reported below
            // Opening with "rw" does not truncate, so seeking to the current length makes each
            // write an append.
            logFile.seek(logFile.length());
            logFile.write(data.getBytes("UTF-8"));
            // Closing after each write and then reopening leaves a handle ready for the next call;
            // close() sets the field to null, so a later logRaw reopens the file.
            logFile.close();
            logFile = new RandomAccessFile(file, "rw");
        } catch (IOException e1) {
            Errors.report(e1);
        }
    }

    public void close() {
        if (logFile != null) {
            try {
                logFile.close();
                logFile = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
