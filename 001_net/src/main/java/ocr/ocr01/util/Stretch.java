package ocr.ocr01.util;

/** A run of neighbouring columns, from x on for width columns. */
public class Stretch {
  public int x;
  public int width;

  public Stretch(int x, int width) {
    this.x = x;
    this.width = width;
  }

  public String toString() {
    return "Stretch " + x + "+" + width;
  }
}
