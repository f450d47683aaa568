/*
 * Recovery contract: register or unregister resources, run recovery, wait for completion; also an
 * EnlistEventListener.
 */
package com.elbelio.software.ejb.jta.distributedtx;

public interface RecoveryManager extends EnlistEventListener {

	public void registerResource(RecoveryResourceInfo recoverID, Object resTran)
		throws IllegalArgumentException;
	
	
	public void unregisterResource(RecoveryResourceInfo recoverID)
	throws IllegalArgumentException;
	
	public void recover();
	
	
	public void waitForCompletion();

}
