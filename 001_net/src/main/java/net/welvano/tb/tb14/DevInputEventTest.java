/*
 * Prints each byte read from /dev/input/event4 as a number from 0 to 255, until end of stream.
 */
package net.welvano.tb.tb14;

import java.io.FileInputStream;
import java.io.IOException;

public class DevInputEventTest {

	public static void main(String[] args) throws IOException {
		FileInputStream inputStream = new FileInputStream("/dev/input/event4");
		int b;
		while ((b = inputStream.read()) != -1) {
			System.out.println("Byte read:  " + b);
		}
	}

}
