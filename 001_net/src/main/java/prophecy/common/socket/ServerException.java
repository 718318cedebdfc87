/*
 * Unchecked exception carrying a server reply line that was not an OK.
 */
package prophecy.common.socket;

public class ServerException extends RuntimeException {
    public ServerException(String line) {
        super(line);
    }

}
