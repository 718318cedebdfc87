/*
 * Installs DenyAll and then tries to read build.xml, to show whether a file read is still allowed.
 * Any permission check during the read throws a SecurityException out of main.
 */
package net.welvano.tb.tb08;

import cytaren.util.FileUtil;

import java.io.IOException;

public class SecurityManagerTest {
	public static void main(String[] args) throws IOException {
		System.out.println("Previous security manager: " + System.getSecurityManager());

		SecurityManager securityManager = new DenyAll();
		System.setSecurityManager(securityManager);
		System.out.println("File read: " + (FileUtil.loadTextFile("build.xml") != null));
	}
}
