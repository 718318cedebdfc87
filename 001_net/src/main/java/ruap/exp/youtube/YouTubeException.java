package ruap.exp.youtube;

/**
 * Reports page problems from parseHtml; it extends Throwable directly, so catch (Exception) does
 * not catch it.
 */
public class YouTubeException extends Throwable {
	public YouTubeException(String string) {
		super(string);
	}
}
