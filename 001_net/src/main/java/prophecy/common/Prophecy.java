package prophecy.common;

import cytaren.util.Errors;

import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Start-up of the programs' common environment, and their shared icons.
 */
public class Prophecy {
    private static boolean uiInitialized;

    /**
     * Call before making the first window. Only the first call has an effect.
     */
    public static synchronized void initWithUI() {
        if (uiInitialized) return;
        uiInitialized = true;
        systemLookAndFeel();
    }

    /**
     * Same as initWithUI.
     */
    public static void initUI() {
        initWithUI();
    }

    /**
     * Swing's own texts (dialog buttons, file chooser) in English, whatever the system language.
     */
    public static void switchToEnglish() {
        Locale.setDefault(Locale.ENGLISH);
        JComponent.setDefaultLocale(Locale.ENGLISH);
        UIManager.getDefaults().setDefaultLocale(Locale.ENGLISH);
    }

    /**
     * Switches Swing to the platform's look; if that fails the current look stays.
     */
    public static void systemLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            Errors.silentException(e);
        }
    }

    /**
     * An icon from the class path folder prophecy/common/icons, e.g. "brain16.png".
     */
    public static ImageIcon getIcon(String name) {
        return new ImageIcon(Prophecy.class.getResource("icons/" + name));
    }
}
