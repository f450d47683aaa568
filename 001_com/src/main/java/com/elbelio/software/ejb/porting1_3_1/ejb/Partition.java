/*
 * Contract that a PersistenceManager hands out for each instance (see
 * PersistenceUtils.getPartition) to carry out container-managed persistence. It covers access
 * callbacks for CMP fields, primary-key fields and relationships, the entity lifecycle around
 * create, load, store and remove, and running finders and selects. CMP and key fields are
 * addressed by name, relationships by number.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import java.lang.reflect.Method;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.FinderException;
import javax.transaction.Transaction;

public interface Partition
{
	public void cmpSet(PersistentInstance instance, String fieldName);
	public void pkeySet(PersistentInstance instance, String fieldName);
	public void cmpGet(PersistentInstance instance, String fieldName);
	public void cmrSet(PersistentInstance instance, int fieldNumber, Object relation);
	public void cmrGet(PersistentInstance instance, int fieldNumber);
	public void ejbLoad(EntityBean instance);
	public void ejbStore(EntityBean instance);
	public void beforeEjbCreate(EntityBean instance);
	/**
	 * Can fail with CreateException, which reports a failed create to the caller.
	 */
	public Object afterEjbCreate(EntityBean instance) throws CreateException;
	public void ejbPostCreate(EntityBean instance);
	public void ejbRemove(EntityBean instance);
	public Object ejbFindByPrimaryKey(EntityBean instance, Object primaryKey) throws FinderException;
	/**
	 * Finders receive the invoked Method and its arguments, so one entry point serves every
	 * finder; ejbSelector does the same for selects but works on a PersistentInstance.
	 */
	public Object ejbFinder(EntityBean instance, Method method, Object[] params) throws FinderException;
	public Object ejbSelector(PersistentInstance instance, Method method, Object[] params) throws FinderException;
	public Transaction getTransaction();
	public PersistentState getPersistentState(EntityBean instance);
}
