/*
 * Applet that shows one Lua snippet as an animated image. It reads the snippetID and optional zoom
 * parameters, starts a GUIShower with itself as the extra key-event source, and adds that shower's
 * image surface. Any failure replaces the view with the escaped stack trace.
 */
package ma.ma01;

import cytaren.util.Errors;
import cytaren.util.StringUtil;
import cytaren.util.TextView;

import java.awt.BorderLayout;

import javax.swing.JApplet;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;

public class GUIApplet extends JApplet {
    private long snippetID;  // 0 if not yet started

    @Override public void init() {
        setLayout(new BorderLayout());
        try {
            String pSnippetID = getParameter("snippetID");
            String pZoom = getParameter("zoom");
            if (pSnippetID == null || pSnippetID.length() == 0) {
                // Without a snippetID parameter, the first init uses snippet 99, and a later init
                // keeps the snippet already chosen.
                if (snippetID == 0) snippetID = 99;
                // else keep snippet ID
            } else snippetID = SnippetUtil.parseSnippetID(pSnippetID);
            GUIShower shower = new GUIShower(new ServerConnection(), snippetID, this);
            if (pZoom != null && pZoom.length() != 0) shower.setZoom(Double.parseDouble(pZoom));
            setFocusable(true);
            requestFocusInWindow();
            getContentPane().add(shower.getImageSurface());
        } catch (Throwable e) {
            getContentPane().add(new TextView(TextView.nlToBrWithIndent(StringUtil.escapeHtml(Errors.getStackTrace(e)))));
        }
    }

}
