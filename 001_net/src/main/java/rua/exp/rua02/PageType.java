package rua.exp.rua02;

/**
 * std: a grid of conversion examples; parsing: texts with marked sections.
 */
public enum PageType {
  std, parsing
}
