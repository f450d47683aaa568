/*
 * Records the type, name, user and password from a RecoveryResourceInfo when it is built, along
 * with a reference count and the last undeploy result. The reference count and the undeploy result
 * are each changed and read while holding the object's own lock, so callers on different threads
 * see consistent values. Accessors write information-level traces, and the password is never
 * included in trace text.
 */
package com.elbelio.software.ejb.jta.distributedtx;

public	class	RecoveryXAResFactBase {
	/**
	 * Zero lies outside the 1 to 3 range of RecoveryResourceInfo codes, so it marks an object
	 * built without info.
	 */
	private	static final int RECOVERY_XARES_FACT_BASE_UNKNOWN_TYPE = 0;
	private	int		factType = RECOVERY_XARES_FACT_BASE_UNKNOWN_TYPE;
	/**
	 * Starts at 1 so the new object counts as its first reference; upRefCount and downRefCount
	 * change it by one.
	 */
	private	int		refCount = 1;
	/**
	 * Stays 0 until setLastUndeployResult is called.
	 */
	private	int		lastUndeployResult ;
	private	String  logLookupName = null;
	private	String  user = null;
	private	String  passwd = null;

	
	/**
	 * Leaves the type at 0, the strings null and refCount at 1.
	 */
	public	RecoveryXAResFactBase(){
	}

	/**
	 * A null info throws IllegalArgumentException after an event trace; any null name, user or
	 * password simply leaves that field null.
	 */
	public	RecoveryXAResFactBase(RecoveryResourceInfo info){
		RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.RecoveryXAResFactBase()",59);
		if(info == null) {
			RecoveryMTrace.putEventMTrace("RecoveryXAResFactBase.RecoveryXAResFactBase()",63);
			throw new IllegalArgumentException("RecoveryResourceInfo is null");
		}
		factType = info.getType();

		if( info.getName() != null ) {
			// Copies the name into a new String built from its characters, so the object keeps its
			// own instance.
			logLookupName = new String(info.getName().toCharArray());
        }

		if( info.getUser() != null ) {
        	user =  new String(info.getUser().toCharArray());
        }

		if( info.getPassword() != null ) {
        	passwd =  new String(info.getPassword().toCharArray());
        }

		RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.RecoveryXAResFactBase()",82);
	}

	public int getType(){
	    if (RecoveryMTrace.ON_INFORMATION){
	        RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.getType()", "factType is " + factType, 94);
        }
		return	factType;
	}

	public String getName(){
	    if (RecoveryMTrace.ON_INFORMATION){
	        RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.getName()", "logLookupName is " + logLookupName, 108);
	    }
		return	logLookupName;
	}

	public void	upRefCount(){
		RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.upRefCount()",119);
		int bkCount = 0 ;

		// The increment and the read share one lock, so the traced count is the value this call
		// produced, e.g. 1 becomes 2 and "refCount is 2" is logged; the trace itself runs outside
		// the lock.
		synchronized(this){
			refCount++;
			bkCount = refCount ;
		}
	    if (RecoveryMTrace.ON_INFORMATION){
	        RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.upRefCount()",
                                             "refCount is " + bkCount,
                                             128);
        }
	}

	public void	downRefCount(){

		RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.downRefCount()",138);
		int bkCount = 0 ;

		synchronized(this){
			refCount--;
			bkCount = refCount ;
		}
	    if (RecoveryMTrace.ON_INFORMATION){
	        RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.downRefCount()",
                                             "refCount is " + bkCount,
                                             147);
        }
	}

	public int	getRefCount(){

		RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.getRefCount()",158);
		int	bkCount = 0 ;

		// Reading under the same lock as the updates makes the newest count visible to this
		// thread.
		synchronized(this){
			bkCount = refCount;
		}
	    if (RecoveryMTrace.ON_INFORMATION){
	        RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.getRefCount()",
                                             "refCount is " + bkCount,
                                             167);
        }

		return	bkCount;
	}

	/**
	 * Synchronized on the same monitor that guards refCount, so a read waits for any update that
	 * is in progress.
	 */
	public synchronized int getLastUndeployResult(){
        
	    if (RecoveryMTrace.ON_INFORMATION){
	        RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.getLastUndeployResult()",
                                             "lastUndeployResult is " + lastUndeployResult,
                                             180);
        }
		return	lastUndeployResult;
	}
	
	public synchronized void setLastUndeployResult(int result){
	    if (RecoveryMTrace.ON_INFORMATION){
	        RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.setLastUndeployResult()",
                                             "lastUndeployResult is " + result,
                                             193);
        }
		lastUndeployResult	= result;
	}

	/**
	 * putInfoMTrace checks the level flag itself, so there is no outer guard; the trace gives only
	 * the method name, not the value.
	 */
	public String getUser(){
		RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.getUser()",205);
		return	user;
	}

	public String getPassword(){
		RecoveryMTrace.putInfoMTrace("RecoveryXAResFactBase.getPassword()",217);
		return	passwd;
	}

}
