package com.sun.enterprise;

import java.lang.reflect.Method;

import javax.ejb.EnterpriseBean;
import javax.transaction.Transaction;

/**
 * An instance of <code>Invocation</code> is used to encapsulate 
 * the data structures required to process a method call.  An 
 * Invocation is disposable, and is potentially reused.  Typically,
 * those services that return an 'objectResult' value will copy
 * the result and/or wrap it in another object (i.e. a Response object).
 */

public class Invocation 
    extends ComponentInvocation
{

    /**
     * Public mutable field with no accessor; interceptors along the call chain may read or replace
     * it directly.
     */
    public EJBLocalRemoteObject ejbObject;

    public Invocation(){}

    /**
     * The bean is stored twice, once through the superclass constructor and once in ejb, so both
     * references point to the same instance from the start.
     */
    public Invocation(EnterpriseBean bean, Object ejbObject) {
        super(bean, ejbObject);    
        this.ejb = bean; 
    }    


    // container-level interceptors will set this flag 

    public boolean isLocal = false; 

    /**
     * Null when the no-argument constructor is used, until the caller sets it.
     */
    public Method method;			// Target method to invoke.

    /** Corresponds to the actual bean that we are operating on */    
    public Object ejb; // this is kind of an alias for ComponentInvocation.instance 

    /**
     * Null means the call completed without an exception; it holds whatever the target or the
     * container threw.
     */
    public Throwable exception;		//  InvocationException if any.
                                        // could be just any exception from target EJB/container


    /** EJBObjects will attach this information to it, for the
    container methods as well */
    public Transaction clientTx;

    // The context that corresponds to this pair of <bean, componentId>
    public ComponentContext context;

    /**
     * -1 means no attribute has been recorded yet.
     */
    public int transactionAttribute = -1; // last known transaction attribute 

    /** The field is used as temporary storage for the last known
     * permissions in authorize() for each invocation. This allows the
     * authorize() call that occurs in the EJBLocalObject to be
     * different than the one that EJBLocalHome intercepts.
     */
    public int securityPermissions;

}
