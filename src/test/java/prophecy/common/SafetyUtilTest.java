/*
 * Checks that cleanFileName removes parent references and both kinds of slash, so ".." becomes
 * empty, while a plain name containing dots passes unchanged.
 */
package prophecy.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SafetyUtilTest {
    @Test
    public void clientFileNamesStayInsideTheStoreDirectory() {
        assertEquals("etcpasswd", SafetyUtil.cleanFileName("../../etc/passwd"));
        assertEquals("ab.txt", SafetyUtil.cleanFileName("a\\b.txt"));
        assertEquals("", SafetyUtil.cleanFileName(".."));
        assertEquals("tinybrain-new.jar", SafetyUtil.cleanFileName("tinybrain-new.jar"));
    }
}
