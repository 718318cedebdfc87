package prophecy.common.socket;

/** Thrown for a string that is not an ObjectURL. The message is the string. */
public class BadURLException extends RuntimeException {
    public BadURLException(String url) {
        super(url);
    }
}
