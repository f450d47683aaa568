/*
 * Reports, as a string array, the event types an implementing managed object provides.
 */
package com.elbelio.software.ejb.management;

public interface EventProvider {
	String [] getEventTypes();
}
