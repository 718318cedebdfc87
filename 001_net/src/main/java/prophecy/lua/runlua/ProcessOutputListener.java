package prophecy.lua.runlua;

/**
 * Receives the output of a process as it comes, in chunks as read (not split into lines).
 */
public interface ProcessOutputListener {

  public void outputReceived(String s);

}
