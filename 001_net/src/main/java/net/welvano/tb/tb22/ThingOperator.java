package net.welvano.tb.tb22;

import net.welvano.tb.tb20.DatabaseAPI;

public interface ThingOperator {

  /** @return the operator's name */
  public String getName();
  
  /** Called when the operator is triggered.
   * @param source DB that is the source
   * @param target DB that is possibly picked as a target
   * @param id the ID inside `source` which is to be operated on **/
   public void doIt(DatabaseAPI source, DatabaseAPI target, String id);
}
