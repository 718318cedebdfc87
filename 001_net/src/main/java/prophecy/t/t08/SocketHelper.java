/*
 * Sends a greeting line over a SocketHandler: "Hello, this is " plus the object's nice form.
 */
package prophecy.t.t08;

import cytaren.util.ObjectUtil;

import prophecy.common.socket.SocketHandler;

public class SocketHelper{
	private SocketHandler handler;

	public SocketHelper(SocketHandler handler){
		this.handler = handler;
	}
	
	public void thisIs(Object o){
		handler.println("Hello, this is " + ObjectUtil.nice(o));
	}
	
}
