package net.welvano.tb.tb16.chatbrains;

import java.util.List;

import javax.swing.SwingUtilities;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb16.TinyBrainTrayIcon;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * "tray icon" is maybe not quite the right name. But TinyBrain's main actions can be invoked through this brain.
 * Especially, creating new conversations is possible from here.
 */
public class TrayIconBrain extends SubBrain {
    TinyBrainTrayIcon trayIcon;

    public TrayIconBrain(AbstractTextBrain brain, TinyBrainTrayIcon trayIcon) {
        super(brain);
        this.trayIcon = trayIcon;
    }

    public List<Thing> command(JSONArray cmd, CmdMeta meta) {
        String tag = tag(cmd);
        if (tag == "converse") {
            // Opens the conversation on the Swing event thread; the command returns ok at once
            // without waiting for it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    trayIcon.newConversation(false);
                }
            });
            return done_ok();
        } else return null;
    }
}
