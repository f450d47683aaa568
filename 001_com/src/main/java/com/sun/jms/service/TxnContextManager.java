package com.sun.jms.service;

import com.sun.jms.XidImpl;
import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.jms.JMSException;
import javax.sql.XAConnection;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * The service's XA transaction manager: it keeps one TxnContext for each
 * transaction branch (by xid), drives it through start, end, prepare, commit
 * and rollback, and closes it when the branch is complete.
 * <p>
 * At start the branches that the database holds prepared are recovered; until
 * each of them is committed or rolled back, recovery is not complete and no new
 * branch may start.
 *
 */
public class TxnContextManager {

    public static final Logger logger = Log.getLogger(Log.SERVICE_LOGGER);

    /**
     * The instance is created on the first getInstance call, under the class lock.
     */
    private static TxnContextManager instance = null;

    /** TxnContext by xid; locked while read or changed */
    protected final HashMap txnContexts = new HashMap();

    /**
     * Ids are handed out from 1 upward, in creation order. Recovered branches get their ids the
     * same way.
     */
    private int lastTxnId = 0;

    TxnContextManager() {
    }

    /**
     * The manager of the service: the one that folds the branches of a global
     * transaction into one context (TxnContextManagerOpt).
     */
    public static synchronized TxnContextManager getInstance() {
        if (instance == null) {
            // The instance is always the folding subclass, never a plain TxnContextManager.
            instance = new TxnContextManagerOpt();
        }
        return instance;
    }

    /**
     * This takes the manager's own lock, which is separate from the txnContexts lock it is
     * sometimes called under.
     */
    private synchronized int nextTxnId() {
        return ++lastTxnId;
    }

    /**
     * The lookup is done under the map lock and the exception is thrown outside it. An xid that is
     * unknown, or whose branch is already complete, gives XAER_NOTA.
     */
    private TxnContext getContext(Xid xid) throws XAException {
        TxnContext ctx;
        synchronized (txnContexts) {
            ctx = (TxnContext) txnContexts.get(xid);
        }
        if (ctx == null) {
            throw new XAException(XAException.XAER_NOTA);
        }
        return ctx;
    }

    private void closeContext(Xid xid, TxnContext ctx) {
        synchronized (txnContexts) {
            // The entry is removed before close, so a concurrent call with this xid gets XAER_NOTA
            // instead of a closing context.
            txnContexts.remove(xid);
        }
        ctx.close();
    }

    /**
     * Interface to XAResource.start(): TMNOFLAGS starts a new branch, TMJOIN and
     * TMRESUME go on with a known one.
     */
    public void start(Xid xid, int flags, SessionImpl session)
        throws JMSException, XAException {
        TxnContext ctx;
        if (flags == XAResource.TMNOFLAGS) {
            // The duplicate check and the put share one lock. If two TMNOFLAGS starts arrive with
            // the same xid, only one creates a context and the other gets XAER_DUPID.
            synchronized (txnContexts) {
                if (txnContexts.containsKey(xid)) {
                    throw new XAException(XAException.XAER_DUPID);
                }
                ctx = new TxnContext(xid, nextTxnId());
                txnContexts.put(xid, ctx);
            }
        } else {
            ctx = getContext(xid);
        }
        // The context's own start runs outside the map lock. A context put in the map above stays
        // there even if this start throws.
        ctx.start(flags, session);
    }

    /**
     * Interface to XAResource.end()
     */
    public void end(Xid xid, int flags, SessionImpl session, Collection acknowledgements)
        throws JMSException, XAException {
        getContext(xid).end(flags, session, acknowledgements);
    }

    /**
     * Interface to XAResource.prepare(); a read-only branch is complete at once.
     */
    public int prepare(Xid xid) throws JMSException, XAException {
        TxnContext ctx = getContext(xid);
        int vote = ctx.prepare();
        // A read-only branch has nothing to commit, so it is dropped now. Any other vote leaves
        // the context in place for commit or rollback.
        if (vote == XAResource.XA_RDONLY) {
            closeContext(xid, ctx);
        }
        return vote;
    }

    /**
     * Interface to XAResource.commit()
     */
    public void commit(Xid xid, boolean onePhase) throws JMSException, XAException {
        TxnContext ctx = getContext(xid);
        ctx.commit(onePhase);
        // The context is closed only after commit returns. If commit throws, the branch stays in
        // the map and can be tried again or rolled back.
        closeContext(xid, ctx);
    }

