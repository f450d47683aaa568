/*
 * Runs the follow-up work once a resource handle has been enlisted in a transaction. A server-wide
 * compatibility flag chooses between two paths. In the default path the transaction records the
 * handle as a logical connection, and the connection is then told it has joined. In compatibility
 * mode the pool manager does all of it in one call. The three collaborators are fixed at
 * construction and only read afterwards, and each declared exception is logged with a catch trace
 * and rethrown unchanged.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.cm.LogicalConnection;
import com.elbelio.software.ejb.jta2.utility.AfterEnlistCallback;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.resource.ResourceHandle;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;

/**********************************************************************
 * Title              : AfterEnlistCallbackImpl
 *
 **********************************************************************/

public class AfterEnlistCallbackImpl implements AfterEnlistCallback{
    /**
     * Read once when the class loads, so a later change to the server flag does not move a loaded
     * class to the other path.
     */
    private static final boolean CM_COMPATIBLEMODE_ENABLED = EJBServer.CM_COMPATIBLEMODE_ENABLED;
    /**
     * The pool manager is used only on the compatibility path, while tran and resourceHandle are
     * used on both; none of the three is checked for null.
     */
    private final PoolManager poolManager;
    private final J2EETransaction tran;
    private final ResourceHandle resourceHandle;
    
    public AfterEnlistCallbackImpl(PoolManager poolManager,
            J2EETransaction  tran,
            ResourceHandle resourceHandle){
        this.poolManager = poolManager;
        this.tran = tran;
        this.resourceHandle = resourceHandle;        
    }

    // AfterEnlistCallback#afterEnlist 
    // enlist処理を行った後の後処理を行う
    public void afterEnlist() throws IllegalStateException, RollbackException, SystemException {
        try {
            // On the default path the handle is cast to LogicalConnection, so any other
            // ResourceHandle type fails with a ClassCastException, which no catch below handles
            // and which escapes without a catch trace.
            if (!CM_COMPATIBLEMODE_ENABLED) {
                // The transaction records the connection before the connection is notified, so by
                // the time resourceEnlisted runs the transaction already lists it.
                tran.addEnlistedResource((LogicalConnection)resourceHandle);
                if (J2EETMLog.enableAPITrace) {
                    J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.AfterEnlistCallbackImpl.afterEnlist", 63, "LogicalConnection.resourceEnlisted", "logicalConnection=" + resourceHandle + ", tran=" + tran);
                }
                ((LogicalConnection)resourceHandle).resourceEnlisted(tran);
                if (J2EETMLog.enableAPITrace) {
                    J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.AfterEnlistCallbackImpl.afterEnlist", 71, "LogicalConnection.resourceEnlisted");
                }
            } else {
                // 説明：poolManager.resourceEnlistedの中ですべてが完了する。
                if (J2EETMLog.enableAPITrace) {
                    J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.AfterEnlistCallbackImpl.afterEnlist", 48, "PoolManager.resourceEnlisted", "tran=" + tran + ", h=" + resourceHandle);
                }
                poolManager.resourceEnlisted(tran, resourceHandle);
                if (J2EETMLog.enableAPITrace) {
                    J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.AfterEnlistCallbackImpl.afterEnlist", 56, "PoolManager.resourceEnlisted");
                }
            }            
        } catch ( IllegalStateException e){
            // Each catch only logs and rethrows the same exception object, so callers see exactly
            // what the transaction, connection or pool manager threw.
            ExceptionLog.putCatchTrace("IllegalStateException", e, "com.elbelio.software.ejb.jta.distributedtx.AfterEnlistCallbackImpl.afterEnlist", "com/elbelio/software/ejb/jta/distributedtx/AfterEnlistCallbackImpl.java", 75);
            throw e;
        } catch ( RollbackException e){
            ExceptionLog.putCatchTrace("RollbackException", e, "com.elbelio.software.ejb.jta.distributedtx.AfterEnlistCallbackImpl.afterEnlist", "com/elbelio/software/ejb/jta/distributedtx/AfterEnlistCallbackImpl.java", 78);
            throw e;
        } catch ( SystemException e){
            ExceptionLog.putCatchTrace("SystemException", e, "com.elbelio.software.ejb.jta.distributedtx.AfterEnlistCallbackImpl.afterEnlist", "com/elbelio/software/ejb/jta/distributedtx/AfterEnlistCallbackImpl.java", 81);
            throw e;
        }
    }
}
