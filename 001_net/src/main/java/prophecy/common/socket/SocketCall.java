/*
 * Turns a URL head into a connected SocketHandler through a DialogClient. The port-only form
 * socket[port] is tried first. Then socket[host:port] is tried, where host may contain only
 * letters, digits, dots and hyphens; for example "socket[localhost:4000]" gives host localhost and
 * port 4000. Any other head, an IPv6 literal among them, throws a RuntimeException, and an
 * IOException from connect is rethrown wrapped in an unchecked one.
 */
package prophecy.common.socket;

import cytaren.util.IRunnable;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Connects to the socket named by a URL head of the form
 *  socket[port] or socket[host:port]. */

public class SocketCall implements IRunnable {

    private String head;

    public SocketCall(String head) {
        this.head = head;
    }

    @Override
    public SocketHandler run() {
        Matcher matcher = Pattern.compile("socket\\[(\\d+)\\]")
                .matcher(head);
        DialogClient client;
        if (matcher.matches()) {
            int port = Integer.parseInt(matcher.group(1));
            client = new DialogClient(port);
        } else {
            matcher = Pattern.compile("socket\\[([a-zA-Z0-9\\.\\-]+):(\\d+)\\]")
                .matcher(head);
            if (!matcher.matches())
                throw new RuntimeException("Can't parse URL head: " + head);
            String host = matcher.group(1);
            int port = Integer.parseInt(matcher.group(2));
            client = new DialogClient(host, port);
        }
        try {
            return client.connect();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
