package com.elbelio.software.web.tcg;

/**
 * Receives every event a group fires through fireThreadControlGroupEvent.
 */
public interface ThreadControlGroupListener {

	public void threadControlGroupEvent(ThreadControlGroupEvent tcgEvent);
}
