/*
 * Swing window with one button that toggles clipboard monitoring. Start creates and starts a Loop
 * that saves into the screenshots2 directory; Stop raises that Loop's stop flag and drops it.
 */
package qs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import prophecy.common.gui.ProphecyFrame;

public class QSWindow extends ProphecyFrame {

	public JButton btnStart;

	private boolean started;
	public Loop loop;
	
	public static void main(String[] args) {
		QSWindow window = new QSWindow();
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setVisible(true);
	}
	
	QSWindow() {
		this.setTitle("QuickScreenshot");
		this.setSize(400,300);

		btnStart = new JButton("Start");
		btnStart.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){ startStop(); }
		});
		this.add("Center",btnStart);

	}
	
	/**
	 * Each start makes a new Loop and thread; a stopped thread ends after its current step, which
	 * can include the sleep.
	 */
	private void startStop(){
		if (started){
			loop.stop();
			loop = null;
			btnStart.setText("Start");
			started = false;
		}else{
			loop = new Loop("screenshots2");
			loop.start();
			btnStart.setText("Stop");
			started = true;
		}
	}
}
