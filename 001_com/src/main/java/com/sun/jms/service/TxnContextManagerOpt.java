package com.sun.jms.service;

import com.sun.jms.util.Log;
import com.sun.jms.util.Logger;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.jms.JMSException;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

 /**
 * Optimization
 * This is an optimized Transaction Manager which deals with XID internally:
 * xids sharing a global transaction id are mapped onto one internal xid.
 *
 */
public class TxnContextManagerOpt extends TxnContextManager {

    // Maps each xid to the wrapper holding its internal xid
    private HashMap xidMap = null;

    public static final Logger logger = Log.getLogger(1);

    private static final boolean debug =
        Boolean.getBoolean("com.sun.jms.service.TxnContextManagerOpt.debug");

    /**
     * Creates the map of xids to their internal xids.
     */
    TxnContextManagerOpt() {
        super(); //TxnContextManager
        xidMap = new HashMap();
    }

    /**
     * Interface to XAResource.start()
     */
    public void start(Xid xid, int flags, SessionImpl session)
        throws JMSException, XAException {


        // For a fresh start, a transaction with the same global transaction id as an existing
        // context is folded into that context by starting it as a join.
        if (flags == XAResource.TMNOFLAGS) {

            /* search a xid has same GlobalTransactionId,
             in that case set TMJOIN flag.*/

            Xid tmJoinable = checkTmJoinable(xid);

            if (tmJoinable != null) {

                // The join uses the existing context's xid, not the caller's. The caller's xid is
                // mapped to it inside checkTmJoinable.
                super.start(tmJoinable, XAResource.TMJOIN, session);
                debug("XA start(TMJOIN)  xid : " + tmJoinable);
            } else {

                super.start(xid, flags, session);
                debug("XA start(" + TxnContext.flagToString(flags)
                    + ")  xid : " + xid);
            }

        } else {

            // Non-fresh flags need the xid to have been registered by an earlier TMNOFLAGS start
            // through this class.
            Xid internalXid = getInternalXid(xid);

            super.start(internalXid, flags, session);
            debug("XA start(" + TxnContext.flagToString(flags)
                + ")  xid :" + internalXid);

        }

    }


    /**
     * Interface to XAResource.end()
     */
    public void end(Xid xid, int flags, SessionImpl session,
        Collection acknowledgements)
        throws JMSException, XAException {

        Xid internalXid = getInternalXid(xid);

        super.end(internalXid, flags, session, acknowledgements);
        debug("XA end(" + TxnContext.flagToString(flags)
            + ")  xid : " + internalXid);

    }


    /**
     * Interface to XAResource.prepare()
     */
    public int prepare(Xid xid)
        throws JMSException, XAException {

        int ret;
        Xid internalXid = getInternalXid(xid);


        // Only the xid that owns the internal context drives the real prepare. The other xids
        // mapped onto it just report XA_OK.
        if (xid.equals(internalXid)) {
            ret = super.prepare(internalXid);
            debug("XA prepare()  xid : " + internalXid);
        } else {
            ret = XAResource.XA_OK;
        }


        return ret;
    }

    /**
     * Interface to XAResource.commit()
     */
    public void commit(Xid xid, boolean onePhase)
        throws JMSException, XAException {


        Xid internalXid = getInternalXid(xid);

        // Only the owning xid commits the shared context, but every xid gives back its count in
        // the mapping.
        if (xid.equals(internalXid)) {
            super.commit(internalXid, onePhase);
            debug("XA commit()  xid : " + xid
                + "  onePhase : " + onePhase);
        }
        removeInternalXid(xid);

    }

    /**
     * Interface to XAResource.rollback()
     */
    public void rollback(Xid xid)
        throws JMSException, XAException {

        Xid internalXid = getInternalXid(xid);

        if (xid.equals(internalXid)) {
            super.rollback(internalXid);
            debug("XA rollback()  xid : " + xid);
        }
        removeInternalXid(xid);

    }

    private Xid checkTmJoinable(Xid xid) {

        /* search a xid has same GlobalTransactionId as given 'xid'.
           if has, increase the counter of XidWrapper in xidMap.
           */
        Xid ret = null;
        byte[] gid = xid.getGlobalTransactionId();

        // The context map is scanned under its own lock, and the first key with an equal global id
        // wins.
        synchronized (txnContexts) {
            Iterator it = txnContexts.keySet().iterator();
            Xid key = null;

            while (it.hasNext()) {

                key = (Xid) it.next();

                if (Arrays.equals(gid, key.getGlobalTransactionId())) {
                    ret = key;
                    break;
                }
            }
        }

        synchronized (xidMap) {
            // A joining xid shares the owner's wrapper, so one counter tracks every xid mapped
            // onto that context. A new owner gets a fresh wrapper with a count of 1.
            if (ret != null) {
                XidWrapper xidW =  (XidWrapper) xidMap.get(ret);
                xidW.addCounter();
                xidMap.put(xid, xidW);
            } else {
                XidWrapper xidW = new XidWrapper(xid);
                xidW.addCounter();
                xidMap.put(xid, xidW);
            }
        }// end synchronized
        return ret;
    }

    private Xid getInternalXid(Xid xid) {

        Xid ret = null;
        synchronized (xidMap) {
            ret = ((XidWrapper) xidMap.get(xid)).getXid();
        }
        return ret;
    }



    private void removeInternalXid(Xid xid) {

        synchronized (xidMap) {
            XidWrapper xidW = (XidWrapper) xidMap.get(xid);

            xidW.deleteCounter();

            // The mappings are dropped only when the shared count reaches zero, then those of
            // every xid sharing this wrapper, the ones passed here earlier too.
            if (xidW.getCounter() == 0) {
                xidMap.values().removeAll(Collections.singleton(xidW));
                debug("removeInternalXid() : delete xid from xid_map.");
            }
        }
        return;
    }


    /** print debug information */
    private void debug(String str) {
        if (debug) {
            System.out.println("[TxnContextManagerOpt] " + str);
        }
    }



    /**********************************
     * class XidWrapper
     **********************************
     * wrap a xid which is contained in first Xid
     * given to an xa operation. set the counter
     * for tm_join operation.
     */

    class XidWrapper {

        /** Xid's Object*/
        private Xid xid = null;

        /**
         * counter for tm_join operation.
       */
        private int startCnt = 0;


        XidWrapper (Xid xid) {
            this.xid = xid;
        }

        Xid getXid() {
            return xid;
        }

        int getCounter() {
            return startCnt;
        }

        void addCounter() {
            startCnt++;
            if (logger.isLogging(7)) {
                logger.finest("xid : " + xid);
                logger.finest("\t counter : " + startCnt);
            }
            debug("\t counter : " + startCnt);
        }

        void deleteCounter() {
            startCnt--;
            if (logger.isLogging(7)) {
                logger.finest("xid : " + xid);
                logger.finest("\t counter : " + startCnt);
            }
            debug("\t counter : " + startCnt);
        }

    }
}
