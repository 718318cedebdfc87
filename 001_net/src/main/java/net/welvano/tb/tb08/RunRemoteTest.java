/*
 * Fetches a test case as text by snippet ID over a ServerConnection, parses it into a Tree and
 * replays it with an InterpreterTester that shares the same connection. Load failures surface as
 * IOException, while test failures come back as false.
 */
package net.welvano.tb.tb08;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.io.IOException;

import net.welvano.tb.remote.ServerConnection;

public class RunRemoteTest {

	/**
	 * Can be replaced through the setter before runTest; main and AllTBInterpreterTests use the
	 * default instance.
	 */
	ServerConnection serverConnection = new ServerConnection();
	
	public ServerConnection getServerConnection() {
		return serverConnection;
	}
	
	public void setServerConnection(ServerConnection serverConnection) {
		this.serverConnection = serverConnection;
	}
	
	public static void main(String[] args) throws IOException {
		Errors.setDumpSilentExceptionsToStdErr(true);
		new RunRemoteTest().runTest(2);
	}
	
	public boolean runTest(long snippetID) throws IOException {
		System.out.println("Running test #" + snippetID + "...");
		String text = serverConnection.loadSnippet(snippetID);
		Tree tree = Tree.parse(text);
		return new InterpreterTester(serverConnection).runTest(tree);
	}
}
