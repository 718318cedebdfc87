package rua.exp.rua02;

/**
 * Told about every edit of a Grid field, after the grid has grown if the edit was on its last line.
 */
public interface GridListener {
  public void fieldChanged(int field);
}
