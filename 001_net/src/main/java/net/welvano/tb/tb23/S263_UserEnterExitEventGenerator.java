/*
 * Diffs successive user-list snapshots taken from an InputEnv and reports each difference through
 * an OutputEnv. Swapping the two environments lets the same logic feed a database, a bot or the
 * console. step() performs one poll and comparison. run() calls step forever, pausing delay
 * milliseconds between calls. The previous snapshot is the only state kept between calls.
 */
package net.welvano.tb.tb23;

import cytaren.util.MultiCoreUtil;

import java.io.IOException;
import java.util.Set;

/**
 * Polls the user list and fires an event for every user who entered or left
 * since the previous poll.
 */
public class S263_UserEnterExitEventGenerator implements Runnable {

    public static interface InputEnv {
        Set<String> getUserList() throws IOException;
    }
    
    public static interface OutputEnv {
        void fireNewUserEvent(String user);
        void fireUserGoneEvent(String user);
    }

    public static class RealInputEnv implements InputEnv {
        final UserChatClient userChat = new UserChatClient();
        
        public Set<String> getUserList() throws IOException {
            return userChat.getUserList();
        }
    }

    public S263_UserEnterExitEventGenerator(InputEnv env, OutputEnv outputEnv) {
        this.env = env;
        this.outputEnv = outputEnv;
    }

    public InputEnv env;
    public OutputEnv outputEnv;
    /**
     * Pause in milliseconds between polls, default 10 seconds, read only by run.
     */
    public int delay = 10000;

    /**
     * Stays null until the first completed step, so the first step records a baseline and fires
     * nothing.
     */
    private Set<String> lastUserList = null;
    
    public void run() {
        while (true) {
            step();
            MultiCoreUtil.sleep(delay);
        }
    }

    public void step() {
        try {
            Set<String> userList = env.getUserList();
            // Example: last {a,b} and now {b,c} fires a new-user event for c, then a user-gone
            // event for a.
            if (lastUserList != null) {
                for (String user : userList) {
                    if (!lastUserList.contains(user))
                        outputEnv.fireNewUserEvent(user);
                }
                for (String user : lastUserList) {
                    if (!userList.contains(user))
                        outputEnv.fireUserGoneEvent(user);
                }
            }
            // Any exception, from the poll or from a callback, skips this assignment and keeps the
            // old snapshot. The next step then compares against that snapshot again.
            lastUserList = userList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
