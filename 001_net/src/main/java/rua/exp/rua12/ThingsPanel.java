/*
 * Shows the things held by a Brain in a table that can be filtered by type, with buttons to
 * create, edit, edit as a raw tree, delete and run things. Each action that changes data writes to
 * the brain, then calls reload and fires changeTrigger, so the table and any outside listeners
 * both see the change. reload rebuilds the table rows and the type combo box from brain.getThings,
 * and the inReload flag keeps it from running nested. The constructor loads nothing, so the table
 * stays empty until reload or setBrain is called. The Run button appears only while a job-type
 * thing is selected.
 */
package rua.exp.rua12;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.ObjectUtil;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.brainmanager.TableDependentButton;
import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.DBThing;
import net.welvano.tb.brains.Job;
import net.welvano.tb.common.LogFrame;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb02.MiniDB;

import rua.exp.rua17.JobThing;
import rua.exp.rua17.JobThingEditor;

public class ThingsPanel extends JPanel {
    /**
     * Combo box entry meaning "no filter". The item listener turns it into a null typeFilter.
     */
    public static final String ALL = "<all>";

    /**
     * Fired after every add, edit, tree edit or delete, once reload has already refreshed the
     * table.
     */
    public Trigger changeTrigger = new Trigger();

    ThingsTable table;
    private Brain brain;
    private MiniDB miniDB;
    @SuppressWarnings("rawtypes")
    private JComboBox cbType;
    /**
     * Null shows every thing. Any other value is the type name passed to DBThing.typeIs when
     * filtering.
     */
    private String typeFilter;
    /**
     * Set for the length of a reload, so a combo box event raised while the model is being
     * replaced cannot start a second reload inside the first.
     */
    private boolean inReload;

