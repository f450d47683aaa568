package com.elbelio.software.web.tcg;

/**
 * Callback for ThreadControlGroupManagerEvent notifications sent by a manager.
 */
public interface ThreadControlGroupManagerListener {
	public void threadControlGroupManagerEvent(
			ThreadControlGroupManagerEvent event);

}
