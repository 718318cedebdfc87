/*
 * Runs two servers. One is a line-based server on port 1111 that hands each raw HTTP request to
 * Lua snippet 83 and writes back whatever string the snippet returns. The other is the JDK
 * HttpServer on port 1112 with the calc, jpeg and image-encoding handlers. Each request on port
 * 1111 gets a fresh Sandbox and ServerConnection, so no Lua state carries over between requests.
 */
package net.welvano.tb.tb13;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb11.CalcHandler;
import net.welvano.tb.tb12.JpegHandler;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;

import prophecy.common.socket.DialogServer;
import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;

public class EmptyWebserver {
	private static long webServerSnippetID = 83;
	public static void main(String[] args) throws IOException {
		new DialogServer(1111, new SocketCallable() {
			
			@Override
			public void takeCall(SocketHandler handler) {
				try {
					StringBuilder builder = new StringBuilder();
					// Collects header lines, each ended with "\n", up to the blank line that
					// closes the headers; anything after that line is never read. If the stream
					// ends before the blank line, this counts as an error and the client gets the
					// 500 reply.
					while (true) {
						String line = handler.readLine();
						if (line == null)
							throw new IOException("Connection closed before the empty line");
						if (line.isEmpty()) {
							String request = builder.toString();
							System.out.println(request);
							Sandbox sandbox = new Sandbox(new ServerConnection());
							sandbox.setInner("request", request);
							LuaValue result = sandbox.runSnippet(webServerSnippetID);
							if (result.isstring()) {
								String response = result.tojstring();
								// A snippet may return a full response with its own status line.
								// Any other string gets a 200 text/html header first, so
								// "<b>hi</b>" is sent after "HTTP/1.0 200 OK".
								if (!response.startsWith("HTTP/1.")) {
									twoHundredOK(handler);
								} 
								handler.getOutputStream().write(response.getBytes("UTF-8"));
							} else {
								oopsError(handler);
							}
							return;
						}
						builder.append(line).append("\n");
					}
				} catch (IOException e) {
					oopsError(handler);
				}
			}
		}).start();

		// The HTTP handlers, on port 1112: /calc?cmd=%2397&input=..., /jpeg?id=97, /encodeimage?imageurl=...&width=...
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(1112), 0);
		httpServer.createContext("/calc", new CalcHandler());
		httpServer.createContext("/jpeg", new JpegHandler());
		httpServer.createContext("/encodeimage", new EncodeImageHandler());
		httpServer.start();
	}

	private static void helloWorld(SocketHandler handler) {
		twoHundredOK(handler);
		handler.println("Hello world!");
	}

	private static void twoHundredOK(SocketHandler handler) {
		handler.println("HTTP/1.0 200 OK");
		handler.println("Content-Type: text/html");
		handler.println("");
	}
	
	private static void oopsError(SocketHandler handler) {
		handler.println("HTTP/1.0 500 Error");
		handler.println("Content-Type: text/html");
		handler.println("");
		handler.println("Oops, error!");
	}
}
