/*
 * Records mouse and keyboard input from Swing components as Lua tables that a Lua snippet reads
 * later. Mouse and mouse-motion events come from the main component. Key events come from it and,
 * when one is given, from a second source. Each event becomes a table with its kind at index 1
 * plus named fields, appended in arrival order. getNewEvents hands over everything gathered so far
 * and starts a new list.
 */
package ma.ma01;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import prophecy.common.image.ImageSurface;

public class EventCollector {

    /**
     * Events since the last getNewEvents call, oldest first; the list is replaced on each
     * hand-over, not cleared.
     */
    List<LuaValue> events = new ArrayList<LuaValue>();

    public EventCollector(Component component, Component keyEventSource) {
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) {
                mouseEvent(e, "mousePressed");
            }

            @Override public void mouseReleased(MouseEvent e) {
                mouseEvent(e, "mouseReleased");
            }

            @Override public void mouseDragged(MouseEvent e) {
                mouseEvent(e, "mouseDragged");
            }

            @Override public void mouseMoved(MouseEvent e) {
                mouseEvent(e, "mouseMoved");
            }

            @Override public void mouseEntered(MouseEvent e) {
                mouseEvent(e, "mouseEntered");
            }

            @Override public void mouseExited(MouseEvent e) {
                mouseEvent(e, "mouseExited");
            }
        };
        component.addMouseListener(mouseAdapter);
        component.addMouseMotionListener(mouseAdapter);
        KeyAdapter keyAdapter = new KeyAdapter() {
            @Override public void keyTyped(KeyEvent e) {
                keyEvent(e, "keyTyped");
            }

            @Override public void keyPressed(KeyEvent e) {
                keyEvent(e, "keyPressed");
            }

            @Override public void keyReleased(KeyEvent e) {
                keyEvent(e, "keyReleased");
            }
        };
        // Keys are recorded while either the extra source or the main component receives them.
        if (keyEventSource != null)
            keyEventSource.addKeyListener(keyAdapter);
        component.addKeyListener(keyAdapter);
    }

    /**
     * button is 0, MouseEvent.NOBUTTON, for events with no button change such as moves, and
     * clickCount is 2 on the second press of a double click.
     */
    private void mouseEvent(MouseEvent e, String event) {
        LuaTable t = new LuaTable();
        t.set(1, LuaValue.valueOf(event));  // positional arg
        // the snippet draws in image pixels, the surface shows them zoomed
        Point p = e.getComponent() instanceof ImageSurface
            ? ((ImageSurface) e.getComponent()).toImage(e.getPoint()) : e.getPoint();
        t.set("x", p.x);
        t.set("y", p.y);
        t.set("button", e.getButton());
        t.set("clickCount", e.getClickCount());
        t.set("modifiers", e.getModifiers());
        t.set("modifiersEx", e.getModifiersEx());
        events.add(t);
    }

    private void keyEvent(KeyEvent e, String event) {
        LuaTable t = new LuaTable();
        t.set(1, LuaValue.valueOf(event));  // positional arg
        t.set("keyChar", ""+e.getKeyChar());  // passed as a one-character string
        t.set("keyCode", e.getKeyCode());
        t.set("modifiers", e.getModifiers());
        t.set("modifiersEx", e.getModifiersEx());
        events.add(t);
    }

    /**
     * Swaps in an empty list and returns the old one, so each event is delivered once and the
     * caller owns the returned list. With no new input the result is empty, never null.
     */
    public List<LuaValue> getNewEvents() {
        List<LuaValue> events = this.events;
        this.events = new ArrayList<LuaValue>();
        return events;
    }
}
