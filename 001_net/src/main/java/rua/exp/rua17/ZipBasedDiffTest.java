/*
 * Estimates how much a file adds to another by comparing the gzip size of the first file alone
 * with the gzip size of both files joined together.
 */
package rua.exp.rua17;

import cytaren.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class ZipBasedDiffTest {
	public static void main(String[] args) throws IOException {
		File dir = new File("testdata");
		File file1 = new File(dir, "tedit-31-08.java");
		diff(file1, new File(dir, "tedit-30-08.java"));
		diff(file1, new File(dir, "tedit-27-08.java"));
		diff(file1, new File(dir, "tedit-27-08-old.java"));
		diff(new File(dir, "tedit-27-08-old.java"), file1);
	}

	/**
	 * Feeds all the arrays into one gzip stream, so the later arrays can be encoded against the
	 * earlier ones. Closing the stream writes the remaining data and trailer before the size is
	 * read.
	 */
	private static int compress(byte[]... data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream compressedOutputStream = new GZIPOutputStream(baos);
		for (byte[] bytes : data) {
			compressedOutputStream.write(bytes);
		}
		compressedOutputStream.close();
		return baos.size();
	}

	private static void diff(File file1, File file2) throws IOException {
		byte[] data1 = FileUtil.loadBinaryFile(file1);
		byte[] data2 = FileUtil.loadBinaryFile(file2);
		int n1 = compress(data1);
		// The difference n2-n1 is roughly the compressed cost of file2 given file1. This works
		// only as far as deflate's 32 KB window can reach back into file1.
		int n2 = compress(data1, data2);
		System.out.println(file2.getPath() + ": "+n1+" -> "+(n2-n1));
	}
}
