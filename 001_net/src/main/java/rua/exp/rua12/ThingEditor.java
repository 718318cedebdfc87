package rua.exp.rua12;

import cytaren.util.Tree;

import javax.swing.JPanel;

import net.welvano.tb.brains.DBThing;
import net.welvano.tb.tb02.MiniDB;

/**
 * A form for one type of thing, shown inside ThingEditorDialog. init builds the form, loadThing
 * fills it from a thing's tree, getThing makes the thing the form now describes.
 */
public abstract class ThingEditor extends JPanel {
    public abstract void init(MiniDB db);

    public abstract void loadThing(Tree tree);

    public abstract DBThing getThing();
}
