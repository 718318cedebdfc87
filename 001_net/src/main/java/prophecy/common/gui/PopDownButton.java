/*
 * An abstract button that, on each click, builds a fresh popup menu through the subclass's
 * fillMenu and shows it directly below itself.
 */
package prophecy.common.gui;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

public abstract class PopDownButton extends JButton {
    public static final String SMALL_DOWN_POINTING_TRIANGLE = "\u25be";

    public PopDownButton() {
        this(SMALL_DOWN_POINTING_TRIANGLE);
    }

    public PopDownButton(String s) {
        setText(s);
        setMargin(new Insets(0, 1, 0, 1));
        init();
    }

    void init() {
        // Not focusable, so clicking it leaves keyboard focus where it was.
        setFocusable(false);

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JPopupMenu popupMenu = new JPopupMenu();
                fillMenu(popupMenu);
                // Offset (0, height) puts the menu's top-left corner at the button's bottom-left
                // corner.
                popupMenu.show(PopDownButton.this, 0, PopDownButton.this.getHeight());
            }
        });
    }

    protected abstract void fillMenu(JPopupMenu menu);
}
