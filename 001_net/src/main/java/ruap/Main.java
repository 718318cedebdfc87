/*
 * Entry point that passes its arguments straight to Ruap02.main.
 */
package ruap;

import ruap.exp.ruap02.Ruap02;

public class Main {
	public static String homepageURL = "http://homepage.example"; 
	
	public static void main(String[] args) {
		Ruap02.main(args);
	}
}
