/*
 * List of elements, duplicates allowed, whose every method synchronizes on the bag itself;
 * getSnapshot wraps the current list in a new Lizt.
 */
package prophecy.t.t08;

import cytaren.util.Lizt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Bag<A> {

  private List<A> objects = new ArrayList<A>();

  public synchronized void add(A a) {
    objects.add(a);

  }

  public synchronized Lizt<A> getSnapshot() {
    return new Lizt<A>(objects);

  }


  /**
   * Replaces the list with a new one instead of emptying the old one.
   */
  public synchronized void clear() {
    objects = new ArrayList<A>();

  }

  /**
   * Removes only the first element equal to a.
   */
  public synchronized void remove(A a) {
    objects.remove(a);

  }

  public synchronized int size() {
    return objects.size();

  }

  public synchronized A get(int index) {
    return objects.get(index);

  }

  public synchronized boolean contains(A a) {
    return objects.contains(a);

  }

  public synchronized void addAll(Collection<A> c) {
    objects.addAll(c);

  }


  }
