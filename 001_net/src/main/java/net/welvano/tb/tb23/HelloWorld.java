/*
 * Shows a "Hello world!" message dialog with no parent window.
 */
package net.welvano.tb.tb23;

import javax.swing.JOptionPane;

public class HelloWorld {
    public static void main(String[] args) {
        JOptionPane.showMessageDialog(null, "Hello world!");
    }
}
