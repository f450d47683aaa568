/*
 * Exposes global-session operations as a stateless session bean that forwards each remote call to
 * the per-application server object found in the shared factory singleton, looked up by
 * application type and name. Each business method follows one pattern: optional debug trace,
 * lookup, delegation, then exception handling. Expected outcomes are rethrown unchanged, internal
 * server errors are always logged, and anything else becomes a RemoteException. Lifecycle
 * callbacks keep a class-wide count of live bean instances, which decides the static available
 * flag. A per-instance buffer builds the trace strings.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.GSessionIdNotFoundException;
import com.elbelio.software.was.sfo.core.InternalSFOServerException;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;
import com.elbelio.software.was.sfo.tool.GSessionConverter;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class SFOServerSLSBProxyEJB implements SessionBean {
	
	private static Logger logger = Logger.getLogger("FailOver");
	/**
	 * One factory instance is shared by every bean instance, so all beans in this class loader see
	 * the same registered application servers.
	 */
	private static SvrApplicationSFOServerFactory factory = SvrApplicationSFOServerFactory.getInstance();
	
	/**
	 * Counts instances created but not yet removed, across all beans of this class; read and
	 * written only inside counterSync.
	 */
	private static int instanceCounter = 0;
	private static Object counterSync = new Object();
               
    /**
     * Reused by every createMethodInformation call on this instance, so trace building allocates
     * one buffer per bean rather than per call.
     */
    private StringBuffer buffer = null;                
                       
    /**
     * True only after a first instance was created with no security manager installed; cleared
     * when the last instance is removed.
     */
    private static boolean available = false;  
    /**
     * Static, so it reflects the state of the whole bean pool rather than of one instance.
     */
    public static boolean available() {
        return available;
    }

    public void ejbCreate() throws CreateException {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L, "KDJE80515-I",
                createMethodInformation("ejbCreate"));
        }
        synchronized (counterSync) {
            // Only the transition from zero to one instance checks the environment, so after every
            // instance has been removed and a new one is created, the check runs again.
            if (instanceCounter == 0) {
                // With a security manager present, an error message is logged and available stays
                // false, yet creation still succeeds and the counter still rises.
                if (System.getSecurityManager() != null) {
                    logger.message(1L, "KDJE34001-E");
                } else {                
                	available = true;
                	logger.message(1L, "KDJE34000-I");
                }
            }
            // Incremented in both branches so that ejbRemove's decrement stays balanced with
            // ejbCreate.
            instanceCounter++;
        }
    }

    public void setSessionContext(SessionContext context) {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L, "KDJE80515-I",
                createMethodInformation("setSessionContext"));
        }
    }
    
    public void ejbActivate() {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L, "KDJE80515-I",
                createMethodInformation("ejbActivate"));
        }
    }

    public void ejbPassivate() {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L, "KDJE80515-I",
                createMethodInformation("ejbPassivate"));
        }
    }

    public void ejbRemove() {
        if (logger.isInformationCmpEnabled()) {
            logger.log(4L, "KDJE80515-I",
                createMethodInformation("ejbRemove"));
        }
        synchronized (counterSync) {
            instanceCounter--;
            // The closing message and reset happen only when the count returns to zero and the
            // flag had been raised, so a pool that never became available logs nothing here.
            if (instanceCounter == 0 && available) {
                logger.message(1L, "KDJE34002-I");
                available = false;
            }
        }
    }

	/**
	 * Forwards creation of a global session for the given client; the session info bytes are
	 * passed through untouched.
	 */
	public void createGSession(String sfoClientId, int applicationType, String applicationName, String gSessionId, byte[] gSessionInfo) throws OutOfMaxGSessionsException, InternalSFOServerException, RemoteException {
		if (logger.isDebugCmpEnabled()) {
			logger.log(128L, "KDJE80516-I", createMethodInformation("createGSession", sfoClientId, applicationType, applicationName, gSessionId, gSessionInfo));
		}
		
		try {
			// A type other than 1 or an unregistered name makes the factory return null, and a
			// registered object of another class fails the cast; both failures end in the
			// Throwable branch as a RemoteException.
			SvrApplicationEJBSFOServer applicationSFOServer = (SvrApplicationEJBSFOServer) factory.getSvrApplicationSFOServer(applicationType, applicationName);		
			applicationSFOServer.createSvrGSession(sfoClientId, gSessionId, gSessionInfo);
		} catch (OutOfMaxGSessionsException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InternalSFOServerException e) {	
			logger.log(1L, "KDJE80504-E", e);
			throw e;
		} catch (Throwable t) {
			logger.message(1L, "KDJE34020-E", new String[] {t.getMessage()});
			logger.log(1L, "KDJE80504-E", t);			
			throw new RemoteException("An unexpected error occurred during an attempt to invoke createGSession.", t);
		}
	}
	
	/**
	 * Same flow as createGSession, but the new session is created already locked by the calling
	 * client.
	 */
	public void createAndLockGSession(String sfoClientId, int applicationType, String applicationName, String gSessionId, byte[] gSessionInfo) throws OutOfMaxGSessionsException, InternalSFOServerException, RemoteException {
		if (logger.isDebugCmpEnabled()) {
			logger.log(128L, "KDJE80516-I", createMethodInformation("createAndLockGSession", sfoClientId, applicationType, applicationName, gSessionId, gSessionInfo));
		}
		
		try {
			SvrApplicationEJBSFOServer applicationSFOServer = (SvrApplicationEJBSFOServer) factory.getSvrApplicationSFOServer(applicationType, applicationName);
			applicationSFOServer.createAndLockSvrGSession(sfoClientId, gSessionId, gSessionInfo);
		} catch (OutOfMaxGSessionsException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InternalSFOServerException e) {
			logger.log(1L, "KDJE80504-E", e);
			throw e;
		} catch (Throwable t) {
			logger.message(1L, "KDJE34020-E", new String[] {t.getMessage()});
			logger.log(1L, "KDJE80504-E", t);		
			throw new RemoteException("An unexpected error occurred during an attempt to invoke createAndLockGSession.", t);
		}
	}

	/**
	 * Returns the session info bytes produced by the server object once the lock is held; a lock
	 * timeout, an unknown id or an invalidated session is rethrown unchanged.
	 */
	public byte[] lockGSession(String sfoClientId, int applicationType, String applicationName, String gSessionId) throws LockTimeoutException, GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException, RemoteException {
		if (logger.isDebugCmpEnabled()) {
			logger.log(128L, "KDJE80516-I", createMethodInformation("lockGSession", sfoClientId, applicationType, applicationName, gSessionId));
		}
		
		try {
			SvrApplicationEJBSFOServer applicationSFOServer = (SvrApplicationEJBSFOServer) factory.getSvrApplicationSFOServer(applicationType, applicationName);
			return applicationSFOServer.lockSvrGSession(sfoClientId, gSessionId);
		} catch (LockTimeoutException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (GSessionIdNotFoundException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InvalidatedException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InternalSFOServerException e) {
			logger.log(1L, "KDJE80504-E", e);
			throw e;
		} catch (Throwable t) {
			logger.message(1L, "KDJE34020-E", new String[] {t.getMessage()});
			logger.log(1L, "KDJE80504-E", t);			
			throw new RemoteException("An unexpected error occurred during an attempt to invoke lockGSession.", t);
		}
	}
	

	/**
	 * Same flow and exception handling as lockGSession, delegating to getAndLockSvrGSession
	 * instead.
	 */
	public byte[] getAndLockGSession(String sfoClientId, int applicationType, String applicationName, String gSessionId) throws LockTimeoutException, GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException, RemoteException {
		if (logger.isDebugCmpEnabled()) {
			logger.log(128L, "KDJE80516-I", createMethodInformation("getAndLockGSession", sfoClientId, applicationType, applicationName, gSessionId));
		}
		
		try {
			SvrApplicationEJBSFOServer applicationSFOServer = (SvrApplicationEJBSFOServer) factory.getSvrApplicationSFOServer(applicationType, applicationName);
			return applicationSFOServer.getAndLockSvrGSession(sfoClientId, gSessionId);
		} catch (LockTimeoutException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (GSessionIdNotFoundException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InvalidatedException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InternalSFOServerException e) {	
			logger.log(1L, "KDJE80504-E", e);
			throw e;
		} catch (Throwable t) {
			logger.message(1L, "KDJE34020-E", new String[] {t.getMessage()});
			logger.log(1L, "KDJE80504-E", t);			
			throw new RemoteException("An unexpected error occurred during an attempt to invoke getAndLockGSession.", t);
		}
	}

	/**
	 * Hands the new info bytes to the server object, which releases the lock and stores the bytes.
	 */
	public void unlockAndUpdateGSession(String sfoClientId, int applicationType, String applicationName, String gSessionId, byte[] gSessinInfo) throws GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException, RemoteException {
		if (logger.isDebugCmpEnabled()) {
			logger.log(128L, "KDJE80516-I", createMethodInformation("unlockAndUpdateGSession", sfoClientId, applicationType, applicationName, gSessionId, gSessinInfo));
		}
		
		try {
			SvrApplicationEJBSFOServer applicationSFOServer = (SvrApplicationEJBSFOServer) factory.getSvrApplicationSFOServer(applicationType, applicationName);
			applicationSFOServer.unlockAndUpdateSvrGSession(sfoClientId, gSessionId, gSessinInfo);
		} catch (GSessionIdNotFoundException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InvalidatedException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InternalSFOServerException e) {
			logger.log(1L, "KDJE80504-E", e);
			throw e;
		} catch (Throwable t) {
			logger.message(1L, "KDJE34020-E", new String[] {t.getMessage()});
			logger.log(1L, "KDJE80504-E", t);		
			throw new RemoteException("An unexpected error occurred during an attempt to invoke unlockAndUpdateGSession.", t);
		}
	}

	/**
	 * Has no info bytes, so its trace line omits the size and interval fields.
	 */
	public void unlockAndInvalidateGSession(String sfoClientId, int applicationType, String applicationName, String gSessionId) throws GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException, RemoteException {
		if (logger.isDebugCmpEnabled()) {
			logger.log(128L, "KDJE80516-I", createMethodInformation("unlockAndInvalidateGSession", sfoClientId, applicationType, applicationName, gSessionId));
		}

		try {
			SvrApplicationEJBSFOServer applicationSFOServer = (SvrApplicationEJBSFOServer) factory.getSvrApplicationSFOServer(applicationType, applicationName);
			applicationSFOServer.unlockAndInvalidateSvrGSession(sfoClientId, gSessionId);
		} catch (GSessionIdNotFoundException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InvalidatedException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InternalSFOServerException e) {
			logger.log(1L, "KDJE80504-E", e);
			throw e;
		} catch (Throwable t) {
			logger.message(1L, "KDJE34020-E", new String[] {t.getMessage()});
			logger.log(1L, "KDJE80504-E", t);		
			throw new RemoteException("An unexpected error occurred during an attempt to invoke unlockAndInvalidateGSession.", t);
		}
	}


	/**
	 * Touches the last-accessed time of a locked session; unknown or invalidated sessions come
	 * back as their own checked exceptions.
	 */
	public void updateLastAccessedTimeLockedGSession(String sfoClientId, int applicationType, String applicationName, String gSessionId) throws GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException, RemoteException {
		if (logger.isDebugCmpEnabled()) {
			logger.log(128L, "KDJE80516-I", createMethodInformation("updateLastAccessedTimeLockedGSession", sfoClientId, applicationType, applicationName, gSessionId));
		}
		
		try {
			SvrApplicationEJBSFOServer applicationSFOServer = (SvrApplicationEJBSFOServer) factory.getSvrApplicationSFOServer(applicationType, applicationName);
			applicationSFOServer.updateLastAccessTimeLockedSvrGSession(sfoClientId, gSessionId);
		} catch (GSessionIdNotFoundException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InvalidatedException e) {
			if (logger.isDebugExpEnabled()) {
				logger.log(128L, "KDJE80505-E", e);
			}
			throw e;
		} catch (InternalSFOServerException e) {
			logger.log(1L, "KDJE80504-E", e);
			throw e;
		} catch (Throwable t) {
			logger.message(1L, "KDJE34020-E", new String[] {t.getMessage()});
			logger.log(1L, "KDJE80504-E", t);		
			throw new RemoteException("An unexpected error occurred during an attempt to invoke updateLastAccessedTimeLockedGSession.", t);
		}
	}
	
    private final String createMethodInformation(String methodName) {
        // Lifecycle traces pass a null client id, so only the prefix and method name are written,
        // and the -1 type never appears.
        return createMethodInformation(methodName, null, -1, null, null, null);
    }

    private final String createMethodInformation(String methodName, String sfoClientId, int applicationType, String applicationName, String gSessionId) {
        return createMethodInformation(methodName, sfoClientId, applicationType, applicationName, gSessionId, null);
    }

    /**
     * Builds one trace line, for example "SFOServerSLSBProxyEJB@1a2b#lockGSession: client
     * id=c1,type=1,name=app,gid=g9", adding the info fields only when bytes are supplied.
     */
    private final String createMethodInformation
        (String methodName, String sfoClientId, int applicationType, String applicationName, String gsessionId, byte[] gSessionInfo) {

        if (buffer == null) {
            buffer = new StringBuffer(256);
        } else {
            // Clearing rather than reallocating keeps text from the previous call out of this one.
            buffer.delete(0, buffer.length());
        }

        buffer.append("SFOServerSLSBProxyEJB@")
              .append(Integer.toHexString(hashCode()))
              .append("#").append(methodName);
        // Client, type, name and id are written together, keyed on the client id alone, so a null
        // name or id is printed as "null".
        if (sfoClientId != null) {
            buffer.append(": client id=").append(sfoClientId)
                  .append(",type=").append(applicationType)
                  .append(",name=").append(applicationName)
                  .append(",gid=").append(gsessionId);
        }
        if (gSessionInfo != null) {
            // The int that GSessionConverter reads from offset 0 of the info bytes is logged as
            // the max inactive interval, beside the array length.
            int interval = GSessionConverter.toIntValue(gSessionInfo, 0);
            buffer.append(",info size=").append(gSessionInfo.length)
                  .append(",max inactive interval=").append(interval);
        }

        return buffer.toString();
    }

}
