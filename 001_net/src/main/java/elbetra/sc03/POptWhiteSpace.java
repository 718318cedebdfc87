package elbetra.sc03;

/** NativeParser for "ows" */
public class POptWhiteSpace extends PWhiteSpace {

  public void parse() {
    // Without leading whitespace, nothing is consumed and parsing still succeeds.
    if (nextIsWhiteSpace()) super.parse();
    // otherwise do nothing
  }
}
