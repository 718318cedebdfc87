/*
 * Shows a window with an image drawn by a Lua snippet loaded from the server, and can redraw it as
 * an animation. The constructor loads the snippet code once and renders it in one Sandbox. Each
 * later frame reruns the same code in that same sandbox, so Lua globals persist between frames.
 * The snippet drives the animation by setting the global animateAgainIn to an integer delay, which
 * is read again after every frame; a non-integer value stops the timer.
 */
package net.welvano.tb.tb13;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.SwingTimerHelper;

import java.io.IOException;

import javax.swing.JFrame;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.ImageFromLua;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;

import prophecy.common.Prophecy;
import prophecy.common.image.ImageSurface;
import prophecy.common.image.RGBImage;

public class AnimationShower {
	
	private final JFrame frame;
	private final ImageSurface imageSurface;
	/**
	 * Not final because both the timer's Runnable and makeImage read it, and it is assigned only
	 * after the first frame has rendered; it stays null when the snippet asks for no animation.
	 */
	private SwingTimerHelper swingTimerHelper;
	public static void main(String[] args) throws IOException {
		Prophecy.initWithUI();
		new AnimationShower(105);
	}
	
	public AnimationShower(final long snippetID) throws IOException {
		frame = new JFrame("Animation #" + snippetID);
		ServerConnection serverConnection = new ServerConnection();
		final Sandbox sandbox = new Sandbox(serverConnection);
		final String code = serverConnection.loadSnippet(snippetID);
		RGBImage image = makeImage(snippetID, code, sandbox); 
		imageSurface = new ImageSurface(image);
		frame.getContentPane().add(imageSurface);
		
		LuaValue delay = sandbox.get("animateAgainIn");
		if (delay.isint()) {
			swingTimerHelper = new SwingTimerHelper(new Runnable() {
				@Override
				public void run() {
					RGBImage image = makeImage(snippetID, code, sandbox);
					imageSurface.setImage(image);
					LuaValue delay = sandbox.get("animateAgainIn");
					if (delay.isint()) {
						swingTimerHelper.setDelay(delay.toint());
					} else {
						swingTimerHelper.stop(); 
					}
				}
			}, delay.toint());
			swingTimerHelper.installOn(imageSurface);
		}
		
		frame.pack();
		GUIUtil.centerOnScreen(frame);
		GUIUtil.showMainFrame(frame);
	}

	private RGBImage makeImage(final long snippetID, final String code, final Sandbox sandbox) {
		try {
			return ImageFromLua.convert(code, "#" + snippetID, sandbox);
		} catch (Throwable e) {
			Errors.popup(e);
			if (swingTimerHelper != null) swingTimerHelper.stop();
			return null;
		}
	}
}
