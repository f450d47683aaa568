/*
 * Wraps one XAResource and passes each XA call on to it unchanged, with entry and exit tracing
 * around the call. On an XAException it also writes a catch log entry before rethrowing the same
 * exception. It also answers whether the wrapped resource can be joined, a flag fixed once in the
 * constructor from the resource's type or a system property. Every XA method runs the same steps:
 * a level-0 trace with the full context, a call trace before the call, the call itself, a call
 * trace after it, then a level-1 trace of the result. The resource, spec and physical connection
 * are kept only to be printed in those traces.
 */
package com.elbelio.software.ejb.cm;

import com.elbelio.software.ejb.cm.spi.JoinableXAResource;
import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.jta2.JTA2XAResource;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.sun.enterprise.resource.ResourceSpec;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class XAResourceWrapper implements JTA2XAResource {
    
    /**
     * Read once when the class loads; Boolean.getBoolean gives true only when the system
     * property's value is "true", ignoring case. When true, every wrapper reports joinable
     * whatever the wrapped resource's type. Changing the property after the class has loaded has
     * no effect.
     */
    private static final boolean forceJoinable =
	Boolean.getBoolean("ejbserver.connectionpool.forceJoinable");

    /**
     * The resource that every XA call is passed to; the constructor stores it without any null
     * check.
     */
    private XAResource actualXAResource;
    /**
     * Set only in the constructor and never changed afterwards, so isJoinable gives the same
     * answer for the wrapper's whole lifetime.
     */
    private boolean isJoinable;
    /**
     * This field, resourceSpec and physicalConnection are read only to build trace text; no XA
     * call depends on them.
     */
    private Resource resource;
    private ResourceSpec resourceSpec;
    private Object physicalConnection;
    
    public XAResourceWrapper(XAResource actualXAResource, Resource resource,
		      ResourceSpec resourceSpec, Object physicalConnection) {
	this.actualXAResource = actualXAResource;
	this.resource = resource;
	this.resourceSpec = resourceSpec;
	this.physicalConnection = physicalConnection;
	// For example, a plain XAResource that does not implement JoinableXAResource leaves this
	// false, unless the forceJoinable property was "true" when the class loaded.
	if (actualXAResource instanceof JoinableXAResource || forceJoinable) {
	    isJoinable = true;
	}
    }

    /**
     * Marks the start of work on the wrapped resource for xid. The flag is passed on exactly as
     * given, so join and resume semantics belong entirely to the wrapped resource.
     */
    public final void start(Xid xid, int flag) throws XAException {
	try {
	    // Level 0 marks entry and level 1 marks a normal exit. Both are guarded by ON_TRACE, so
	    // the message strings are only built when tracing is on.
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "start",
			    "flags=" + CMLog.XA.flagToString(flag) +
			    ", Xid=" + CMLog.XA.xidToString(xid) +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "start", actualXAResource, "start",
		    "flags=" + CMLog.XA.flagToString(flag) +
		    ", Xid=" + CMLog.XA.xidToString(xid));
	    }
	    // Only this call can raise the XAException caught below. A runtime exception thrown here
	    // is not caught, so it skips the catch logging and reaches the caller directly.
	    actualXAResource.start(xid, flag);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "start", actualXAResource, "start",
		    "flags=" + CMLog.XA.flagToString(flag) +
		    ", Xid=" +	CMLog.XA.xidToString(xid));
	    }
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "start",
		    "flags=" + CMLog.XA.flagToString(flag) +
		    ", Xid=" + CMLog.XA.xidToString(xid));
	    }
	} catch (XAException xa_e) {
	    // The catch entry is always logged, whichever trace switches are set.
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper.start",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		79);
	    // The failure trace depends on the transaction-trace switch, not the general one, and
	    // carries the error decoded from the exception.
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "start",
			    "flags=" + CMLog.XA.flagToString(flag) +
			    ", Xid=" + CMLog.XA.xidToString(xid)+
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    // The original exception is rethrown, not a new one, so the caller sees the wrapped
	    // resource's own error code.
	    throw xa_e;
	}
    }
    
    /**
     * Ends work on xid and passes the flag through unchanged, such as a success, fail or suspend
     * flag. The tracing and rethrow steps are the same as in start.
     */
    public final void end(Xid xid, int flag) throws XAException {
	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "end",
			    "flags=" + CMLog.XA.flagToString(flag) +
			    ", Xid=" + CMLog.XA.xidToString(xid) +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "end", actualXAResource, "end",
		    "flags=" + CMLog.XA.flagToString(flag) +
		    ", Xid=" + CMLog.XA.xidToString(xid));
	    }
	    actualXAResource.end(xid, flag);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "end", actualXAResource, "end",
		    "flags=" + CMLog.XA.flagToString(flag) +
		    ", Xid=" +	CMLog.XA.xidToString(xid));
	    }
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "end",
		    "flags=" + CMLog.XA.flagToString(flag) +
		    ", Xid=" + CMLog.XA.xidToString(xid));
	    }
	} catch (XAException xa_e) {
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper.end",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		103);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "end",
			    "flags=" + CMLog.XA.flagToString(flag) +
			    ", Xid=" + CMLog.XA.xidToString(xid)+
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }
    
    /**
     * Asks the wrapped resource to prepare xid and returns its vote unchanged; under the
     * XAResource contract that is XA_OK or XA_RDONLY, and a rollback vote arrives as an
     * XAException.
     */
    public final int prepare(Xid xid) throws XAException {
	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "prepare",
			    "Xid=" + CMLog.XA.xidToString(xid) +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "prepare",
		    actualXAResource, "prepare",
		    "Xid=" + CMLog.XA.xidToString(xid));
	    }
	    // rc is logged in both exit traces before being returned, so a read-only vote shows up in
	    // the trace.
	    int rc = actualXAResource.prepare(xid);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "prepare",
		    actualXAResource, "prepare",
		    "Xid=" + CMLog.XA.xidToString(xid) +
		    ", " + CMLog.XA.prepareToString(rc));
		}
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "prepare",
		    "Xid=" + CMLog.XA.xidToString(xid) +
		    ", " + CMLog.XA.prepareToString(rc));
		}
	    return rc;
	} catch (XAException xa_e) {
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper.prepare",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		127);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "prepare",
			    "Xid=" + CMLog.XA.xidToString(xid) +
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }

    /**
     * When onePhase is true the resource commits without a prior prepare; the wrapper adds no
     * check that prepare happened.
     */
    public final void commit(Xid xid, boolean onePhase) throws XAException {
	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "commit",
			    "onePhase=" + onePhase +
			    ", Xid=" + CMLog.XA.xidToString(xid) +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "commit",
		    actualXAResource, "commit",
		    "onePhase=" + onePhase +
		    ", Xid=" + CMLog.XA.xidToString(xid));
	    }
	    actualXAResource.commit(xid, onePhase);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "commit",
		    actualXAResource, "commit",
		    "onePhase=" + onePhase +
		    ", Xid=" + CMLog.XA.xidToString(xid));
		}
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "commit",
		    "onePhase=" + onePhase +
		    ", Xid=" + CMLog.XA.xidToString(xid));
	    }
	} catch (XAException xa_e) {
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper.commit",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		152);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "commit",
			    "onePhase=" + onePhase +
			    ", Xid=" + CMLog.XA.xidToString(xid)+
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }
    
    /**
     * Rolls back the work done for xid on the wrapped resource, with the same trace and rethrow
     * steps as the other calls.
     */
    public final void rollback(Xid xid) throws XAException {
	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "rollback",
			    "Xid=" + CMLog.XA.xidToString(xid) +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "rollback",
		    actualXAResource, "rollback",
		    "Xid=" + CMLog.XA.xidToString(xid));
	    }
	    actualXAResource.rollback(xid);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "rollback",
		    actualXAResource, "rollback",
		    "Xid=" + CMLog.XA.xidToString(xid));
	    }
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "rollback",
		    "Xid=" + CMLog.XA.xidToString(xid));
	    }
	} catch (XAException xa_e) {
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper.rollback",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		174);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "rollback",
			    "Xid=" + CMLog.XA.xidToString(xid) +
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }
    
    /**
     * Lists the transaction branches the wrapped resource holds in a prepared or heuristic state,
     * for recovery.
     */
    public final Xid[] recover(int flag) throws XAException {
	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "recover",
			    "flag=" + CMLog.XA.flagToString(flag) +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "recover",
		    actualXAResource, "recover",
		    "flag=" + CMLog.XA.flagToString(flag));
	    }
	    // The array is returned exactly as the resource produced it, whether null, empty or not.
	    // The traces log only the flag, not the recovered xids.
	    Xid[] xids = actualXAResource.recover(flag);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "recover",
		    actualXAResource, "recover",
		    "flag=" + CMLog.XA.flagToString(flag));
	    }
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "recover",
		    "flag=" + CMLog.XA.flagToString(flag));
	    }
	    return xids;
	} catch (XAException xa_e) {
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper.recover",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		200);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "recover",
			    "flag=" + CMLog.XA.flagToString(flag) +
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }

    /**
     * Tells the wrapped resource to discard what it knows of a heuristically completed branch for
     * xid.
     */
    public final void forget(Xid xid) throws XAException {
	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "forget",
			    "Xid=" + CMLog.XA.xidToString(xid) +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "forget",
		    actualXAResource, "forget",
		    "Xid=" + CMLog.XA.xidToString(xid));
	    }
	    actualXAResource.forget(xid);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "forget",
		    actualXAResource, "forget",
		    "Xid=" + CMLog.XA.xidToString(xid));
	    }
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "forget",
		    "Xid=" + CMLog.XA.xidToString(xid));
	    }
	} catch (XAException xa_e) {
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper.forget",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		222);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "forget",
			    "Xid=" + CMLog.XA.xidToString(xid) +
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }

    /**
     * Returns the wrapped resource's timeout in seconds unchanged. Both exit traces record the
     * value.
     */
    public final int getTransactionTimeout() throws XAException {
	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "getTransactionTimeout",
			    "XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "getTransactionTimeout",
		    actualXAResource, "getTransactionTimeout");
	    }
	    int txTimeout = actualXAResource.getTransactionTimeout();
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "getTransactionTimeout",
		    actualXAResource, "getTransactionTimeout",
		    "" + txTimeout);
	    }
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "getTransactionTimeout",
		    "" + txTimeout);
	    }
	    return txTimeout;
	} catch (XAException xa_e) {
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper."+
		"getTransactionTimeout",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		245);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "getTransactionTimeout",
			    "" + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }

    /**
     * Passes the timeout in seconds to the wrapped resource and returns its answer. Under the
     * XAResource contract, false means the resource could not set it, and the wrapper adds no
     * fallback.
     */
    public final boolean setTransactionTimeout(int txTimeout)
	throws XAException {

	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "setTransactionTimeout",
			    "seconds=" + txTimeout +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    2, this, "setTransactionTimeout",
		    actualXAResource, "setTransactionTimeout",
		    "seconds=" + txTimeout);
	    }
	    boolean rc = actualXAResource.setTransactionTimeout(txTimeout);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.calltrace(
		    3, this, "setTransactionTimeout",
		    actualXAResource, "setTransactionTimeout",
		    "seconds=" + txTimeout +
		    ", " + rc);
	    }
	    if (CMLog.ON_TRACE) {
		CMLog.trace(
		    1, this, "setTransactionTimeout",
		    "seconds=" + txTimeout +
		    ", " + rc);
	    }
	    return rc;
	} catch (XAException xa_e) {
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper."+
		"setTransactionTimeout",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		271);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "setTransactionTimeout",
			    "seconds=" + txTimeout +
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }
    
    /**
     * Compares resource managers through the wrapped resources, so two wrappers around connections
     * to the same manager can compare equal.
     */
    public final boolean isSameRM(XAResource otherRes) throws XAException {
	try {
	    if (CMLog.ON_TRACE) {
		CMLog.trace(0, this, "isSameRM",
			    "otherRes=" + otherRes +
			    ", XAResource=" + actualXAResource +
			    ", ResourceSpec=" + resourceSpec +
			    ", Resource=" + resource +
			    ", PhysicalConnection=" + physicalConnection);
	    }
	    // Starts as false, so any argument that is not an XAResourceWrapper returns false without
	    // asking the wrapped resource, even when it is a raw XAResource for the same manager.
	    boolean rc = false;
	    if (otherRes != null && otherRes instanceof XAResourceWrapper) {
		// The other wrapper's private field can be read directly because both objects belong to
		// this class.
		XAResource otherActualXAResource =
		    ((XAResourceWrapper)otherRes).actualXAResource;
		if (CMLog.ON_TRN_TRACE) {
		    CMLog.calltrace(
			2, this, "isSameRM",
			actualXAResource, "isSameRM",
			"otherActualXAResource=" + otherActualXAResource);
		}
		// For example, wrapper A asked about wrapper B passes B's underlying resource here, and
		// the wrapped resource's own comparison decides the result.
		rc = actualXAResource.isSameRM(otherActualXAResource);
		if (CMLog.ON_TRN_TRACE) {
		    CMLog.calltrace(
			3, this, "isSameRM",
			actualXAResource, "isSameRM",
			"" + rc);
		}
	    }
	    // The exit trace runs in every case, so a false result from a non-wrapper argument is
	    // traced too.
	    if (CMLog.ON_TRACE) {
		CMLog.trace(1, this, "isSameRM",
			    "otherRes=" + otherRes +
			    ", " + rc);
	    }
	    return rc;
	} catch (XAException xa_e) {
	    // Reached only when the wrapped resource's isSameRM throws; the type check before it
	    // cannot raise an XAException.
	    ExceptionLog.putCatchTrace(
		"XAException", xa_e,
		"com.elbelio.software.ejb.cm.XAResourceWrapper.isSameRM",
		"com/elbelio/software/ejb/cm/XAResourceWrapper.java",
		302);
	    if (CMLog.ON_TRN_TRACE) {
		CMLog.trace(1, this, "isSameRM",
			    "otherRes=" + otherRes +
			    ", " + CMLog.XA.xaExceptionToString(xa_e));
	    }
	    throw xa_e;
	}
    }
    
    /**
     * Only returns the flag fixed by the constructor, without calling the wrapped resource, so
     * unlike the XA methods it never throws. The entry and exit traces are written one after the
     * other.
     */
    public final boolean isJoinable() {
	if (CMLog.ON_TRACE) {
	    CMLog.trace(0, this, "isJoinable");
	    CMLog.trace(1, this, "isJoinable",
			"" + isJoinable);
	}
	return isJoinable;
    }
}
