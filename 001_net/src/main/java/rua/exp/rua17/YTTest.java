/*
 * Prints a local video file's size, then the first 64 bytes at every mebibyte offset, shown as
 * hex.
 */
package rua.exp.rua17;

import cytaren.util.StringUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

public class YTTest {
	public static void main(String[] args) throws IOException {
		String file = "C:\\Users\\user\\Videos\\[S1][P2] Deponia buggy.mp4";
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		long size = raf.length();
		System.out.println("Size: "+size);
		// The bound i+64<=size skips any block that would run past the end, so readFully never
		// hits end of file.
		for (long i=0; i+64<=size; i+=1024*1024) {
			byte[] buf = new byte[64];
			raf.seek(i);
			raf.readFully(buf);
			System.out.println(i+": "+StringUtil.bytesToHex(buf));
		}
		raf.close();
	}
}
