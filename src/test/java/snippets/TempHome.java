package snippets;

import org.junit.rules.TemporaryFolder;

/**
 * For tests: a fresh temporary folder set as user.home (e.g. MemoryDir's data dir lies under it) while the rule is
 * in force, so that tests stay off the real home; the real one comes back after.
 */
public class TempHome extends TemporaryFolder {
  private String realHome;

  @Override
  protected void before() throws Throwable {
    super.before();
    realHome = System.setProperty("user.home", getRoot().getPath());
  }

  @Override
  protected void after() {
    System.setProperty("user.home", realHome);
    super.after();
  }
}
