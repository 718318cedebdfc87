/*
 * Provides a Swing command box that lists the actions offered by modules, filters them by the
 * typed text and runs the one the user picks. Each change to the input text goes through
 * showMainChoices and getActions: every module is asked for its actions, and the result is sorted
 * so the most recently used come first and shown in a freshly built table. Enter, a double-click
 * or F1–F10 runs a row through doIt. doIt stamps the action's ranking with the current time, then
 * lets the action send a message, show sub-choices or replace the table with its own component.
 * setModules must be called before init, because init already lists the actions.
 */
package rua.exp.rua01;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.StringUtil;
import cytaren.util.SwingTimerHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SingleComponentPanel;
import prophecy.common.image.PixelUtil;

import prophecy.common.gui.DNDUtil;

public class CommandPanel {
	JTextComponent inputComponent;
	public SexyTable<ActionChoice> table;
	public SingleComponentPanel choicesPanel;
	private List<ActionChoice> choices;
	private String input;
	public JPanel thePanel;
	boolean showChoicesInstantly = true;
	private List<RuaModule> modules;
	private boolean multiLine;
	private RuapControl control;
	private Services services;
	private boolean liveUpdate = true;
	public JLabel lblMessage;
	/**
	 * Set negative by message() to hold the text, then raised by one per timer tick; values 0 to
	 * 10 drive the fade.
	 */
	int messageFadeTimer;
	/**
	 * At the fader's 100 ms tick, 50 ticks hold a message for about five seconds before it starts
	 * to fade.
	 */
	public final int messageFadeDelay = 50;
	public KeyAdapter functionKeyListener;
	/**
	 * True only after showMainChoices has finished; escape() uses it to choose between going back
	 * to the main list and clearing the input.
	 */
	private boolean showingMainChoices;
	
	public CommandPanel(boolean multiLine, RuapControl control, Services services) {
		this.multiLine = multiLine;
		this.control = control;
		this.services = services;
	}

