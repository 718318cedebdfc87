/*
 * Reads one output stream of a child process on its own thread and passes each chunk as a string
 * to every registered listener, and also to standard output when dumpToStdOut is set. Reading
 * stops at end of stream, on an IOException, or once the process field has been cleared.
 * destroyProcess then raises doneFlag, destroys the process and clears the field. It is
 * synchronized and checks for null, so only the first call does this work.
 */
package net.welvano.tb.osintegration;

import cytaren.util.Errors;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prophecy.common.Flag;
import prophecy.lua.runlua.ProcessOutputListener;

public class ProcessOutputThread extends Thread {
  public Process process;
  private boolean useStdErr;
  public boolean dumpToStdOut = false;
  private List<ProcessOutputListener> listeners = new ArrayList<ProcessOutputListener>();
  public Flag doneFlag = new Flag();
  /**
   * Each read delivers up to 64 KiB as one string, so a listener may get part of a line or several
   * lines in a single call.
   */
  private int bufferSize = 0x10000;
  
  public ProcessOutputThread(Process process, boolean useStdErr) {
    this.process = process;
    this.useStdErr = useStdErr;
  }

  protected void process(String s) {
    for (ProcessOutputListener listener : listeners) 
      listener.outputReceived(s);
    if (dumpToStdOut)
      System.out.print(s);
  }

  public void run() {
    try {
      // useStdErr picks the process's error stream; otherwise its normal output is read.
      InputStream stream = useStdErr ? process.getErrorStream() :
          process.getInputStream();      
      int len;
      byte[] buffer = new byte[bufferSize];
      try {
        while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
          // A destroyProcess call from another thread clears the field, which ends the loop once
          // the pending read returns.
          if (process == null) // process destroyed
            break;
          // Bytes are decoded with the platform default charset.
          process(new String(buffer, 0, len));
        }
      } catch (IOException e) {
        //happens when the process is terminated from the outside.
      }
      // Called both here and in finally; the second call does nothing because the field is already
      // null.
      destroyProcess();
    } catch (Exception e) {
      e.printStackTrace();
      // Failures other than read errors reach listeners as text, framed by newlines.
      process("\n" + Errors.getStackTrace(e) + "\n");
    } finally {
      destroyProcess();
    }
    if (dumpToStdOut)
      System.out.println("<process exited>");
  }

  protected void done() {
    // Raising the flag depends on a process still being attached, so it happens once per process
    // when reached through destroyProcess.
    if (process == null)
      return;
    doneFlag.raise();
  }

  public synchronized void destroyProcess() {
    if (process != null) {
      done();
      process.destroy();
  		process = null;
    }
	}

  public void addProcessOutputListener(ProcessOutputListener listener) {
    listeners.add(listener);
  }
  
}
