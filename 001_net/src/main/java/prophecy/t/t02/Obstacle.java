/*
 * Failure value with an optional reason; toString shows the reason through ObjectUtil.nice, or
 * just "Obstacle" without one.
 */
package prophecy.t.t02;

import cytaren.util.ObjectUtil;

public class Obstacle {

  private Object reason;

  public Obstacle() {}

  public Obstacle(Object reason) {
    this.reason = reason;
  }

  public Object getReason() {
    return reason;
  }

  public String toString() {
    return reason == null ? "Obstacle" : "Obstacle: " + ObjectUtil.nice(reason);
  }
}
