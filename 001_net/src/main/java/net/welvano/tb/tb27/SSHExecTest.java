/*
 * Connects to one host and checks its key against the known-hosts file or a single fingerprint. It
 * logs in as root with a password read from one line of stdin, or by public key when pwAuth is
 * false. It then runs uptime and prints the output. Nested finally blocks close the session before
 * disconnecting the client, even when a step fails.
 */
package net.welvano.tb.tb27;

import java.io.IOException;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.common.IOUtils;
import net.schmizz.sshj.connection.channel.direct.Session;

public class SSHExecTest {
    public static void main(String[] args) throws IOException {
        SSHClient client = new SSHClient();
        client.loadKnownHosts();

        client.addHostKeyVerifier("5b:fd:de:ae:5b:d7:03:d2:8a:0d:0a:b6:7d:20:d0:d4");
        String host = "ssh-host.example";

        boolean pwAuth = true;

        client.connect(host);
        try {
            String user = "root";

            if (pwAuth) {
                System.out.print("User: " + user + ". Password: ");
                client.authPassword(user, new Scanner(System.in).nextLine());
            } else {
                client.authPublickey(user);
            }

            Session session = client.startSession();
            System.out.println("Started session");

            try {
                String command = "uptime";

                System.out.println("Executing command: " + command);

                Session.Command cmd = session.exec(command);

                // readFully reads until the remote side closes stdout, so the output is complete
                // before join waits up to ten seconds for the command to finish.
                System.out.println("Output: " + IOUtils.readFully(cmd.getInputStream()).toString());

                System.out.println("Joining command");
                cmd.join(10, TimeUnit.SECONDS);
                System.out.println("Done!");
            } finally {
                session.close();
            }
        } finally {
            client.disconnect();
        }
    }
}
