/*
 * Command that renames a file inside its own directory. Its tree form stores the file path and
 * then the new name. Only the parent directory is reported as changed, and failure is shown
 * through commons.
 */
package rua.exp.rua16;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.io.File;

public class Rename extends ExplorerCmd {
    private File file;
    String newName;

    public Rename (File file, String newName) {
        this.file = file;
        this.newName = newName;
    }

    public Rename () {
    }

    @Override
    public void fromTree(Tree tree) {
        this.file = new File (tree.getString(0));
        this.newName = tree.getString(1);
    }

    @Override
    public Tree toTree() {
        return new Tree (this).add(this.file.getPath()).add(this.newName);
    }

    @Override
    public void run() {
        try {
            // For a bare file name the parent is null, and new File(null, name) then resolves
            // against the working directory.
            File dir = file.getParentFile();
            if (file.renameTo(new File (dir, newName))) {
                commons.directoryChanged(dir);
            } else {
                commons.showError("Could not rename " + file.getPath() + "...");
            }
        } catch (Throwable e) {
            Errors.add(e);
        }
    }

    public String getNewName() {
        return newName;
    }

    public File getFile() {
        return file;
    }

}
