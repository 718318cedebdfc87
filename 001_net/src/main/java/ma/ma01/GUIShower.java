/*
 * Runs a Lua snippet in a Sandbox and shows the images it produces on an ImageSurface, animating
 * for as long as the snippet asks. The first full run must yield an image. After that, the
 * snippet's animateAgainIn value gives the delay to the next frame and optionally a step function.
 * A Swing timer then forwards collected input events, redraws, and rereads that value after each
 * frame. A delay of 0 stops the timer and fires applicationDone.
 */
package ma.ma01;

import cytaren.util.Errors;
import cytaren.util.SwingTimerHelper;
import cytaren.util.Trigger;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.util.List;

import javax.swing.JScrollPane;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.ImageFromLua;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import prophecy.common.image.ImageSurface;
import prophecy.common.image.RGBImage;

public class GUIShower {

    private final ImageSurface imageSurface;
    // embeds a javax.swing.Timer which is running while we have animation
    private SwingTimerHelper swingTimerHelper;
    private final EventCollector eventCollector;

    private final Sandbox sandbox;
    public boolean debug = false;

    // animateAgainIn (optional)
    private boolean hasStepFunction;
    /**
     * Milliseconds to the next frame; 0 means no further frames.
     */
    private int delayMS;

    public Trigger applicationDone = new Trigger();

    /**
     * Counts images handed to the surface, including the first one from fullLoop; the placeholder
     * from updateSize is not counted.
     */
    private int frameCount;

    public GUIShower(ServerConnection serverConnection, long snippetID, Component keyEventSource) throws IOException {
        this(serverConnection, keyEventSource);
        startSnippet(snippetID);
    }

    public GUIShower(ServerConnection serverConnection, Component keyEventSource) {
        imageSurface = new ImageSurface();
        imageSurface.setFocusable(true);
        eventCollector = new EventCollector(imageSurface, keyEventSource);
        sandbox = new Sandbox(serverConnection);
    }

    public void startSnippet(long snippetID) throws IOException {
        String code = sandbox.getServerConnection().loadSnippet(snippetID);
        fullLoop(code, "#"+snippetID);
    }

    // sandbox is already initialized
    private void fullLoop(String code, String codeSource) {
        RGBImage image = makeImage(code, codeSource);
        if (image == null)
            throw new RuntimeException("No image produced by "+codeSource+". Maybe it's not an image/animation/GUI?");
        updateImage(image);
        updateLoop(code, codeSource);
    }

    public void updateLoop(final String code, final String codeSource) {
        parseAnimateAgainIn();
        if (delayMS != 0) {
            // use javax.swing.Timer (not java.util.Timer) so everything
            // runs within the UI thread
            swingTimerHelper = new SwingTimerHelper(delayMS);
            swingTimerHelper.setRunnable(new Runnable() {
                @Override public void run() {
                    forwardEventsToSandbox();
                    RGBImage image = makeImage(code, codeSource);
                    if (image != null) {
                        if (debug) System.out.println("Redrawing.");
                        updateImage(image);
                    }
                    parseAnimateAgainIn();  // each step can change it
                    if (delayMS != 0) {
                        swingTimerHelper.setDelay(delayMS);
                    } else {
                        swingTimerHelper.stop();
                        applicationDone.trigger();
                    }
                }
            });
            swingTimerHelper.installOn(imageSurface);
        } else applicationDone.trigger();
    }

    private void updateImage(RGBImage image) {
        imageSurface.setImage(image);
        frameCount++;
    }

    private void parseAnimateAgainIn() {
        LuaValue animateAgainIn = sandbox.get("animateAgainIn");
        if (animateAgainIn.istable()) {  // has step function for efficient animation
            hasStepFunction = animateAgainIn.get(2).isfunction();
            delayMS = animateAgainIn.get(1).toint();
        } else {
            hasStepFunction = false;
            delayMS = animateAgainIn.toint();
        }
    }

    private void forwardEventsToSandbox() {
        // fetch and clear the collected events
        List<LuaValue> events = eventCollector.getNewEvents();
        LuaTable t = new LuaTable();
        // Events become a 1-based Lua array, e.g. two events fill t[1] and t[2]. A tick with no
        // input still sets a new, empty table.
        for (int i = 0; i < events.size(); i++)
            t.set(i+1, events.get(i));
        sandbox.setInner("inputEvents", t);
    }

    // codeSource = "#"+snippetID
    private RGBImage makeImage(String code, String codeSource) {
        try {
            if (hasStepFunction) {
                MiniTimer timer = new MiniTimer();
                // The glue code calls the step function stored in animateAgainIn, and the image is
                // then read from the sandbox without rerunning the snippet.
                sandbox.runLua("animateAgainIn[2]()", "glue code");
                timer.done("step function");
                return ImageFromLua.convert(sandbox);
            } else return ImageFromLua.convert(code, codeSource, sandbox);
        } catch (Throwable e) {
            e.printStackTrace();
            Errors.popup(e);
            // On an error the timer is stopped and null is returned, so the caller skips the
            // redraw; the error itself is shown in a popup.
            if (swingTimerHelper != null) swingTimerHelper.stop();
            return null;  // repaint nothing
        }
    }

    public JScrollPane getScrollPane() {
        return new JScrollPane(imageSurface);
    }

    public void setZoom(double zoom) {
        imageSurface.setZoom(zoom);
    }

    public ImageSurface getImageSurface() {
        return imageSurface;
    }

    public Sandbox getSandbox() {
        return sandbox;
    }

    public void updateSize() {
        int[] wh = ImageFromLua.getWidthAndHeight(sandbox);
        // A zero width or height leaves the surface as it is; a size of 320 by 200 shows a
        // light-gray 320x200 placeholder.
        if (wh[0] != 0 && wh[1] != 0) imageSurface.setImage(new RGBImage(wh[0], wh[1], Color.lightGray));
    }

    public int getFrameCount() {
        return frameCount;
    }
}
