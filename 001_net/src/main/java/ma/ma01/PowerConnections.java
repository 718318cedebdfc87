package ma.ma01;

import net.welvano.tb.tb12.Sandbox;

/**
 * The power functions a sandbox gets only when granted (remote.Runner.enablePower, chat trees in "power" mode):
 * directJava(javaSourceOrSnippetID) runs Java code.
 */
public class PowerConnections {

    public void enable(Sandbox sandbox) {
        sandbox.setOuter("directJava", new DirectJava(sandbox.getServerConnection()));
    }
}
