package ai.d.ai01;

import javax.swing.JTable;

/**
 * A table with made-up rows, standing where a poem asks for "a table of applications".
 */
public class DummyTable extends JTable {

	public DummyTable() {
		super(new Object[][] { { "Editor", "running" }, { "Music player", "stopped" }, { "Database browser", "running" } },
				new Object[] { "Application", "State" });
	}

}
