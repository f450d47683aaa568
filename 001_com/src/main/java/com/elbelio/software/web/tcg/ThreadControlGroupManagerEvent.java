/*
 * Event for ThreadControlGroupManager notifications, carrying a type string and an untyped
 * payload. The manager is also stored as the EventObject source, so getSource and
 * getThreadControlGroupManager return the same object.
 */
package com.elbelio.software.web.tcg;

import java.util.EventObject;

public class ThreadControlGroupManagerEvent extends EventObject {

	private ThreadControlGroupManager threadControlGroupManager = null;

	private Object data = null;

	private String type = null;

	public ThreadControlGroupManagerEvent(
			ThreadControlGroupManager threadControlGroupManager, String type,
			Object data) {
		super(threadControlGroupManager);
		this.threadControlGroupManager = threadControlGroupManager;
		this.type = type;
		this.data = data;
	}

	/**
	 * @return Returns the data.
	 */
	public Object getData() {
		return data;
	}

	/**
	 * @return Returns the ThreadControlGroupManager.
	 */
	public ThreadControlGroupManager getThreadControlGroupManager() {
		return threadControlGroupManager;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

}
