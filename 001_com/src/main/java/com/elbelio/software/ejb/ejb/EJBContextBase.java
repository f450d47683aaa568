package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.core.MethodContext;
import com.elbelio.software.ejb.ejb.callback.CallbackWrapper;
import com.elbelio.software.ejb.ejb.lookup.NarrowerFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.rmi.RemoteException;
import java.security.Identity;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJBContext;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.UserTransaction;

/**
*	@see        javax.ejb.EJBContext
*	@see        javax.ejb.SessionContext
*	@see        javax.ejb.EntityContext
*	@see        javax.ejb.MessageDrivenContext
*/
public abstract class EJBContextBase implements EJBContext
{
	private static final boolean ERR = LogOutput.MTLOG_ERROR;
	@SuppressWarnings("unused")
	private static final boolean WAR = LogOutput.MTLOG_WARNING;
	private static final boolean INF = LogOutput.MTLOG_INFORMATION;
	@SuppressWarnings("unused")
	private static final boolean DBG = LogOutput.MTLOG_DEBUG;

	static public final String USERTRANSACTION = java.lang.System.getProperty(
		"ejbserver.jta.UserTransaction.service", "UserTransaction" );

	/**
	 * Final and set once in the constructor; create() reads interceptor classes and the injector
	 * from this container, not from its argument.
	 */
	public final EJBContainer ejbContainer; 
	public J2EEContext j2eeContext = null;
	public EJBHome ejbHome = null;
	public EJBLocalHome ejbLocalHome = null;
	public UserTransaction userTransaction = null;
	public CallbackWrapper callbackWrapper;
	/**
	 * Created lazily on the first lookup() and then reused for the life of this context.
	 */
	private InitialContext initialContext;;
	public List<Object> interceptors =
		new ArrayList<Object>();

	/**
	*	Constructor
	*	@param  ejbContainer
	*/
	public EJBContextBase(EJBContainer ejbContainer) {

		this.ejbContainer = ejbContainer;
		// The J2EEContext receives this object, so it exists before any method that reads
		// j2eeContext.status can run.
		this.j2eeContext = new J2EEContext(this);
		// Copied here and copied again in create(); remove() nulls both, so a removed context
		// reports no home.
		this.ejbHome = ejbContainer.ejbHome;
		this.ejbLocalHome = ejbContainer.ejbLocalHome;
	}


	/**
	*	Obtain a reference to the remote home interface of this enterprise bean.
	*	@return     The stub of the bean's remote home.
	*	@exception  java.lang.IllegalStateException if method invoked in a state
	*	            that does not allow it, or the bean has no remote home.
	*/
	public final EJBHome getEJBHome() throws IllegalStateException
	{
		if (INF) { EJBLogger.KDJE24670(j2eeContext.status); }

		// Message-driven beans are rejected before the status check, so they get this error in
		// every state.
		if (ejbContainer.isMessageDriven) {
			if (ERR) { EJBLogger.KDJE24671(); }
			throw new IllegalStateException("getEJBHome() not allowed for message-driven beans");
		}
	
		// Every status listed here is refused; any status not listed, including unexpected values,
		// falls to default and is allowed.
		switch (j2eeContext.status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 13:
		case 15:
		case 17:
		case 19:
			if (ERR) { EJBLogger.KDJE24672(j2eeContext.status); }
			throw new IllegalStateException("getEJBHome() cannot be called in the present state.");
		default:
			break;
		}

		// Checked only after the state check, so a bean with no remote home still gets the state
		// error first when the state is wrong.
		if (null == ejbHome) {
			if (ERR) { EJBLogger.KDJE24673(); }
			throw new IllegalStateException(ejbContainer.ejbName + " does not support EJBHome");
		}

		try {
			// The home is converted to a stub on each call; a RemoteException is rethrown as
			// IllegalStateException carrying only its text.
			return (EJBHome)ejbContainer.ejbRemoteHomeAdapter.toStub(ejbHome);
		} catch (RemoteException e) {
			if (ERR) { EJBLogger.KDJE24674(e); }
			throw new java.lang.IllegalStateException(e.toString());
		}
	}


