/*
 * Supplies the session-bean side of the EJB context. getUserTransaction first checks that the
 * calling bean uses bean-managed transactions and has the EJB object or EJB local object its view
 * needs. It then looks up a UserTransaction through the container namespace and caches it in a
 * field for later calls. Each step is wrapped in optional logging whose own failures are caught,
 * so logging never changes the result. The three remaining SessionContext accessors throw
 * IllegalStateException on every call.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import javax.ejb.SessionContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.UserTransaction;
import javax.xml.rpc.handler.MessageContext;

/**
 * This class implements the functions of the SessionContext interface.
 *
 */
public abstract class SessionContextImpl
       extends EJBContextImpl
    implements SessionContext {

    /**
     * Prefix shared by all three rejection messages; each throw appends the missing condition,
     * giving for example "Cannot invoke getUserTransaction() with out an EJBObject".
     */
    private static final String GET_UT_EX_MSG =
        "Cannot invoke getUserTransaction() with out ";

    /**
     * Cached result of the naming lookup. It stays null until a lookup succeeds, so a failed
     * lookup is retried on the next call. After a success the value is reused and the service-name
     * property is not read again.
     */
    private UserTransaction ut = null;

    public SessionContextImpl() {
    }

    /**
     * Returns the implementation of the
     * <code>javax.transaction.UserTransaction</code> interface.
     * The <code>UserTransaction</code> interface is supported for
     * enterprise beans with bean-managed transaction demarcation. Attempts to
     * invoke this method from a bean with container managed
     * transactions result in a
     * <code>java.lang.IllegalStateException</code> exception being thrown.
     * The same exception is thrown when the bean is remote and has no
     * EJB object, or is local and has no EJB local object.
     * @return  <code>javax.transaction.UserTransaction</code> interface,
     *          or null if the UserTransaction service could not be looked up
     *
     * @exception java.lang.IllegalStateException
     *    The method is being called by an EJB object with container-managed
     *    transaction demarcation. The method was called from an inconsistent
     *    client state.
     */
    public final UserTransaction getUserTransaction()
        throws IllegalStateException {

        // Every logging block checks its level first and catches Throwable, reporting it through
        // logLoggingError, so a failing logger or toString cannot escape from this method.
        if (LogUtils.logInformationEnabled()) {
            try {
                String msg =
                    "Client call EJBContext.getUserTransaction().";
                // The bean type and context string are added only at debug level.
                if (LogUtils.logDebugEnabled()) {
                    msg += ":EnterpriseBeanType=" +
                               Util.getEnterpriseBeanType(bean) +
                           ",EJBContext=" + toString();
                }
                LogUtils.logInformation(this, "KDJE23740-I", msg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23740-I", t);
            }
        }

        // The checks run in this order and the first match wins, so a container-managed bean gets
        // the bean-managed message even when its EJB object is also missing.
        if (getBean().isCMT()) {
            if (LogUtils.logErrorEnabled()) {
                try {
                    LogUtils.logError(this, "KDJE23744-E",
                        "Container throw IllegalStateException in " +
                        "EJBContext.getUserTransaction()." +
                        "Client call this method on container-managed " +
                        "transaction demarcation.");
                } catch (Throwable t) {
                    LogUtils.logLoggingError(this, "KDJE23744-E", t);
                }
            }
            throw new IllegalStateException(GET_UT_EX_MSG + "bean managed " +
                                            "transaction demarcation");
	} else if (bean.isRemote() && ejbObject == null) {
            if (LogUtils.logErrorEnabled()) {
                try {
                    LogUtils.logError(this, "KDJE23745-E",
                        "Container throw IllegalStateException in " +
                        "EJBContext.getUserTransaction()." +
                        "There is no EJBObject.");
                } catch (Throwable t) {
                    LogUtils.logLoggingError(this, "KDJE23745-E", t);
                }
            }
            // The remote and local checks are independent, so a bean with both views needs both
            // objects: with isRemote true and ejbObject null this throws even if the local object
            // exists.
            throw new IllegalStateException(GET_UT_EX_MSG + "an EJBObject");
	} else if (bean.isLocal() && ejbLocalObject == null) {
            if (LogUtils.logErrorEnabled()) {
                try {
                    LogUtils.logError(this, "KDJE23108-E",
                        "Container throw IllegalStateException in " +
                        "EJBContext.getUserTransaction()." +
                        "There is no EJBLocalObject.");
                } catch (Throwable t) {
                    LogUtils.logLoggingError(this, "KDJE23108-E", t);
                }
            }
            throw new IllegalStateException(GET_UT_EX_MSG +
                                            "an EJBLocalObject");
	}

        // The lookup runs only on the first call that passes the checks, or again after an earlier
        // lookup failed.
        if (ut == null) {
            String serviceName;
            // The system property ejbserver.jta.UserTransaction.service overrides the service
            // name, which defaults to UserTransaction.
            serviceName =
                System.getProperty("ejbserver.jta.UserTransaction.service",
                                   "UserTransaction");

            try {
                if (LogUtils.logInformationEnabled()) {
                    try {
                        LogUtils.logInformation(this, "KDJE23741-I",
                            "Container get UserTransaction " +
                            "from UserTransaction Service.");
                    } catch (Throwable t) {
                        LogUtils.logLoggingError(this, "KDJE23741-I", t);
                    }
                }
                // narrow casts the service from the container namespace to UserTransaction; a
                // service of another type raises ClassCastException, which is not caught here.
                ut = (UserTransaction)PortableRemoteObject.narrow(
                         bean.getContainer()
                             .getContainerNamespace()
                                 .getService(serviceName),
                         UserTransaction.class);

                if (LogUtils.logInformationEnabled()) {
                    try {
                        String msg =
                            "Container got UserTransaction " +
                            "from UserTransaction Service.";
                        if (LogUtils.logDebugEnabled()) {
                            msg += ":UserTransaction=" +
                                    ((null == ut) ? "null" : ut.toString());
                        }
                        LogUtils.logInformation(this, "KDJE23742-I", msg);
                    } catch (Throwable t) {
                        LogUtils.logLoggingError(this, "KDJE23742-I", t);
                    }
                }
            } catch (NamingException ex) {
                ExceptionLog.putCatchTrace("NamingException", ex,
                    "com.elbelio.software.ejb.server.SessionContextImpl.getUserTransaction",
                    "com/elbelio/software/ejb/server/SessionContextImpl.java", 72);
                if (LogUtils.logErrorEnabled()) {
                    try {
                        LogUtils.logError(this, "KDJE23746-E",
                            "Container caught NamingServerException " +
                            "in EJBContext.getUserTransaction()." +
                            "There is no Naming Server or " +
                            "Naming Server could not detect " +
                            "UserTransaction Service.:Exception=" +
                            ex.toString());
                    } catch (Throwable t) {
                        LogUtils.logLoggingError(this, "KDJE23746-E", t);
                    }
                }
                // A naming failure is logged but not rethrown, so the caller receives null instead
                // of an exception, and the next call tries the lookup again.
                ut = null;
            }
        }

        if (LogUtils.logInformationEnabled()) {
            try {
                String msg =
                    "Container return UserTransaction.";
                if (LogUtils.logDebugEnabled()) {
                    msg += ":UserTransaction=" +
                           ((null == ut) ? "null" : ut.toString());
                }
                LogUtils.logInformation(this, "KDJE23743-I", msg);
            } catch (Throwable t) {
                LogUtils.logLoggingError(this, "KDJE23743-I", t);
            }
        }

        // Once a lookup has succeeded, repeated calls on this context return the same cached
        // object.
        return ut;
    }
    
    
    /**
     * dummy method
     */
    public Object getBusinessObject(Class businessInterface) throws IllegalStateException {
    	// Throws on every call; the argument is never read.
    	throw new IllegalStateException("SessionContext.getBusinessObject() is not supported.");
    }

    /**
     * dummy method
     */
    public Class getInvokedBusinessInterface() throws IllegalStateException {
    	throw new IllegalStateException("SessionContext.getInvokedBusinessInterface() is " +
    			"not supported.");
    }

    /**
     * dummy method
     */
    public MessageContext getMessageContext() throws IllegalStateException {
    	// Like the two methods above, this throws on every call and never returns a message
    	// context.
    	throw new IllegalStateException("SessionContext.getMessageContext() is " +
			"not supported.");
    }
}
