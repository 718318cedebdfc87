/*
 * A Swing window for inspecting and editing one brain directory at a time. The constructor builds
 * the overview form, the tabs, the menus and the optional directory browser, then hands the chosen
 * brain to loadBrain. loadBrain passes that brain to every panel and registers the change and
 * activity listeners; the change listener calls reloadBrain, which refreshes every view and then
 * runs auto-solve. A recent-files list of at most five paths, stored in classData, decides which
 * brain opens at startup and fills the File menu. The frame also serves as the Commons object for
 * the solving panel and for explorer commands.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.ScalingSplitPane;
import cytaren.util.StringUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import net.welvano.tb.brains.ActivityListener;
import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.BrainConfig;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.ClassData;
import prophecy.common.MemoryDir;
import prophecy.common.Prophecy;
import prophecy.common.gui.Form;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.Sheet;

import rua.exp.rua04.BrainZipper;
import rua.exp.rua12.ThingsPanel;
import rua.exp.rua16.Commons;
import rua.exp.rua16.ExplorerCmd;
import rua.exp.rua16.MRU;
import rua.exp.rua17.JobThing;

public class BrainManagerApp extends ProphecyFrame implements Commons {

	private JTextArea taDescription;
	private ClassData classData;
	private JMenu fileMenu;
	private Brain brain;
	private JTextArea taSolution;
	private JBetterLabel lblBrainDir;
	private JBetterLabel lblHasSolution;
	private JBetterLabel lblSolutionWorks;
	private JBetterLabel lblDescription;
	private JBetterLabel lblSolver;
	private JBetterLabel lblExamples;
	private JBetterLabel lblVerifier;
	private JButton btnEditDescription;
	private JButton btnSolve;
	private JButton btnEditSolver;
	private JButton btnEditVerifier;
	private OpenQuestionsPanel openQuestionsPanel;
	private ExamplesPanel examplesPanel;
	private JComboBox cbAutoSolve;
	private JBetterLabel lblNeedsAutoSolve;
	private ThingsPanel thingsPanel;
	private UsePanel2 usePanel;
	private JBetterLabel lblActivity;
	private JPanel mainPane;
	private JCheckBoxMenuItem cbmiBrainsTree;
	/**
	 * Used as the default for the directory-browser menu item when MiniDB holds no stored value
	 * under "ShowBrainsTree".
	 */
	private final boolean showTreeDefault = true;
	
	public BrainManagerApp(Brain brain) {
		this(brain.getDir());
	}

	public static void main(String[] args) {
		TinyBrainGeneral.init();
		BrainManagerApp app = new BrainManagerApp();
		TinyBrainGeneral.handleWindowClosing(app);
		app.setVisible(true);
	}

	public BrainManagerApp() {
		this((String) null);
	}

	public BrainManagerApp(File brainDir) {
		this(brainDir.getPath());
	}
	
	/**
	 * loadBrain adds this to the current brain's change trigger and removes it when another brain
	 * is loaded, so only changes in the brain on screen cause a full reload.
	 */
	Runnable changeListener = new Runnable() {
		@Override
		public void run() {
			reloadBrain();
		}
	};
	
	/**
	 * startTime is shared by both callbacks, so overlapping activities are timed from the latest
	 * start; for example, a start at 1000 ms and a done at 1250 ms shows "description done, 250
	 * ms".
	 */
	ActivityListener activityListener = new ActivityListener() {
		long startTime;
		@Override
		public void activityStarted(String description) {
			lblActivity.setText(description+"...");
			startTime = System.currentTimeMillis();
		}
		@Override
		public void activityDone(String description) {
			long endTime = System.currentTimeMillis();
			lblActivity.setText(description+" done, "+(endTime - startTime)+" ms");
		}
	};
	
	/**
	 * A null brainDir means no brain was asked for, so the first recent file is opened if it still
	 * exists on disk.
	 */
	public BrainManagerApp(String brainDir) {
		
		Errors.setDumpSilentExceptionsToStdErr(true);
		
		// A failure to load the icon is only printed, so the window still opens without an icon.
		try {
			setIconImage(Prophecy.getIcon("brain16.png").getImage());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		setSize(800, 420);
		// MiniDB is created first because the panels, the input dialogs and the View menu all read
		// from it.
		miniDB = new MiniDB();
		miniDB.turnAirborne();
		TinyBrainUtils.handleWindowPosition(this, getTitle());
		classData = ClassData.get(this);

		fileMenu = new JMenu(" File ");
		// rebuildFileMenu reads the recent files from classData, so classData must already be set
		// at this point.
		rebuildFileMenu();

		String file = brainDir;
		// Only the newest recent entry is tried; if the list is [a, b] and a was deleted, file
		// stays null and no brain is loaded, even though b exists.
		if (file == null) {
			Tree tFiles = classData.subTree("recentFiles");
			if (tFiles.namelessChildrenCount() != 0) {
				file = tFiles.getUnquotedString(0);
				if (!new File(file).exists())
					file = null;
			}
		}

		taDescription = new JTextArea();
		taDescription.setLineWrap(true);
		
		lblActivity = new JBetterLabel();

		// This label sits below the tabs, and both println and activityListener write their status
		// text into it.
		JComponent controls = lblActivity;
		
		JTabbedPane tabPane = new JTabbedPane();

		// The brain field is still null here because loadBrain runs later, so the panels receive
		// the real brain through setBrain.
		examplesPanel = new ExamplesPanel(miniDB,brain);
		openQuestionsPanel = new OpenQuestionsPanel(miniDB, brain);
		thingsPanel = new ThingsPanel(miniDB, brain);

		JPanel solutionPanel = new JPanel(new LetterLayout("T", "T", "C").setBorder(10));
		taSolution = new JTextArea();
		// Save parses the text area into a tree and stores it as the solution; on a parse error
		// the error is reported, the brain keeps its old solution, and the edited text stays in
		// the area.
		JButton btnSaveSolution = new JButton(new AbstractAction("Save") {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					brain.setSolution(TreeUtil.textToTree(taSolution.getText()));
				} catch (Throwable e) {
					Errors.report(e);
				}
			}});
		JButton btnReloadSolution = new JButton(new AbstractAction("Reload") {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					reloadSolution();
				} catch (Throwable e) {
					Errors.report(e);
				}
			}});
		solutionPanel.add("T", new JScrollPane(taSolution));
		solutionPanel.add("C", new Line(btnSaveSolution, btnReloadSolution));

		Sheet overviewSheet = new Sheet();

		JScrollPane scrollPane = new JScrollPane(taDescription);
		scrollPane.setMinimumSize(new Dimension(100, 100));
		

		JPanel overviewPanel = overviewSheet.getPanel();
		Form overviewForm = new Form();
		{
			lblBrainDir = new JBetterLabel("");
			lblSolver = new JBetterLabel("");
			lblVerifier = new JBetterLabel("");
			lblHasSolution = new JBetterLabel("");
			lblSolutionWorks = new JBetterLabel("");
			lblDescription = new JBetterLabel("");
			lblExamples = new JBetterLabel("");

			btnEditDescription = makeModifyButton();
			btnEditDescription.setToolTipText("Change description");
			btnEditDescription.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// showInputDialog returns null on Cancel, and in that case the description is
					// left unchanged.
					String newDesc = JOptionPane.showInputDialog(btnEditDescription, "Brain description", brain.getDescription());
					if (newDesc != null) {
						brain.setDescription(newDesc);
						reloadInfos();
					}
				}});
			// This button, like the solve, solver and verifier buttons, starts disabled and is
			// only enabled by reloadInfos once a brain is loaded.
			btnEditDescription.setEnabled(false);

			btnSolve = new JButton("Solve now");
			btnSolve.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					try {
						// The reload calls below run even when solve throws, so the views show
						// whatever the brain holds afterwards.
						brain.solve();
					} catch (Throwable e) {
						Errors.report(e);
					}
					reloadSolution();
					reloadInfos();
				}});
			btnSolve.setEnabled(false);

			btnEditSolver = makeModifyButton();
			btnEditSolver.setToolTipText("Change solver");
			btnEditSolver.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					String newSolver = TinyBrainUtils.showInputDialog(btnEditDescription, miniDB,
							"Solver tree", "Solver tree", TreeUtil.treeToText(brain.getSolverTree()));
					if (newSolver != null) {
						try {
							// If Tree.parse fails, the error is reported and the solver tree is
							// not replaced.
							Tree tree = Tree.parse(newSolver);
							brain.setSolverTree(tree);
							reloadInfos();
						} catch (Throwable e) {
							Errors.report(e);
						}
					}
				}});
			btnEditSolver.setEnabled(false);

			btnEditVerifier = makeModifyButton();
			btnEditVerifier.setToolTipText("Change verifier");
			btnEditVerifier.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					String newVerifier = TinyBrainUtils.showInputDialog(btnEditDescription, miniDB,
							"Verifier tree", "Verifier tree", TreeUtil.treeToText(brain.getConfig().getVerifierTree()));
					if (newVerifier != null) {
						try {
							// setVerifier returns a config that is then stored through setConfig,
							// so the whole config object is replaced.
							brain.setConfig(brain.getConfig().setVerifier(Tree.parse(newVerifier)));
							reloadInfos();
						} catch (Throwable e) {
							Errors.report(e);
						}
					}
				}});
			btnEditVerifier.setEnabled(false);


			JPanel descriptionPanel = new JPanel(new LetterLayout("LLB"));
			descriptionPanel.add("L", lblDescription);
			descriptionPanel.add("B", btnEditDescription);

			JPanel solverPanel = new JPanel(new LetterLayout("LLB"));
			solverPanel.add("L", lblSolver);
			solverPanel.add("B", new Line(btnSolve, btnEditSolver));

			JPanel verifierPanel = new JPanel(new LetterLayout("LLB"));
			verifierPanel.add("L", lblVerifier);
			verifierPanel.add("B", btnEditVerifier);

			cbAutoSolve = new JComboBox(new String[] {"Yes", "No"});
			// Item events also fire when reloadInfos selects an index from code, which writes the
			// same auto-solve value back; the null check covers events that fire before any brain
			// is loaded. Index 0 is "Yes".
			cbAutoSolve.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (brain != null)
						brain.setConfig(brain.getConfig().setAutoSolve(cbAutoSolve.getSelectedIndex() == 0));
				}
			});
			GUIUtil.fixComboBoxWidth(cbAutoSolve);
			lblNeedsAutoSolve = new JBetterLabel(" ");


			overviewForm.addRow("Brain location:", lblBrainDir);
			overviewForm.addRow("Description:", descriptionPanel);
			// An empty panel that serves as a spacer row between the description and the
			// auto-solve rows.
			overviewForm.addRow(new JPanel());
			overviewForm.addRow("Auto-solve enabled:", new Line(cbAutoSolve));
			overviewForm.addRow("Currently needs auto-solve:", lblNeedsAutoSolve);
			overviewForm.addRow("Solver:", solverPanel);
			overviewForm.addRow("Verification:", verifierPanel);
			overviewForm.addRow("Has solution:", lblHasSolution);
			overviewForm.addRow("Examples:", lblExamples);
			overviewForm.addRow("Solution verifies against examples:", lblSolutionWorks);
		}
		overviewSheet.addComponent(overviewForm);
		overviewSheet.addComponent(GUIUtil.withTitle(new JBetterLabel("Brain description"), scrollPane));
		JComponent solvingPanel = makeSolvingPanel(miniDB);
		usePanel = new UsePanel2(miniDB,brain);

		tabPane.addTab("Overview", overviewPanel);
		tabPane.addTab("Current solution", solutionPanel);
		tabPane.addTab("Examples", examplesPanel);
		tabPane.addTab("Open questions", openQuestionsPanel);
		tabPane.addTab("Things", thingsPanel);
		tabPane.addTab("Solve", solvingPanel);
		tabPane.addTab("Ask", usePanel);

		try {
			// Restores the last selected tab, clamped to the last tab: a stored 9 with 7 tabs
			// selects index 6. Any failure leaves the default selection.
			tabPane.setSelectedIndex(Math.min(tabPane.getTabCount() - 1, classData.getInt("tabIndex", 0)));
		} catch (Throwable e) {
		}

		mainPane = new JPanel(new LetterLayout("T", "T", "C").setBorder(10));
		mainPane.add("T", tabPane);
		mainPane.add("C", controls);
		
		JMenu viewMenu = new JMenu(" View ");
		
		cbmiBrainsTree = new JCheckBoxMenuItem("Directory browser");
		// The checkbox state is saved to MiniDB on every toggle, and the content pane is then
		// rebuilt with or without the browser.
		cbmiBrainsTree.setSelected(miniDB.getBoolean(new Tree("ShowBrainsTree"), showTreeDefault));
		cbmiBrainsTree.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean selected = cbmiBrainsTree.isSelected();
				miniDB.setBoolean(new Tree("ShowBrainsTree"), selected);
				fillContentPane();
			}});
		
		viewMenu.add(cbmiBrainsTree);
		
		// Must run after cbmiBrainsTree exists, because fillContentPane reads its selected state.
		fillContentPane();

		// With no file, loadBrain(null) only disables the description area and sets the plain
		// title.
		loadBrain(file != null ? new Brain(file) : null);
		
		// jobsMenu is still null during the loadBrain call above, so fillJobsMenu returned early
		// there; this call fills the menu for the loaded brain.
		jobsMenu = new JMenu(" Jobs ");
		fillJobsMenu();

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		menuBar.add(jobsMenu);
		TinyBrainMenus.addAppsMenu(menuBar);
		
		setJMenuBar(menuBar);
		// The selected tab is saved when the window closes, and the constructor restores it on the
		// next start.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				classData.set("tabIndex", tabPane.getSelectedIndex());
				classData.save();
			}});
	}
	
	private JMenu jobsMenu;
	
	/**
	 * Rebuilds the Jobs menu from the brain's "Job" things. Each label falls back from the comment
	 * to the job class and then to the ID, so a job with an empty comment and a null class is
	 * listed under its ID.
	 */
	private void fillJobsMenu() {
		
		if (jobsMenu == null)
			return;
		
		jobsMenu.removeAll();
		
		if (brain == null)
			return;
		
		List<JobThing> jobs = brain.findThings("Job", JobThing.class);
		for (final JobThing job: jobs) {
			String desc = job.getComment();
			if (desc == null || desc.length() == 0)
				desc = job.getJobClass();
			if (desc == null || desc.length() == 0)
				desc = String.valueOf(job.getID());
			
			jobsMenu.add(new JMenuItem(new AbstractAction(desc) {
				@Override
				public void actionPerformed(ActionEvent e) {
					thingsPanel.runJobWithLogFrame(job);
				}}));
		}
	}
	
	private JBrainsTree brainsTree;
	
	/**
	 * Rebuilds the content pane from scratch, putting the same mainPane either alone or on the
	 * right of a split pane. brainsTree is cleared when the browser is hidden, which makes
	 * directoryChanged do nothing.
	 */
	private void fillContentPane() {
		getContentPane().removeAll();
		
		if (cbmiBrainsTree.isSelected()) {
			// The left side starts at 0.3 of the width; TinyBrainUtils.handleSplitPane is given a
			// key name for this split pane.
			ScalingSplitPane splitPane = new ScalingSplitPane(0.3);
			TinyBrainUtils.handleSplitPane(splitPane, "BrainManagerSplitPane");
			
			try {
				brainsTree = new JBrainsTree(MemoryDir.get()) {
					@Override
					public void openBrain(File dir) {
						BrainManagerApp.this.openBrain(dir.getPath());
					}
				};
				splitPane.setLeftComponent(new JScrollPane(brainsTree));
			} catch (Throwable e) {
				e.printStackTrace();
				splitPane.setLeftComponent(new JBetterLabel("Could not load brains tree..."));
			}
			
			splitPane.setRightComponent(mainPane);
			
			getContentPane().add(splitPane);
			
		} else {
			brainsTree = null;
			getContentPane().add(mainPane);
		}
		
		GUIUtil.revalidateAndRepaint((JComponent) getContentPane());
	}

	private void autoSolve() {
		if (brain != null)
			brain.autoSolveIfNecessary();
	}
	
	private JComponent makeSolvingPanel(MiniDB miniDB) {
		return new SolvingPanel(miniDB, this, this).getPanel();
	}
	
	private JButton makeModifyButton() {
		JButton button = new JButton(Prophecy.getIcon("modify.gif"));
		button.setMargin(new Insets(2, 5, 2, 5));
		return button;
	}

	/**
	 * Called again after each addToRecentFiles so that the "Open ..." items follow the new order.
	 * Items are added in order: fixed actions first, then recent brains, then Exit.
	 */
	private void rebuildFileMenu() {
		fileMenu.removeAll();

		fileMenu.add(new JMenuItem(new AbstractAction("New brain...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				openBrain(true);
			}}));

		fileMenu.add(new JMenuItem(new AbstractAction("Open brain...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				openBrain(false);
			}}));

		fileMenu.addSeparator();

		fileMenu.add(new JMenuItem(new AbstractAction("Reload brain") {
			@Override
			public void actionPerformed(ActionEvent e) {
				reloadBrain();
			}}));

		fileMenu.add(new JMenuItem(new AbstractAction("Zip brain...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				zipBrain();
			}}));

		// This item starts the "explorer" program, so it is only offered when TinyBrainUtils
		// reports Windows.
		if (TinyBrainUtils.isWindows()) {

			fileMenu.add(new JMenuItem(new AbstractAction("Open brain directory in explorer") {
				@Override
				public void actionPerformed(ActionEvent e) {
					openBrainDirectoryInExplorer();
				}}));
		}

		Tree tFiles = classData.subTree("recentFiles");
		if (tFiles.namelessChildrenCount() != 0) {
			fileMenu.addSeparator();
			for (Tree tBook : tFiles.namelessChildren()) {
				final String file = tBook.getName();
				fileMenu.add(new JMenuItem(new AbstractAction("Open " + file) {
					@Override
					public void actionPerformed(ActionEvent e) {
						openBrain(file);
					}}));
			}
		}

		fileMenu.addSeparator();

		fileMenu.add(new JMenuItem(new AbstractAction("Exit") {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}}));
	}

	/**
	 * Refreshes every view from the current brain and runs auto-solve last, after the views are up
	 * to date. Without a brain there is nothing to reload.
	 */
	private void reloadBrain() {
		if (brain == null)
			return;
		reloadInfos();
		reloadExamples();
		reloadOpenQuestions();
		reloadSolution();
		thingsPanel.reload();
		fillJobsMenu();
		autoSolve();
	}

	private void openBrainDirectoryInExplorer() {
		try {
			ProcessBuilder processBuilder = new ProcessBuilder("explorer", brain.getDir().getPath());
			processBuilder.start();
		} catch (Throwable e) {
			Errors.add(e);
		}
	}

	/**
	 * Nothing happens without a loaded brain. The suggested file name comes from the brain
	 * directory's name; for a directory named chess it is brain-chess.zip, placed in the current
	 * directory.
	 */
	private void zipBrain() {
		if (brain == null) {
			return;
		}

		final JFileChooser fileChooser = new JFileChooser(".");
		fileChooser.setDialogTitle("Save brain (" + brain.getDir().getPath() + ") to zip file");
		fileChooser.setApproveButtonText("Create zip file");
		fileChooser.setSelectedFile(new File("brain-" + brain.getDir().getName() + ".zip"));
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			String file = fileChooser.getSelectedFile().getPath();
			zipBrain(file);
		}
	}

	private void zipBrain(String file) {
		try {
			new BrainZipper(brain).zipTo(new File(file));
			// The size shown is read from the file on disk after zipping has finished.
			JOptionPane.showMessageDialog(this, "Brain zipped to " + file
					+ " (" + new File(file).length() + " bytes)."
					);
		} catch (Throwable e) {
			// Errors during zipping are passed to Errors.add, and no success message is shown.
			Errors.add(e);
		}
	}

	/**
	 * For a new brain the user picks a directory, which is used as is. For an existing brain the
	 * user picks the config file, and its parent directory is opened; for example, picking
	 * /brains/foo/<config file> opens /brains/foo.
	 */
	private void openBrain(boolean createNew) {
		final JFileChooser fileChooser = new JFileChooser(".");
		fileChooser.setDialogTitle(createNew ? "New brain" : "Open brain");

		if (createNew) {
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			fileChooser.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(File f) {
					return f.isDirectory() || f.getName().equals(Brain.config_txt);
				}
				@Override
				public String getDescription() {
					return "TinyBrain config files (b-config.txt)";
				}
			});
		}

		int result = createNew
				? fileChooser.showSaveDialog(this)
						: fileChooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = createNew
					? fileChooser.getSelectedFile().getPath()
							: fileChooser.getSelectedFile().getParent();
			openBrain(file);
		}
	}

	/**
	 * The path is added to the recent list before the Brain is built, so a path that fails to load
	 * still goes to the top of the list.
	 */
	private void openBrain(String file) {
		try {
			addToRecentFiles(file);
			loadBrain(new Brain(file));
		} catch (Throwable e) {
			Errors.add(e);
		}
	}

	/**
	 * Detaches both listeners from the old brain before switching, so the old brain can no longer
	 * refresh this window. The new brain's listeners are added only after every panel has been
	 * given the brain.
	 */
	private void loadBrain(Brain b) {
		if (brain != null) {
			brain.changeTrigger.removeListener(changeListener);
			brain.removeActivityListener(activityListener);
		}

		brain = b;

		if (brain != null) {
			reloadInfos();
			examplesPanel.setBrain(brain);
			openQuestionsPanel.setBrain(brain);
			thingsPanel.setBrain(brain);
			usePanel.setBrain(brain);
			fillJobsMenu();
			reloadSolution();
			brain.changeTrigger.addListener(changeListener);
			brain.addActivityListener(activityListener);
		} else {
			taDescription.setEnabled(false);
		}
		updateTitle();
	}

	private void updateTitle() {
		if (brain != null)
			setTitle(brain.getDir().getName() + " - TinyBrain Brain Manager");
		else
			setTitle("TinyBrain Brain Manager");
	}

	/**
	 * Needs a non-null brain, and every caller ensures that. It copies the config and solution
	 * state into the labels, enables the edit buttons and passes the solution tree to the examples
	 * and ask panels.
	 */
	private void reloadInfos() {
		boolean hasSolution = brain.hasSolution();
		lblBrainDir.setText(brain.getDir().getAbsolutePath());

		BrainConfig config = brain.getConfig();

		Tree solver = config.getSolverTree();
		lblSolver.setText(solver == null ? "-" : solver.toString());
		Tree verifier = config.getVerifierTree();
		lblVerifier.setText(verifier == null ? "Standard" : verifier.toString());
		cbAutoSolve.setSelectedIndex(config.isAutoSolve() ? 0 : 1);
		lblNeedsAutoSolve.setText(config.isNeedsAutoSolve() ? "Yes" : "No");

		Tree solutionTree = brain.getSolutionTree();
		// The number shown is the length of the tree's text form, and it is only shown when the
		// brain reports a solution and the tree exists.
		lblHasSolution.setText( !hasSolution || solutionTree == null
				? "No"
						: "Yes (" + solutionTree.toString().length() + " bytes)");
		// The score is scaled to a percentage; for example, 0.875 becomes 87.5, which matches
		// neither exactly 100 nor 0 and is shown as "Partially". Only an exact 1.0 gives "Yes".
		double score = brain.getSolutionScore() * 100;
		lblSolutionWorks.setText(
				!hasSolution ? "No" :
					score == 100 ? "Yes" :
						score == 0 ? "No" :
							"Partially (" + StringUtil.formatDouble(score, 1) + "%)");
		String description = brain.getDescription();
		taDescription.setText(description);
		taDescription.setEnabled(true);
		btnEditDescription.setEnabled(true);
		btnSolve.setEnabled(true);
		btnEditSolver.setEnabled(true);
		btnEditVerifier.setEnabled(true);
		lblDescription.setText(description);
		lblExamples.setText(String.valueOf(brain.getExamplesTree().namelessChildrenCount()));

		examplesPanel.setSolutionTree(solutionTree);
		usePanel.setSolutionTree(solutionTree);
	}

	private void reloadSolution() {
		Tree solution = brain.getSolutionTree();
		taSolution.setText(solution == null ? "" : solution.toMultiLineString());
	}

	private void reloadExamples() {
		examplesPanel.reload();
		usePanel.reload();
	}

	private void reloadOpenQuestions() {
		openQuestionsPanel.reloadOpenQuestions();
	}

	/**
	 * Builds a new list that starts with the given path, followed by the old entries without
	 * duplicates, and stops at five entries. From [a,b,c,d,e], opening c gives [c,a,b,d,e], and
	 * opening f gives [f,a,b,c,d].
	 */
	private void addToRecentFiles(String file) {
		Tree tFiles = classData.subTree("recentFiles");
		Tree t = new Tree();
		t.addUnquotedString(file);
		for (int i = 0; i < tFiles.namelessChildrenCount() && t.namelessChildrenCount() < 5; ++i) {
			String f = tFiles.getUnquotedString(i);
			if (!f.equals(file))
				t.addUnquotedString(f);
		}
		classData.set("recentFiles", t);
		classData.save();
		rebuildFileMenu();
	}

	// -----------------------------------------------------------
	// Commons

	private MiniDB miniDB;

	/**
	 * Returns null when no brain is loaded.
	 */
	public Brain getBrain() {
		return brain;
	}

	@Override
	public MiniDB getMiniDB() {
		return miniDB;
	}

	@Override
	public void showError(String msg) {
		JOptionPane.showMessageDialog(this, msg);
	}

	/**
	 * The message stays in the activity label until the next println or activity event replaces
	 * it.
	 */
	@Override
	public void println(String msg) {
		lblActivity.setText(msg);
	}

	/**
	 * The change is passed on only while the directory browser is shown.
	 */
	@Override
	public void directoryChanged(File dir) {
		if (brainsTree != null)
			brainsTree.directoryChanged(dir);
	}

	/**
	 * setCommons runs before run, so the command can reach this frame's services while it runs.
	 */
	@Override
	public void run(ExplorerCmd cmd) {
		cmd.setCommons(this);
		cmd.run();
	}

	@Override
	public MRU getMoveTargets() {
		return new MRU();	// Dummy
	}

	@Override
	public MRU getCopyTargets() {
		return new MRU();	// Dummy
	}

}