	/**
	*	Obtain a reference to the local home interface of this enterprise bean.
	*	@return     The bean's local home.
	*	@exception  java.lang.IllegalStateException if method invoked in a state
	*	            that does not allow it, or the bean has no local home.
	*/
	public final EJBLocalHome getEJBLocalHome() throws IllegalStateException
	{
		if (INF) { EJBLogger.KDJE24675(j2eeContext.status); }

		if (ejbContainer.isMessageDriven) {
			if (ERR) { EJBLogger.KDJE24676(); }
			throw new IllegalStateException("getEJBLocalHome() not allowed for message-driven beans");
		}
	
		switch (j2eeContext.status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 13:
		case 15:
		case 17:
		case 19:
			if (ERR) { EJBLogger.KDJE24677(j2eeContext.status); }
			throw new IllegalStateException("getEJBLocalHome() cannot be called in the present state.");
		default:
			break;
		}

		if (null == ejbLocalHome) {
			if (ERR) { EJBLogger.KDJE24678(); }
			throw new IllegalStateException(ejbContainer.ejbName + " does not support EJBLocalHome");
		}

		// Returned as held, with no stub conversion, unlike getEJBHome().
		return ejbLocalHome;
	}


	/**
	*	Obtain the environment properties for this enterprise bean.  
	*	@return   The enterprise bean's environment properties.  
	*/
	public final Properties getEnvironment()
	{
		if (INF) { EJBLogger.KDJE24679(j2eeContext.status); }

		// Same refused statuses as getEJBHome(), but message-driven beans are allowed here.
		switch (j2eeContext.status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 13:
		case 15:
		case 17:
		case 19:
			if (ERR) { EJBLogger.KDJE24680(j2eeContext.status); }
			throw new IllegalStateException("getEnvironment() cannot be called in the present state.");
		default:
			break;
		}

		return ejbContainer.getEnvironment();
	}


	/**
	*	Obtain the java.security.Identity of the caller of this enterprise bean. Deprecated.
	*	@exception  java.lang.IllegalStateException always, as the method is not supported
	*/
	public final Identity getCallerIdentity() throws IllegalStateException
	{
		// Throws on every call, whatever the status, before any state check.
		if (ERR) { EJBLogger.KDJE24681(); }
		throw new IllegalStateException("Method has been depracted in EJB 1.1 and is therefore not supported");
	}


	/**
	*	Obtain the java.security.Principal that identifies the caller of this enterprise bean. 
	*	@return   The java.security.Principal that identifies the caller of this enterprise bean.  
	*/
	public final Principal getCallerPrincipal()
	{
		if (INF) { EJBLogger.KDJE24682(j2eeContext.status); }

		if (ejbContainer.isMessageDriven) {
			if (ERR) { EJBLogger.KDJE24683(); }
			throw new IllegalStateException("getCallerPrincipal() is not defined for message-driven ejbs");
		}
	
		switch (j2eeContext.status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 13:
		case 15:
		case 17:
		case 19:
			if (ERR) { EJBLogger.KDJE24684(j2eeContext.status); }
			throw new IllegalStateException("getCallerPrincipal() cannot be called in the present state.");

		// Statuses 3 and 18 are refused for every bean kind; getStateToMethod names the callback
		// in the message.
		case 3:
		case 18:
			if (ERR) { EJBLogger.KDJE24685(j2eeContext.status); }
			throw new IllegalStateException("getCallerPrincipal() cannot be called in "
				+ getStateToMethod(j2eeContext.status) + ".");

		// Statuses 5, 7 and 16 are refused only for stateless session beans; other kinds fall
		// through to the security manager.
		case 5:
		case 7:
		case 16:
			if (ejbContainer.isStatelessSession) {
				if (ERR) { EJBLogger.KDJE24686(j2eeContext.status); }
				throw new IllegalStateException("StatelessSessionBean cannot call getCallerPrincipal() in "
					+ getStateToMethod(j2eeContext.status) + ".");
			}
			break;

		// Statuses 12 and 14 are refused only for entity beans.
		case 12:
		case 14:
			if (ejbContainer.isEntity) {
				if (ERR) { EJBLogger.KDJE24687(j2eeContext.status); }
				throw new IllegalStateException("EntityBean cannot call getCallerPrincipal() in "
					+ getStateToMethod(j2eeContext.status) + ".");
			}
			break;

		default:
			break; 
		}
	
		return ejbContainer.securityManager.getCallerPrincipal(j2eeContext);
	}


