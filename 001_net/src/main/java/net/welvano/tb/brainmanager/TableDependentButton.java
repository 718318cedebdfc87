package net.welvano.tb.brainmanager;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** A button that disables itself automatically if the table has no selection. */
public class TableDependentButton extends JButton {
	private JTable table;
	public TableDependentButton(final JTable table, Action action) {
		super(action);
		this.table = table;
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				update();
			}
		});
		// Sets the initial state before any selection event arrives.
		update();
	}
	
	/**
	 * Rechecked only on selection changes or direct calls, so an overridden extraConditionsMet()
	 * that changes otherwise needs update() called.
	 */
	public void update() {
		setEnabled(table.getSelectedRowCount() > 0 && extraConditionsMet());
	}

	/** with override you can add extra conditions for the enabling of this button. */
	public boolean extraConditionsMet() {
		return true;
	}
}
