/*
 * Hands out the Partition for a persistent instance and defines integer status codes; CACHED sits
 * at 10, apart from the 0 to 4 run of the others.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

public interface PersistenceManager
{
	public static final int UNINITIALIZED = 0;
	public static final int CLEAN      = 1;
	public static final int TO_CREATE  = 2;
	public static final int TO_DELETE  = 3;
	public static final int TO_STORE    = 4;
	public static final int CACHED     = 10;
	
	public Partition getPartition(PersistentInstance instance);
}
