/*
 * Provides per-Xid bookkeeping for an XAResource wrapper, so that subclasses implementing the XA
 * methods can decide whether a start or end call should be passed to the real resource. Three
 * tables keyed by Xid hold an association flag, a stack of recorded start/end calls, and the list
 * of wrapper objects currently enlisted under that Xid. Subclasses record calls with setCallStack.
 * checkDelegateStartCall and checkDelegateEndCall then inspect the most recent recorded call and
 * update the enlisted list. dumpStatus copies all three tables into string form for a status
 * object, and InitStatus resets them together.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.cm.util.CMLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.tools.RIXAResourceWrapperStatus;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public abstract class AbstractXAResourceWrapper
    implements XAResource 
{
    /**
     * Maps Xid to Boolean; only TRUE is ever stored, and absence means not associated.
     */
    private Hashtable isAssociation = new Hashtable();
    /**
     * Maps Xid to a Stack of MethodCall; the top is the most recently recorded call, and entries
     * are never popped, only cleared as a whole.
     */
    private Hashtable callStack = new Hashtable();
    /**
     * Maps Xid to a Vector of wrapper XAResources that passed through the start check and have not
     * yet been removed by the end check.
     */
    private HashMap xid2XAResourceWrappers = new HashMap();

    /**
     * Codes stored in MethodCall.methodName; MethodCall.toString renders only these two.
     */
    protected static final int CALL_START = 10;
    protected static final int CALL_END = 11;

    public abstract void commit(Xid xid, boolean one_phase) throws XAException;

    public abstract void end(Xid xid, int flags) throws XAException;

    public abstract void forget(Xid xid) throws XAException;

    public abstract int getTransactionTimeout() throws XAException;

    public abstract boolean isSameRM(XAResource xxa) throws XAException;

    public abstract int prepare(Xid xid) throws XAException;

    public abstract Xid[] recover(int flag) throws XAException;

    public abstract void rollback(Xid xid) throws XAException;

    public abstract boolean setTransactionTimeout(int transcationTimeout) 
            throws XAException;

    public abstract void start(Xid xid, int flags) throws XAException;

    /**
     * Clears all three tables together, so association flags, call history and enlisted wrappers
     * stay consistent with each other.
     */
    protected void InitStatus() {
        isAssociation.clear();
        callStack.clear();
        xid2XAResourceWrappers.clear();
    }

    /**
     * An Xid with no entry reports false.
     */
    protected boolean isAssociation(Xid xid) {
        boolean flg = false;
        Object ret = isAssociation.get(xid);
        if(ret != null)
            flg = ((Boolean)ret).booleanValue();
        return flg;
    }

    /**
     * Any earlier value is replaced by TRUE.
     */
    protected void startAssociation(Xid xid) {
        if(isAssociation.get(xid) != null)
            isAssociation.remove(xid);
        isAssociation.put(xid, new Boolean(true));
    }

    /**
     * After removal, isAssociation returns false for this Xid.
     */
    protected void endAssociation(Xid xid) {
        if(isAssociation.get(xid) != null)
            isAssociation.remove(xid);
    }

    /**
     * Creates the stack on the first call for an Xid. Later calls push onto it, so the checks that
     * peek see only the latest call.
     */
    protected void setCallStack(Xid xid, int methodName, int flag) {
        Stack callStack2 = null;
        MethodCall call = new MethodCall(methodName, flag);
        Object obj = callStack.get(xid);
        if (obj != null) {
            ((Stack)obj).push(call);
        }
        else {
            callStack2 = new Stack();
            callStack2.push(call);
            callStack.put(xid, callStack2);
        }
    }

    /**
     * Drops the whole history for the Xid, so a later checkDelegateStartCall sees no stack and
     * returns true.
     */
    protected void clearCallStack(Xid xid) {
        Stack callStack2 = null;
        callStack2 = (Stack)(callStack.get(xid));
        if (callStack2 != null) {
            callStack2.clear();
            callStack.remove(xid);
        }
    }

    /**
     * Lookup has a side effect: a missing Xid gets a new empty Vector registered. After that,
     * existsXAResourceWrapperEntry reports true for it until the last removal.
     */
    private Vector getEnlistXAResourceWrappers(Xid xid) {
        Vector ret = (Vector)(xid2XAResourceWrappers.get(xid));
        if(ret == null) {
            ret = new Vector();
            xid2XAResourceWrappers.put(xid, ret);
        }
        return ret;
    }

    private void addXAResourceWrapperEntry(Xid xid, XAResource xar) {
        Vector xars = getEnlistXAResourceWrappers(xid);
        xars.addElement(xar);
    }
    
    /**
     * Removes the first matching occurrence. When the list becomes empty the Xid key is dropped,
     * which is what lets checkDelegateEndCall detect the last enlisted wrapper.
     */
    private void removeXAResourceWrapperEntry(Xid xid, XAResource xar) {
        if(existsXAResourceWrapperEntry(xid)) {
            Vector xars = getEnlistXAResourceWrappers(xid);
            xars.removeElement(xar);
            if(xars.isEmpty()) {
                xid2XAResourceWrappers.remove(xid);
            }
        }
    }

    private boolean existsXAResourceWrapperEntry(Xid xid) {
        Vector xars = (Vector)xid2XAResourceWrappers.get(xid);
        if(xars != null) 
            return true;
        else
            return false;
    }

    /**
     * Returns true, meaning pass the start call on, when the Xid has no history or its latest
     * recorded call was an end. Returns false when the latest call was a start; the wrapper is
     * still enlisted in that case. Example: the first wrapper for Xid X finds no stack, is
     * enlisted and gets true. Once start(0) is recorded on top, a second wrapper is enlisted but
     * gets false.
     */
    protected boolean checkDelegateStartCall(Xid xid, 
            int flags, XAResource xarWrapper) 
    {
        // 99 matches neither CALL_START nor CALL_END, so an unknown latest call falls to the final
        // else and returns false.
        int method = 99;
        boolean ret = true;
        MethodCall call = null;

        try {
            Stack callStack2 = (Stack)callStack.get(xid);
            if (callStack2 == null) {
                addXAResourceWrapperEntry(xid, xarWrapper);
                ret = true;
                return ret;
            }
            else {
                call = (MethodCall)(callStack2.peek());
            }
        } catch (EmptyStackException ese) {
            ret = true;
            return ret;
        }
        method = call.getMethodName();
        if (method == CALL_END) {
            addXAResourceWrapperEntry(xid, xarWrapper);
            ret = true;
        }
        else if(method == CALL_START) {
            addXAResourceWrapperEntry(xid, xarWrapper);
            ret = false;
        }
        else {
            ret = false;
        }
        return ret;
    }
    
    /**
     * Returns true only when the end call should be passed on; ovCase just labels the branch taken
     * in debug output. Example: with wrappers A and B enlisted under X and start on top, end(X,
     * TMSUCCESS) from A removes A and returns false (case 8) because B remains. B's end then
     * empties the list, drops the key and returns true (case 7).
     */
    protected boolean checkDelegateEndCall(Xid xid, 
            int flags, XAResource xarWrapper) 
    {
        if (LogUtil.LOG_DEBUG) {
            String argsString = "xid=" + CMLog.XA.xidToString(xid)
                + " flags=" + CMLog.XA.flagToString(flags)
                + " xarWrapper=" + xarWrapper;
            printDebug("KDJE29504-D", 
                "AbstractXAResourceWrapper.checkDelegateEndCall(Xid, int, XAResource): " + argsString);
        }

        int method = 99;
        boolean ret = false;
        MethodCall call = null;
        int ovCase = 0;
        
        try {
            Stack callStack2 = (Stack)callStack.get(xid);
            if (callStack2 == null) {
                ret = false;
                if (LogUtil.LOG_DEBUG) {
                    printDebug("KDJE29505-D", 
                        "AbstractXAResourceWrapper.checkDelegateEndCall(Xid, int, XAResource): boolean=" + ret + " Case=" + ovCase);
                }
                return ret;
            }
            else {
                call = (MethodCall)(callStack2.peek());
            }
        } catch (EmptyStackException ese) {
            ovCase = 1;
            ret = false;
            if (LogUtil.LOG_DEBUG) {
                printDebug("KDJE29505-D", 
                    "AbstractXAResourceWrapper.checkDelegateEndCall(Xid, int, XAResource): boolean=" + ret + " Case=" + ovCase);
            }
            return ret;
        }
        method = call.getMethodName();
        // Latest call was an end: the wrapper is removed. Only a recorded suspend followed by a
        // non-suspend end returns true (case 4). A recorded end with any other flag returns false,
        // with ovCase left at 0.
        if(method == CALL_END) {
            removeXAResourceWrapperEntry(xid, xarWrapper);
            int flag2 = call.getFlag();
            if (flag2 == XAResource.TMSUCCESS || 
                flag2 == XAResource.TMFAIL){
                ovCase = 2;
                ret = false;
            }
            else if(flag2 == XAResource.TMSUSPEND) {
                if(flags == XAResource.TMSUSPEND) {
                    ovCase = 3;
                    ret = false;
                }
                else {
                    ovCase = 4;
                    ret = true;
                }
            }
        }
        else if(method == CALL_START) {
            // This contains check also registers an empty list for X if none existed, because of
            // how getEnlistXAResourceWrappers works.
            if(getEnlistXAResourceWrappers(xid).contains(xarWrapper)) {
                removeXAResourceWrapperEntry(xid, xarWrapper);
                // A TMFAIL end is passed on immediately, even while other wrappers are still
                // enlisted. Flags other than TMFAIL, TMSUSPEND and TMSUCCESS return false with
                // ovCase 0.
                if(flags == XAResource.TMFAIL) {
                    ret = true;
                    ovCase = 6;
                }
                else if((flags == XAResource.TMSUSPEND) || 
                    (flags == XAResource.TMSUCCESS)) {
                    if(!existsXAResourceWrapperEntry(xid)) {
                        ovCase = 7;
                        ret  = true;
                    }
                    else {
                        ovCase = 8;
                        ret = false;
                    }
                }
            }
            else {
                ovCase = 5;
                ret = false;
                if (LogUtil.LOG_DEBUG) {
                    printDebug("KDJE29505-D", 
                        "AbstractXAResourceWrapper.checkDelegateEndCall(Xid, int, XAResource): boolean=" + ret + " Case=" + ovCase);
                }
                return ret;
            }
        }
        else
            ovCase = 9;
        
        if (LogUtil.LOG_DEBUG) {
            printDebug("KDJE29505-D", 
                "AbstractXAResourceWrapper.checkDelegateEndCall(Xid, int, XAResource): boolean=" + ret + " Case=" + ovCase);
        }
        return ret;
    }
    
    /**
     * An immutable record of one start or end call and its XA flags. toString gives, for example,
     * "start(0)" for TMNOFLAGS, and returns null for any other method code.
     */
    public class MethodCall
    {
        private int methodName = 99;
        private int flag = 99;
        
        public MethodCall(int mName, int f) {
            methodName = mName;
            flag = f;
        }
        public int getMethodName() {
            return methodName;
        }
        public int getFlag() {
            return flag;
        }
        public String toString() {
            String ret = null;
            if (methodName == CALL_START)
                ret = "start(" + flag + ")";
            else if (methodName == CALL_END)
                ret = "end(" + flag + ")";
            return ret;
        }
    }

    /**
     * Each association or call-stack entry becomes a two-element Vector of the Xid string and the
     * value string. A wrapper list becomes a Vector of wrapper strings, or "null" when it is
     * empty. Any exception is logged and swallowed, so rar may have only its earlier setters
     * applied.
     */
    protected void dumpStatus(RIXAResourceWrapperStatus rar) {
        try {
            Boolean bool = null;
            Vector isAssociation2 = new Vector();
            Vector xid2XAResourceWrappers2 = new Vector();
            Vector callStack2 = new Vector();
            
            // AbstractXAResourceWrapper
            rar.setAbstractXar("AbstractXAResourceWrapper@" + 
                Integer.toHexString(hashCode()));
            // isAssociation
            Set keys = isAssociation.entrySet();
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry)it.next();
                Xid key = (Xid)entry.getKey();
                bool = (Boolean)isAssociation.get(key);
                Vector wk = new Vector(2);
                wk.add(key.toString());
                if(bool != null) wk.add(bool.toString());
                else wk.add("null");
                isAssociation2.add(wk);
            }
            rar.setIsAssociation(isAssociation2);
            // xid2XAResourceWrappers
            keys = xid2XAResourceWrappers.entrySet();
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry)it.next();
                Xid key = (Xid)entry.getKey();
                Vector wk1 = new Vector(2);
                wk1.add(key.toString());
                Vector wk2 = (Vector)xid2XAResourceWrappers.get(key);
                Vector wk3 = new Vector();
                for(int i = 0; i < wk2.size(); i++) {
                    wk3.add(wk2.elementAt(i).toString());
                }
                if(!wk3.isEmpty()) wk1.add(wk3);
                else wk1.add("null");
                xid2XAResourceWrappers2.add(wk1);
            }
            rar.setXid2XARWs(xid2XAResourceWrappers2);
            // callStack
            keys = callStack.entrySet();
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry)it.next();
                Xid key = (Xid)entry.getKey();
                Stack wk = (Stack)callStack.get(key);
                Vector wk2 = new Vector(2);
                wk2.add(key.toString());
                if(wk != null) wk2.add(wk.toString());
                else wk2.add("null");
                callStack2.add(wk2);
            }
            rar.setCallStack(callStack2);

        } catch (Exception ex) {
            ExceptionLog.putCatchTrace("Exception", ex, 
                "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.AbstractXAResourceWrapper.dumpStatus",
                "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/AbstractXAResourceWrapper.java", 321);
        }
    }

    /**
     * Wraps the text as the single argument of the given message id for LogUtil.debug.
     */
    private void printDebug(String msgId,String msg)
    {
        LogUtil.debug(msgId, new Object[] {msg});
    }
}
