/*
 * Loads an image from a server by snippet ID, runs a Lua script in a sandbox that can read the
 * image's pixels and size, and prints the script's result.
 */
package welbetix._22;

import java.io.IOException;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.TwoArgFunction;

import prophecy.common.image.RGBImage;

public class LuaImageRecognitionTest
{
    public static void main(String[] args) throws IOException
    {
        ServerConnection serverConnection = new ServerConnection();
        final RGBImage image = new RGBImage(serverConnection.loadImage(SnippetUtil.parseSnippetID("#1000010")));

        String cmd = "#10";
        Runner runner = new Runner(cmd, serverConnection);

        // The environment has to be set up before doIt so the script can see getPixel, w and h.
        makeImageRecognitionEnv(runner.getSandbox(), image);
        System.out.println("Lua result: " + LuaUtil.luaResultToString(runner.doIt()));
    }

    public static void makeImageRecognitionEnv(Sandbox sandbox, final RGBImage image)
    {
        sandbox.addNonDetFunction("getPixel", new TwoArgFunction()
        {
            public LuaValue call(LuaValue xValue, LuaValue yValue)
            {
                // Lua numbers are converted with toint, so fractional coordinates are truncated.
                int x = xValue.toint();
                int y = yValue.toint();
                // The pixel reaches Lua as the single integer getIntPixel returns.
                return LuaValue.valueOf(image.getIntPixel(x, y));
            }
        });

        // Exposes the image size to the script as the outer variables w and h.
        sandbox.setOuter("w", LuaValue.valueOf(image.getWidth()));
        sandbox.setOuter("h", LuaValue.valueOf(image.getHeight()));
    }
}
