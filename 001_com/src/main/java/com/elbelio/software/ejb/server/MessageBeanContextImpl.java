/*
 * Serves as the context handed to a message-driven bean instance, holding the bean, its JMS
 * session and its owning container, plus transaction-completion flags that outside callers set and
 * read. The constructor puts the inherited state at a not-initialized marker. The two rollback
 * methods refuse to run while the state still holds that marker or when the container uses
 * bean-managed transactions. Otherwise they ask the transaction manager obtained from Switch.
 * getUserTransaction works only after setContextCalled has run. Calls that need an EJB object,
 * home or caller identity always throw.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.BaseContainer;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.EJBObjectImpl;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.LogMessage;
import com.elbelio.software.ejb.prf.CprfTime;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import java.rmi.NoSuchObjectException;
import java.security.Principal;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.ejb.EnterpriseBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Session;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

public final class MessageBeanContextImpl
            extends EJBContextImpl
            implements MessageDrivenContext 
{    
    /**
     * Set and read only through the accessors below; nothing in this class consults it, so its
     * meaning rests with the callers.
     */
    private boolean completedTxStatus;
    private boolean afterCompletionDelayed = false;
    /**
     * Backs isTxCompleting/setTxCompleting despite the different name.
     */
    private boolean committing = false;
    /**
     * Stays false until setContextCalled runs, and until then getUserTransaction refuses to return
     * anything.
     */
    private boolean afterSetContext = false;

    private Session session_ ;
    private BaseContainer container_ ;

    /**
     * Marker value compared against the inherited state. It is static and non-final, so one value
     * is shared by every context.
     */
    private static int NOT_INITIALIZED = -999 ;

    public MessageBeanContextImpl(EnterpriseBean beanInstance,
                                  BaseContainer container,
                                  Session session)
    {
        // The state is set before anything else so that setRollbackOnly and getRollbackOnly reject
        // calls until other code moves the state off this marker.
        super.setState(NOT_INITIALIZED); 
        super.setInstance(beanInstance); 
        setSession(session); 
        setBaseContainer(container);
    }

    public void setBaseContainer(BaseContainer container){
        container_ = container ;
    }

   public BaseContainer getBaseContainer(){
        return container_ ;
    }

    public void setSession(Session session){
        session_ = session ;
    }

   public Session getSession(){
        return session_ ;
    }

    public boolean getCompletedTxStatus()
    {
        return completedTxStatus; 
    }
    
    public void setCompletedTxStatus(boolean status)
    {
        completedTxStatus = status; 
    }
    
    public boolean isAfterCompletionDelayed()
    {
        return afterCompletionDelayed;  
    }

    public void setAfterCompletionDelayed(boolean value)
    {
        afterCompletionDelayed = value; 
    }
    
    public boolean isTxCompleting()
    {
        return committing; 
    }
        
    public void setTxCompleting(boolean value)
    {
        committing = value; 
    }
    
    /**
     * Message-driven beans have no client view, so each of these three stub and EJB-object
     * accessors throws unconditionally instead of storing or returning anything.
     */
    public void setEJBStub(EJBObject ejbStub)
    {
        throw new RuntimeException("No stubs for Message-driven beans");
    }

    public void setEJBObjectImpl(EJBObjectImpl ejbStub)
    {
        throw new RuntimeException("No EJB Object for Message-driven beans");
    }

    public EJBObjectImpl getEJBObjectImpl()
    {
        throw new RuntimeException("No EJB Object for Message-driven beans");
    }
    
    /**
     * Must be called after the bean receives its context; it is the only place afterSetContext
     * becomes true.
     */
    public void setContextCalled()
    {
        afterSetContext = true;
    }

    // Implementation of javax.ejb.EJBContext interface. 

    /**
     * Marks the current container-managed transaction for rollback.
     */
    public void setRollbackOnly()
        throws IllegalStateException
    { 
        // First guard: a context still in its constructor state is rejected with a log entry and
        // an IllegalStateException.
        if(state == NOT_INITIALIZED){
            // Store the error message in log 
            if(LogMessage.LOG_ERROR){
                LogMessage.error("KDJE24166-E", "<MDB>[{0}] in {1} ERROR: State of EJBContext was NOT_INITIALIZED.", new Object[]{this.toString(), "setRollbackOnly()"});
            }
            throw new IllegalStateException("Message-driven Bean not in READY state");
        }   

        // Second guard: rollback marking is reserved for container-managed transactions, so a
        // bean-managed container is rejected before the transaction manager is touched.
        if(getBaseContainer().isBeanManagedTx()){
            // Store the error message in log 
            if(LogMessage.LOG_ERROR){
                LogMessage.error("KDJE24167-E", "<MDB>[{0}] in {1} ERROR: Message-driven Bean:{2} is bean-managed transaction. so cannot call this method.", new Object[]{this.toString(), "setRollbackOnly()", super.getInst()});
            }
            throw new IllegalStateException("Illegal operation for bean-managed transactions");
        }

        J2EETransactionManager tm 
            = Switch.getSwitch().getTransactionManager();
            try{
                int status = tm.getStatus();
                // With no active transaction there is nothing to mark. This exception is thrown
                // inside the try, so the catch below logs it and rethrows a new
                // IllegalStateException whose message is the original's toString.
                if (status == Status.STATUS_NO_TRANSACTION){
                    throw new IllegalStateException("No transaction context.");
                }
                else{
                    tm.setRollbackOnly();
                }
            }
            catch(Exception e){
            	ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.MessageBeanContextImpl.setRollbackOnly", "com/elbelio/software/ejb/server/MessageBeanContextImpl.java", 169);
            	// Store the error message in log 
                if(LogMessage.LOG_ERROR){
                    LogMessage.error("KDJE24168-E", "<MDB>[{0}] in {1} ERROR: Exception:{2} occurred in process.", new Object[]{this.toString(), "setRollbackOnly", e});
                }
                // Every failure, including the no-transaction case above, reaches the caller as an
                // IllegalStateException carrying the cause's text but not the cause object.
                throw new IllegalStateException(e.toString());
            }
    }

    /**
     * @return whether the current container-managed transaction is marked
     * for rollback or is rolling back / rolled back.
     */
    public boolean getRollbackOnly()
        throws IllegalStateException
    { 
        // Same two guards as setRollbackOnly, in the same order: the not-initialized state first,
        // then bean-managed transactions.
        if(state == NOT_INITIALIZED){
            // Store the error message in log 
            if(LogMessage.LOG_ERROR){
                LogMessage.error("KDJE24166-E", "<MDB>[{0}] in {1} ERROR: State of EJBContext was NOT_INITIALIZED.", new Object[]{this.toString(), "getRollbackOnly()"});
            }
            throw new IllegalStateException("Message-driven Bean not in READY state");
        }   

        if(getBaseContainer().isBeanManagedTx()){
            // Store the error message in log 
            if(LogMessage.LOG_ERROR){
                LogMessage.error("KDJE24167-E", "<MDB>[{0}] in {1} ERROR: Message-driven Bean:{2} is bean-managed transaction. so cannot call this method.", new Object[]{this.toString(), "getRollbackOnly()", super.getInst()});
            }
            throw new IllegalStateException("Illegal operation for bean-managed transactions");
        }

        J2EETransactionManager tm 
            = Switch.getSwitch().getTransactionManager();

        try{
            int status = tm.getStatus();
            // The no-transaction case is wrapped by the catch below, just as in setRollbackOnly.
            if(status == Status.STATUS_NO_TRANSACTION){
                throw new IllegalStateException("No transaction context.");
            }
            else if (status == Status.STATUS_MARKED_ROLLBACK ||
                     status == Status.STATUS_ROLLING_BACK||
                     status == Status.STATUS_ROLLEDBACK){
                // True for marked-for-rollback, rolling back or rolled back; any other active
                // status, such as STATUS_ACTIVE or STATUS_COMMITTED, yields false.
                return true;
            }
            else{
                return false;
            }
        }
        catch(Exception e){
        	ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.server.MessageBeanContextImpl.getRollbackOnly", "com/elbelio/software/ejb/server/MessageBeanContextImpl.java", 234);
        	// Store the error message in log 
            if(LogMessage.LOG_ERROR){
                LogMessage.error("KDJE24168-E", "<MDB>[{0}] in {1} ERROR: Exception:{2} occurred in process.", new Object[]{this.toString(), "getRollbackOnly()", e});
            }
        throw new IllegalStateException(e.toString());
        }
    }

    /**
     * @return the javax.ejb.UserTransaction interface for the
     * enterprise bean instance.
     *
     * @exception IllegalStateException if the bean instance is not allowed
     *  to utilize a UserTransaction interface.
     */
    public javax.transaction.UserTransaction getUserTransaction()
        throws IllegalStateException 
    { 
        // Refused until setContextCalled has run; after that the container supplies the
        // UserTransaction.
        if( !afterSetContext ) 
            {
                throw new IllegalStateException("Operation not allowed");
            }
    
        return getBaseContainer().getUserTransaction(); 
    }
    
    /**
     * Not allowed for message-driven beans.
     *
     * @exception IllegalStateException always.
     */
    public EJBHome getEJBHome(){ 
      throw new IllegalStateException("getEJBHome not allowed for message-driven beans");
    }

    /**
     * Not allowed for message-driven beans.
     *
     * @exception IllegalStateException always.
     */
    public javax.ejb.EJBLocalHome getEJBLocalHome(){  
      throw new IllegalStateException("getEJBLocalHome not allowed for message-driven beans");
    }

    /**
     * Not defined for message-driven beans.
     *
     * @exception IllegalStateException always.
     */
    public boolean isCallerInRole(String roleName)
    {
        throw new IllegalStateException("isCallerInRole() is not defined for message-driven ejbs");
    }

    /**
     * Not defined for message-driven beans.
     *
     * @exception IllegalStateException always.
     */
    public Principal getCallerPrincipal()
        {throw new IllegalStateException("getCallerPrincipal() is not defined for message-driven ejbs");}

    /**
     * Returns null whatever the state, so callers can't reach the bean instance through this
     * method.
     */
    public Object getInstance() throws NoSuchObjectException { return null; }

    /**
     * Both lifecycle hooks are intentionally empty for message-driven contexts.
     */
    void shutdown() {}

    void timeout() {}

    /**
     * Both timers are class-wide: one value serves all contexts, and the most recent setter call
     * wins.
     */
    private static CprfTime prfTime = null;
    private static CprfTime prfTimeAll = null;
    
    public static void setPrfTimer(CprfTime time)
    {
        prfTime = time;
    }
    
    public static CprfTime getPrfTimer()
    {
        return prfTime;
    }
    
    public static void setPrfTimerAll(CprfTime time)
    {
        prfTimeAll = time;
    }
    
    public static CprfTime getPrfTimerAll()
    {
        return prfTimeAll;
    }

}
