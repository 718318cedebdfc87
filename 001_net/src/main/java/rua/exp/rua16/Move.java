/*
 * Command that moves a file into a target directory under the same name, using File.renameTo. Its
 * tree form stores the file path and then the target path, and fromTree reads them back by index.
 * On success both directories are reported as changed and a line with the new size is printed. On
 * failure an error is shown through commons, which has to be set first, as AbstractCommons.run
 * does.
 */
package rua.exp.rua16;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.io.File;

public class Move extends ExplorerCmd {
    private File file;
    private File targetDir;

    public Move (File file, File targetDir) {
        this.file = file;
        this.targetDir = targetDir;
    }

    public Move () {
    }

    @Override
    public void fromTree(Tree tree) {
        this.file = new File (tree.getString(0));
        this.targetDir = new File (tree.getString(1));
    }

    @Override
    public Tree toTree() {
        return new Tree (this).add(this.file.getPath()).add(this.targetDir.getPath());
    }

    @Override
    public void run() {
        try {
            File destFile = new File (targetDir, file.getName());
            // renameTo reports failure by returning false rather than throwing, for example across
            // file systems or when the target exists on some platforms, so that case goes to
            // showError.
            if (file.renameTo(destFile)) {
                commons.directoryChanged(file.getParentFile());
                commons.directoryChanged(targetDir);
                // The length is read from the new location, after the move.
                commons.println (file.getPath() + " moved to " + destFile.getPath() + " (" + destFile.length() + " bytes).");
            } else {
                commons.showError("Could not move " + file.getPath() + " to " + destFile.getPath() + "...");
            }
        } catch (Throwable e) {
            Errors.add(e);
        }
    }

    public File getTargetDir() {
        return targetDir;
    }

}
