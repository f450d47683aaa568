/*
 * Per-request handshake for a queued request. The waiting thread blocks in enterWait until another
 * thread calls getUp, and the available flag then tells it whether to proceed.
 */
package com.elbelio.software.web.tcg;

import com.elbelio.software.was.logger.Logger;

import org.apache.catalina.Context;

final class Ticket {

	private static Logger logger = Logger.getLogger("WebContainer");

	Ticket previous = null;

	Ticket next = null;

	ThreadControlGroup tcg = null;

	Context context = null;

	boolean available = true;

	boolean established = false;

	void recycle() {
		this.established = false;
		this.tcg = null;
		this.context = null;
		this.available = true;
		this.next = null;
		this.previous = null;
	}

	synchronized void getUp() {
		this.established = true;
		notify();
	}

	/**
	 * The loop rechecks established, so a getUp that runs before wait, or a spurious wakeup,
	 * cannot block or release the thread too early.
	 */
	synchronized boolean enterWait() {
		while (!this.established) {
			try {
				wait();
			} catch (InterruptedException e) {
				logger.log(1L, "KDJE19321-E", e);
			}
		}
		return this.available;
	}
}
