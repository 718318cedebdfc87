package rua.exp.rua01.miscmodules;

import java.awt.Desktop;
import java.net.URI;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

import ruap.exp.ruap02.Ruap02;

public class AHomepage extends Action {

  public AHomepage() {
    super("Visit the player's homepage (" + Ruap02.homepageURL + ")");
  }

  @Override
  public void run(ActionEnv env) {
    // Opens the system's web browser; a failure goes to the command box's error report.
    try {
      Desktop.getDesktop().browse(new URI(Ruap02.homepageURL));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

}
