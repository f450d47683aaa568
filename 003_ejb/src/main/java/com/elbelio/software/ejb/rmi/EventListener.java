package com.elbelio.software.ejb.rmi;

/**
 * Receives event callbacks.
 * 
 */
public interface EventListener
{

	/**
	 * Called when an event is delivered.
	 * @param source The object that raised the event
	 * @param event The event
	 */
	void handleEvent(Object source, Object event);

}
