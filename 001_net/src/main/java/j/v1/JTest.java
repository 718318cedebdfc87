/*
 * Reusable check for any JInterface: it loads a Hello class whose run() returns "hello", then
 * asserts that running Hello by name gives that string.
 */
package j.v1;

import junit.framework.Assert;

/** To be used from other tests. */
public class JTest extends Assert {
    private JInterface j;

    public JTest(JInterface j1) {
        j = j1;
        String code = "class Hello { public String run() { return \"hello\"; } }";
        j1.load(code);
        assertEquals("hello", j1.run("Hello"));
    }
}
