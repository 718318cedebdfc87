/*
 * Handles two line texts: "a window" stores a new frame as "window", and "show the window" shows
 * that frame or prints a message if none is stored. Any other line does nothing.
 */
package ir.ir03;

import cytaren.util.GUIUtil;

import prophecy.common.gui.ProphecyFrame;

public class WindowIntp extends Interpreter {

  @Override
  public void runLine(Line line) {
    super.runLine(line);
    
    if (line.text.equals("a window")) {
      store("window", new ProphecyFrame());
      log("window made");
    } else if (line.text.equals("show the window")) {
      showWindow();
    }
  }

  public void showWindow() {
    ProphecyFrame window = (ProphecyFrame) the("window");
    if (window != null) GUIUtil.showFrame(window);
    else System.out.println("No window defined, exiting...");
  }
  
}
