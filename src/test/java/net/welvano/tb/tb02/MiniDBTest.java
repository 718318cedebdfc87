/*
 * Checks that MiniDB data outlives the object that wrote it. Entries written by two separate
 * MiniDB objects must both be seen by a third. A frame registered through
 * TinyBrainUtils.handleWindowPosition must reopen with the bounds it had when disposed.
 */
package net.welvano.tb.tb02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytaren.util.Tree;

import java.awt.Rectangle;
import java.awt.Robot;

import javax.swing.JFrame;

import org.junit.ClassRule;
import org.junit.Test;

import snippets.TempHome;

public class MiniDBTest {
    /** MemoryDir puts the data dir under user.home, so a temp home keeps the tests off the real one. */
    @ClassRule
    public static TempHome home = new TempHome();

    @Test
    public void entriesOutliveTheirMiniDB() {
        Tree key = new Tree("combobox items", "solver");
        new MiniDB().set(key, new Tree().add("newest").add("older item"));
        // A second MiniDB writing another entry must keep the first one.
        new MiniDB().setBoolean(new Tree("ShowBrainsTree"), true);
        MiniDB db = new MiniDB();
        assertEquals(new Tree().add("newest").add("older item"), db.get(key));
        assertTrue(db.getBoolean(new Tree("ShowBrainsTree"), false));
    }

    @Test
    public void windowReopensWhereItWasLeft() throws Exception {
        Rectangle bounds = new Rectangle(40, 30, 321, 211);
        JFrame frame = new JFrame("MiniDBTest");
        TinyBrainUtils.handleWindowPosition(new MiniDB(), frame);
        frame.setVisible(true);
        // waitForIdle after showing and after resizing lets the pending window events be processed
        // before the frame is moved on or disposed.
        new Robot().waitForIdle();
        frame.setBounds(bounds);
        new Robot().waitForIdle();
        frame.dispose();

        JFrame again = new JFrame("MiniDBTest");
        // This 100 by 100 size must be replaced by the saved 40, 30, 321, 211 bounds.
        again.setSize(100, 100);
        TinyBrainUtils.handleWindowPosition(new MiniDB(), again);
        assertEquals(bounds, again.getBounds());
    }
}
