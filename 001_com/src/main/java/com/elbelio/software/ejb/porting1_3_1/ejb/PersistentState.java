/*
 * Contract for the state object paired with a PersistentInstance, holding a back reference to that
 * instance, an integer status and its own PersistenceDescriptor reference.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import com.elbelio.software.ejb.deployment.PersistenceDescriptor;

public interface PersistentState
{
	public PersistentInstance __getInstance();	
	public void __setInstance(PersistentInstance instance);
	public int __getStatus();
	public void __setStatus(int status);
	public void __setPersistenceDescriptor(PersistenceDescriptor pdesc);	
	public PersistenceDescriptor __getPersistenceDescriptor();	
}
