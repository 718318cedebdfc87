/*
 * Acts as a guard that passes a call on to its follow-up handler only when the caller's IP
 * address, in text form, is in the allowed list. That list holds the IPv6 and IPv4 loopback
 * addresses, plus the address the local host name resolved to at construction. For any other
 * caller it prints a rejection to standard output and sends nothing to the client.
 */
package prophecy.common.socket;

import cytaren.util.Errors;
import cytaren.util.Lizt;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LocalCallsOnly implements SocketGuard {

    private List<String> allowedAddresses =
            new ArrayList<String>(Lizt.of(
            "0:0:0:0:0:0:0:1", "127.0.0.1"));
    private SocketCallable followUp;
    private String localAddress;

    public LocalCallsOnly() {
        try {
// TODO: filter for non-loopback addresses only
            localAddress = InetAddress.getLocalHost().getHostAddress();
            // If resolving the local host fails, the error is recorded and only the two loopback
            // entries remain allowed.
            allowedAddresses.add(localAddress);
        } catch (UnknownHostException e) {
            Errors.add(e);
        }
    }

    @Override
    public void setFollowUp(SocketCallable followUp) {
        this.followUp = followUp;
    }

    @Override
    public void takeCall(SocketHandler handler) {
        InetSocketAddress remoteAddress = handler.getRemoteAddress();
        String address = remoteAddress.getAddress().getHostAddress();
        System.out.println("Caller address: " + address);
        // The match is an exact string comparison against the text produced by getHostAddress.
        // setFollowUp must have been called before the first call, as DialogServer.addGuard does.
        if (allowedAddresses.contains(address)) {
            followUp.takeCall(handler);
        } else {
// TODO properly report this to client:
            System.out.println("Address rejected, not local");
        }
    }

}
