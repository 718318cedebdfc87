/*
 * A Swing frame for teaching text transformations by example, storing them as pages in a book
 * file, and trying them out. A page is either a standard grid, where each row holds input cells
 * followed by one output cell, or a parsing page edited in a MultiParsingPanel; currentPageType
 * picks which panel is shown and which tree form pageToTree writes. savePage stores that tree
 * through Persistence and makes the pages panel reload. When the pages panel hands over page data
 * through newData, calculate solves each page on a SwingWorker and publishes solutions back to the
 * panel. The "Use me" grid then computes outputs from the loaded page's solution.
 */
package rua.exp.rua02;

import cytaren.util.AbstractLogger;
import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Lizt;
import cytaren.util.ScalingSplitPane;
import cytaren.util.Tree;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.welvano.tb.brainmanager.TinyBrainMenus;
import net.welvano.tb.brains.Brain;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb01.crispengine.defuzz.Defuzz1;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTreeMaker;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb01.crispengine.solving.SolverChain;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.StandardTraits;
import net.welvano.tb.tb01.crispengine.solving.TraitsMaker;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb03.GenericEngineInput;
import net.welvano.tb.tb03.SimpleSplitterEngine;

import prophecy.common.ClassData;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.RightAlignedLine;
import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SingleComponentPanel;
import prophecy.common.gui.SwingWorkerUtil;

import rua.exp.rua02.ui.PagesPanel2;

public class PLA extends ProphecyFrame {
	/**
	 * Shown by the About dialog.
	 */
	String version = "Early Access 2012/08/30";
	
	/**
	 * Teach grid. Its fields are numbered row by row, w fields per row, with the last field of
	 * each row holding the output.
	 */
	private Grid grid;
	private final JTextField tfName;
	private Persistence persistence;
	private final PagesPanel2 pagesPanel;
	private final ClassData classData;
	private final JMenu bookMenu;
	private static final String defaultBookFile = "books/defaultbook.txt";
	/**
	 * Last page list delivered by the pages panel's newData. Both the background solver and
	 * solveVerbosely read it.
	 */
	private List<Tree> pages;
	private final JSpinner widthSpinner;
	/**
	 * True while setWidthProgrammatically moves the width spinner, so the spinner's listener does
	 * not apply the width a second time.
	 */
	private boolean changingWidth;
	private JSpinner linesSpinner;
	/**
	 * Box height in lines. setBoxHeight2 passes boxHeight * 25 to each grid and turns on
	 * multi-line mode above one line.
	 */
	private int boxHeight = 1;
	private JBetterLabel lblName;
	private final Grid useGrid;
	/**
	 * Page currently loaded from the pages panel. newPage sets it to null, and computeOutput uses
	 * its solution.
	 */
	private PagesPanel2.Page page;
	private final SexyTable<Example> examplesTable;
	private final SingleComponentPanel contentPanel;
	private PageType currentPageType;
	private final JPanel stdContentPanel;
	private MultiParsingPanel parsingPanel;
	/**
	 * Saves the page whenever the parsing panel's data changes. loadPage detaches it while filling
	 * the panel.
	 */
	private final Runnable parsingPanelListener;
	
	public static void main(String[] args) {
		TinyBrainGeneral.init();
		PLA app = new PLA();
		TinyBrainGeneral.handleWindowClosing(app);
		app.setVisible(true);
	}

