/*
 * Logs every user entering or leaving the chat as UserEnter or UserExit entries in the central
 * userEnterExit database. Each entry carries a millisecond "time" pointer. Polling goes through
 * the generator's run loop at its default delay.
 */
package net.welvano.tb.tb23;

import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class UserEnterExitEventsToDB {

    public static void main(String[] args) {
        final DatabaseClient db = FloraUtil.connectToCentral("userEnterExit", "UserEnterExitEventsToDB"); //TODO: should this database be password-protected?
        S263_UserEnterExitEventGenerator.InputEnv env = new S263_UserEnterExitEventGenerator.RealInputEnv();
        S263_UserEnterExitEventGenerator.OutputEnv outputEnv = new S263_UserEnterExitEventGenerator.OutputEnv() {
            public void fireNewUserEvent(String user) {
                String id = db.add("UserEnter", user);
                db.setPointer(id, "time", "" + System.currentTimeMillis());
            }
            public void fireUserGoneEvent(String user) {
                String id = db.add("UserExit", user);
                db.setPointer(id, "time", "" + System.currentTimeMillis());
            }
        }; 
        
        // run loops forever, so main never returns on its own.
        new S263_UserEnterExitEventGenerator(env, outputEnv).run();
    }
}
