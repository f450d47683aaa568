/*
 * Lifecycle contract: read the state and start time; start, start recursively, or stop.
 */
package com.elbelio.software.ejb.management;

public interface StateManageable {
	int getState();
	long getStartTime();
	void start();
	void startRecursive();
	void stop();
}
