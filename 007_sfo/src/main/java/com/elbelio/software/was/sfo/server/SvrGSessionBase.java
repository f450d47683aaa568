/*
 * Supplies the locking and lifetime bookkeeping shared by server-side global sessions. Locking is
 * delegated to a LockUtil built with the given timeout; its outcomes become InvalidatedException
 * or LockTimeoutException. A counter guarded by statusSync tracks operations between begin and
 * end, so the caller learns when the last one finishes on an invalidated session. Invalidation
 * flips the flag and force-releases the lock; recycle resets an invalidated session for reuse.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.tool.ForceReleaseLockException;
import com.elbelio.software.was.sfo.tool.LockUtil;

/**
 * This class is basic class of SvrGSession.
 */
public abstract class SvrGSessionBase implements SvrGSession {
	
	private boolean valid = true;
	private LockUtil locker = null;
	private int count = 0;
	
	private Object statusSync = new Object();
	
	protected static Logger logger = Logger.getLogger("FailOver");
	
	public SvrGSessionBase(int lockTimeout) {
		locker = new LockUtil(lockTimeout);
	}
	
	public void lock() throws LockTimeoutException, InvalidatedException {
		boolean isLocked;
		try{
			isLocked = locker.lock();
		}catch(ForceReleaseLockException e){			
			// A forced release of the lock means the session was invalidated while this thread
			// waited.
			throw new InvalidatedException();
		}
		// A false result means the timeout expired; the exception carries the last-accessed time,
		// read under this object's monitor.
		if (isLocked == false) {
			long accessedTime;
			synchronized (this) {
				accessedTime = getLastAccessedTime();
			}

			throw new LockTimeoutException(accessedTime);
		}
	}
	
	public void unlock() {
		locker.unlock();
	}
	
	public boolean possibleLock() {
		return locker.possibleLock();
	}

	public boolean isLocked() {
		return locker.isLocked();
	}

	public int getLockRequestCount() {
		return locker.getLockCount();
	}

	public boolean begin() {
		synchronized (statusSync) {
			if (valid == false) {
				return false;
			}
			
			count++;
			return true;
		}
	}
	
	public boolean end() {
		synchronized (statusSync) {
			if (count == 0) {
				throw new IllegalStateException("begin not called");
			}

			count--;
			// Returns false only for the last end on an invalidated session: begin, begin,
			// invalidate, end gives true, and the next end gives false.
			if (count == 0 && valid == false) {
				return false;
			}
			
			return true;
		}
	}

	public boolean isValid() {
		synchronized (statusSync) {
			return valid;
		}
	}

	public void invalidate() {
		synchronized (statusSync) {
			if (valid == false) {
				throw new IllegalStateException("already invalidated");
			}
			
			valid = false;
		}		
			
		// Called outside statusSync, after the flag is cleared, so threads waiting in lock are
		// released.
		locker.releaseLock();
	}

	/**
	 * Permitted only after invalidate; it then restores the count and flag and resets the lock.
	 */
	public void recycle() {
		synchronized (statusSync) {
			if (valid) {
				throw new IllegalStateException("Cannot be recycled because this session is valid.");
			}
		}
		
		count = 0;
		valid = true;

		locker.recycle();
	}
	@Override
	public synchronized String toString() {
		StringBuffer info = new StringBuffer(64);
		info.append("SvrGSessionBase@")
			.append(Integer.toHexString(hashCode()))
			.append("=[valid=")
			.append(valid)
			.append(",count=")
			.append(count)
			.append("]");
		return info.toString();
	}	
}
