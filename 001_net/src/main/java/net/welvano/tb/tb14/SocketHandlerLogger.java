/*
 * Writes one connection's traffic to a file: incoming packets with "> ", outgoing ones with "< ",
 * and blocks passed to logBlock with the caller's prefix. If the file cannot be opened, the error
 * is reported and the logger does nothing, since every write first checks logFile for null. The
 * handler's onClose listener closes the file and sets it to null, which stops later writes in the
 * same way.
 */
package net.welvano.tb.tb14;

import cytaren.util.Errors;
import cytaren.util.Port;
import cytaren.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import prophecy.common.socket.InOut;
import prophecy.common.socket.Packet;
import prophecy.common.socket.SocketHandler;

public class SocketHandlerLogger {

	private RandomAccessFile logFile;
	private File file;

	public SocketHandlerLogger(SocketHandler socketHandler, File file) {
		this.file = file;
		try {
			logFile = new RandomAccessFile(file, "rw");
		} catch (FileNotFoundException e) {
			Errors.report(e);
			return;
		}
		socketHandler.getPacketBus().addReceiver(new Port<Packet>() {
			@Override
			public void receive(Packet packet) {
				if (logFile == null)
					return;
				String prefix = packet.getDirection() == InOut.in ? "> " : "< ";
				String contents = packet.getContents();
				logBlock(prefix, contents);
			}
		});
		socketHandler.onClose.addListener(new Runnable() {
			@Override
			public void run() {
				if (logFile != null) {
					try {
						logFile.close();
						logFile = null;
					} catch (IOException e) {
						Errors.report(e);
					}
				}
			}
		});
	}

	public void logBlock(String prefix, String contents) {
		if (logFile == null)
			return;
		String line = StringUtil.addPrefixToLines(prefix, contents) + "\n";
		try {
			// Seeking to the end appends, since "rw" mode opens the file at position 0 and keeps
			// its existing content.
			logFile.seek(logFile.length()); // append at the end
			logFile.write(line.getBytes("UTF-8"));
			// close and reopen after each block
			logFile.close();
			logFile = new RandomAccessFile(file, "rw");
		} catch (IOException e) {
			Errors.report(e);
		}
	}

}