	public void init() {
		JPanel inputPanel = new JPanel(new LetterLayout("I", "C", "C", "M").setBorder(10));
		
		if (multiLine) inputComponent = new JTextArea();
		else inputComponent = new JTextField();
		inputComponent.setFont(inputComponent.getFont().deriveFont(20f));
		inputComponent.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// A single-line field runs on Enter unless exactly Ctrl is held, while a text area
				// needs Ctrl+Enter, so a plain Enter can still insert a newline. The selected row
				// runs only while a table is shown; otherwise, for instance after an action showed
				// its own component, the main list comes back.
				if (multiLine == (e.getModifiers() == KeyEvent.CTRL_MASK) && e.getKeyChar() == '\n')
					if (table != null && liveUpdate) doIt();
					else {
						showMainChoices();
					}
				// Arrow and page keys are forwarded to the table, so the selection moves while
				// focus stays in the input.
				if (e.getModifiers() == 0 && e.getKeyCode() == KeyEvent.VK_ESCAPE)
					escape();
				else if (table != null)
					if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN 
						|| e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN
							)
					table.dispatchEvent(e);
			}
		});
		functionKeyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int code = e.getKeyCode();
				// VK_F1 to VK_F10 are consecutive codes, so F3 gives f = 3; any other key falls
				// outside 1..10 and is ignored.
				int f = code - KeyEvent.VK_F1 + 1;
				if (e.getModifiers() == 0 && f >= 1 && f <= 10)
					CommandPanel.this.functionKey(f);
			}
		};
		// The same listener is added to each new table in showChoices, so function keys work
		// wherever the focus is.
		inputComponent.addKeyListener(functionKeyListener);
		
		JComponent inputAreaScrollPane;
		if (multiLine) {
			inputAreaScrollPane = new JScrollPane(inputComponent);
			inputAreaScrollPane.setMinimumSize(new Dimension(100, 100));
		} else
			inputAreaScrollPane = inputComponent;
		
		String title1 = "Drag audio files to this window to play them!";
		String title2 = "Or geek out with this hot command box:";
		// The Enter hint is only needed when the list is not refreshed as the user types.
		if (!liveUpdate)
			title2 += " Then press " + (multiLine ? "Ctrl+" : "") + "Enter.";
		JComponent c = inputAreaScrollPane;
		c = GUIUtil.withTitle(title2, c);
			c = GUIUtil.withTitle(title1, c);
		inputPanel.add("I", c);
		lblMessage = new JLabel(" ", SwingConstants.CENTER);
		inputPanel.add("M", lblMessage);
		choicesPanel = new SingleComponentPanel();
		inputPanel.add("C", choicesPanel);
		
		if (showChoicesInstantly) showMainChoices();
		// Every insert or removal rebuilds the whole list and table from the current text.
		if (liveUpdate)
			inputComponent.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) { update(); }
				@Override
				public void removeUpdate(DocumentEvent e) { update(); }
				@Override
				public void changedUpdate(DocumentEvent e) { update(); }
				void update() { showMainChoices(); }
			});
		thePanel = inputPanel;
		
		installMessageFader();
	}
	/**
	 * Every 100 ms the counter rises until it reaches 10. From 0 upward the foreground is blended
	 * between black and the label background with fraction counter/10, so 5 gives 0.5 and 10 gives
	 * 1.
	 */
	private void installMessageFader() {
		new SwingTimerHelper(new Runnable() {
			@Override
			public void run() {
				int n = 10;
				if (messageFadeTimer < n) {
					messageFadeTimer++;
					if (messageFadeTimer >= 0) {
						float f = (float) messageFadeTimer / n;
						Color color = PixelUtil.blend(Color.black, lblMessage.getBackground(), f).getColor();
						lblMessage.setForeground(color);
					}
				}
			}
		}, 100).installOn(lblMessage);
	}
	private void showMainChoices() {
		// The text is stored before listing because getActions and the action environment read
		// this field, not the component.
		input = inputComponent.getText();
		List<Action> actions = getActions();
		showChoices(null, actions);
		showingMainChoices = true;
	}
	/**
	 * A new table is built on each call, with its listeners, so the previous table and its
	 * handlers are dropped along with it.
	 */
	private void showChoices(String title, List<Action> actions) {
		showingMainChoices = false;
		SexyColumn<ActionChoice> colKey = new SexyColumn<ActionChoice>("Key") {
			@Override
			public Object getCell(int row, ActionChoice entry) { return entry.nr <= 10 ? "F" + entry.nr : ""; }
		};
		SexyColumn<ActionChoice> colText = new SexyColumn<ActionChoice>("Action") {
			@Override
			public Object getCell(int row, ActionChoice entry) { return entry.text; }
		};
		SexyColumn<ActionChoice> colShortcut = new SexyColumn<ActionChoice>("Command") {
			@Override
			public Object getCell(int row, ActionChoice entry) { return entry.shortcut; }
		};
		
		table = new SexyTable<ActionChoice>("CommandPanel", colKey, colText, colShortcut);
		table.getTableColumn(colKey).setMaxWidth(50);
		table.getTableColumn(colShortcut).setMaxWidth(100);
		table.getTableColumn(colKey).setCellRenderer(new TableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel label = new JLabel(value.toString(), SwingConstants.CENTER);
				if (isSelected) {
					label.setBackground(new Color(128, 128, 255));
					label.setOpaque(true);
					}
				return label;
			}
		});
		table.getTableColumn(colText).setCellRenderer(new TableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel label = GUIUtil.labelWithTooltip(value == null ? "" : value.toString());
				if (isSelected) {
					label.setBackground(new Color(128, 128, 255));
					label.setOpaque(true);
					}
				return label;
			}
		});
		// The list must be assigned before rows are added, because the ActionChoice constructor
		// numbers each row from choices.size().
		choices = new ArrayList<ActionChoice>();
		for (Action action : actions)
			choices.add(new ActionChoice(action));
		table.getModel().setList(choices);
		// Selecting the top row, which is the most recent action, lets Enter run it at once.
		if (choices.size() != 0)
			table.setRowSelectionInterval(0, 0);
		
		table.addKeyListener(functionKeyListener);
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyChar() == '\n' && e.getModifiers() == 0)
					doIt();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) doIt();
			}
		});
		table.setDragEnabled(true);
		table.setTransferHandler(new TransferHandler() {
			// createTransferable receives no event, so the drag start point is kept here. Dragging
			// an unselected row first selects it, so that row is the one exported. A copy starts no
			// drag, so the point is used once and a copy exports the selection as it is.
			public Point position;
			@Override
			public void exportAsDrag(JComponent comp, InputEvent e, int action) {
				position = null;
				if (e instanceof MouseEvent)
					position = ((MouseEvent) e).getPoint();
				super.exportAsDrag(comp, e, action);
			}
			protected Transferable createTransferable(JComponent c) {
				// rowAtPoint returns -1 outside any row, and the range check below rejects that.
				int mouseRow = position == null ? -1 : table.rowAtPoint(position);
				position = null;
				if (mouseRow >= 0 && mouseRow < table.getRowCount() && !table.isRowSelected(mouseRow))
					table.setRowSelectionInterval(mouseRow, mouseRow);
				return getTransferableFiles();
			}
			public int getSourceActions(JComponent c) {
				return TransferHandler.COPY;
			}
		});
		
		if (title == null) {
			// The default title depends only on whether the input is empty.
			title = input.length() == 0 ? "Or choose an action from this list:": "And now?";
		}
		choicesPanel.setComponent(GUIUtil.withTitle(title, new JScrollPane(table)));
	}

	/**
	 * Actions without a file are skipped, so the transferable may hold an empty list.
	 */
	private Transferable getTransferableFiles() {
		List<File> files = new ArrayList<File>();
		int[] rows = table.getSelectedRows();
		for (int row : rows) {
			File file = table.getItem(row).getFileForDragNDrop();
			if (file != null) files.add(file);
		}
		return DNDUtil.getFilesTransferable(files);
	}
	private void functionKey(int nr) {
		// Converts the 1-based key number to a list index, so F1 becomes index 0. F5 with only
		// three choices does nothing.
		nr--;
		if (choices == null || nr < 0 || nr >= choices.size()) return;
		doIt(choices.get(nr));
	}
	private void doIt(ActionChoice choice) {
		try {
			// This timestamp pattern sorts as a string in time order, which lets
			// sortActionsByRanking put the latest use first.
			String date = new SimpleDateFormat("yyyyMMdd-HHmmss-SSSS").format(new Date());
			control.getRuaData().ranking.setRanking(choice.action.getRankingKey(), date);
			choice.doIt();
		} catch (Throwable t) {
			// Any failure in the ranking update or the action is passed to services instead of
			// reaching the Swing event thread.
			services.report(t);
		}
	}
	public List<Action> getActions() {
		List<Action> actions = new ArrayList<Action>();
		// Command matching keeps trailing spaces, so "pl " does not match "play". Substring
		// matching is trimmed and case-insensitive. Empty input matches every command and every
		// substring.
		final String ltrim = StringUtil.ltrim(input);
		final String trimmedInput = input.trim();
		for (RuaModule module : modules)
			try {
				final List<Action> moduleActions = new ArrayList<Action>();
				ListActionsEnv env = new ListActionsEnv() {
					@Override
					public void addCmd(String cmd, Action action) {
						if (cmd.startsWith(ltrim)) {
							action.setShortcut(cmd);
							moduleActions.add(action);
						}
					}
					@Override
					public void addSubstr(String text, Action action) {
						if (text.toLowerCase().indexOf(trimmedInput.toLowerCase()) >= 0) moduleActions.add(action);
					}
					@Override
					public void add(Action action) {
						moduleActions.add(action);
					}
					public String getTrimmedInput() { return trimmedInput; }
					public String getLTrimmedInput() { return ltrim; }
				};
				// Each module's actions are buffered, so a module that throws partway adds none of
				// them, and the other modules are still listed.
				module.listActions(env);
				for (Action action : moduleActions)
					actions.add(action);
			} catch (Throwable t) { t.printStackTrace(); }
		sortActionsByRanking(actions);
		return actions;
	}
	private void sortActionsByRanking(List<Action> actions) {
		
		// Ranks are the timestamp strings written by doIt(ActionChoice). Comparing them in reverse
		// puts newer first, and unused actions ("") last. Equal ranks are ordered by shortcut.
		final Map<String, String> rankingMap = control.getRuaData().ranking.get();
		Collections.sort(actions, new Comparator<Action>() {
			@Override
			public int compare(Action a1, Action a2) {
				String rank1 = rankingMap.get(a1.getRankingKey());
				if (rank1 == null) rank1 = "";
				String rank2 = rankingMap.get(a2.getRankingKey());
				if (rank2 == null) rank2 = "";
				if (!rank1.equals(rank2)) {
					// sort recent one first!
					return rank2.compareTo(rank1);
				}
				return a1.getShortcut().compareTo(a2.getShortcut());
			}
		});
	}
	private void doIt() {
		// Selecting the text lets the next keystroke replace the old command. If no row is
		// selected, nothing runs.
		inputComponent.selectAll();
		inputComponent.requestFocus();
		ActionChoice choice = table.getSelectedItem();
		if (choice != null) doIt(choice);
	}
	public void escape() {
		// From the input, Escape first returns from sub-choices or a foreign component to the main
		// list; a second press clears the text. Clearing the text also refreshes the list through
		// the document listener.
		if (inputComponent.hasFocus()) {
			if (!showingMainChoices)
				showMainChoices();
			else
				inputComponent.setText("");
		} else 
			showMainChoices();
		GUIUtil.requestFocus(inputComponent);
		if (showChoicesInstantly) showMainChoices();
	}
	public void setModules(List<RuaModule> modules) {
		this.modules = modules;
	}
	public void focusInputArea() {
		inputComponent.requestFocus();
	}
	/**
	 * Table row wrapper. It is built only while showChoices fills the list, and its number depends
	 * on that.
	 */
	private class ActionChoice {
		private final Action action;
		public int nr;
		public String text;
		public String shortcut;
		public ActionChoice(Action action) {
			// 1-based position in the list being filled, used for the F-key column and functionKey().
			this.nr = choices.size() + 1; 
			text = action.getText();
			shortcut = action.getShortcut();
			this.action = action;
		}
		public void doIt() {
			// The environment lets a running action post a message, replace the list with
			// sub-choices, or show its own component.
			ActionEnv env = new ActionEnv() {
				@Override
				public void message(String msg) { CommandPanel.this.message(msg); }
				@Override
				public RuapControl getControl() { return control; }
				@Override
				public void show(JComponent component) { showingMainChoices = false; showForeignComponent(component); }
				@Override
				public void showChoices(String title, List<Action> actions) { CommandPanel.this.showChoices(title, actions); }
				@Override
				public String getLTrimmedInput() { return StringUtil.ltrim(input); }
			};
			action.run(env);
		}
		public Transferable getTransferable() {
			return action.getTransferable();
		}
		public File getFileForDragNDrop() {
			return action.getFileForDragNDrop();
		}
	}
	private void showForeignComponent(JComponent component) {
		choicesPanel.setComponent(component);
		// With no table, Enter in the input brings back the main list instead of running a row,
		// and navigation keys are not forwarded.
		table = null;
		showingMainChoices = false;
	}
	public void message(String msg) {
		lblMessage.setText(msg);
		lblMessage.setToolTipText(msg);
		lblMessage.setForeground(Color.black);
		// Resets the text to black and sets the counter to -50, so the fader waits 50 ticks before
		// blending.
		messageFadeTimer = -messageFadeDelay ;
	}
}
