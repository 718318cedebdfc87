package net.welvano.tb.tb25;

/** Starts the Text2GUI2 GUI on the old 'text2gui' database.
 */
public class Text2GUI_oldDB {
    public static void main(String[] args) {
	new Text2GUI2(false, true).showFrame();
    }
}
