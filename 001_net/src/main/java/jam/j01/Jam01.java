/*
 * Starts the Jam application by initializing Prophecy with a UI, then showing a JamFrame as the
 * main frame.
 */
package jam.j01;

import cytaren.util.GUIUtil;

import prophecy.common.Prophecy;

public class Jam01 {

    public static void main(String[] args) {
        Prophecy.initWithUI();
        GUIUtil.showMainFrame(new JamFrame());
    }

}