	/**
	*	Tests if the caller has a given security role. Deprecated.
	*	@param      identity the java.security.Identity to test
	*	@exception  java.lang.IllegalStateException always, as the method is not supported
	*/
	public final boolean isCallerInRole(Identity identity)
	{
		// Throws on every call; only the String overload does a real check.
		if (ERR) { EJBLogger.KDJE24688(); }
		throw new IllegalStateException("Method has been depracted in EJB 1.1 and is therefore not supported");
	}


	/**
	*	Tests if the caller has a given security role. 
	*	@param  roleName the name of the security role 
	*	@return true if the the caller has the specified security role 
	*/
	public final boolean isCallerInRole(String roleName)
	{
		if (INF) { EJBLogger.KDJE24689(j2eeContext.status); }

		if (ejbContainer.isMessageDriven) {
			if (ERR) { EJBLogger.KDJE24690(); }
			throw new IllegalStateException("isCallerInRole(String) is not defined for message-driven ejbs");
		}

		// Same status rules as getCallerPrincipal(), so the two stay in step when states change.
		switch (j2eeContext.status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 13:
		case 15:
		case 17:
		case 19:
			if (ERR) { EJBLogger.KDJE24691(j2eeContext.status); }
			throw new IllegalStateException("isCallerInRole() cannot be called in the present state.");

		case 3:
		case 18:
			if (ERR) { EJBLogger.KDJE24692(j2eeContext.status); }
			throw new IllegalStateException("isCallerInRole() cannot be called in "
				+ getStateToMethod(j2eeContext.status) + ".");

		case 5:
		case 7:
		case 16:
			if (ejbContainer.isStatelessSession) {
				if (ERR) { EJBLogger.KDJE24693(j2eeContext.status); }
				throw new IllegalStateException("StatelessSessionBean cannot call isCallerInRole() in "
					+ getStateToMethod(j2eeContext.status) + ".");
			}
			break;

		case 12:
		case 14:
			if (ejbContainer.isEntity) {
				if (ERR) { EJBLogger.KDJE24694(j2eeContext.status); }
				throw new IllegalStateException("EntityBean cannot call isCallerInRole() in "
					+ getStateToMethod(j2eeContext.status) + ".");
			}
			break;

		default:
			break; 
		}

		return ejbContainer.securityManager.isCallerInRole(j2eeContext, roleName);
	}


	/**
	*	Obtain the UserTransaction interface that the enterprise bean instance can use to
	*	demarcate transactions.
	*	@return     UserTransaction interface
	*	@exception  java.lang.IllegalStateException if this method called by an
	*	            Enterprise JavaBeans which uses container-managed transaction demarcation
	*/
	public final UserTransaction getUserTransaction() throws IllegalStateException
	{
		if (INF) { EJBLogger.KDJE24695(j2eeContext.status); }

		// Only beans without container-managed transactions may get a UserTransaction; this is the
		// reverse of the check in setRollbackOnly().
		if (ejbContainer.managesTransaction) {
			if (ERR) { EJBLogger.KDJE24696(); }
			throw new IllegalStateException("Not bean managed transaction demarcation");
		}
	
		switch (j2eeContext.status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 13:
		case 15:
		case 17:
		case 19:
		// Statuses 20 to 22 are refused here as well, unlike the caller-identity methods.
		case 20:
		case 21:
		case 22:
			if (ERR) { EJBLogger.KDJE24697(j2eeContext.status); }
			throw new IllegalStateException("getUserTransaction() cannot be called in the present state.");

		case 3:
		case 18:
			if (ERR) { EJBLogger.KDJE24698(j2eeContext.status); }
			throw new IllegalStateException("getUserTransaction() cannot be called in "
				+ getStateToMethod(j2eeContext.status) + ".");

		default:
			break; 
		}

		// The object found by the first successful lookup is cached; create() and remove() clear
		// it so the next call looks it up again.
		if (null != userTransaction) {
			return userTransaction;
		}

		try {
			// The service name comes from USERTRANSACTION, read once from a system property with
			// "UserTransaction" as its default.
			userTransaction = (UserTransaction)PortableRemoteObject.narrow(
				ejbContainer.containerNamespace.getService(USERTRANSACTION),
				UserTransaction.class
			);
		} catch (NamingException e) {
			if (ERR) { EJBLogger.KDJE24699(); }
			// initCause keeps the NamingException as the cause; the cast is needed because
			// initCause returns Throwable.
			throw (IllegalStateException)(new IllegalStateException("Failed to lookup UserTransaction")).initCause(e);
		}

		return userTransaction;
	}


