/*
 * Manual check that DirectJava.javaEval runs a Java snippet of the same shape ColorToJava stores.
 * The snippet builds an opaque green JLabel, which is shown on a surface once Prophecy's UI is
 * initialised.
 */
package net.welvano.tb.tb25;

import javax.swing.JComponent;

import ma.ma01.DirectJava;

import prophecy.common.Prophecy;
import prophecy.common.SurfaceUtil;

public class DirectJavaGUITest {
    public static void main(String[] args) {
        Prophecy.initWithUI();

        String snippet =
                "    import javax.swing.*; import java.awt.*;\n"

                + "    JComponent component = new JLabel();\n"
                + "    component.setBackground(Color.green);\n"
                + "    component.setOpaque(true);\n"
                + "    return component;";

        // The cast assumes the snippet returns a JComponent; anything else fails with
        // ClassCastException.
        JComponent component = (JComponent) DirectJava.javaEval(snippet);
        SurfaceUtil.show("A surface", component);
    }
}
