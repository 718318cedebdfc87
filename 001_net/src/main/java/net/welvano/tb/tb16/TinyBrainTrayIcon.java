/*
 * Runs the tray program. main makes sure the local brain is running, then start serves a brain
 * whose start thing is a TrayIconBrain on the tray port. start also puts an icon with a two-item
 * menu in the system tray. Each menu item, and the icon's own action, calls newConversation.
 * newConversation opens its own BrainClient connection and starts a chat. It then keeps the
 * current Line to send each typed line to, and shows every Line the brain answers with.
 */
package net.welvano.tb.tb16;

import java.awt.BorderLayout;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.JSONBrainServer;
import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.FindBrain;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb15.StandardBrain;
import net.welvano.tb.tb16.chatbrains.TrayIconBrain;

import prophecy.common.MemoryDir;
import prophecy.common.Prophecy;
import prophecy.common.gui.ProphecyFrame;

/**
 * TinyBrain's tray icon program: it runs the local brain, and its menu opens conversations with the
 * local or the central brain. Other programs open a conversation through the brain it serves on
 * FindBrain.TRAY_ICON_PORT (a TrayIconBrain: command "converse"), e.g. from a hot key.
 */
public class TinyBrainTrayIcon {

    public static void main(String[] args) throws Exception {
        // Starts the local brain in this process only if none is found, so a second tray program
        // reuses the running one.
        LocalBrain.startInProcessIfNotThere();
        new TinyBrainTrayIcon().start();
    }

    public void start() throws Exception {
        AbstractTextBrain brain = new AbstractTextBrain();
        brain.newStart(new TrayIconBrain(brain, this));
        // The server is started before the tray check, so other programs can reach it even where
        // no tray exists.
        new JSONBrainServer(FindBrain.TRAY_ICON_PORT, MemoryDir.getPath("trayicon-conversations"), brain).start();
        if (!SystemTray.isSupported()) return; // the brain on the port still answers
        PopupMenu menu = new PopupMenu();
        addItem(menu, "New conversation", false);
        addItem(menu, "Conversation with the central brain", true);
        TrayIcon icon = new TrayIcon(Prophecy.getIcon("brain16.png").getImage(), "TinyBrain", menu);
        // The icon's action, such as a double click on most platforms, opens a conversation with
        // the local brain.
        icon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newConversation(false);
            }
        });
        SystemTray.getSystemTray().add(icon);
    }

    /**
     * central is final because the anonymous listener reads it.
     */
    private void addItem(PopupMenu menu, String label, final boolean central) {
        MenuItem item = new MenuItem(label);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newConversation(central);
            }
        });
        menu.add(item);
    }

    /** Opens a window to chat with the local (or the central) brain; closing it ends the conversation. */
    public void newConversation(boolean central) {
        // Each window gets its own client, which is disconnected when the window closes.
        final BrainClient brain = (central ? FindBrain.central() : new FindBrain()).connectMandatorySilent();
        brain.iAm("TinyBrainTrayIcon");
        // The #start thing is asked to chat; the answer of type Chat then gets "you begin", and
        // the Line it answers with is the brain's opening line.
        ShortRef chat = brain.sendCmd_block("#start", StandardBrain.LETS_CHAT).ofType("Chat");
        // A one-element array because the listener below must replace the current line, and an
        // anonymous class can only capture final locals.
        final ShortRef[] line = { brain.sendCmd_block(chat, "you begin").ofType("Line") };
        final JTextArea text = new JTextArea("Brain: " + line[0].desc + "\n");
        text.setEditable(false);
        text.setLineWrap(true);
        final JTextField input = new JTextField();
        input.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                text.append("You: " + input.getText() + "\n");
                // The user's line is sent as a command to the brain's last Line. The handler uses
                // the returned answers directly, so the window waits for them.
                Answers a = brain.sendCmd_block(line[0].id, new JSON("line", input.getText()));
                input.setText("");
                for (ShortRef answer : a.allOfType("Line"))
                    text.append("Brain: " + answer.desc + "\n");
                // If no Line came back, the old line stays current, so the next input goes to the
                // same line again.
                if (a.ofType("Line") != null) line[0] = a.ofType("Line"); // else the brain had no answer: try again
            }
        });
        ProphecyFrame frame = new ProphecyFrame("Conversation with TinyBrain" + (central ? " (central)" : ""));
        // Disposing rather than exiting keeps the tray program alive, and dispose is what makes
        // windowClosed fire.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                brain.disconnect();
            }
        });
        frame.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        frame.getContentPane().add(input, BorderLayout.SOUTH);
        frame.setSize(450, 350);
        frame.setVisible(true);
    }
}
