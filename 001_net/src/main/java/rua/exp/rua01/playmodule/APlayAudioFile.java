/*
 * An action that plays one given file through the control given at construction; dragging the
 * action out of the command box carries that same file.
 */
package rua.exp.rua01.playmodule;

import java.io.File;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.RuapControl;

public class APlayAudioFile extends Action {

  private RuapControl control;
  private File file;

  public APlayAudioFile(RuapControl control, File file) {
    super("Play " + file.getPath());
    this.control = control;
    this.file = file;
  }

  @Override
  public void run(ActionEnv env) {
    control.play(file);
  }

  @Override
  public File getFileForDragNDrop() {
    return file;
  }

}
