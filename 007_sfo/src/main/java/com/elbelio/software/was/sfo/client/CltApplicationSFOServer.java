/*
 * Declares the client-side contract for a session failover server: lifecycle calls, setters for
 * server name, J2EE server info and application info, seven global session operations keyed by id,
 * and an availability check. Each session operation can throw SFOServerException in addition to
 * its session-specific exceptions such as lock timeout, invalidation or unknown id.
 */
package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.sfo.core.GSessionIdNotFoundException;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;

public interface CltApplicationSFOServer {
    /**
     * Returns false when the server rejects the negotiation.
     */
    public boolean init();
	public void destroy();

	public void setSFOServerName(String sfoServerName);
	public void setJ2EEServerInfo(J2EEServerInfo j2eeServerInfo);
	public void setSFOApplicationInfo(SFOApplicationInfo sfoApplicationInfo);
	public SFOApplicationInfo getSFOApplicationInfo();

    public void createCltGSession(String id, byte[] gSessionInfo) throws OutOfMaxGSessionsException, SFOServerException;
    public void createAndLockCltGSession(String id, byte[] gSessionInfo) throws OutOfMaxGSessionsException, SFOServerException;
    /**
     * Returns the stored session bytes once the lock is taken.
     */
    public byte[] lockCltGSession(String id) throws LockTimeoutException, InvalidatedException, GSessionIdNotFoundException, SFOServerException;
    public byte[] getAndLockCltGSession(String id) throws LockTimeoutException, GSessionIdNotFoundException, InvalidatedException, SFOServerException;
    public void unlockAndUpdateCltGSession(String id, byte[] gSessionInfo) throws GSessionIdNotFoundException, InvalidatedException, SFOServerException;
    public void unlockAndInvalidateCltGSession(String id) throws GSessionIdNotFoundException, InvalidatedException, SFOServerException;
    public void updateLastAccessedTimeLockedCltGSession(String id) throws GSessionIdNotFoundException, InvalidatedException, SFOServerException;
    public boolean isAvailable();
}
