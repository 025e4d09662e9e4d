/*
 * Runs a thread named "motor" that calls move1 on the frame's robot panel about every 50 ms and
 * never ends, ignoring interrupts.
 */
package com;

public class Engine extends Thread {
	private ManFrame princ;

	public Engine(ManFrame princ) {
		super("motor");
		this.princ = princ;
	}

	@Override
	public void run() {
		while (true) {
			princ.getRobotPanel().move1();
			try {
				sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

}
