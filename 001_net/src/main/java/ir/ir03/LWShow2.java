package ir.ir03;

public class LWShow2 {

  /**
   * Builds a small web whose main line "ir show" expands to a two-line script.
   */
  public static LWeb make() {
    LWAccess w = new LWeb().access("LWShow make");
    Line l0 = w.line("ir show");
    Line l1 = w.line("a window");
    Line l2 = w.line("the window is called \"Image\"");
    w.relate(l0, "expandsTo", w.script(l1, l2));
    w.setMain(l0);
    return w.getWeb();
  }

  public static void main(String[] args) {
    LWeb web = make();
    web.printTree();
  }  
  
}
