package elbetra.sc03;

/** NativeParser for "any" */
class PAny extends NativeParser {

  /**
   * Consumes everything left, so it never fails, even on empty text.
   */
  public void parse() {
    goToEnd();
  }
}
