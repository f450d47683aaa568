/*
 * Stands in as a J2EETransactionManager and RecoveryManagerFactory that performs no transaction
 * work. Every interface method except executeListTrnCommand only calls dumpStack and then returns
 * a fixed value: null for objects, false for booleans, -1 for getStatus, and nothing for void
 * methods. dumpStack prints only when the static debug flag is on, and that flag is read from a
 * system property each time an instance is constructed. executeListTrnCommand instead always
 * throws a LocalDeploymentException, so that command is reported as a failure rather than silently
 * ignored.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.InvocationException;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.resource.ResourceHandle;

import java.rmi.RemoteException;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAResource;

/**********************************************************************
 * Title              : DummyJ2EETransactionManagerImpl
 *
 * Description        :
 *                    : 
 *                    : 下記の項目が暫定的にダミーの実装となっている。
 *                    : 必要になりしだい、実装すること。
 *
 *                    : 未実装のメソッド一覧。
 *                    :
 *                    : DummyJ2EETransactionManagerImplil:setTransactionTimeout
 *                    : DummyJ2EETransactionManagerImplil:begin
 *                    : DummyJ2EETransactionManagerImplil:commit
 *                    : DummyJ2EETransactionManagerImplil:getStatus
 *                    : DummyJ2EETransactionManagerImplil:getTransaction
 *                    : DummyJ2EETransactionManagerImplil:resume
 *                    : DummyJ2EETransactionManagerImplil:rollback
 *                    : DummyJ2EETransactionManagerImplil:setRollbackOnly
 *                    : DummyJ2EETransactionManagerImplil:suspend
 *                    : DummyJ2EETransactionManagerImplil:getRecoveryManager
 *                    : DummyJ2EETransactionManagerImplil:recover
 *                    : DummyJ2EETransactionManagerImplil:setTransactionTimeout
 *                    : DummyJ2EETransactionManagerImplil:isNullTransaction
 *                    : DummyJ2EETransactionManagerImplil:begin
 *                    : DummyJ2EETransactionManagerImplil:checkTransactionExport
 *                    : DummyJ2EETransactionManagerImplil:isTimedOut
 *                    : DummyJ2EETransactionManagerImplil:checkTransactionImport
 *                    : DummyJ2EETransactionManagerImplil:setRollbackOnlyIfActive
 *                    : DummyJ2EETransactionManagerImplil:registerSynchronization
 *                    : DummyJ2EETransactionManagerImplil:enlistComponentResources
 *                    : DummyJ2EETransactionManagerImplil:enlistComponentResources
 *                    : DummyJ2EETransactionManagerImplil:delistComponentResources
 *                    : DummyJ2EETransactionManagerImplil:preInvoke
 *                    : DummyJ2EETransactionManagerImplil:preInvoke
 *                    : DummyJ2EETransactionManagerImplil:postInvoke
 *                    : DummyJ2EETransactionManagerImplil:startService
 *                    : DummyJ2EETransactionManagerImplil:getResourceList
 *                    : DummyJ2EETransactionManagerImplil:registerComponentResource
 *                    : DummyJ2EETransactionManagerImplil:unregisterComponentResource
 *                    : DummyJ2EETransactionManagerImplil:closeConnectionForCurrentThread
 *                    : DummyJ2EETransactionManagerImplil:enlistComponentResourcesForUserTran
 *                    : DummyJ2EETransactionManagerImplil:beginAndGetTx
 *                    : DummyJ2EETransactionManagerImplil:beginAndGetTx
 *                    : DummyJ2EETransactionManagerImplil:forcedCompletion
 *
 **********************************************************************/
