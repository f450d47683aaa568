/*
 * Wraps a resource adapter's XAResource for one pooled connection and forwards each XA call to it,
 * with debug and information logging around the call and error logging when it fails. Commit,
 * prepare, rollback, forget, recover and the two timeout calls simply pass through. Start and end
 * also move this allocator's user connections between its own ManagedConnection and a shared one
 * that the PoolManager returns for the same Xid. When start finds a different shared handle, it
 * resumes that wrapper's branch, links the two allocators and re-points the connections; end moves
 * them back, unlinks on TMSUCCESS and ends the shared branch. The handle must be supplied through
 * setResourceHandle before start or end. In commit, rollback, start and end, failures other than
 * XAException and Error become XAException with XAER_RMERR; the other calls rethrow them
 * unchanged.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.tools.RIXAResourceWrapperStatus;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.PoolingException;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceHandle;
import com.sun.enterprise.resource.ResourceSpec;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * One instance belongs to one ResourceHandle. Besides the public XA calls made on it, another
 * instance of this class calls its private callDelegateStart and callDelegateEnd when this
 * instance's handle is the shared one for a transaction. Its xar can therefore serve a branch that
 * was started through another wrapper.
 */
public class ConnectorXAResourceWrapper extends AbstractXAResourceWrapper {
	/**
	 * Identifies the pool. Its resource id appears in every error entry, isSameRM compares it, and
	 * it is the first part of the key passed to getSharedResource together with alloc, info and
	 * the xid.
	 */
	private ResourceSpec spec;
	/**
	 * Allocator that created this handle. Start and end can read user connections and record a
	 * delegate handle only when it is a ResourceAllocatorAssociation; end and cancelStart read
	 * that delegate record back to undo an association.
	 */
	private ResourceAllocator alloc;
	private PoolManager poolMgr;
	/**
	 * This handle's own ManagedConnection; in the associated path, end re-associates every user
	 * connection back to it after start had moved them to the shared connection.
	 */
	private ManagedConnection localConnection;
	/**
	 * Client security data. It is part of the shared-resource lookup key and is compared in
	 * isSameRM, so wrappers with equal spec but unequal info are not reported as the same resource
	 * manager.
	 */
	private ClientSecurityInfo info;
	/**
	 * The adapter's real XAResource; every XA operation on this wrapper, start and end included
	 * through the callDelegate helpers, finally reaches this object.
	 */
	private XAResource xar;
	/**
	 * Wrapper of the shared handle whose branch start resumed for this xid. It stays set until end
	 * or cancelStart ends that branch; both clear it before making the call, so one start leads to
	 * at most one delegate end through this field.
	 */
	private ConnectorXAResourceWrapper associateXar;
	/**
	 * The pool's ResourceHandle for this wrapper, set through setResourceHandle after
	 * construction. Start and cancelStart compare it with the shared handle, and it is passed to
	 * the pool manager in each lookup.
	 */
	private ResourceHandle handle;
        /**
         * Label placed at the start of every debug message and error entry, so that lines from
         * different wrappers can be told apart; it is built once in the constructor.
         */
        private String TERM_OBJECT_NAME;
        /**
         * Read once when the class is initialised, so changing the system property later has no
         * effect. Boolean.getBoolean is true only when the property text equals "true", ignoring
         * case.
         */
        private static final boolean pool_debug =
		Boolean.getBoolean("ejbserver.connectionpool.pool.debug");

	/**
	 * Stores the collaborators. The resource handle is not among them and stays null until
	 * setResourceHandle is called.
	 */
	public ConnectorXAResourceWrapper(ManagedConnection localConnection,
					  ResourceSpec spec,
					  ResourceAllocator alloc,
					  ClientSecurityInfo info,
					  XAResource xar) {
		this.localConnection = localConnection;
		this.spec = spec;
		this.alloc = alloc;
		this.info = info;
		this.xar = xar;
		// The pool manager is fetched from the server-wide Switch once per wrapper. It later
		// serves the shared-resource lookup in start and the shared-handle test in
		// callDelegateEnd.
		this.poolMgr = (com.sun.enterprise.Switch.getSwitch()).getPoolManager();
	        // The suffix is the hexadecimal form of hashCode(); for example a hashCode of 255
	        // gives ConnectorXAResourceWrapper@ff.
	        this.TERM_OBJECT_NAME = "ConnectorXAResourceWrapper@" + Integer.toHexString(hashCode());
	}

	// Methods (implementing the XAResource interface)

	// [commit] method
	public void commit(Xid xid, boolean onePhase)
		throws XAException {
		try {
			// The inherited clearCallStack runs for this xid before the delegate commit is
			// attempted, so it has run whether or not the commit then succeeds.
			clearCallStack(xid);

                        // Message strings are built only inside these level checks, so no xid
                        // formatting or string joining happens when the level is off.
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".commit(Xid, boolean)"
                                                                          + " : xid = " + CMLog.XA.xidToString(xid)
                                                                          + ", onePhase = " + onePhase;
                                LogUtil.debug(
                                                                   "KDJE28504-D",
                                                                   new Object[] {work});
                        }
                        // The information pair around the delegate call also names the XAResource
                        // instance, so each adapter call can be matched to the object that served
                        // it.
                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.commit() : xid = " + CMLog.XA.xidToString(xid)
                                                                          + ", onePhase = "+ onePhase
                                                                          + " (at ConnectorXAResourceWrapper.commit)";
                                LogUtil.information(
                                                                   "KDJE28502-I",
                                                                   new Object[] {work});
                                LogUtil.information(
                                                                   "KDJE28510-I",
                                                                   new Object[] {"XAResource = " + xar});
                        }

