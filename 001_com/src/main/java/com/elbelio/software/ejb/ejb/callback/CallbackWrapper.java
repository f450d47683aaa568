/*
 * Contract for a wrapper that setup hands a bean instance and its container.
 */
package com.elbelio.software.ejb.ejb.callback;

import com.elbelio.software.ejb.ejb.EJBContainer;

public interface CallbackWrapper {
	
	void setup(Object instance, EJBContainer container);
	
}
