/*
 * Sends an unknown command to the local start object, asks the returned FacadeHole to 'please
 * fix', and prints whether an AlertSent came back.
 */
package net.welvano.tb.tb15;

public class PleaseFixHole {
    public static void main(String[] args) {
        BrainClient c = LocalBrain.connect("PleaseFixHole");

        String cmd = "this command is not known";

        Answers a = c.sendCmd_block("#start", cmd);
        ShortRef hole = a.ofType("FacadeHole");

        a = c.sendCmd_block(hole, "please fix");

        System.out.println(a);
        ShortRef alertSent = a.ofType("AlertSent");
        if (alertSent != null) System.out.println("Alert sent, that's good. :)");
        else System.out.println("No AlertSent... hm?");

        c.disconnect();
    }
}
