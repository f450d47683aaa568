/*
 * Event carrying a type string and an optional payload from a ThreadControlGroup, such as the
 * queue size for setQueueSize or null for destroy.
 */
package com.elbelio.software.web.tcg;

import java.util.EventObject;

public class ThreadControlGroupEvent extends EventObject {

	/**
	 * Also passed to EventObject as the source, so getSource returns the same group.
	 */
	private ThreadControlGroup tcg = null;

	private Object data = null;

	private String type = null;

	public ThreadControlGroupEvent(ThreadControlGroup tcg, String type,
			Object data) {
		super(tcg);
		this.tcg = tcg;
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
	 * @return Returns the tcg.
	 */
	public ThreadControlGroup getThreadControlGroup() {
		return tcg;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
}