    @SuppressWarnings("unchecked")
    public ThingsPanel(final MiniDB db, Brain initialBrain) {
        this.miniDB = db;
        this.brain = initialBrain;
        // The layout keys F, T and B match the add calls below: the filter line goes across the
        // top, the table fills the lower left, and the button column sits on the right.
        setLayout(new LetterLayout("FFF", "TTB", "TTB").setBorder(10));
        {
            Line filters = new Line(new JLabel("Filter:"), cbType = new JComboBox());
            add("F", filters);
        }
        table = new ThingsTable(db);
        add("T", new JScrollPane(table));
        {
            final JPanel buttons = new JPanel(LetterLayout.stalactite());
            JButton btnNew = new JButton(new AbstractAction("New thing...") {
                public void actionPerformed(ActionEvent e) {
                    final NewThingDialog dialog = new NewThingDialog(db);
                    dialog.saveTrigger.addListener(new Runnable() {
                        public void run() {
                            // The dialog only fires saveTrigger. The tree it holds is handed to
                            // the brain as a new thing here, and the dialog is closed here too.
                            ThingsPanel.this.brain.addThing(dialog.getTree());
                            dialog.dispose();
                            reload();
                            changeTrigger.trigger();
                        }
                    });
                    dialog.setVisible(true);
                    dialog.focus();
                }
            });
            btnNew.setToolTipText("Create a new thing");
            buttons.add(btnNew);
            JButton btnEdit = new TableDependentButton(table, new AbstractAction("Edit...") {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        final Tree tree = table.getSelectedItem();
                        if (tree != null) {
                            // Only job-type things get an editor. For any other type this returns
                            // null and nothing opens, and extraConditionsMet keeps the button
                            // disabled anyway.
                            ThingEditor editor = getThingEditor (table.getSelectedItem());
                            if (editor != null) {
                                editor.init(db);
                                final DBThing thing = new DBThing(tree);
                                // The ID is taken before the dialog opens, so saving replaces this
                                // same thing even if the table selection changes in the meantime.
                                final int id = thing.getID();
                                final ThingEditorDialog dialog = new ThingEditorDialog(db, editor, tree, thing.getType());
                                dialog.saveTrigger.addListener(new Runnable() {
                                    public void run() {
                                        DBThing thing = dialog.getThing();
                                        brain.setThing(id, thing);
                                        dialog.dispose();
                                        reload();
                                        changeTrigger.trigger();
                                    }
                                });
                                dialog.show_();
                            }
                        }
                    }
                    catch (Throwable e) {
                        Errors.add(e);
                    }
                }
            }) {
                // Adds an extra enabling rule to the table-dependent button: Edit is active only
                // when getThingEditor returns an editor, which means a job-type thing is selected.
                public boolean extraConditionsMet() {
                    return getThingEditor (ThingsPanel.this.table.getSelectedItem()) != null;
                }
            };
            btnEdit.setToolTipText("Edit this thing");
            buttons.add(btnEdit);
            JButton btnEditTree = new TableDependentButton (table, new AbstractAction("Edit tree...") {
                public void actionPerformed(ActionEvent e) {
                    final Tree tree = table.getSelectedItem();
                    if (tree != null) {
                        // The ID is read from the tree being edited, so brain.setThing overwrites
                        // this thing with the parsed text when Save is pressed.
                        final int id = new DBThing (tree).getID(); 
                        final TreeDialog dialog = new TreeDialog (db, "Thing " + id, tree);
                        dialog.saveTrigger.addListener(new Runnable() {
                            public void run() {
                                brain.setThing(id, dialog.getTree());
                                dialog.dispose();
                                reload();
                                changeTrigger.trigger();
                            }
                        });
                        dialog.setVisible(true);
                        dialog.focus();
                    }
                }
            });
            btnEditTree.setToolTipText("Edit thing's tree representation");
            buttons.add(btnEditTree);
            JButton btnDelete = new TableDependentButton(table, new AbstractAction("Delete...") {
                public void actionPerformed(ActionEvent e) {
                    final Tree tree = table.getSelectedItem();
                    if (tree != null) {
                        final int id = new DBThing (tree).getID(); 
                        // The thing is removed by ID at once. No confirmation is asked here.
                        brain.removeThing(id);
                        reload();
                        changeTrigger.trigger();
                    }
                }
            });
            btnDelete.setToolTipText("Delete this thing");
            buttons.add(btnDelete);
            // The Run button is created here but not added. The selection listener below adds and
            // removes it.
            final JButton btnRun = new JButton (new AbstractAction("Run") {
                public void actionPerformed(ActionEvent evt) {
                    runJob();
                }
            });
            btnRun.setToolTipText("Run selected job");
            // On every selection change, the Run button is added for a job-type thing and removed
            // otherwise. Container.add first detaches a component from its parent, so repeated
            // selections never add a second copy. Revalidating is needed for the button column to
            // re-lay out.
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    Tree tree = table.getSelectedItem();
                    if (tree != null && new DBThing (tree).typeIs(JobThing.TYPE))
                        buttons.add(btnRun);
                    else
                        buttons.remove(btnRun);
                    GUIUtil.revalidateAndRepaint(buttons);
                }
            });
            add("B", buttons);
        }
        // Maps the ALL entry to null and reloads only when the filter really changes. This skips
        // the extra item events Swing fires for the same selection.
        cbType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                String type = (String) cbType.getSelectedItem();
                if (ObjectUtil.equals(type, ALL)) 
                    type = null;
                if (!ObjectUtil.equals (typeFilter, type)) {
                    typeFilter = type;
                    reload();
                }
            }
        });
    }

    /**
     * Treats the selected row as a job. This is reached only from the Run button, which is shown
     * only for job-type selections.
     */
    private void runJob() {
        JobThing jobThing = new JobThing (table.getSelectedItem());
        runJobWithLogFrame (jobThing);
    }

    public void runJobWithLogFrame(JobThing jobThing) {
        if (jobThing.isDangerous()) {
            String message = "Really run job \"" + jobThing.getComment() + "\"?";
            // A dangerous job runs only on Yes (OK_OPTION and YES_OPTION share the same value).
            // No, Cancel or closing the dialog returns before anything starts.
            if (JOptionPane.showConfirmDialog(this, message) != JOptionPane.OK_OPTION)
                return;  
        }
        LogFrame logFrame = new LogFrame (miniDB); 
        TinyBrainGeneral.show(logFrame);
        try { 
            // The job class is named by the thing and created through reflection, so it needs a
            // public no-argument constructor and must implement Job, or the cast fails. Any
            // failure is printed into the log frame, and done() is called in every case.
            Class jobClass = Class.forName (jobThing.getJobClass());
            Job job = (Job) jobClass.newInstance();
            job.setPrinter(logFrame.getLogView());
            brain.run(job);
        } catch (Throwable e) {
            logFrame.println(e.toString());
            Errors.silentException(e);
        } finally {
            logFrame.done();
        }
    }

    private ThingEditor getThingEditor (Tree tree) {
        // Decides which things can use the Edit button: job-type things get a JobThingEditor and
        // every other type gets null.
        return new DBThing(tree).typeIs(JobThing.TYPE) ? new JobThingEditor() : null;
    }

    public void reload() {
        if (inReload) return;
        inReload = true; try {
            // The combo box types are collected from the full list, not the filtered one, so every
            // type stays selectable while a filter is active.
            List<Tree> things = brain.getThings();
            table.setList(filterByType (things, typeFilter));
            Vector<String> v = new Vector<String>();
            v.add(ALL);
            v.addAll(collectTypes(things));
            cbType.setModel(new DefaultComboBoxModel(v));
            // Swapping in a new model resets the selection, so the current filter is selected
            // again here.
            cbType.setSelectedItem(typeFilter == null ? ALL : typeFilter);
            GUIUtil.fixComboBoxWidth(cbType);
        }
        finally { inReload = false; }
    }

    /**
     * With no filter, the caller's list is returned as is. Otherwise a new list holds only the
     * trees whose type matches.
     */
    private List<Tree> filterByType(List<Tree> things, String typeFilter) {
        if (typeFilter == null) 
            return things;
        List<Tree> list = new ArrayList<Tree>();
        for (Tree tree : things) 
            if (new DBThing (tree).typeIs(typeFilter)) 
                list.add(tree);
        return list;
    }

    private Set<String> collectTypes(List<Tree> things) {
        // The TreeSet sorts the types and drops duplicates, and null types are skipped. For types
        // job, note, job and null the result is [job, note], so the combo box shows <all>, job,
        // note.
        Set<String> types = new TreeSet<String>();
        for (Tree tree : things) {
            String type = new DBThing (tree).getType();
            if (type != null)
                types.add(type);
        }
        return types;
    }

    /**
     * Swaps the data source and reloads at once. The current type filter is kept.
     */
    public void setBrain(Brain brain) {
        this.brain = brain;
        reload();
    }

}
