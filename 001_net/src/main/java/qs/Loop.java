/*
 * Runs a QS2 clipboard monitor on its own thread. It calls prepare once, then steps until stop
 * raises the flag.
 */
package qs;

import prophecy.common.Flag;

public class Loop implements Runnable{
	public Flag stopped = new Flag();
	private QS2 qs2;

	public Loop(String dir){
		qs2 = new QS2(dir);
	}

	public void start(){
		new Thread(this).start();
	}
	
	public void run(){
		try{
			// prepare returns true when the directory is unusable, so monitoring never starts.
			if (qs2.prepare()){
				return;
			}
			while (true){
				if (stopped.isUp()) break;
				qs2.step();
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	public void stop(){
		stopped.raise();
	}
}
