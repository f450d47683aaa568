/*
 * Adapts a JMS XA session to the XAResource contract used by a transaction manager. start and end
 * act on the session itself through xaStart and xaEnd, while prepare, commit, rollback and recover
 * go straight to the JMS service taken from the session's connection. Each incoming Xid is wrapped
 * in an XidImpl first. JMSExceptions become XAER_RMERR and RemoteExceptions become XAER_RMFAIL,
 * with the original kept as the cause. Two resources count as the same resource manager when the
 * IDs the service reported at construction are equal.
 */
package com.sun.jms.client;

import com.sun.jms.JMSService;
import com.sun.jms.XidImpl;
import com.sun.jms.spi.xa.JMSXASession;
import com.sun.jms.util.JmsResourceBundle;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.rmi.RemoteException;
import java.text.MessageFormat;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class JMSXAResource implements XAResource
{
    private JMSXASession xaSession = null;
    private Session session = null;
    private JMSService jmsService = null;
    private String resourceMgrId = null;

    // logger for getting messages in it
    static Logger logger = Log.getLogger(2);

    // resource bundle
    static JmsResourceBundle resource = (JmsResourceBundle)
          JmsResourceBundle.getBundle("com.sun.jms.client.LocalStrings");

    public JMSXAResource(JMSXASession session)
    {
        this.xaSession = session;
        // The session must be a JMSXASessionImpl; the service is resolved once here and reused by
        // every later call.
        jmsService = ((JMSXASessionImpl)xaSession).getConnectionImpl().getJMSService();
        try {
            // When the service cannot supply its ID, a fixed fallback ID is used instead, so any
            // two resources that both fell back compare equal in isSameRM.
            resourceMgrId = jmsService.getXaResourceMgrId();
        } catch(JMSException jmse) {
            if (logger.isLogging(2))
                logger.warning(MessageFormat.format(
                         resource.getString(
                           "jmsxaresource.could_not_get_xaresourcemgr"),
                                                     jmse.toString()));
            resourceMgrId = "Default Resource Manager Id";
        } catch(RemoteException rex) {
            if (logger.isLogging(2))
                logger.warning(MessageFormat.format(
                         resource.getString(
                           "jmsxaresource.could_not_get_xaresourcemgr"),
                                                     rex.toString()));
            resourceMgrId = "Default Resource Manager Id"; 
        }
    }

    /**
     * An XAException from the session reaches the caller. A JMSException is logged and reported
     * to the caller as an XAException.
     */
    public void start(Xid xid, int flags) throws XAException
    {
        XidImpl jmsXid = new XidImpl(xid);
        try {
            associateToSession(jmsXid, flags);
        }catch(JMSException jmse) {
            logger.warning(jmse);
            throw toXAException(XAException.XAER_RMERR, jmse);
        }
    }

    /**
     * An XAException from xaEnd reaches the caller unchanged; a JMSException is logged and becomes
     * XAER_RMERR.
     */
    public void end(Xid xid, int flags) throws XAException
    {
        XidImpl jmsXid = new XidImpl(xid);
        try {
            dissociateFromSession(jmsXid, flags);
        }catch(JMSException jmse) {
            logger.warning(jmse);
            throw toXAException(XAException.XAER_RMERR, jmse);
        }
    }

    public void commit(Xid xid, boolean onePhase) throws XAException
    {
        XidImpl jmsXid = new XidImpl(xid);
        // A JMSException from the service becomes XAER_RMERR, while a RemoteException from the
        // transport becomes XAER_RMFAIL.
        try {
            jmsService.xaCommit(jmsXid, onePhase);
        }catch(JMSException jmse) {
            logger.warning(jmse);
            throw toXAException(XAException.XAER_RMERR, jmse);
        }catch(RemoteException rex) {
            logger.warning(rex);
            throw toXAException(XAException.XAER_RMFAIL, rex);
        }
    }

    /**
     * Returns the service's vote. If the service call fails, the failure is logged and an
     * XAException is thrown.
     */
    public int prepare(Xid xid) throws XAException
    {
        // vote is returned only after a successful call, so the initial 0 never reaches the
        // caller.
        int vote = 0;
        XidImpl jmsXid = new XidImpl(xid);
        try {
            vote = jmsService.xaPrepare(jmsXid);
        }catch(JMSException jmse) {
            logger.warning(jmse);
            throw toXAException(XAException.XAER_RMERR, jmse);
        }catch(RemoteException rex) {
            logger.warning(rex);
            throw toXAException(XAException.XAER_RMFAIL, rex);
        }
        return vote;
    }

    public void rollback(Xid xid) throws XAException
    {
        XidImpl jmsXid = new XidImpl(xid);
        try {
            jmsService.xaRollback(jmsXid);
        }catch(JMSException jmse) {
            logger.warning(jmse);
            throw toXAException(XAException.XAER_RMERR, jmse);
        }catch(RemoteException rex) {
            logger.warning(rex);
            throw toXAException(XAException.XAER_RMFAIL, rex);
        }
    }
    
    public void forget(Xid xid) throws XAException
    {
        XidImpl jmsXid = new XidImpl(xid);
        logger.warning(resource.getString("jmsxaresource.forget_not_implemented"));
    }

    /**
     * Throws an XAException if the service call fails.
     */
    public Xid[] recover(int flags) throws XAException
    {
        XidImpl[] xids = null;
        try {
            // The service's XidImpl array is returned directly as the Xid array.
            xids = jmsService.xaRecover(flags);
        }catch(JMSException jmse) {
            logger.warning(jmse);
            throw toXAException(XAException.XAER_RMERR, jmse);
        }catch(RemoteException rex) {
            logger.warning(rex);
            throw toXAException(XAException.XAER_RMFAIL, rex);
        }
        return xids;
    }

    public boolean isSameRM(XAResource xaRes) throws XAException
    {
        // isInstance accepts this class and its subclasses; any other XAResource is treated as a
        // different resource manager.
        if (getClass().isInstance(xaRes)) {
            return isSameJMSRM((JMSXAResource)xaRes);
        } else {
            return false;
        }
    } 

    
    public boolean isSameJMSRM(JMSXAResource jmsResource)
    {
        return resourceMgrId.equals(jmsResource.getResourceMgrId());
    }

    /**
     * Timeouts are not supported: setting one always reports false, and the timeout is always
     * reported as 0.
     */
    public boolean setTransactionTimeout(int seconds) throws XAException
    {
        return false;
    }

    public int getTransactionTimeout() throws XAException
    {
        return 0;
    }

    private void associateToSession(XidImpl xid, int flags)
        throws JMSException, XAException
    {
        ((SessionImpl)xaSession.getSession()).xaStart(xid, flags);
    }

    private void dissociateFromSession(XidImpl xid, int flags)
        throws JMSException, XAException
    {
        ((SessionImpl)xaSession.getSession()).xaEnd(xid, flags);
    }

    private String getResourceMgrId()
    {
        return resourceMgrId;
    }

    private static XAException toXAException(int errorCode, Exception cause)
    {
        // initCause is needed because XAException offers no constructor taking both an error code
        // and a cause.
        XAException xae = new XAException(errorCode);
        xae.initCause(cause);
        return xae;
    }
}
