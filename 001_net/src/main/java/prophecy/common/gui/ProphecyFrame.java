/*
 * A JFrame whose init step runs Prophecy.initWithUI, replaces an empty title with the shortened
 * class name, passes the frame to TinyBrainUtils.handleWindowPosition and, if enabled, binds
 * Escape to hide the window. Constructors given initLater as true skip init, so a caller can first
 * call setEscapable(true) and then call init itself.
 */
package prophecy.common.gui;

import cytaren.util.ObjectUtil;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.Prophecy;

public class ProphecyFrame extends JFrame {
    private boolean escapable;

    public ProphecyFrame() {
        init();
    }

    public ProphecyFrame(boolean initLater) {
        if (!initLater) init();
    }

    public ProphecyFrame(String title) throws HeadlessException {
        super(title);
        init();
    }

    public ProphecyFrame(String title, boolean initLater) throws HeadlessException {
        super(title);
        if (!initLater) init();
    }

    public void init() {
        Prophecy.initWithUI();
        // A frame built without a title reports an empty string, so this catches the untitled
        // constructors.
        if (getTitle().length() == 0) {
            setTitle(ObjectUtil.shortenClassName(getClass().getName()));
        }
        TinyBrainUtils.handleWindowPosition(this);
        if (escapable) {
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            rootPane.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    setVisible(false);
                }
            }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    @Override
    protected JRootPane createRootPane() {
        return new JRootPane();
    }

    /**
     * Read only by init; changing it after init neither adds nor removes the Escape binding.
     */
    public void setEscapable(boolean escapable) {
        this.escapable = escapable;
    }
}
