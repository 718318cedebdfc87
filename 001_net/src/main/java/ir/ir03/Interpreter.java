/*
 * Base class for interpreters driven by DoInterpret. The three callbacks do nothing by default,
 * and store and the work only after setObjects has supplied an Objects.
 */
package ir.ir03;

import cytaren.util.ObjectUtil;

import ir.ir01.Objects;

public class Interpreter {
  
  private Objects objects;

  public void setObjects(Objects objects) { this.objects = objects; }

  public void runLine(Line line) {}
  
  public void scriptBegins(Script script) {}
  
  public void scriptEnds(Script script) {}

  public void store(String name, Object object) { objects.store(name, object); }
  public Object the(String thing) { return objects.the(thing); }
  
  public void log(Object o) {
    System.out.println(ObjectUtil.toString(o)); 
  }

}
