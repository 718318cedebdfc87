/*
 * Benchmark that runs a snippet's image code rep times in one Sandbox and prints the mean time per
 * run. The first pass runs the whole snippet. After that, if the snippet left animateAgainIn as a
 * table, only its step function is called.
 */
package ma.ma01;

import cytaren.util.MultiCoreUtil;

import java.io.IOException;
import java.util.Scanner;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;

public class GUIBench {
    private final Sandbox sandbox;

    public boolean debug = false;
    // animateAgainIn (optional)
    private LuaValue stepFunction;
    private int delayMS;

    int rep = 5000;

    /**
     * When true, main waits for Enter before starting and sleeps forever afterwards, so a profiler
     * can attach and inspect the run.
     */
    static boolean visualVM = true;  // wait for VisualVM, interactively

    public static void main(String[] args) throws IOException {
        if (visualVM) {
            System.out.println("Start profiling in VisualVM and press Enter...");
            new Scanner(System.in).nextLine();
        }
        Sandbox.compileToJava = true;

        new GUIBench(new ServerConnection(), 172);

        if (visualVM) {
            System.out.println("Keeping alive for VisualVM...");
            MultiCoreUtil.sleepForever();
        }
    }

    public GUIBench(ServerConnection serverConnection, long snippetID) throws IOException {
        String code = serverConnection.loadSnippet(snippetID);
        sandbox = new Sandbox(serverConnection);
        System.out.println("Doing "+rep+" repetitions...");
        MiniTimer timer = new MiniTimer();
        for (int i = 0; i < rep; i++) {
            makeImage(snippetID, code);
            parseAnimateAgainIn();
            // A delay of 0 means the snippet ended its animation, so later repetitions would no
            // longer measure a running GUI.
            if (delayMS == 0)
                throw new RuntimeException("Premature exit of GUI");
        }
        // Mean per repetition, e.g. 10000 ms in total over 5000 repetitions reports 2 ms.
        System.out.println("makeImage #"+snippetID+" (rep="+rep+", compiled="+Sandbox.compileToJava+"): " +(timer.get() / rep)+" ms");
    }

    private void parseAnimateAgainIn() {
        LuaValue animateAgainIn = sandbox.get("animateAgainIn");
        if (animateAgainIn.istable()) {  // has step function for efficient animation
            stepFunction = animateAgainIn.get(2);
            delayMS = animateAgainIn.get(1).toint();
        } else {
            stepFunction = null;
            // A plain value is just the delay in milliseconds, e.g. 40; anything non-numeric, such
            // as nil, gives 0.
            delayMS = animateAgainIn.toint();
        }
    }

    private void makeImage(long snippetID, String code) {
        if (stepFunction != null) {
            MiniTimer timer = new MiniTimer();
            stepFunction.call();
            timer.done("step function");
        } else sandbox.runLua(code, "#"+snippetID);
    }
}