	/**
	*	Allows the enterprise bean to mark a transaction for rollback
	*	@exception  java.lang.IllegalStateException
	*/
	public final void setRollbackOnly() throws IllegalStateException
	{
		if (INF) { EJBLogger.KDJE24700(j2eeContext.status); }

		if (!ejbContainer.managesTransaction) {
			if (ERR) { EJBLogger.KDJE24701(); }
			throw new IllegalStateException("Not Container managed transaction demarcation");
		}
	
		switch (j2eeContext.status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 13:
		case 15:
		case 17:
		case 19:
		// Status 22 is refused, but 20 and 21 fall to default and are allowed.
		case 22:
			if (ERR) { EJBLogger.KDJE24702(j2eeContext.status); }
			throw new IllegalStateException("setRollbackOnly() cannot be called in the present state.");

		case 3:
		case 18:
			if (ERR) { EJBLogger.KDJE24703(j2eeContext.status); }
			throw new IllegalStateException("setRollbackOnly() cannot be called in "
				+ getStateToMethod(j2eeContext.status) + ".");

		case 5:
		case 7:
		case 12:
		case 14:
		case 16:
			// In these statuses only entity beans may continue; all three session and
			// message-driven kinds throw.
			if (ejbContainer.isStatefulSession || ejbContainer.isStatelessSession || ejbContainer.isMessageDriven) {
				if (ERR) { EJBLogger.KDJE24704(ejbContainer, j2eeContext.status); }
				throw new IllegalStateException("setRollbackOnly() cannot be called in "
					+ getStateToMethod(j2eeContext.status) + " except EntityBean.");
			}
			break;

		default:
			break; 
		}

		ejbContainer.transactionManager.setRollbackOnly(j2eeContext);
	}


	/**
	*	Test if the transaction has been marked for rollback
	*	@return     true if the transaction has been marked for rollback
	*	@exception  java.lang.IllegalStateException
	*/
	public final boolean getRollbackOnly() throws IllegalStateException
	{
		if (INF) { EJBLogger.KDJE24705(j2eeContext.status); }

		if (!ejbContainer.managesTransaction) {
			if (ERR) { EJBLogger.KDJE24706(); }
			throw new IllegalStateException("Not Container managed transaction demarcation");
		}
	
		// Same rules as setRollbackOnly(), so the pair accept exactly the same states.
		switch (j2eeContext.status) {
		case -1:
		case 0:
		case 1:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 13:
		case 15:
		case 17:
		case 19:
		case 22:
			if (ERR) { EJBLogger.KDJE24707(j2eeContext.status); }
			throw new IllegalStateException("getRollbackOnly() cannot be called in the present state.");

		case 3:
		case 18:
			if (ERR) { EJBLogger.KDJE24708(j2eeContext.status); }
			throw new IllegalStateException("getRollbackOnly() cannot be called in "
				+ getStateToMethod(j2eeContext.status) + ".");

		case 5:
		case 7:
		case 12:
		case 14:
		case 16:
			if (ejbContainer.isStatefulSession || ejbContainer.isStatelessSession || ejbContainer.isMessageDriven) {
				if (ERR) { EJBLogger.KDJE24709(ejbContainer, j2eeContext.status); }
				throw new IllegalStateException("getRollbackOnly() cannot be called in "
					+ getStateToMethod(j2eeContext.status) + " except EntityBean.");
			}
			break;

		default:
			break; 
		}

		return ejbContainer.transactionManager.getRollbackOnly(j2eeContext);
	}


