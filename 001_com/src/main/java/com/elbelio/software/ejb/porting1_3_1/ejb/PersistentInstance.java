/*
 * Contract for a bean instance managed by the persistence layer: it holds its PersistentState,
 * primary key and entity context, plus a cached PersistenceDescriptor that
 * PersistenceUtils.getPersistenceManager fills in when it is null.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import com.elbelio.software.ejb.deployment.PersistenceDescriptor;

import javax.ejb.EntityContext;

public interface PersistentInstance
{
	public PersistentState __getPersistentState();
	public void __setPersistentState(PersistentState state);	
	public void __setPersistenceDescriptor(PersistenceDescriptor pdesc);	
	public PersistenceDescriptor __getPersistenceDescriptor();
    public Object __getPrimaryKey();
	public void __setPrimaryKey(Object pkey);
	public EntityContext __getEntityContext();
}
