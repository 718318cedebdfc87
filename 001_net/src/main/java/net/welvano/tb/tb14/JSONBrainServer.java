/*
 * Serves an AbstractTextBrain over a line-based socket protocol in which every message is a JSON
 * array. For each connection takeCall opens a conversation log and sends ["initial", ids]. It then
 * reads "cmd", "forget" and "exit" requests until the client leaves. Last, it closes the socket,
 * drops the session and fires onClose. Answers can also arrive later through the CmdMeta callback,
 * so writes after the first line hold the handler's lock to keep lines whole.
 */
package net.welvano.tb.tb14;

import cytaren.util.AbstractLogger;
import cytaren.util.Errors;
import cytaren.util.Log;
import cytaren.util.StringUtil;
import cytaren.util.Trigger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

import prophecy.common.socket.DialogServer;
import prophecy.common.socket.LocalCallsOnly;
import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;

public class JSONBrainServer implements SocketCallable {

	public static class Session {

		public Session(AbstractTextBrain spawnedBrain, SocketHandler socketHandler) {
			this.spawnedBrain = spawnedBrain;
			this.socketHandler = socketHandler;
		}

		public AbstractTextBrain spawnedBrain;
		public SocketHandler socketHandler;

	}

	private String logDir;

	private final AbstractTextBrain brain;

	private SocketHandlerLogger socketHandlerLogger;

	public Trigger onClose = new Trigger();

	private final DialogServer dialogServer;

	private boolean allowRemoteCalls;

	private List<Session> sessions = Collections.synchronizedList(new ArrayList<Session>());

	public JSONBrainServer(int port, String logDir, AbstractTextBrain brain)
			throws IOException {
		this.logDir = logDir;
		new File(logDir).mkdirs();
		System.err.println("Logging to " + new File(logDir).getAbsolutePath());
		this.brain = brain;
		dialogServer = new DialogServer(port, this);
	}

	/**
	 * Call setAllowRemoteCalls(true) before start; otherwise start adds a LocalCallsOnly guard.
	 */
	public void start() throws IOException {
		if (!allowRemoteCalls)
			dialogServer.addGuard(new LocalCallsOnly());
		dialogServer.start();
	}

	@Override
	public void takeCall(final SocketHandler handler) {
		Session session = null;
		try {
			String conversationID = initiateLogging(handler);
			final SocketHandlerLogger logger = socketHandlerLogger;
			// Log output from this thread goes both to the conversation file and to stdout, each
			// line prefixed with ". ". The logger is copied to a local because the next
			// connection's initiateLogging replaces the field.
			Log.setLoggerForThread(new AbstractLogger() {
				@Override
				public void logImpl(String text) {
					logger.logBlock(". ", text);
					System.out.println(StringUtil.addPrefixToLines(". ", text));
				}
			});

			final AbstractTextBrain spawnedBrain = spawnBrain(handler, conversationID);
			session = new Session(spawnedBrain, handler);
			sessions.add(session);

			// Command IDs count from 1 for each connection, so every client's first command is
			// answered as "#cmd1".
			long cmdCounter = 1;
			List<String> objects = spawnedBrain.getInitialObjects(); 
			handler.println(new JSONArray().put("initial").put(new JSONArray(objects)).toString());
			while (true) {
				String line = handler.readLine();
				if (line == null) break;
				try {
					JSONArray array = new JSONArray(line);
					String cmd = array.getString(0);
					// ["cmd", thingID, command] is answered with ["answers", "#cmdN", [[id, type,
					// desc], ...]]. Through the CmdMeta the brain can send more answers under the
					// same ID later; those throw once the connection is closed.
					if (cmd.equals("cmd")) {
						final String cmdID = "#cmd" + cmdCounter++;
						if (array.get(1) == null)
							throw new RuntimeException("Missing thing ID");
						String thingID = array.getString(1);
						JSONArray thingCmd  = AbstractTextBrain.toJSONArray(array.get(2));
						List<String> things = spawnedBrain
								.sendCommand(thingID, thingCmd, new CmdMeta(cmdID) {

									@Override
									public void answer(List<Thing> things) {
										synchronized (handler) {
											if (handler.isClosed())
												throw new RuntimeException("Connection closed");
											sendAnswers(handler, spawnedBrain, cmdID,
													spawnedBrain.thingsToStrings(things));										
										}
									}
								});
						sendAnswers(handler, spawnedBrain, cmdID, things);
					} else if (cmd.equals("forget")) {
						forgetThings(spawnedBrain, array.getJSONArray(1));
						continue;
					} else if (cmd.equals("exit")) {
						break;
					} else synchronized (handler) {
						handler.println(new JSONArray().put("error")
								.put(line).put("Unknown command: " + cmd).toString());
					}
				} catch (Throwable e) {
					// A failure in one request, such as a malformed JSON line, is reported as
					// ["error", line, message], and the loop goes on with the next line.
					e.printStackTrace();
					synchronized (handler) {
						handler.println(new JSONArray().put("error").put(line)
								.put(e.toString()).toString());						
					}
				}
			}
		} finally {
			Log.info("Client connection closed.");
			handler.close();
			if (session != null) sessions.remove(session); 
			onClose.trigger();
		}
	}

	private void forgetThings(AbstractTextBrain spawnedBrain, JSONArray ids) {
		for (int i = 0; i < ids.length(); i++)
			spawnedBrain.removeThing(ids.getString(i));
	}

	/**
	 * Things no longer registered, for example forgotten ones, are left out of the answer and only
	 * noted in the log.
	 */
	private void sendAnswers(SocketHandler handler,
			final AbstractTextBrain spawnedBrain, final String cmdID,
			List<String> things) {
		synchronized (handler) {
			JSONArray thingsJSON = new JSONArray();
			for (String thingID : things) {
				Thing thing = spawnedBrain.getThing(thingID);
				if (thing == null) {
					Log.surprise("Unregistered thing " + thingID);
					continue;
				}
				thingsJSON.put(new JSONArray().put(thingID).put(thing.type)
						.put(thing.desc));
			}
			handler.println(new JSONArray().put("answers").put(cmdID)
					.put(thingsJSON).toString());
		}
	}

	private String initiateLogging(SocketHandler handler) {
		String conversationID = "conversation" + System.currentTimeMillis();
		socketHandlerLogger = new SocketHandlerLogger(handler, new File(
				logDir, conversationID));
		return conversationID;
	}

	public AbstractTextBrain getBrain() {
		return brain;
	}

	/**
	 * Returns the one brain given to the constructor, so all connections share its things and ID
	 * counters; a subclass can override this to give each conversation its own brain.
	 */
	public AbstractTextBrain spawnBrain(SocketHandler handler, String conversationID) {
		return brain;
	}

	public boolean isAllowRemoteCalls() {
		return allowRemoteCalls;
	}

	public void setAllowRemoteCalls(boolean allowRemoteCalls) {
		this.allowRemoteCalls = allowRemoteCalls;
	}

	public void stop() {
		try {
			dialogServer.stop();
		} catch (Throwable e) {
			Errors.report(e);
		}
	}

	public int getOpenSessionsCount() {
		return sessions.size();
	}

}
