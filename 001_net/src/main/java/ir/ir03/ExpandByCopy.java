/*
 * Expands a line by copying: it records that src was copied to dest, takes any script that src
 * relatesTo, deep-copies it, and relates dest expandsTo the copy.
 */
package ir.ir03;

public class ExpandByCopy {

  public LWAccess w;

  public ExpandByCopy(LWAccess w) { this.w = w; }

  public void expandByCopy(Line src, Line dest) {
    logCopying(src, dest);
    Script script = chooseExpansion(src);
    copyExpansion(script, dest);
  }

  private void copyExpansion(Script script, Line dest) {
    Script script2 = w.copyScript(script);
    w.relate(dest, "expandsTo", script2);    
  }

  private Script chooseExpansion(Line line) {
    return (Script) w.getAny(line, "relatesTo");
  }

  private void logCopying(Line src, Line dest) {
    w.copiedTo(src, dest);
  }
  
}