			// onePhase is passed through unchanged; the wrapper adds no prepare step or vote of
			// its own.
			xar.commit(xid, onePhase);

                        if (LogUtil.LOG_INFORMATION) {
                                LogUtil.information(
                                                                   "KDJE28503-I",
                                                                   new Object[] {"XAResource.commit() : void  (at ConnectorXAResourceWrapper.commit)"});
                        }
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".commit(Xid, boolean)"
                                                                          + " : void";
                                LogUtil.debug(
                                                                   "KDJE28505-D",
                                                                   new Object[] {work});
                        }
		}
		catch(XAException ex) {
                        // An XAException from the adapter is traced, logged with its errorCode and
                        // rethrown as is, so the transaction manager sees the adapter's own code.
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.commit",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 100 );
                        // The error entry carries the label, the exception text, the XA errorCode
                        // and the pool's resource id, in that order.
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28609-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        throw ex;
		} catch(RuntimeException re) {
                        // A RuntimeException from the adapter is not passed on. After tracing and
                        // logging, handleResourceException replaces it with an XAException
                        // carrying XAER_RMERR.
                        ExceptionLog.putCatchTrace( "RuntimeException", re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.commit",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 110 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(re);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28574-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        handleResourceException(re);
		} catch(Error er) {
                        // An Error is traced and logged like the other failures but is rethrown
                        // unchanged.
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.commit",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 119 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(er);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28574-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw er;
		}
	}

	// ['end' method]
	public void end(Xid xid, int flags)
		throws XAException {
                // RH shows this wrapper's handle as it stands on entry, which helps match the end
                // to the start that used the same handle.
                if (LogUtil.LOG_DEBUG) {
                        String work = TERM_OBJECT_NAME + ".end(Xid, int)"
                                                                  + " : xid = " + CMLog.XA.xidToString(xid)
                                                                  + ", flags = " + CMLog.XA.flagToString(flags)
                                                                  + ", RH="
                                                                  + handle;
                        LogUtil.debug(
                                                           "KDJE28504-D",
                                                           new Object[] {work});
                }
		try {
			// There are two paths. If the inherited isAssociation reports an association for this
			// xid, the connection move made by start is undone and the shared wrapper's branch is
			// ended; otherwise this wrapper's own branch is ended directly.
			if(isAssociation(xid)) {
				// endAssociation runs here before the connections are moved back. It runs again in
				// the finally block, so it is also reached when a later step throws.
				endAssociation(xid);

				// Re-associate all user connections to the local MC.
				Set userConns = null;
				// The set of user connections comes from the allocator, and only a
				// ResourceAllocatorAssociation can supply it.
				if(alloc instanceof ResourceAllocatorAssociation) {
					userConns = ((ResourceAllocatorAssociation)alloc).
						getUserConnections();
				}
				// The set's monitor is held for the whole loop, so code that also locks the set
				// cannot change it while the connections are being re-pointed.
				synchronized(userConns) {
					for(Iterator iter = userConns.iterator();
					    iter.hasNext();) {
						final Object tempUserConnection = iter.next();

						if (LogUtil.LOG_INFORMATION) {
                                                        String work = "ManagedConnection.associateConnection(Object) : userConnection "
                                                                                                                  + tempUserConnection
                                                                                                                  + " (at ConnectorXAResourceWrapper.end)";
                                                        LogUtil.information(
                                                                                           "KDJE28502-I",
                                                                                           new Object[] {work});
                                                }

	                                try {
        	                                // associateConnection runs inside doPrivileged, so the
        	                                // adapter's permission checks stop at this frame
        	                                // instead of also checking callers further up the
        	                                // stack.
        	                                AccessController.doPrivileged(
                	                                new PrivilegedExceptionAction() {
                        	                                public Object run()
                                	                                throws ResourceException {
                                        	                        localConnection.associateConnection(tempUserConnection);
                                                	                return null;
                                                        	}
	                                                });	
        	                        } catch(PrivilegedActionException ex) {
                	                        // Only a checked exception reaches this catch, and run
                	                        // declares only ResourceException, so the cast holds.
                	                        // The unwrapped exception is then handled by the
                	                        // ResourceException catch below.
                	                        throw (ResourceException) ex.getException();
                        	        }

						if (LogUtil.LOG_INFORMATION) {
                                                        LogUtil.information(
                                                                                           "KDJE28503-I",
                                                                                           new Object[] {"ManagedConnection.associateConnection(Object) : void  (at ConnectorXAResourceWrapper.end)"});
                                                }
				// The debug trace pairs each user connection with the resource of this wrapper's
				// own handle, printed with the associate prefix.
				if(pool_debug) printTrace(tempUserConnection,
                                                  handle.getResource(),
                                                  handle, 2);

					}
				}

				// Only TMSUCCESS removes the delegate link. After TMSUSPEND or TMFAIL the
				// allocators stay linked, although the user connections have already been moved
				// back above.
				if(flags == TMSUCCESS) {
					ResourceHandle delegateRh = null;
					if(alloc instanceof ResourceAllocatorAssociation) {
						delegateRh = ((ResourceAllocatorAssociation)alloc).
							getDelegateResourceHandle();
					}
					// dissociateInternal returns at once for a null handle, so an allocator
					// without a recorded delegate passes through here unchanged.
					dissociateInternal(delegateRh);
				}
				// If this XAResource was associated with a different instance.
				if(associateXar != null) {
					ConnectorXAResourceWrapper associateXar_bk = associateXar;
					associateXar = null;
					// The shared wrapper ends the branch on its own xar with the caller's flags,
					// and this wrapper is passed as the other party for the inherited check.
					associateXar_bk.callDelegateEnd(xid, flags, this);
				}
			} else {
				// The XAResource instance is not associated.
				if(flags == TMSUCCESS) {
					// Even without an association for this xid, TMSUCCESS removes any delegate
					// handle the allocator still records before this wrapper's own branch is
					// ended.
					ResourceHandle delegateRh = null;
					if(alloc instanceof ResourceAllocatorAssociation) {
						delegateRh = ((ResourceAllocatorAssociation)alloc).
							getDelegateResourceHandle();
					}
					dissociateInternal(delegateRh);
				}
				// Ends the branch on this wrapper's own xar, subject to the inherited
				// checkDelegateEndCall.
				callDelegateEnd(xid, flags, this);
			}
		} catch(XAException ex) {
                        // An XAException from either delegate end is traced, logged with its
                        // errorCode and rethrown unchanged.
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.end",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 217 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28611-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        throw ex;
		} catch(ResourceException ex) {
                        // A ResourceException comes from associateConnection. Its linked
                        // exception, if present, is traced as well and added as the fourth value
                        // of the error entry; that value is null when there is none.
                        ExceptionLog.putCatchTrace( "ResourceException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.end",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 227 );
                        String nestest = null;
			Exception linked = ex.getLinkedException();
                        if (linked != null) {
                                ExceptionLog.putCatchTrace( "Exception", linked,
                                        "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.end",
                                        "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 231 );
                                nestest = String.valueOf(linked);
                        }
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28577-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2 , nestest});
                        }
                        handleResourceException(ex);
		} catch(Exception ex) {
                        // Any other exception, runtime ones included, is logged and converted to
                        // XAER_RMERR.
                        ExceptionLog.putCatchTrace( "Exception", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.end",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 242 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28578-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        handleResourceException(ex);
		} catch(Error er) {
                        // An Error is logged and propagates unchanged; the finally block still
                        // runs first.
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.end",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 251 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(er);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28578-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw er;
		} finally {
			// Runs on every exit: success, the non-associated path, and every failure above.
			endAssociation(xid);
		}
                // The exit debug entry is reached only on success, because every catch block above
                // ends by throwing.
                if (LogUtil.LOG_DEBUG) {
                        String work = TERM_OBJECT_NAME + ".end(Xid, int)"
                                                                  + " : void";
                        LogUtil.debug(
                                                           "KDJE28505-D",
                                                           new Object[] {work});
                }
	}

	// [forget] method
	public void forget(Xid xid)
		throws XAException {
		try {
                        // The entry logging sits inside the try, so a failure while formatting the
                        // xid would be handled by the catch blocks below.
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".forget(Xid)"
                                                                          + " : xid = " + CMLog.XA.xidToString(xid);
                                LogUtil.debug(
                                                                   "KDJE28504-D",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.forget(Xid)  : xid = " + CMLog.XA.xidToString(xid)
                                                                          + " (at ConnectorXAResourceWrapper.forget)";
                                LogUtil.information(
                                                                   "KDJE28502-I",
                                                                   new Object[] {work});
                                LogUtil.information(
                                                                   "KDJE28510-I",
                                                                   new Object[] {"XAResource = " + xar});
                        }

			// forget is passed straight through; unlike commit and rollback, it does not call
			// clearCallStack.
			xar.forget(xid);

                        if (LogUtil.LOG_INFORMATION) {
                                LogUtil.information(
                                                                   "KDJE28503-I",
                                                                   new Object[] {"XAResource.forget(Xid)  : void  (at ConnectorXAResourceWrapper.forget)"});
                        }
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".forget(Xid)"
                                                                          + " : void";
                                LogUtil.debug(
                                                                   "KDJE28505-D",
                                                                   new Object[] {work});
                        }
		} catch(XAException ex) {
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.forget",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 308 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28613-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        // The adapter's XAException, with its original errorCode, reaches the
                        // transaction manager.
                        throw ex;
		} catch(RuntimeException re) {
                        // Here a RuntimeException is rethrown as it is, not converted to
                        // XAER_RMERR as in commit and rollback.
                        ExceptionLog.putCatchTrace( "RuntimeException", re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.forget",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 318 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(re);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28583-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw re;
		} catch(Error er) {
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.forget",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 327 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(er);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28583-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw er;
		}
	}

	// ['getTransactionTimeout' method]
	public int getTransactionTimeout()
		throws XAException {
		try {
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".getTransactionTimeout()";
                                LogUtil.debug(
                                                                   "KDJE28504-D",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_INFORMATION) {
                                LogUtil.information(
                                                                   "KDJE28502-I",
                                                                   new Object[] {"XAResource.getTransactionTimeout()  (at ConnectorXAResourceWrapper.getTransactionTimeout)"});
                                LogUtil.information(
                                                                   "KDJE28510-I",
                                                                   new Object[] {"XAResource = " + xar});
                        }

			// The initial 0 is never returned: either the adapter's value replaces it, or a catch
			// block rethrows.
			int timeout = 0;
	                timeout = xar.getTransactionTimeout();

                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.getTransactionTimeout()  : int = " + timeout
                                                                          + " (at ConnectorXAResourceWrapper.getTransactionTimeout)";
                                LogUtil.information(
                                                                   "KDJE28503-I",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".getTransactionTimeout()"
                                                                          + " : int = " + timeout;
                                LogUtil.debug(
                                                                   "KDJE28505-D",
                                                                   new Object[] {work});
                        }
        	        // The value is the adapter's own setting in seconds; the wrapper keeps no
        	        // timeout of its own.
        	        return timeout;
		} catch(XAException ex) {
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.getTransactionTimeout",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 375 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28614-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        throw ex;
		} catch(RuntimeException re) {
                        // A RuntimeException is rethrown unchanged, as in forget, prepare and
                        // recover.
                        ExceptionLog.putCatchTrace( "RuntimeException", re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.getTransactionTimeout",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 385 );
			if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(re);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28584-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw re;
		} catch(Error er) {
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.getTransactionTimeout",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 394 );
                        if (LogUtil.LOG_ERROR) {
	                        String work1 = String.valueOf(er);
        	                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28584-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw er;
		}
	}

	// ['isSameRM' method]
	public boolean isSameRM(XAResource other)
		throws XAException {
                if (LogUtil.LOG_DEBUG) {
                        String work = TERM_OBJECT_NAME + ".isSameRM(XAResource)"
                                                                  + " : other = " + other;
                        LogUtil.debug(
                                                           "KDJE28504-D",
                                                           new Object[] {work});
                }
		// reply starts as false, so any argument that none of the checks below match is reported
		// as a different resource manager.
		boolean reply = false;
		// Identity alone does not decide the result. A wrapper, this one included, always reaches
		// the instanceof branch below, which overwrites reply.
		if(this == other) reply = true;
		// A null argument gives false; instanceof is also false for null, so the branch below
		// leaves that result unchanged.
		if(other == null) reply = false;
		// Two wrappers count as the same resource manager when both spec and info are equal,
		// whatever their delegate XAResources are. For example, two wrappers from the same pool
		// with equal security info return true even though their xar objects differ.
		if(other instanceof ConnectorXAResourceWrapper) {
			ConnectorXAResourceWrapper xawr = (ConnectorXAResourceWrapper)other;
			reply = (spec.equals(xawr.spec) && info.equals(xawr.info));
		}
                if (LogUtil.LOG_DEBUG) {
                        String work = TERM_OBJECT_NAME + ".isSameRM(XAResource)"
                                                                  + " : boolean = " + reply;
                        LogUtil.debug(
                                                           "KDJE28505-D",
                                                           new Object[] {work});
                }
		return reply;
	}

	// [prepare method]
	public int prepare(Xid xid)
		throws XAException {
		try {
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".prepare(Xid)"
                                                                          + " : xid = " + CMLog.XA.xidToString(xid);
                                LogUtil.debug(
                                                                   "KDJE28504-D",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.prepare(Xid)  : xid = " + CMLog.XA.xidToString(xid)
                                                                          + " (at ConnectorXAResourceWrapper.prepare)";
                                LogUtil.information(
                                                                   "KDJE28502-I",
                                                                   new Object[] {work});
                                LogUtil.information(
                                                                   "KDJE28510-I",
                                                                   new Object[] {"XAResource = " + xar});
                        }

			int reply = 0;

			// The adapter's vote, such as XA_OK or XA_RDONLY, is returned unchanged. The wrapper
			// does not record it.
			reply = xar.prepare(xid);

                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.prepare(Xid)  : int = " + reply
                                                                          + " (at ConnectorXAResourceWrapper.prepare)";
                                LogUtil.information(
                                                                   "KDJE28503-I",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".prepare(Xid)"
                                                                          + " : int = " + reply;
                                LogUtil.debug(
                                                                   "KDJE28505-D",
                                                                   new Object[] {work});
                        }
			return reply;
		} catch(XAException ex) {
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.prepare",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 473 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28615-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        throw ex;
		} catch(RuntimeException re) {
                        // A RuntimeException is logged and rethrown unchanged.
                        ExceptionLog.putCatchTrace( "RuntimeException", re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.prepare",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 483 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(re);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28585-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
			throw re;
		} catch(Error er) {
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.prepare",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 492 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(er);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28585-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw er;
		}
	}

	// [recover method]
	public Xid[] recover(int flag)
		throws XAException {
		try {
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".recover(int)"
                                                                          + " : flag = " + CMLog.XA.flagToString(flag);
                                LogUtil.debug(
                                                                   "KDJE28504-D",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.recover(int)  : flag = " + CMLog.XA.flagToString(flag)
                                                                          + " (at ConnectorXAResourceWrapper.recover)";
                                LogUtil.information(
                                                                   "KDJE28502-I",
                                                                   new Object[] {work});
                                LogUtil.information(
                                                                   "KDJE28510-I",
                                                                   new Object[] {"XAResource = " + xar});
                        }

			Xid[] reply = null;

			// The flag is passed through, and the adapter's array is returned as is, whether empty
			// or null. The log shows only the array's default toString, not the Xids it holds.
			reply = xar.recover(flag);

                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.recover(int)  : Xid[] = " + reply
                                                                          + " (at ConnectorXAResourceWrapper.recover)";
                                LogUtil.information(
                                                                   "KDJE28503-I",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".recover(int)"
                                                                          + " : Xid[] = " + reply;
                                LogUtil.debug(
                                                                   "KDJE28505-D",
                                                                   new Object[] {work});
                        }
			return reply;
		} catch(XAException ex) {
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.recover",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 542 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28616-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        throw ex;
		} catch(RuntimeException re) {
                        ExceptionLog.putCatchTrace( "RuntimeException", re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.recover",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 552 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(re);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28586-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        // A RuntimeException is logged and rethrown unchanged.
                        throw re;
		} catch(Error er) {
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.recover",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 561 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(er);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28586-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw er;
		}
	}

	// [rollback method]
	public void rollback(Xid xid)
		throws XAException {
		try {
			// As in commit, the inherited clearCallStack runs for this xid before the delegate
			// rollback is attempted.
			clearCallStack(xid);

                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".rollback(Xid)"
                                                                          + " : xid = " + CMLog.XA.xidToString(xid);
                                LogUtil.debug(
                                                                   "KDJE28504-D",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.rollback(Xid)  : xid = " + CMLog.XA.xidToString(xid)
                                                                          + " (at ConnectorXAResourceWrapper.rollback)";
                                LogUtil.information(
                                                                   "KDJE28502-I",
                                                                   new Object[] {work});
                                LogUtil.information(
                                                                   "KDJE28510-I",
                                                                   new Object[] {"XAResource = " + xar});
                        }

			xar.rollback(xid);

                        if (LogUtil.LOG_INFORMATION) {
                                LogUtil.information(
                                                                   "KDJE28503-I",
                                                                   new Object[] {"XAResource.rollback(Xid)  : void  (at ConnectorXAResourceWrapper.rollback)"});
                        }
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".rollback(Xid)"
                                                                          + " : void";
                                LogUtil.debug(
                                                                   "KDJE28505-D",
                                                                   new Object[] {work});
                        }
		} catch(XAException ex) {
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.rollback",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 612 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28612-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        throw ex;
		} catch(RuntimeException re) {
                        ExceptionLog.putCatchTrace( "RuntimeException", re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.rollback",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 622 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(re);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28580-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        // A RuntimeException is converted to XAER_RMERR, as in commit.
                        handleResourceException(re);
		} catch(Error er) {
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.rollback",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 631 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(er);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28580-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw er;
		}
	}

	// ['setTransactionTimeout' method]
	public boolean setTransactionTimeout(int seconds)
		throws XAException {
		try {
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".setTransactionTimeout(int)"
                                                                          + " : seconds = " + seconds;
                                LogUtil.debug(
                                                                   "KDJE28504-D",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.setTransactionTimeout(int)  : seconds = " + seconds
                                                                          + " (at ConnectorXAResourceWrapper.setTransactionTimeout)";
                                LogUtil.information(
                                                                   "KDJE28502-I",
                                                                   new Object[] {work});
                                LogUtil.information(
                                                                   "KDJE28510-I",
                                                                   new Object[] {"XAResource = " + xar});
                        }

			boolean reply = false;
			// The adapter's answer is returned; false means it did not accept the new timeout.
			reply = xar.setTransactionTimeout(seconds);
			
                        if (LogUtil.LOG_INFORMATION) {
                                String work = "XAResource.setTransactionTimeout(int)  : boolean = " + reply
                                                                          + " (at ConnectorXAResourceWrapper.setTransactionTimeout)";
                                LogUtil.information(
                                                                   "KDJE28503-I",
                                                                   new Object[] {work});
                        }
                        if (LogUtil.LOG_DEBUG) {
                                String work = TERM_OBJECT_NAME + ".setTransactionTimeout(int)"
                                                                          + " : boolean = " + reply;
                                LogUtil.debug(
                                                                   "KDJE28505-D",
                                                                   new Object[] {work});
                        }
			return reply;
		} catch(XAException ex) {
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.setTransactionTimeout",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 681 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28617-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        throw ex;
		} catch(RuntimeException re) {
                        ExceptionLog.putCatchTrace( "RuntimeException", re,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.setTransactionTimeout",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 691 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(re);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28587-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        // A RuntimeException is logged and rethrown unchanged.
                        throw re;
		} catch(Error er) {
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.setTransactionTimeout",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 700 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(er);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28587-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        throw er;
		}	
	}

	// [start method]
	public void start(Xid xid, int flags)
		throws XAException {
                if (LogUtil.LOG_DEBUG) {
                        String work = TERM_OBJECT_NAME + ".start(Xid, int)"
                                                                  + " : xid = " + CMLog.XA.xidToString(xid)
                                                                  + ", flags = " + CMLog.XA.flagToString(flags);
                        LogUtil.debug(
                                                           "KDJE28504-D",
                                                           new Object[] {work});
                }
		try {
			// Asks the pool manager for the handle holding the shared connection for this spec,
			// allocator, security info and xid, passing this wrapper's handle. A PoolingException
			// from the lookup is handled by the generic Exception catch.
			ResourceHandle associateRh = getAssociateResourceHandle(xid);
			// If the pool returns this wrapper's own handle, nothing is shared and only the own
			// branch is started. Any other handle means the user connections must run on that
			// handle's connection.
			if(! associateRh.equals(handle)) {
				// The shared handle's XAResource is cast to this class and kept, so that end or
				// cancelStart can end its branch later.
				associateXar =
					(ConnectorXAResourceWrapper)associateRh.getXAResource();
				if(associateXar != null) {
					// The shared wrapper's branch is resumed with TMRESUME instead of the caller's
					// flags, so the branch continues on the shared connection rather than starting
					// anew.
					associateXar.callDelegateStart(xid, TMRESUME, this);
				}
				// The allocators are linked before any connection moves, so cancelStart can read
				// the delegate handle back if re-pointing fails.
				associateInternal(associateRh);

				// The shared handle's resource is used as a ManagedConnection, and every user
				// connection of this allocator is re-pointed at it.
				final ManagedConnection associateMC =
					(ManagedConnection)associateRh.getResource();

				// Associate MC to all user connections.
				Set userConns = null;
				if(alloc instanceof ResourceAllocatorAssociation) {
					userConns = ((ResourceAllocatorAssociation)alloc).
						getUserConnections();
				}

				// As in end, the set's monitor is held during the loop so that code which also
				// locks the set cannot change it meanwhile.
				synchronized(userConns) {
					for(Iterator iter = userConns.iterator();
					    iter.hasNext();) {
						final Object tempUserConnection = iter.next();

						if (LogUtil.LOG_INFORMATION) {
							String work = "ManagedConnection.associateConnection(Object) : userConnection "
                                                                              + tempUserConnection
                                                                              + " (at ConnectorXAResourceWrapper.start)";
                                                        LogUtil.information(
                                                                           "KDJE28502-I",
                                                                           new Object[] {work});
                                                }
						
                                	        try {
        	                                        // The association runs as a privileged action, as in
        	                                        // end; a ResourceException from the adapter is
        	                                        // unwrapped below.
        	                                        AccessController.doPrivileged(
                                                              new PrivilegedExceptionAction() {
                                                                public Object run()
                                                                        throws ResourceException {
                                                                                associateMC.associateConnection(tempUserConnection);
                                                                                return null;
                                                                        }
                                                                });
                                	        } catch(PrivilegedActionException ex) {
                                        	        // The unwrapped ResourceException goes to the
                                        	        // generic Exception catch, which runs cancelStart
                                        	        // and converts it.
                                        	        throw (ResourceException) ex.getException();
	                                        }
						
        	                                if (LogUtil.LOG_INFORMATION) {
                        	                        LogUtil.information(
                                	                                           "KDJE28503-I",
                                        	                                   new Object[] {"ManagedConnection.associateConnection(Object) : void  (at ConnectorXAResourceWrapper.start)"});
	                                        }
						// The debug trace pairs each user connection with the shared connection
						// and the shared handle.
						if(pool_debug) printTrace(tempUserConnection, associateMC,
                                                  associateRh, 2);

					}
				}

				// The association is recorded only after every connection has moved. If an earlier
				// step fails, the catch blocks undo the link instead.
				startAssociation(xid);
			} else {
				// Same handle: the start reaches this wrapper's own xar with the caller's flags,
				// if the inherited checkDelegateStartCall allows it.
				callDelegateStart(xid, flags, this);
			}
		} catch(XAException ex) {
                        // An XAException from either delegate start is traced, logged with its
                        // errorCode and rethrown unchanged.
                        ExceptionLog.putCatchTrace( "XAException", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.start",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 784 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                String work3 = String.valueOf(ex.errorCode);
                                LogUtil.error(
                                                                   "KDJE28610-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work3, work2});
                        }
                        throw ex;
		} catch(Exception ex) {
                        // Any other exception first undoes the partial association through
                        // cancelStart and is then converted to XAER_RMERR.
                        ExceptionLog.putCatchTrace( "Exception", ex,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.start",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 794 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(ex);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28576-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        cancelStart(xid);
                        handleResourceException(ex);
		} catch(Error er) {
                        // An Error also runs cancelStart before it propagates unchanged.
                        ExceptionLog.putCatchTrace( "Error", er,
                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.start",
                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 805 );
                        if (LogUtil.LOG_ERROR) {
                                String work1 = String.valueOf(er);
                                String work2 = spec.getResourceId();
                                LogUtil.error(
                                                                   "KDJE28576-E",
                                                                   new Object[] {TERM_OBJECT_NAME, work1, work2});
                        }
                        cancelStart(xid);
                        throw er;
		}
                // The exit debug entry is reached only on success, because every catch block above
                // ends by throwing.
                if (LogUtil.LOG_DEBUG) {
                        String work = TERM_OBJECT_NAME + ".start(Xid, int)"
                                                                  + " : void";
                        LogUtil.debug(
                                                           "KDJE28505-D",
                                                           new Object[] {work});
                }
	}

	/**
	 * Undoes the link that start had made before it failed. The delegate handle is read back from
	 * the allocator, so cancelStart sees whatever link associateInternal had recorded by then.
	 */
	private void cancelStart(Xid xid) {
		ResourceHandle delegateRh = null;

		if(alloc instanceof ResourceAllocatorAssociation) {
			delegateRh = ((ResourceAllocatorAssociation)alloc).
				getDelegateResourceHandle();
		}

		// If delegated to another handle, undo the association
		// and suspend the delegate's branch.
		if(! delegateRh.equals(handle)) {
			// Removes this handle from the shared allocator's associate list and clears the
			// delegate record in this allocator.
			dissociateInternal(delegateRh);
			if(associateXar != null) {
				// Cleared before the call, as in end, so the shared branch is suspended at most
				// once through this field.
				ConnectorXAResourceWrapper associateXary = associateXar;
				associateXar = null;
				try {
					// TMSUSPEND suspends the branch that start had resumed with TMRESUME, rather
					// than ending it with success.
					associateXary.callDelegateEnd(xid, TMSUSPEND, this);
				} catch(Throwable th) {
                                        // Failures are traced and swallowed, so the caller of
                                        // start receives the exception that made start fail, not
                                        // one from this cleanup.
                                        ExceptionLog.putCatchTrace( "Throwable", th,
                                                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.cancelStart",
                                                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 843 );
				}
			}
		}
	}

	/**
	 * Starts the branch on this wrapper's own xar when the inherited checkDelegateStartCall allows
	 * it for this xid, flags and calling wrapper; otherwise it returns without calling the
	 * adapter.
	 */
	private void callDelegateStart(Xid xid, int flags, XAResource other)
		throws XAException {

		if(checkDelegateStartCall(xid, flags, other)) {
			// The call is recorded with tag 10 before xar.start, matching the tag 11 that
			// callDelegateEnd records; the record is made even if xar.start then throws.
			setCallStack(xid, 10, flags);
		} else {
			return;
		}

                if (LogUtil.LOG_INFORMATION) {
                        String work = "XAResource.start(Xid, int)  : xid = " + CMLog.XA.xidToString(xid)
                                                                  + ", flags = " + CMLog.XA.flagToString(flags)
                                                                  + " (at ConnectorXAResourceWrapper.callDelegateStart)";
                        LogUtil.information(
                                                           "KDJE28502-I",
                                                           new Object[] {work});
                        LogUtil.information(
                                                           "KDJE28510-I",
                                                           new Object[] {"XAResource = " + xar});
                }

		// An XAException here propagates to the public start of whichever wrapper made this call.
		xar.start(xid, flags);

                if (LogUtil.LOG_INFORMATION) {
                        LogUtil.information(
                                                           "KDJE28503-I",
                                                           new Object[] {"XAResource.start(Xid, int)  : void  (at ConnectorXAResourceWrapper.callDelegateStart)"});
                }
	}

	/**
	 * Ends the branch on the wrapped XAResource. A TMSUCCESS end for a shared resource handle
	 * first frees the shared resource for this xid. The call stack entry tagged 11 is recorded
	 * before xar.end.
	 */
	private void callDelegateEnd(Xid xid, int flags, XAResource other)
		throws XAException {

		// When the inherited check rejects the call, the method returns before the shared resource
		// is freed or the adapter is called.
		if(! checkDelegateEndCall(xid, flags, other)) {
			return;
		}

		// The shared-handle test uses this instance's own handle. So when another wrapper's end
		// calls this on the shared wrapper, it is the shared handle that is tested.
		if(flags == TMSUCCESS && poolMgr.isSharedResourceHandle(handle)) {
			// On TMSUCCESS a shared resource handle releases the shared
			// resource before the end.
			// Any failure to free the shared resource is ignored so that xar.end still runs for
			// the branch.
			try {
				freeAssociateResourceHandle(xid);
			} catch(Throwable th) {
				// ignore
			}
		}

		// The end is recorded with tag 11 before the adapter call, so the record exists even if
		// xar.end throws.
		setCallStack(xid, 11, flags);

                if (LogUtil.LOG_INFORMATION) {
                        String work = "XAResource.end(Xid, int)  : xid = " + CMLog.XA.xidToString(xid)
                                                                  + ", flags = " + CMLog.XA.flagToString(flags)
                                                                  + " (at ConnectorXAResourceWrapper.callDelegateEnd)";
                        LogUtil.information(
                                                           "KDJE28502-I",
                                                           new Object[] {work});
                        LogUtil.information(
                                                           "KDJE28510-I",
                                                           new Object[] {"XAResource = " + xar});
                }

		// The flags reach the adapter unchanged, for example TMSUCCESS, TMSUSPEND or TMFAIL.
		xar.end(xid, flags);

                if (LogUtil.LOG_INFORMATION) {
                        LogUtil.information(
                                                           "KDJE28503-I",
                                                           new Object[] {"XAResource.end(Xid, int)  : void  (at ConnectorXAResourceWrapper.callDelegateEnd)"});
                }
	}

	/**
	 * Must be called before start, end or dumpStatus, because they compare, pass on or print this
	 * handle.
	 */
	protected void setResourceHandle(ResourceHandle handle) {
		this.handle = handle;
	}

	/**
	 * Returns the adapter's XAResource without this wrapper's logging, call-stack records or
	 * association handling.
	 */
	protected XAResource getDelegateXAResource() {
		return xar;
	}

	/**
	 * Links this handle to a shared handle in both directions: the shared handle's allocator lists
	 * this handle as an associate, and this allocator records the shared handle as its delegate. A
	 * null handle, or a pair of allocators that are not both ResourceAllocatorAssociation, leaves
	 * everything unchanged.
	 */
	private void associateInternal(ResourceHandle resourceHandle) {
		if(resourceHandle == null) return;

		// This is the allocator that owns the shared handle, not this wrapper's alloc.
		ResourceAllocator raesshare =
			resourceHandle.getResourceAllocator();

		// Combine MC to the delegate MC 
		if(raesshare instanceof ResourceAllocatorAssociation &&
		   alloc instanceof ResourceAllocatorAssociation) {
			((ResourceAllocatorAssociation)raesshare).
				addAssociateResourceHandle(handle);
			((ResourceAllocatorAssociation)alloc).
				setDelegateResourceHandle(resourceHandle);
		}
	}

	/**
	 * Reverses associateInternal with the same null and type guards: this handle leaves the shared
	 * allocator's associate list, and this allocator's delegate record is set to null.
	 */
	private void dissociateInternal(ResourceHandle resourceHandle) {
		if(resourceHandle == null) return;
 
		// The handle passed in is the one that end and cancelStart read from this allocator's
		// delegate record, so its allocator is the one that holds this handle as an associate.
		ResourceAllocator alloc_delegate =
			resourceHandle.getResourceAllocator();

		// Separate MC from the delegate MC.
		if(alloc_delegate instanceof ResourceAllocatorAssociation &&
		   alloc instanceof ResourceAllocatorAssociation) {
			((ResourceAllocatorAssociation)alloc_delegate).
				removeAssociateResourceHandle(handle);
			((ResourceAllocatorAssociation)alloc).
				setDelegateResourceHandle(null);
		}
	}

	/**
	 * Returns the handle the pool manager shares for this xid; start treats a result equal to this
	 * wrapper's handle as meaning that nothing is shared.
	 */
	private ResourceHandle getAssociateResourceHandle(Xid xid)
		throws PoolingException {

		ResourceHandle resourceHandle =
			poolMgr.getSharedResource(spec, alloc, info, xid, handle);

		return resourceHandle;
	}

	/**
	 * Looks the shared handle up again with the same key that start used, then releases it for
	 * this xid. Either pool call may throw PoolingException, which callDelegateEnd ignores.
	 */
	private void freeAssociateResourceHandle(Xid xid)
		throws PoolingException {

		ResourceHandle resourceHandle =
			poolMgr.getSharedResource(spec, alloc, info, xid, handle);

		poolMgr.freeSharedResource(resourceHandle, xid);
	}

	/**
	 * Never returns normally: every call throws. Only ex.toString() is carried as the message, so
	 * the stack trace of the original exception is found in the ExceptionLog trace each catch
	 * block writes before calling this.
	 */
	private void handleResourceException(Exception ex)
		throws XAException {
		XAException xaEx = new XAException(ex.toString());
		// XAER_RMERR is reported to the transaction manager whatever the original exception type
		// was, for example a NullPointerException or a ResourceException.
		xaEx.errorCode = XAException.XAER_RMERR;
		throw xaEx;
	}

        /**
         * Copies this wrapper's state into status as strings, after the superclass has filled in
         * its own part.
         */
        public void dumpStatus(RIXAResourceWrapperStatus status) {
		// A failure at any step, such as an unset handle, is traced and swallowed, so the fields
		// set before it remain in status.
		try {
	                super.dumpStatus(status);
        	        status.setHandle(handle.toString());
	                status.setObjectName(TERM_OBJECT_NAME);
			status.setLocalConnection(localConnection.toString());
	                status.setXar(xar.toString());
        	        // The associated wrapper is written only while a start holds an open
        	        // association through this instance.
        	        if(associateXar != null) {
                	        status.setAssociateXar(associateXar.toString());
                	}
	        	
		} catch(Exception ex) {
			ExceptionLog.putCatchTrace( "Exception", ex,
				"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ConnectorXAResourceWrapper.dumpStatus",
				"com/elbelio/software/ejb/porting1_3_1/enterprise/resource/ConnectorXAResourceWrapper.java", 996 );
	                
		}
        }

	/**
	 * Writes one line to standard output showing a user connection, the connection it is bound to
	 * and a handle. In this class it is called only when pool_debug is set, and always with type
	 * 2.
	 */
	private void printTrace(Object managedConnection,
                                Object mC_delegate,
                                ResourceHandle handle,
                                int type)
	{
		String managedConnection_str = managedConnection.toString();
		String mC_delegate_str = mC_delegate.toString();

		String work = null;

		// Read on every call, unlike pool_debug, so the detail setting can be switched at run
		// time.
		boolean flag =
			Boolean.getBoolean("ejbserver.connectionpool.toString.detail");

		// Unless detailed output is requested,
		// show only the part after the last '.'.
		if( flag == false ) {
			// For example, a.b.Conn@1f becomes Conn@1f. A string without '.' gives lastIndexOf -1,
			// so the start index is 0 and the whole string is kept.
			int mcstart = 
				managedConnection_str.lastIndexOf(".") + 1;
			int mcend = managedConnection_str.length();
			managedConnection_str = 
				managedConnection_str.substring(mcstart, mcend);

			int delegatestart =
				mC_delegate_str.lastIndexOf(".") + 1;
			int delegateend = mC_delegate_str.length();
			mC_delegate_str =
				mC_delegate_str.substring(delegatestart, delegateend);
                }

		if(type == 0)      work = "return: ";
		else if(type == 1) work = "sharing: ";
		else if(type == 2) work = "associate: ";
		// With type 2 this produces lines such as "associate: C=Conn@1f MC=Mc@2a RH=" followed by
		// the handle's toString.
		work = work + "C=" + managedConnection_str + " " +
			"MC=" + mC_delegate_str + " " + "RH=" + handle;

		// Written with System.out directly, so this output ignores the LogUtil levels.
		System.out.println( work );
	}
}
