package elbetra.sc03;

/** NativeParser for "optspace" */
public class POptSpace extends PSpace {

  public void parse() {
    // Without a leading space, zero characters are consumed and parsing still succeeds.
    if (nextIs(" ")) super.parse();
    // otherwise do nothing
  }
}
