/*
 * Prints a line to standard output for each user who enters or leaves the chat. Polling continues
 * forever at the generator's default delay.
 */
package net.welvano.tb.tb23;

import java.io.IOException;
import java.util.Set;

public class UserEnterExitEventsToScreen {

    public static void main(String[] args) {
        final UserChatClient userChat = new UserChatClient();
        // Forwards to a locally held UserChatClient, doing what RealInputEnv does.
        S263_UserEnterExitEventGenerator.InputEnv env = new S263_UserEnterExitEventGenerator.InputEnv() {
            public Set<String> getUserList() throws IOException {
                return userChat.getUserList();
            }
        };
        S263_UserEnterExitEventGenerator.OutputEnv outputEnv = new S263_UserEnterExitEventGenerator.OutputEnv() {
            public void fireNewUserEvent(String user) {
                System.out.println("new user: " + user);
            }

            public void fireUserGoneEvent(String user) {
                System.out.println("user gone: " + user);
            }
        }; 
        
        new S263_UserEnterExitEventGenerator(env, outputEnv).run();
    }
}
