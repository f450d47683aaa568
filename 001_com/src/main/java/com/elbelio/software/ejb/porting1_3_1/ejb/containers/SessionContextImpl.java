/*
 * Holds per-instance state for a session bean on top of EJBContextImpl: an instance key and three
 * transaction flags, each kept through plain getters and setters with no further logic. The
 * business-object, invoked-interface and message-context calls are not supported and always throw
 * IllegalStateException.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import javax.ejb.EnterpriseBean;
import javax.ejb.SessionContext;
import javax.xml.rpc.handler.MessageContext;

public final class SessionContextImpl
    extends EJBContextImpl
    implements SessionContext 
{
    /**
     * Null until setInstanceKey is called.
     */
    private Object instanceKey; 

    /**
     * Defaults to false, as Java gives boolean fields, until setCompletedTxStatus is called.
     */
    private boolean completedTxStatus;
    private boolean afterCompletionDelayed      = false;
    
    /**
     * Backs isTxCompleting and setTxCompleting; false until set.
     */
    private boolean committing = false;

    SessionContextImpl(EnterpriseBean ejb, BaseContainer c) {
        super(ejb, c);
    }

    public Object getInstanceKey() {
        return instanceKey;
    }


    public void setInstanceKey(Object key) {
        instanceKey = key;
    }

    
    boolean getCompletedTxStatus() {
	return completedTxStatus;
    }


    void setCompletedTxStatus(boolean b) {
	completedTxStatus = b;
    }


    boolean isAfterCompletionDelayed() {
	return afterCompletionDelayed;
    }

    void setAfterCompletionDelayed(boolean b) {
	afterCompletionDelayed = b;
    }

    /**
     * Whether the transaction of this context is completing.
     */
     boolean isTxCompleting() {
        return committing;
    }

	void setTxCompleting(boolean b) {
	committing = b;
    }

    /**
     * Throws on every call, whatever interface is passed, including null.
     */
    public <T> T getBusinessObject(Class<T> businessInterface) 
        throws IllegalStateException
    {
        throw new IllegalStateException("SessionContext.getBusinessObject() is not supported.");
    }

    public Class getInvokedBusinessInterface()
        throws IllegalStateException
    {
        throw new IllegalStateException("SessionContext.getInvokedBusinessInterface() is not supported.");
    }

    public MessageContext getMessageContext()
    	throws IllegalStateException
    {
        throw new IllegalStateException("SessionContext.getMessageContext() is not supported.");
    }
}
