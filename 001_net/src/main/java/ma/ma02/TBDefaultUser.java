/*
 * Returns the user name stored in this class's saved data, asking once when none is stored and
 * saving a non-null answer; a cancelled prompt returns null and saves nothing.
 */
package ma.ma02;

import javax.swing.JOptionPane;

import prophecy.common.ClassData;

public class TBDefaultUser {

	public static String getInAWTContext() {
		ClassData classData = ClassData.get(TBDefaultUser.class);
		String user = classData.getString("name");
		if (user == null) {
			user = askUserNameAWT(user);
			if (user != null) {
				classData.setString("name", user);
				classData.save();
			}
		}
		return user;
	}

	public static String askUserNameAWT(String defaultUser) {
		return JOptionPane.showInputDialog("Please enter your snippets.example user name", defaultUser);
	}

}
