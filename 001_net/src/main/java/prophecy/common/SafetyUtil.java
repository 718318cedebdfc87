package prophecy.common;

public class SafetyUtil {
    /**
     * Makes a name sent by a client safe to use as a file in one given directory: keeps only
     * letters, digits, '.', '-' and '_', then drops leading dots. So "../../etc/passwd" becomes
     * "etcpasswd" and ".." becomes "". Callers reject an empty result.
     */
    public static String cleanFileName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "").replaceFirst("^\\.+", "");
    }
}
