/*
 * Minimal entry point that opens a group chat connection, posts one introduction line and exits.
 */
package net.welvano.tb.tb12;

import java.io.IOException;

public class Computer {
    private GroupChatConnection connection;

    public static void main(String[] args) throws IOException {
        new Computer().iAm();
    }

    public void iAm() throws IOException {
        connection = new GroupChatConnection();
        connection.say("i am computer");
    }
}
