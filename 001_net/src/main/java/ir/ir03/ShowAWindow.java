/*
 * Builds a two-line script, links it to WindowIntp, runs it through DoInterpret and prints the
 * web's statistics.
 */
package ir.ir03;

public class ShowAWindow {

  public static void main(String[] args) {
    LWeb web = new LWeb();
    LWAccess w = web.access("ShowAWindow");
    Line l1 = w.line("a window");
    Line l2 = w.line("show the window");
    Script s = w.script(l1, l2);
    w.addInterpreter(s, WindowIntp.class);
    
    new DoInterpret(w).interpret(s);
    
    w.printStats();
    
  }
  
}
