/*
 * A callback wrapper that is also handed expired EJB timers.
 */
package com.elbelio.software.ejb.ejb.callback;

import javax.ejb.Timer;

public interface EjbTimeoutListener extends CallbackWrapper {
		
	void ejbTimeout(Timer timer);
	
}
