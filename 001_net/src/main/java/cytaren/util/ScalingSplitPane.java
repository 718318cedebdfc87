package cytaren.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * A split pane whose divider sits at a fraction of its size: at the given ratio when first laid
 * out, and at the same fraction whenever the pane is resized, also after the user moved it.
 */
public class ScalingSplitPane extends JSplitPane {
  private double fraction;
  /** Width (horizontal split) or height at the last layout; 0 before the first. */
  private int laidOutSize;
  private boolean adjusting;

  public ScalingSplitPane(double ratio) {
    this(HORIZONTAL_SPLIT, ratio);
  }

  public ScalingSplitPane(int orientation, double ratio) {
    super(orientation);
    fraction = ratio;
    // Once painted, the UI hands out resize space by the resize weight, so it is kept at the
    // fraction too.
    setResizeWeight(ratio);
    addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        if (adjusting || laidOutSize == 0) return;
        fraction = getRelativeDividerLocation();
        setResizeWeight(fraction);
      }
    });
  }

  @Override
  public void doLayout() {
    int size = getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight();
    if (getWidth() > 0 && getHeight() > 0 && size != laidOutSize) {
      laidOutSize = size;
      adjusting = true;
      try {
        setDividerLocation(fraction);
      } finally {
        adjusting = false;
      }
    }
    super.doLayout();
  }

  /**
   * The divider position as a fraction (0 to 1) of the space the two sides share.
   */
  public double getRelativeDividerLocation() {
    if (laidOutSize == 0) return fraction;
    int space = (getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight()) - getDividerSize();
    return Math.max(0, Math.min(1, (double) getDividerLocation() / space));
  }
}