	/**
	* Looks up a name in the component environment (java:comp/env) and narrows the result.
	*/
	public Object lookup(String name)
	{
		// Relative names only: "jdbc/ds" becomes "java:comp/env/jdbc/ds".
		try {
			if (initialContext == null)
				initialContext = new InitialContext();
			Object object = initialContext.lookup("java:comp/env/" + name);

			return NarrowerFactory.getNarrower().narrow(object);
		} catch (NamingException e) {
			// EJBContext.lookup reports a name not found in the environment this way.
			throw new IllegalArgumentException(name, e);
		}
	}


	public void set(Object instance, EJBContainer ejbContainer)
	{
		// The container is set on the J2EEContext before create() is called on it.
		j2eeContext.set(ejbContainer);
		j2eeContext.create(instance, ejbContainer);
	}


	public void create(Object instance, EJBContainer ejbContainer)
		throws Exception
	{
		// A callback wrapper is built only if the passed container names a class; its setup runs
		// only when construction succeeds.
		if (null != ejbContainer.ejbCallbackWrapperClass) {
			try {
				callbackWrapper = (CallbackWrapper)ejbContainer.ejbCallbackWrapperClass.newInstance();
			} catch (Exception e) {
				ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.ejb.EJBContextBase.create", "com/elbelio/software/ejb/ejb/EJBContextBase.java", 777);
				throw new IllegalStateException("Cannot instanciate a callback wrapper.", e);
			}
			callbackWrapper.setup(instance, ejbContainer);
		}

		// interceptors come from this context's own container
		for (Class<?> interceptorClass : this.ejbContainer.interceptorClasses) {
			Object interceptor = interceptorClass.newInstance();
			this.ejbContainer.diManager.inject(interceptor, this, true);
			interceptors.add( interceptor );
		}

		ejbHome = ejbContainer.ejbHome;
		ejbLocalHome = ejbContainer.ejbLocalHome;
		// Clearing the cache makes getUserTransaction() look it up again for the new instance.
		userTransaction = null;
	}


	public void reset(MethodContext methodContext)
	{
		j2eeContext.reset(methodContext);
	}


	public void clear()
	{
		j2eeContext.clear();
	}


	public void remove()
	{
		callbackWrapper = null;
		// The list is set to null, not emptied; create() after remove() would fail when it adds
		// interceptors.
		interceptors = null;

		userTransaction = null;
		ejbLocalHome = null;
		ejbHome = null;

		j2eeContext.remove();
	}


	public void unset()
	{
		j2eeContext.unset();
	}


	/**
	* Names the bean method that belongs to a context status, for error messages.
	*/
	private final String getStateToMethod(int status)
	{
		switch (status) {
		case 1:
			return "Constructor";
		// Status 3 names the setter matching the bean kind; a container of none of these kinds
		// ends at "Method UNKNOWN".
		case 3:
			// the context setter depends on the kind of bean
			if (ejbContainer.isSession) {
				return "setSessionContext or dependency injection target method";
			}
			if (ejbContainer.isEntity) {
				return "setEntityContext or dependency injection target method";
			}
			if (ejbContainer.isMessageDriven) {
				return "setMessageDrivenContext or dependency injection target method";
			}
			break;
		case 5:
			return "ejbCreate or PostConstruct or Init method";
		case 7:
			return "ejbPostCreate method";
		case 12:
			return "ejbActivate or PostActivate method";
		case 14:
			return "ejbPassivate or PrePassivate method";
		case 16:
			return "ejbRemove or PreDestroy method";
		case 18:
			return "unsetEntityContext method";
		case 20:
			return "afterBegin method";
		case 21:
			return "beforeCompletion method";
		case 22:
			return "afterCompletion method";
		default:
			break;
		}

		return "Method UNKNOWN";
	}
}