	public PLA() {
		setTitle("TinyBrain P:L:A [- Personal Learning Assistant -]");
		setSize(699, 600);

		MiniDB db = new MiniDB();
		
		// Handle window position

		TinyBrainUtils.handleWindowPosition(db, this);

		// Holds per-class settings, including the recentBooks list that the Book menu is built
		// from.
		classData = ClassData.get(this);

		// Create book menu

		bookMenu = new JMenu("Book");
		rebuildBookMenu();
		
		// Create actions menu
		
		JMenu actionsMenu = new JMenu("Actions");
		actionsMenu.add(new JMenuItem(new AbstractAction("New page") {
			public void actionPerformed(ActionEvent e) {
				newPage();
			}
		}));
		actionsMenu.add(new JMenuItem(new AbstractAction("New parsing page") {
			public void actionPerformed(ActionEvent e) {
				newParsingPage();
			}
		}));
		actionsMenu.add(new JMenuItem(new AbstractAction("Flip examples") {
			public void actionPerformed(ActionEvent e) {
				flipExamples();
			}
		}));
		actionsMenu.add(new JMenuItem(new AbstractAction("New page from brain...") {
			public void actionPerformed(ActionEvent e) {
				newPageFromBrain();
			}
		}));

		// Create about menu
		
		JMenu aboutMenu = new JMenu("About");
		aboutMenu.add(new JMenuItem(new AbstractAction("About...") {
			public void actionPerformed(ActionEvent e) {
				about();
			}
		}));

		// Create menu bar
		
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(bookMenu);
		menuBar.add(actionsMenu);
		menuBar.add(aboutMenu);
		TinyBrainMenus.addAppsMenu(menuBar);
		setJMenuBar(menuBar);
		
		// Make books directory (only once)
		
		new File("books").mkdir();

		// Persistence (open last used book or open default book)
		
		String file = null;
		Tree tBooks = classData.subTree("recentBooks");
		if (tBooks.namelessChildrenCount() != 0) {
			// Index 0 is the most recent book because addToRecentBooks puts each opened file
			// first. A missing file falls back to the default book.
			file = tBooks.getUnquotedString(0); // most recently used book
			if (!new File(file).exists()) file = null;
		}
		persistence = new Persistence(file != null ? file : defaultBookFile);
		System.out.println(persistence.getPages().size() + " page(s) in book");
		
		// Create grid width spinner
		
		widthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 4, 1));
		widthSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!changingWidth)
					setWidthByUser((Integer) widthSpinner.getValue() + 1);
			}
		});

		// Create number of rows spinner
		
		linesSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
		linesSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// setBoxHeight returns at once if the value is unchanged, which also makes
				// loadPage's programmatic setValue harmless.
				setBoxHeight((Integer) linesSpinner.getValue());
			}
		});

		// Create options panel (width, number of lines)
		
		RightAlignedLine optionsPanel = new RightAlignedLine(
			new JLabel("Input dimensions:"), widthSpinner,
			new JLabel("Box height:"), linesSpinner);
		
		// Create grid 1
		
		grid = new Grid() {
			public String makeLabel(int n, int i) {
				// i % w == 0 marks the first field of a row. Row 0 reads "If" and later rows read
				// "and"; other fields keep the default label.
				if (i % w == 0) return i == 0 ? "If" : "and";
				return super.makeLabel(n, i);
			}
		};
		grid.addGridListener(new GridListener() {
			public void fieldChanged(int field) {
				// With the two-column layout, even fields are inputs, so field / 2 is the row. For
				// example, a change in field 4 refreshes the hint for row 2.
				if ((field & 1) == 0) makeHint(field / 2);
			}
		});
		grid.make();

		// Create panel with name and save button

		JPanel titlePanel = new JPanel(new LetterLayout("tTTB"));
		tfName = new JTextField();
		titlePanel.add("T", tfName);
		titlePanel.add("t", new JLabel("then this process is called:"));
		JButton btnSave = new JButton("Save this page.");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				savePage();
			}
		});
		titlePanel.add("B", btnSave);

		// Create teach panel

		JPanel teachPanel = new JPanel(new LetterLayout("O", "G", "G", "T", "B").setBorder(10));
		teachPanel.add("T", titlePanel);
		teachPanel.add("G", new JScrollPane(grid));
		
		// Create left panel

		pagesPanel = new PagesPanel2(persistence) {
			// The subclass forwards the panel's callbacks to this frame's methods.
			public void loadPage(Page page) {
				PLA.this.loadPage(page);
			}
			public void newPage() {
				PLA.this.newPage();
			}
			public void newParsingPage() {
				PLA.this.newParsingPage();
			}
			public void newData(List<Tree> pages) {
				PLA.this.pages = pages;
				// Each new page list starts a fresh background solve.
				calculate(pages);
			}
			// Reruns the solver chain on the calling thread up to position idx. Solvers before it
			// run normally, the solver at idx runs with verbose logging captured in buf, and the
			// chain stops after it.
			public void solveVerbosely(int idx, boolean showSubsolveTree) {
				try {
					// Run solver chain
					
					List<CTask> tasks = makeTasks(PLA.this.pages);
					// i also advances for null solvers, so it stays equal to the page index.
					int i = 0;
					TraitsMaker traitsMaker = new StandardTraits();
					for (SolverM solver : new SolverChain(tasks, traitsMaker, false)) {
						if (solver != null) {
							if (i == idx) {
								// Capture solver debug info into string buffer
								solver.setVerbose(true);
								final StringBuffer buf = new StringBuffer();
								solver.setLogger(new AbstractLogger() {
									public void logImpl(String text) {
										buf.append(text).append("\n");
									}
								});
								
								// Monitor subsolves
								
								SubsolveTreeMaker treeMaker = new SubsolveTreeMaker();
								// The tree maker is attached before run so that it sees the
								// subsolves made during the run.
								treeMaker.init(solver);
								
								// Run solver
								
								solver.run();
								
								// Show result to user
								
								if (showSubsolveTree) {
									// Show subsolve tree
									SubsolveTreeDisplay.showSubsolveTree(treeMaker.getTree());
								} else {
									// Subsolves are appended to the same captured log, then the
									// log is shown as text.
									solver.log("Subsolves:\n" + treeMaker.getTree().toIndentedString());
									PagesPanel2.showText("Solver log for " + solver.task.name, buf.toString());
								}
								
								// The chain is not continued past the requested page.
								return;
							} else {
								solver.run();
							}
						}
						++i;
					}
				} catch (Throwable e) {
					Errors.popup(e);
				}
			}
		};

		// Create use panel
		
		JPanel usePanel = new JPanel(new LetterLayout("T", "G", "G").setBorder(10));
		lblName = new JBetterLabel("Please double-click on a page first... :)");
		
		// Create use grid
		
		useGrid = new Grid() {
			public String makeLabel(int n, int i) {
				// The first field of every row is labelled as input, all others as output.
				if (i % w == 0) return "Input:";
				return "Output:";
			}
		};
		
		// Create table columns
		
		SexyColumn<Example> colInput = new SexyColumn<Example>("Input") {
			public Object getCell(int row, Example entry) { return entry.input; }
		};
		SexyColumn<Example> colOutput = new SexyColumn<Example>("Output") {
			public Object getCell(int row, Example entry) { return entry.output; }
		};
		
		// Create examples table

		examplesTable = new SexyTable<>("PLA", colInput, colOutput);
		JScrollPane scrollPane = new JScrollPane(examplesTable);
		scrollPane.setMinimumSize(new Dimension(100, 100));
		
		// Finish creating use grid
		
		useGrid.setBottomComponent(GUIUtil.withTitle("Examples:", scrollPane));
		useGrid.make();
		useGrid.addGridListener(new GridListener() {
			public void fieldChanged(int field) {
				// Only edits in a row's first field trigger a compute. The result goes into the
				// next field, and a null result becomes an empty string.
				if (field % useGrid.w == 0) {
					String output = PLA.this.computeOutput(useGrid.getText(field));
					useGrid.setText(field + 1, output == null ? "" : output);
				}
			}
		});

		// Fill use panel
		
		usePanel.add("T", lblName);
		usePanel.add("G", useGrid);

		// Create tabbed pane

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab("Teach me", teachPanel);
		tabPane.addTab("Use me", usePanel);
		
		// Create standard content panel
		
		stdContentPanel = new JPanel(new LetterLayout("O", "M", "M"));
		stdContentPanel.add("O", optionsPanel);
		stdContentPanel.add("M", tabPane);
		
		// Create parsing panel
		
		parsingPanel = new MultiParsingPanel(db, "Unnamed");
		// The frame starts with the parsing type, so the parsing panel is shown first.
		currentPageType = PageType.parsing;
		
		contentPanel = new SingleComponentPanel();
		// contentPanel must exist before updateContentPanel can place a component in it.
		updateContentPanel();
		
		parsingPanelListener = new Runnable() {
			public void run() {
				savePage();
			}
		};
		// The listener is kept in a field so loadPage can remove and re-add the same instance.
		parsingPanel.dataChanged.addListener(parsingPanelListener);
		
		// Create split pane

		ScalingSplitPane splitPane = new ScalingSplitPane(0.3);
		splitPane.setLeftComponent(pagesPanel);
		splitPane.setRightComponent(contentPanel);
		getContentPane().add(splitPane);
	
		// Handle window closing
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				TinyBrainGeneral.closingApp(PLA.this);
			}
		});
	}

	private void updateContentPanel() {
		contentPanel.setComponent(currentPageType == PageType.parsing ? parsingPanel
			: stdContentPanel);
	}
	
	private void newPageFromBrain() {
		JFileChooser fileChooser = new JFileChooser(".");
		fileChooser.setDialogTitle("Open brain");
		// Directories only, since a Brain is constructed from a directory path.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			String file = fileChooser.getSelectedFile().getPath();
			newPageFromBrain(file);
		}
	}
		
	private void newPageFromBrain(String brainDir) {
		// Make empty page
		
		newPage();
		
		// Set data
		
		setBoxHeight(2);
		tfName.setText(new File(brainDir).getName());
		Brain brain = new Brain(brainDir);
		Tree examples = brain.getExamplesTree();
		// Each brain example adds one grid row, with the input in the even field and the output in
		// the odd field.
		for (int i = 0; i < examples.namelessChildrenCount(); ++i) {
			Tree t = examples.get(i);
			grid.addOneLine();
			grid.setText(i * 2, t.getString("input"));
			grid.setText(i * 2 + 1, t.getString("output"));
		}
		
		// Finish
		
		grid.repaint();
		// Stores the imported page in the current book right away.
		savePage();
	}

	/**
	 * Returns null when no page is loaded, the page has no solution, or compute throws; the use
	 * grid then shows an empty string.
	 */
	private String computeOutput(String input) {
		if (page != null && page.solution != null) {
			try {
				return page.solution.compute(input);
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	private void about() {
		JOptionPane.showMessageDialog(this, "TinyBrain " + version);
	}

	private void loadPage(PagesPanel2.Page page) {
		this.page = page;
		Tree tree = page.tree;
		
		currentPageType = page.type;
		updateContentPanel();

		if (page.type == PageType.parsing) {
			// Set data
			
			parsingPanel.dataChanged.removeListener(parsingPanelListener);
			parsingPanel.examplesFromTree(tree.get("examples"));
			parsingPanel.setPageName(tree.getString("name"));
			parsingPanel.dataChanged.addListener(parsingPanelListener);
		} else {
			// Set page name

			tfName.setText(page.name);
			lblName.setText("Transformation: " + page.name);
			
			// Set data
			
			Tree tGrid = tree.subTree("grid");
			// Stored input count plus the output column; a missing value gives width 2.
			int w = tree.getInt("inputDimensions", 1) + 1;
			grid.reset();
			// setBoxHeight2 is used instead of setBoxHeight, which itself calls loadPage. The
			// spinner update that follows reaches setBoxHeight only with an equal value, so it
			// returns early.
			setBoxHeight2(tree.getInt("boxHeight", 1));
			linesSpinner.setValue(boxHeight);
			setWidthProgrammatically(w);
			// Cells are stored row by row. Each step of w adds one line and copies w cells; for
			// example, with 6 cells and w 3 there are rows at 0 and 3.
			for (int i = 0; i < tGrid.namelessChildrenCount(); i += w) {
				grid.addOneLine();
				for (int x = 0; x < w; ++x)
					grid.setText(i + x, tGrid.getString(i + x));
			}
			grid.repaint();
			
			// Fill examples table

			Script script = page.getScript();
			System.out.println("Script: " + script);
			examplesTable.setList(script.examples);
		}
	}

	/**
	 * Applies a new height by rebuilding the page. boxHeight is assigned before pageToTree so the
	 * captured tree carries the new height. The tree is then reloaded through a copy of the
	 * current page, and the use grid is cleared.
	 */
	private void setBoxHeight(int boxHeight) {
		if (boxHeight == this.boxHeight) return;
		this.boxHeight = boxHeight;
		Tree tree = pageToTree();
		setBoxHeight2(boxHeight);
		PagesPanel2.Page page = new PagesPanel2.Page(this.page);
		page.tree = tree;
		loadPage(page);
		useGrid.reset();
	}
	
	private void setBoxHeight2(int boxHeight) {
		this.boxHeight = boxHeight;
		// Both grids are kept at the same height and line mode.
		for (Grid grid : grids()) {
			grid.setBoxHeight(boxHeight * 25);
			grid.setMultiLine(boxHeight > 1);
		}
	}

	private Iterable<Grid> grids() {
		return Lizt.of(grid, useGrid);
	}

	/**
	 * Both grids take width w, and the spinner shows w - 1 inputs. The flag stops the spinner's
	 * listener from reacting to this change.
	 */
	private void setWidthProgrammatically(int w) {
		grid.setWidth(w);
		useGrid.setWidth(w);
		changingWidth = true;
		widthSpinner.setValue(w - 1);
		changingWidth = false;
	}

	private void setWidthByUser(int width) {
		// Applies the user's width to both grids without reloading page data.
		for (Grid grid : grids()) {
			grid.setWidth(width);
			grid.repaint();
		}
	}

	private void flipExamples() {
		// Swaps fields 2i and 2i + 1 in every row, which matches the two-column layout.
		for (int i = 0; i < grid.numLines(); ++i) {
			String input = grid.getText(i * 2);
			String output = grid.getText(i * 2 + 1);
			grid.setText(i * 2, output);
			grid.setText(i * 2 + 1, input);
		}
	}
	
	private void rebuildBookMenu() {
		// The menu is rebuilt from scratch, so recent-book items always reflect the current
		// recentBooks tree.
		bookMenu.removeAll();

		bookMenu.add(new JMenuItem(new AbstractAction("New book...") {
			public void actionPerformed(ActionEvent e) {
				newBook();
			}
		}));
		
		bookMenu.add(new JMenuItem(new AbstractAction("Open book...") {
			public void actionPerformed(ActionEvent e) {
				openBook();
			}
		}));
		
		bookMenu.add(new JMenuItem(new AbstractAction("Save book as...") {
			public void actionPerformed(ActionEvent e) {
				saveBookAs();
			}
		}));

		Tree tBooks = classData.subTree("recentBooks");
		if (tBooks.namelessChildrenCount() != 0) {
			bookMenu.addSeparator();
			for (Tree tBook : tBooks.namelessChildren()) {
				// Each recent entry's name is used as the file path to reopen.
				final String file = tBook.getName();
				bookMenu.add(new JMenuItem(new AbstractAction(file) {
					public void actionPerformed(ActionEvent e) {
						openBook(file);
					}
				}));
			}
		}
		
		bookMenu.addSeparator();

		bookMenu.add(new JMenuItem(new AbstractAction("Exit") {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		}));
	}

	private void newPage() {
		currentPageType = PageType.std;
		updateContentPanel();
		// The new page is no longer the loaded one, so setBoxHeight does not reload that page's
		// name and type over it.
		page = null;
		
		tfName.setText("");
		setWidthProgrammatically(2);
		grid.repaint();
	}
	
	private void newParsingPage() {
		currentPageType = PageType.parsing;
		parsingPanel.clear();
		updateContentPanel();
	}

	/**
	 * openBook switches to the chosen file first, and createFile then writes it. Failures go to
	 * Errors.add rather than a popup.
	 */
	private void newBook() {
		JFileChooser fileChooser = new JFileChooser("books");
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				String file = fileChooser.getSelectedFile().getPath();
				openBook(file);
				persistence.createFile();
			} catch (Throwable e) {
				Errors.add(e);
			}
		}
	}

	private void openBook() {
		JFileChooser fileChooser = new JFileChooser("books");
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			String file = fileChooser.getSelectedFile().getPath();
			openBook(file);
		}
	}

	private void openBook(String file) {
		try {
			// The recent list is updated before the book is opened, so a file that fails to load
			// still appears in it.
			addToRecentBooks(file);
			persistence = new Persistence(file);
			pagesPanel.setPersistence(persistence);
			newPage();
		} catch (Throwable e) {
			Errors.add(e);
		}
	}

	private void saveBookAs() {
		JFileChooser fileChooser = new JFileChooser("books");
		
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				String file = fileChooser.getSelectedFile().getPath();
				saveBookAs(file);
				persistence.createFile();
			} catch (Throwable e) {
				Errors.add(e);
			}
		}
	}

	private void saveBookAs(String file) {
		try {
			addToRecentBooks(file);
			// Pages are read from the old book before persistence is replaced, then copied into
			// the new one. The caller's createFile writes them.
			List<Tree> pages = persistence.getPages();
			persistence = new Persistence(file);
			persistence.setPages(pages);
			pagesPanel.setPersistence(persistence);
			newPage();
		} catch (Throwable e) {
			Errors.add(e);
		}
	}

	/**
	 * Puts file first, then keeps at most four other earlier entries, skipping duplicates of file.
	 * For example, [a,b,c,d,e] and opening c gives [c,a,b,d,e]; opening f gives [f,a,b,c,d].
	 */
	private void addToRecentBooks(String file) {
		Tree tBooks = classData.subTree("recentBooks");
		Tree t = new Tree();
		t.addUnquotedString(file);
		for (int i = 0; i < tBooks.namelessChildrenCount(); ++i) {
			String f = tBooks.getUnquotedString(i);
			if (!f.equals(file) && t.namelessChildrenCount() < 5) {
				t.addUnquotedString(f);
			}
		}
		classData.set("recentBooks", t);
		classData.save();
		rebuildBookMenu();
	}
	
	/**
	 * Pairs a page index with its solution so the worker can publish it to the event thread.
	 */
	private class SolvedPage {
		int index;
		Solution solution;
		
		private SolvedPage(int index, Solution solution) {
			this.index = index;
			this.solution = solution;
		}
	}
	
	/**
	 * Exposes the protected publish method so that the solve methods outside the worker can send
	 * chunks.
	 */
	abstract static class Worker extends SwingWorker<Object, SolvedPage> {
		public void _publish(SolvedPage... chunks) {
			publish(chunks);
		}		
	}
	
	private void calculate(final List<Tree> pages) {
System.out.println("Starting engine...");

		// Make swing worker
				
		Worker worker = new Worker() {
			// Runs off the event thread. Exceptions are printed, and the worker still finishes
			// normally.
			protected Object doInBackground() throws Exception {
				try {
					solveImpl_simpleSplitter(this);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return null;
			}
			
			// Runs on the event thread and marks each published page as solved with its solution.
			protected void process(List<SolvedPage> chunks) {
				for (SolvedPage solvedPage : chunks) {
					pagesPanel.setSolved(solvedPage.index, true, solvedPage.solution);
				}
			}
			
			protected void done() {
				System.out.println("Engine is done");
			}
		};
		
		// Bind swingworker to frame and run
		
		SwingWorkerUtil.bindWorkerToFrame(this, worker);
		worker.execute();
	}

	/** Implementation based on consolidated engines */
	private void solveImpl_simpleSplitter(Worker worker) {
		// Each page is solved on its own with a fresh engine, and the solution is published under
		// the page's index. Pages whose engine finds no solution are not published.
		for (int i = 0, pagesSize = pages.size(); i < pagesSize; i++) {
			Tree page = pages.get(i);
			Script script = scriptForPage(page);
			GenericEngineInput engineInput = new GenericEngineInput();
			engineInput.examples = script;
			SimpleSplitterEngine engine = new SimpleSplitterEngine();
			engine.setInput(engineInput);
			engine.run();
			Solution solution = engine.getSolution();
			if (solution != null) {
				worker._publish(new SolvedPage(i, solution));
			}
		}
	}

	/** Implementation based on crispengine */
	private void solveImpl(Worker worker) {
		List<CTask> tasks = makeTasks(pages);
		int i = 0;
		TraitsMaker traitsMaker = new StandardTraits();
		for (SolverM solver : new SolverChain(tasks, traitsMaker, false)) {
			if (worker.isCancelled()) return;
			if (solver != null) {
				solver.run();
				if (solver.solved()) {
					System.out.println("solved: " + solver.task.name);
					worker._publish(new SolvedPage(i, solver.getSolution()));
				}
			}
			++i;
		}
	}

	/**
	 * Adds one entry per page, with null where building or defuzzing fails, so task positions stay
	 * aligned with page positions.
	 */
	private List<CTask> makeTasks(List<Tree> pages) {
		List<CTask> tasks = new ArrayList<CTask>();
		for (Tree page : pages) {
			CTask task;
			try {
				Script script = scriptForPage(page);
				task = Defuzz1.defuzz(script, page.getUnquotedString("name"));
			} catch (Throwable e) {
				System.out.println(e);
				task = null;
			}
			tasks.add(task);
		}
		return tasks;
	}

	private Script scriptForPage(Tree page) {
		// The tree name written by pageToTree selects the format. For parsing pages, each
		// example's text is the input, and its nameless children, wrapped in a new tree and
		// converted to a string, form the output.
		if (page.getName().equals("parsing-example")) {
			// Make parsing example
			
			Script script = new Script();
			for (Tree tExample : page.subTree("examples").namelessChildren()) {
				String sections = new Tree()
					.addAll(tExample.namelessChildren())
					.toString();
				script.addExample(tExample.getString("text"), sections);
			}
			System.out.println(script);
			return script;
		}
		List<Tree> grid = page.subTree("grid").namelessChildren();
		int w = page.getInt("inputDimensions", 1) + 1; // grid width (e.g. 2)
		// Integer division drops an incomplete last row. For example, 7 cells at width 2 give 3
		// examples.
		int n = grid.size() / w; // number of examples
		Script script = new Script();
		for (int i = 0; i < n; ++i) {
			String[] extraInputs;
			if (w == 1) {
				extraInputs = null;
			} else {
				// The first cell is the input, the middle w - 2 cells are extra inputs, and the
				// last cell is the output. For example, with w 3, row i uses cell 3i as input, 3i
				// + 1 as extra input and 3i + 2 as output.
				extraInputs = new String[w - 2];
				for (int x = 0; x < w - 2; ++x)
					extraInputs[x] = grid.get(i * w + 1 + x).getName();
			}
			script.addExample(
				grid.get(i * w).getName(),
				extraInputs,
				grid.get(i * w + w - 1).getName());
		}
		// Empty trailing grid rows would otherwise become examples.
		removeEmptyExamples(script);
		return script;
	}

	private void removeEmptyExamples(Script script) {
		// Only trailing empty examples are removed; empty ones between filled rows stay.
		while (script.length() > 0 && isEmptyExample(script.get(script.length() - 1)))
			script.remove(script.length() - 1);
	}

	private boolean isEmptyExample(Example example) {
		// An example counts as empty only when both its input and its output are empty strings.
		return example.input.length() == 0 && example.output.length() == 0;
	}
	
	private void savePage() {
		Tree tree = pageToTree();
		// The page is replaced when possible and appended otherwise. The pages panel then reloads
		// from the book.
		if (!persistence.replacePage(tree))
			persistence.addPage(tree);
		System.out.println("Page saved to " + persistence.getFileName());
		pagesPanel.load();
	}
	
	private void makeHint(int line) {
		// Row 0 gets no hint. A null or "???" result clears the hint, which is placed on the row's
		// output field, line * 2 + 1.
		if (line > 0) {
			String hint = PA.compute(grid, line + 1);
			if (hint == null || hint.equals("???")) hint = "";
			grid.setHint(line * 2 + 1, hint);
		}
	}

	public Tree pageToTree() {
		// The tree name marks the page kind that scriptForPage tests for. inputDimensions is
		// stored as width minus one, and loadPage adds the one back.
		if (currentPageType == PageType.parsing) {
			return new Tree("parsing-example")
				.add("name", parsingPanel.getPageName())
				.add("examples", parsingPanel.examplesToTree());
		} else { // standard
			Tree tGrid = grid.toTree();
			return new Tree("conversion-example")
				.add("name", tfName.getText())
				.add("inputDimensions", grid.w - 1)
				.add("boxHeight", boxHeight)
				.add("grid", tGrid);
		}
	}
	
}
