/*
 * A mutable holder pairing a component with an optional placement string; the no-argument
 * constructor leaves both public fields null.
 */
package prophecy.common.gui;

import java.awt.Component;

/**
 * A component with layout directions.
 */
public class Renderable {
    public Component component;
    public String placement;

    public Renderable() {
    }

    public Renderable(Component component) {
        this.component = component;
    }

    public Renderable(Component component, String placement) {
        this.component = component;
        this.placement = placement;
    }
}
