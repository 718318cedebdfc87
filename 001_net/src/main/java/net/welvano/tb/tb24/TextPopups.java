/*
 * Loads one server snippet as a JSON array of [label, snippet] pairs and turns it into a
 * right-click menu on a text component. The constructor fetches and parses the snippet once.
 * addToTextArea then installs a PopupMenuHelper whose fillMenu adds one item per pair each time
 * the menu opens. Choosing an item runs the paired snippet through Runner on the selected text and
 * puts the result in place of the selection.
 */
package net.welvano.tb.tb24;

import cytaren.util.Errors;
import cytaren.util.PopupMenuHelper;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;

import org.json.JSONArray;
import org.luaj.vm2.LuaValue;

public class TextPopups {
    /**
     * Stays null when loading or parsing failed, and then addToTextArea installs no menu.
     */
    private JSONArray json;

    public TextPopups(int snippetID) {
        try {
            ServerConnection serverConnection = ServerConnection.aServerConnection();
            json = new JSONArray(serverConnection.loadSnippet(snippetID));
        } catch (Throwable e) {
            // Every failure here, parse errors included, is swallowed, so a missing or malformed
            // snippet only means the text area gets no popup.
            Errors.silentException(e);
        }
    }

    public void addToTextArea(final JTextComponent textArea) {
        if (json != null) {
            new PopupMenuHelper() {
                @Override
                public void fillMenu(JPopupMenu menu, Point point) {
                    for (int i = 0; i < json.length(); i++) {
                        JSONArray entry = json.getJSONArray(i);
                        String text = entry.getString(0);
                        final String snippet = entry.getString(1);
                        // The selection is captured while the menu is built, so the snippet works
                        // on the text that was selected when the menu opened.
                        final String selectedText = textArea.getSelectedText();
                        menu.add(new JMenuItem(new AbstractAction(text) {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                try {
                                    LuaValue result = new Runner(snippet, selectedText, ServerConnection.aServerConnection()).doIt();
                                    String newText = LuaUtil.luaResultToString(result);
                                    // When the Lua result converts to null, the text is left
                                    // untouched.
                                    if (newText != null)
                                        textArea.replaceSelection(newText);
                                } catch (Throwable e) {
                                    Errors.report(e);
                                }
                            }
                        }));
                    }
                }
            }.install(textArea);
        }
    }
}
