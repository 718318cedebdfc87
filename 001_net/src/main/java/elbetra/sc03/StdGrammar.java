package elbetra.sc03;

import cytaren.util.StringUtil;

/**
 * One-call matching: the grammar is given as text and matched with the standard parts of
 * ParserWithStandardStuff (space, word, stringlit, any, ...).
 */
public class StdGrammar {

  public static boolean matchesFull(String grammar, String text) {
    return ParserUtil.parser(grammar).matchesFull(text);
  }

  public static ParserMatch matchFull(String grammar, String text) {
    return ParserUtil.parser(grammar).matchFull(text);
  }

  /** null when the text does not match. */
  public static ParserMatch matchFullSilent(String grammar, String text) {
    return ParserUtil.parser(grammar).matchFullSilent(text);
  }

  /** The contents of a string literal that stringlit matched. */
  public static String unquote(String stringLit) {
    return StringUtil.unquote(stringLit);
  }
}
