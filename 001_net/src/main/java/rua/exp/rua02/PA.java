package rua.exp.rua02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

import net.welvano.tb.tb01.crispengine.Computer;
import net.welvano.tb.tb01.crispengine.modules.LetterShift;
import net.welvano.tb.tb01.crispengine.modules.Mixer;
import net.welvano.tb.tb01.crispengine.modules.MultiplyFixedFactor;

import prophecy.common.Prophecy;
import prophecy.common.gui.ProphecyFrame;

public class PA extends ProphecyFrame {

  private Grid grid;

  public static void main(String[] args) {
    Prophecy.initUI();
    Prophecy.switchToEnglish();

    PA ruaFrame = new PA();
    // Closing is handled by the window listener below, which exits the JVM.
    ruaFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    GUIUtil.centerOnScreen(ruaFrame);
    ruaFrame.setVisible(true);
  }

  public PA() {
    Errors.setPopup(true);
    setTitle("Y:P:A [- Your Personal Assistant -]");
    setSize(600, 500);

    grid = new Grid();
    grid.make();
    grid.addGridListener(new GridListener() {
      @Override
      public void fieldChanged(int field) {
        // Needs an example line above the query line; the output field compute writes is no edit
        // to compute from.
        if (grid.numLines() > 2 && field != grid.numLines() * 2 - 3)
          compute();
      }
    });
    getContentPane().add(grid);

    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
  }

  /**
   * Runs on every edit. The grid keeps a blank last line, so the query is the line above it, and
   * the result goes to that line's output field, which assumes two fields per line. For example,
   * with 4 lines fields 0 to 4 are input and field 5 gets the output.
   */
  private void compute() {
    int lines = grid.numLines() - 1;
    String output = compute(grid, lines);
    grid.setText(lines * 2 - 1, output);
  }

  public static String compute(Grid grid, int lines) {
    String output;
    try {
      String[] input = new String[lines * 2 - 1];
      for (int i = 0; i < lines * 2 - 1; i++)
        input[i] = grid.getText(i);

      Computer computer = makeComputer(input);
      output = computer.compute(input);
    } catch (Throwable e) {
      // Any failure, including reading a field that does not exist, shows "???".
      output = "???";
    }
    return output;
  }

  private static Computer makeComputer(String[] input) {
    return new Mixer(new MultiplyFixedFactor(), new LetterShift());
  }
}