public class DummyJ2EETransactionManagerImpl
    implements J2EETransactionManager, RecoveryManagerFactory
{
    /**
     * Static, so it is shared by all instances, and each constructor call overwrites it for every
     * instance; it stays false until one is built.
     */
    protected static boolean debug = false;

    // システムプロパティのプロパティ名：DUMMY・J2EE・トランザクション・マネージャ・デバッグ・フラグ
    protected static final String PROP_NAME_OF_DEBUG_FLAG = "ejbserver.distributedtx.DummyJ2EETransactionManagerImpl.debug";

    public DummyJ2EETransactionManagerImpl()
        throws SystemException
    {
        // Boolean.getBoolean yields true only when the property exists and equals "true" ignoring
        // case; a missing property, an empty value or "yes" all give false.
        debug
            = Boolean.getBoolean(PROP_NAME_OF_DEBUG_FLAG);

    }
    /**
     * Returns null, so a caller that chains straight into the recovery manager, for example
     * getRecoveryManager().recover(), gets a NullPointerException from this class.
     */
    public RecoveryManager getRecoveryManager(){
        dumpStack();
        return null;
    }
    public void registerSynchronization( Synchronization s) throws RollbackException, IllegalStateException, SystemException{
        dumpStack();
    }
    /**
     * Reports false without touching the transaction or the handle, so callers that check the
     * result see the enlistment as not having happened.
     */
    public boolean enlistResource( Transaction tx, ResourceHandle h) throws RollbackException, IllegalStateException, SystemException{
        dumpStack();
        return false;
    }

    public boolean delistResource( Transaction tx, ResourceHandle h, int flags) throws IllegalStateException, SystemException{
        dumpStack();
        return false;
    }
    public void enlistComponentResources() throws RemoteException{
        dumpStack();
    }
    public void enlistComponentResources(ComponentInvocation inv) throws RemoteException{
        dumpStack();
    }

    public void enlistComponentResourcesForUserTran() throws RollbackException, IllegalStateException, SystemException{
        dumpStack();
    }

    public void delistComponentResources(boolean endOfRequest) throws RemoteException{
        dumpStack();
    }

    public void componentDestroyed(Object instance){
        dumpStack();
    }

    /**
     * Invocation hooks accept any argument, including null, and never throw InvocationException
     * here.
     */
    public void preInvoke() throws InvocationException{
        dumpStack();
    }

    public void preInvoke(ComponentInvocation inv) throws InvocationException{
        dumpStack();
    }

    public void postInvoke() throws InvocationException{
        dumpStack();
    }
    public void postInvoke(ComponentInvocation inv,
                           ComponentInvocation pinv)
            throws InvocationException{
        dumpStack();
    }
    /**
     * @see J2EETransactionManager#getResourceList
     */
    public Object[] getResourceList(Object key){
        dumpStack();
        return null;
    }

    /**
     * @see J2EETransactionManager#registerComponentResource
     */
    public void registerComponentResource(ResourceHandle h) {
        dumpStack();
    }

    /**
     * @see J2EETransactionManager#unregisterComponentResource
     */
    public void unregisterComponentResource(ResourceHandle h){
        dumpStack();
    }

    public void recover(XAResource[] h){
        dumpStack();
    }
    /**
     * Returns false on every call, so callers always see a non-null transaction that has not timed
     * out.
     */
    public boolean  isNullTransaction() throws SystemException{
        dumpStack();
        return false;
    }
    public boolean  isTimedOut() throws SystemException{
        dumpStack();
        return false;
    }
    public void begin( int timeout) throws NotSupportedException, SystemException{
        dumpStack();
    }
    /**
     * @see J2EETransactionManager#checkTransactionExport
     */
    public void checkTransactionExport(boolean hasLocalUserTx){
        dumpStack();
    }

    /**
     * @see J2EETransactionManager#checkTransactionImport
     */
    public void checkTransactionImport(){
        dumpStack();
    }

    public void setRollbackOnlyIfActive(){
        dumpStack();
    }

    public void startService(){
        dumpStack();
    }
    public void begin() throws NotSupportedException, SystemException
    {
        dumpStack();
    }

    public void commit()
            throws RollbackException, HeuristicMixedException,
            HeuristicRollbackException, SecurityException,
            IllegalStateException, SystemException
    {
        dumpStack();
    }

    /**
     * -1 is not one of the javax.transaction.Status constants, which run from 0 upward, so code
     * that switches on the status falls through to its default branch.
     */
    public int getStatus()
            throws SystemException
    {
        dumpStack();
        return -1;
    }

    /**
     * Returns null, the same result the JTA API uses when no transaction is associated with the
     * thread, so callers behave as if none were active.
     */
    public Transaction getTransaction()
            throws SystemException
    {
        dumpStack();
        return null;
    }

    public void resume(Transaction tobj)
            throws InvalidTransactionException, IllegalStateException,
            SystemException
    {
        dumpStack();
    }

    public void rollback()
            throws IllegalStateException,
            SecurityException,
            SystemException
    {
        dumpStack();
    }

    public void setRollbackOnly()
            throws IllegalStateException, SystemException
    {
        dumpStack();
    }

    public void setTransactionTimeout(int secs)
            throws SystemException
    {
        dumpStack();
    }

    /**
     * Returns null, so a later resume(null) on this manager is also a no-op and the pair stays
     * balanced.
     */
    public Transaction suspend()
            throws SystemException
    {
        dumpStack();
        return null;
    }

    /**
     * Don't call directly. This method should be called by the method calls that
     * has not been implemented.
     *
     * <p>
     * calling dumpStack() will show the stack trace
     */
    private void dumpStack(){
        // Output appears only in debug mode; otherwise every stubbed call returns silently.
        if (debug) {
            System.out.println("DummyJ2EETransactionManagerImpl: Don't call me.");
            // Thread.dumpStack writes to standard error while the line above goes to standard
            // output, so the two can interleave differently in captured logs.
            Thread.dumpStack();
        }
    }
    public void closeConnectionForCurrentThread(Object h){
        dumpStack();
    }
    /**
     * Both beginAndGetTx forms return null without starting anything, so a caller must not
     * dereference the result.
     */
    public Transaction beginAndGetTx() throws NotSupportedException, SystemException
    {
        dumpStack();
        return null;
    }
    public Transaction beginAndGetTx( int timeout) throws NotSupportedException, SystemException{
        dumpStack();
        return null;
    }
    public void forcedCompletion(Object javaObject, Thread thread, Transaction tran, String state){
        dumpStack();
    }
    
    //J2EETransactionManager#executeListTrnCommand
    public String executeListTrnCommand(String[] arguments) throws LocalDeploymentException {
        // Unlike the other methods it does not use dumpStack; the arguments are ignored, and the
        // entry trace is written only when API tracing is enabled.
        if (J2EETMLog.enableAPITrace) {
            J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.DummyJ2EETransactionManagerImpl.executeListTrnCommand", 516);
        }
        // The exception message is built from the first element of a message table entry and
        // formatted through J2EETMLog, so the code and the text come from the same entry.
        LocalDeploymentException e_ = new LocalDeploymentException(J2EETMMessage.KDJE31020[0], J2EETMLog.formatrb(J2EETMMessage.KDJE31020[0]));
        if (J2EETMLog.enableExceptionTrace) {
            J2EETMLog.putExceptionThrowTrace("com.elbelio.software.ejb.jta.distributedtx.DummyJ2EETransactionManagerImpl.executeListTrnCommand", 521, e_);
        }
        // Always thrown, so no String is ever returned by this method.
        throw e_;
    }
}
