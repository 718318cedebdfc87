/*
 * Runs one command over SSH with password login and returns its full stdout. The key must be in
 * the known-hosts file or match the given fingerprint. The steps run in order: connect,
 * authenticate, open session, execute, read. Nested finally blocks close the session and then
 * disconnect, whether reading succeeds or not.
 */
package net.welvano.tb.tb27;

import cytaren.util.Errors;
import cytaren.util.Log;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.common.IOUtils;
import net.schmizz.sshj.connection.channel.direct.Session;

public class SSHExecuter {
    /**
     * Executes a command on the given ssh host, reads its stdout output to the end, and returns it
     * as a String.
     */
    public static String execToString(String host, String hostKey, String user, String password,
                                      String command)
    {
        try {
            SSHClient client = new SSHClient();

            client.loadKnownHosts();
            client.addHostKeyVerifier(hostKey);

            client.connect(host);
            try {
                client.authPassword(user, password);

                Session session = client.startSession();
                Log.info("Started SSH session with " + host);

                try {
                    Log.info("Executing command on host: " + command);

                    Session.Command cmd = session.exec(command);
                    String result = IOUtils.readFully(cmd.getInputStream()).toString();

                    Log.info("Command done.");

                    return result;
                } finally {
                    session.close();
                }
            } finally {
                client.disconnect();
            }
        } catch (Exception e) {
            // Every failure, including connection, host key and authentication errors, leaves as
            // an unchecked exception, so callers see no checked exceptions.
            throw Errors.toRuntimeException(e);
        }
    }
}
