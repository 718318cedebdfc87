/*
 * Runs the shared JTest check against J1.
 */
package j.v1;

import cytaren.util.XTestCase;

public class J1Test extends XTestCase {
    public void test() {
        new JTest(new J1());
    }
}
