package ir.ir01;

/**
 * What one poem line means, as code: runLine does it. The lines of a poem share one Objects, so
 * things made by one line can be used by the next.
 */
public abstract class Expansion {

  private Objects objects = new Objects();

  public void setObjects(Objects objects) { this.objects = objects; }

  public abstract void runLine(String line);

  public void store(String name, Object object) { objects.store(name, object); }

  public Object the(String name) { return objects.the(name); }

}
