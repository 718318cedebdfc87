/*
 * Reads lines from standard input in a loop, passing each line to the brain and printing the
 * brain's pending output before each prompt. The brain built here is a DummyBrain. "exit" or "bye"
 * still reaches the brain, then ends the loop before output is printed again. End of input also
 * ends the loop.
 */
package net.welvano.tb.tb11;

import cytaren.util.Errors;

import java.util.NoSuchElementException;
import java.util.Scanner;

public class Talk {

  private boolean exit;
  TalkBrain brain;

  public static void main(String[] args) {
    new Talk().run();
  }

  public void run() {
    Errors.setDumpSilentExceptionsToStdErr(true);
    makeBrain();
    // One scanner for all lines: a new one would lose what the last one had read ahead.
    Scanner scanner = new Scanner(System.in);
    for (;;) {
      if (exit)
        break;
      String output = brain.getOutput();
      if (output != null)
        System.out.println(output);
      System.out.print("Talk> ");
      String input;
      try {
        input = scanner.nextLine();
      } catch (NoSuchElementException e) {
        break;
      }
      try {
        // An error from one line is printed and the loop goes on.
        processInput(input);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  private void makeBrain() {
    brain = new DummyBrain();
  }
  
  private void processInput(String input) {
    if (input.equals("exit") || input.equals("bye")) {
      exit = true;
    }
    brain.processInput(input);
  }
}
