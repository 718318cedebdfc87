package cytaren.util;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * A row of components side by side at their preferred sizes, left-aligned, in adding order (e.g. a
 * row of buttons). More can be added later with add(component).
 */
public class Line extends JPanel {
  public Line(Component... components) {
    super(LetterLayout.leftAlignedRow());
    for (Component component : components)
      add(component);
  }
}