    /**
     * Interface to XAResource.rollback()
     */
    public void rollback(Xid xid) throws JMSException, XAException {
        TxnContext ctx = getContext(xid);
        ctx.rollback();
        closeContext(xid, ctx);
    }

    private void rollbackRecovered(Xid xid, TxnContext ctx) throws XAException {
        ctx.rollback();
        closeContext(xid, ctx);
    }

    /**
     * Interface to XAResource.recover(): the branches that are prepared or were
     * recovered, and wait for the transaction manager to complete them.
     */
    public XidImpl[] recover(int flag) throws XAException {
        ArrayList xids = new ArrayList();
        synchronized (txnContexts) {
            for (Iterator i = txnContexts.values().iterator(); i.hasNext();) {
                TxnContext ctx = (TxnContext) i.next();
                // Both prepared and recovered branches are reported, because both wait for the
                // transaction manager's decision.
                if (ctx.state == TxnContext.TXN_PREPARED || ctx.state == TxnContext.TXN_RECOVERED) {
                    xids.add(ctx.getXid());
                }
            }
        }
        // This returns an empty array, not null, when no branch waits.
        return (XidImpl[]) xids.toArray(new XidImpl[xids.size()]);
    }

    /**
     * Recovers the branches that the database holds prepared.
     */
    public void initializeRecovery() throws JMSException, XAException {
        XAConnection con = null;
        try {
            con = DBManager.getInstance().getXADBConnection();
            // The start and end flags together ask for the whole scan in one call.
            Xid[] xids = con.getXAResource().recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);
            // A null result from the resource counts as no prepared branches.
            for (int i = 0; xids != null && i < xids.length; i++) {
                TxnContext ctx = new TxnContext(xids[i], nextTxnId());
                ctx.recover();
                synchronized (txnContexts) {
                    // The entry is keyed by the context's xid, the same object recover() hands out
                    // later.
                    txnContexts.put(ctx.getXid(), ctx);
                }
                if (logger.isLogging(Log.INFO)) {
                    logger.info("Recovered transaction: " + ctx.getXid());
                }
            }
        } catch (SQLException e) {
            JMSException ex = new JMSException(e.toString());
            ex.setLinkedException(e);
            throw ex;
        } finally {
            // The database connection is always closed. A failure while closing is only logged, so
            // it cannot hide an exception from the scan.
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    logger.info(e);
                }
            }
        }
    }

    /**
     * Rolls back the recovered branches (automatic recovery).
     */
    public void rollbackAll() {
        Object[] xids;
        synchronized (txnContexts) {
            // The keys are copied so the loop can remove entries through rollbackRecovered without
            // holding the lock or walking a map that is changing.
            xids = txnContexts.keySet().toArray();
        }
        for (int i = 0; i < xids.length; i++) {
            Xid xid = (Xid) xids[i];
            TxnContext ctx;
            synchronized (txnContexts) {
                ctx = (TxnContext) txnContexts.get(xid);
            }
            // Each entry is read again because it may have been committed or rolled back since the
            // copy. Only branches still in the recovered state are rolled back.
            if (ctx == null || ctx.state != TxnContext.TXN_RECOVERED) {
                continue;
            }
            try {
                rollbackRecovered(xid, ctx);
            } catch (Exception e) {
                // One failed rollback is logged and the loop goes on. That branch stays recovered,
                // so isRecoveryComplete keeps returning false.
                logger.warning(e);
            }
        }
    }

    /**
     * True when no recovered branch waits to be completed.
     */
    public boolean isRecoveryComplete() {
        synchronized (txnContexts) {
            for (Iterator i = txnContexts.values().iterator(); i.hasNext();) {
                if (((TxnContext) i.next()).state == TxnContext.TXN_RECOVERED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void printDebugInfo() {
        TxnContextManager mgr = getInstance();
        // The map lock is held while every context prints, so starts and completions wait until
        // printing ends.
        synchronized (mgr.txnContexts) {
            logger.debugInfo("TxnContextManager: " + mgr.txnContexts.size() + " transactions");
            for (Iterator i = mgr.txnContexts.values().iterator(); i.hasNext();) {
                ((TxnContext) i.next()).printDebugInfo();
            }
        }
    }
}
