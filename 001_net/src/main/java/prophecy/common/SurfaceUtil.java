package prophecy.common;

import cytaren.util.GUIUtil;

import java.awt.Component;

/**
 * Shows a component in a window of its own, e.g. an image or a test GUI.
 */
public class SurfaceUtil {
    /**
     * The window is centered at the component's preferred size (at least 300x200); closing it disposes only this
     * window.
     */
    public static void show(String title, Component component) {
        GUIUtil.showFrame(title, component);
    }

    public static void show(Component component) {
        show("", component);
    }
}
