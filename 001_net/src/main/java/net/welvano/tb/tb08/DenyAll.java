/*
 * A security manager that prints every permission request to standard output and then rejects it
 * with a SecurityException, in both checkPermission overloads. Once it is installed, no checked
 * operation can succeed.
 */
package net.welvano.tb.tb08;

import java.security.Permission;

public class DenyAll extends SecurityManager {
	@Override
	public void checkPermission(Permission perm) {
		System.out.println("Permission requested: " + perm);
		
		throw new SecurityException("[checkPerm1] Sorry, you're in a sandbox.");
	}
	
	@Override
	public void checkPermission(Permission perm, Object context) {
		System.out.println("Permission requested [2]: " + perm);
		
		throw new SecurityException("[checkPerm2] Sorry, you're in a sandbox.");
	}
}
