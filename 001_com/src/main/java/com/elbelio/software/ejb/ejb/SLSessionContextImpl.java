/*
 * Provides the session context for stateless session bean instances. Each accessor first checks
 * the status of the j2eeContext inherited from EJBContextBase and throws IllegalStateException
 * when that status is not allowed; otherwise it hands back objects held by the container. The
 * component object references are copied from the container in create and dropped in remove, so
 * getEJBObject and getEJBLocalObject can succeed only between those calls. getBusinessObject
 * builds a new client-side proxy on each call, initialised with the container's local or remote
 * business proxy, and the timer service is created lazily on first permitted use.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ejb.biclient.BIClientSideProxy;
import com.elbelio.software.ejb.ejb.biservant.remote.EJBRemoteBIProxyBase;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerLogger;
import com.elbelio.software.ejb.ejb.timerservice.EJBTimerServiceImpl;
import com.elbelio.software.ejb.logger.ExceptionLog;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.SessionContext;
import javax.ejb.TimerService;
import javax.xml.rpc.handler.MessageContext;

public final class SLSessionContextImpl extends EJBContextBase implements
		SessionContext {

	/* ==================== */
	/* = Log category = */
	/* ==================== */
	private static final boolean ERR	= LogOutput.MTLOG_ERROR;
	private static final boolean WAR	= LogOutput.MTLOG_WARNING;
	private static final boolean INF	= LogOutput.MTLOG_INFORMATION;
	private static final boolean DBG	= LogOutput.MTLOG_DEBUG;

	/* === EJBObjectBase === */
	public EJBObjectBase ejbObject = null;

	/* === EJBLocalObjectBase === */
	public EJBLocalObjectBase ejbLocalObject = null;

	/**
	 * Created on the first permitted getTimerService call and reused for the rest of this
	 * context's life.
	 */
	private TimerService timerService = null;

	public SLSessionContextImpl(SLSessionContainer slSessionContainer) {
		super(slSessionContainer);
	}

	public final EJBObject getEJBObject()
	throws IllegalStateException {

		// Any status in either group throws, and the two groups differ only in their message, with
		// statuses 3 and 18 reported as disallowed callbacks; any other status, for example 5,
		// falls through to the null check below.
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
			throw new IllegalStateException(
							"The instance is in a state that does not allow to invoke getEJBObject().");
		case 3: 
		case 18:
			throw new IllegalStateException(
							"Invoking getEJBObject() is disallowed in this callback method.");
		}
		// Null before create has run and after remove has cleared it, or whenever the container
		// itself holds no EJBObject.
		if (null == ejbObject)
			throw new IllegalStateException(
					"Failed to invoke getEJBObject() because there is no EJBObject.");

		EJBObject result = null;

		// Any failure while converting the servant to a stub is logged and rethrown as
		// IllegalStateException carrying only the cause's text, so callers see a single exception
		// type.
		try {
			// - Get Stub instance from Servant.
			result = (EJBObject) ejbContainer.ejbRemoteComponentAdapter
					.toStub(ejbObject);
		} catch (Exception e) {
			ExceptionLog.putCatchTrace(
					"Exception",
					e,
					"com.elbelio.software.ejb.ejb.SLSessionContextImpl.getEJBObject",
					"com/elbelio/software/ejb/ejb/SLSessionContextImpl.java",
					126);
			if( ERR ) EJBLogger.KDJE24867(e);
			throw new IllegalStateException(e.toString());
		}
		// A null stub from the adapter is treated as a container failure rather than returned to
		// the bean.
		if (result == null)
		{
			throw new IllegalStateException(
					"Container throw exception. Container failed SessionContext#getEJBObject.");
		}

		return result;
	}

	public final EJBLocalObject getEJBLocalObject()
	throws IllegalStateException {

		// Same status table as getEJBObject, but the local object is returned directly, with no
		// stub conversion.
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
			throw new IllegalStateException(
							"The instance is in a state that does not allow to invoke getEJBLocalObject().");
		case 3: 
		case 18:
			throw new IllegalStateException(
							"Invoking getEJBLocalObject() is disallowed in this callback method.");
		}
		if (null == ejbLocalObject)
			throw new IllegalStateException(
					"Failed to invoke getEJBLocalObject() because there is no EJBLocalObject.");
		return ejbLocalObject;
	}

	public TimerService getTimerService() throws IllegalStateException {
		// Permission is checked on every call, so a cached timer service still cannot be obtained
		// from a disallowed state.
		checkAccessPermissionForGetTimerService();
		if (this.timerService == null) {
			this.timerService = (TimerService) new EJBTimerServiceImpl(this);
		}
		return this.timerService;
	}
	
	public Object getBusinessObject(Class businessInterface) 
	throws IllegalStateException {
		
		// Only statuses 5, 7, 11, 12, 14 and 16 may obtain a business object; any other status
		// reaches the default branch.
		switch (this.j2eeContext.status) {
		case 5: 
		case 7: 
		case 11:
		case 12:
		case 14:
		case 16: {
			// A remote client-side proxy instance must be returned if
			// the specified business interface is a remote business interface. 
			Class remoteBIClientSideProxyImplClass = ejbContainer
										.ejbDescriptorBridge
										.getRemoteBIClientSideProxyImplClass();
			// A local client-side proxy instance must be returned if
			// the specified business interface is a local business interface. 
			Class localBIClientSideProxyImplClass = ejbContainer
										.ejbDescriptorBridge
										.getLocalBIClientSideProxyImplClass(); 
			// The remote implementation class is tested first, so an interface assignable from
			// both proxy classes yields the remote proxy; an interface that matches neither class
			// throws.
			if (remoteBIClientSideProxyImplClass != null &&
					businessInterface.isAssignableFrom(remoteBIClientSideProxyImplClass)) {
				return getRemoteBIClientSideProxy();
			} else if (localBIClientSideProxyImplClass != null &&
					businessInterface.isAssignableFrom(localBIClientSideProxyImplClass)) {
				return getLocalBIClientSideProxy();
			} else {
				throw new IllegalStateException("Specified business interface is null.");
			}
		}
		default:	
			throw new IllegalStateException("The instance is in a state that does not allow to invoke getBusinessObject().");
		}
	}
	
	public Class getInvokedBusinessInterface() throws IllegalStateException {
		// Only status 11 is accepted, and the declaring class of the invoked method is returned
		// only when the call came through a local or remote business interface.
		if (this.j2eeContext.status != 11) {
			throw new IllegalStateException("The instance is in a state that does not allow " +
					"to invoke getInvokedBusinessInterface().");
		}
		switch (this.j2eeContext.methodContext.interfaceType) {
		case EJB_LOCAL_BI:
		case EJB_REMOTE_BI:
			return this.j2eeContext.methodContext.method.getDeclaringClass();
		default:
			throw new IllegalStateException("Invoking this method is not allowed " +
					"because invoked interface is not a business interface."); 
		}
	}
	
	public MessageContext getMessageContext() throws IllegalStateException {
		// Always throws, whatever the instance state.
		throw new IllegalStateException("SessionContext.getMessageContext() is not supported.");
	}
	
	/**
	 * <p>Get client-side proxy for local business interface.</p>
	 * 
	 * @return Client-side proxy for local business interface.
	 * @throws IllegalStateException - the client-side proxy could not be created.
	 */
	private BIClientSideProxy getLocalBIClientSideProxy()
		throws IllegalStateException {
		
		// A fresh proxy is created reflectively on every call, so the descriptor's local proxy
		// class needs an accessible no-argument constructor; reflection, cast and init failures
		// are all wrapped in IllegalStateException with the cause kept.
		try {
			// - Create client-side proxy.
			BIClientSideProxy proxy = (BIClientSideProxy)ejbContainer
					.ejbDescriptorBridge
					.getLocalBIClientSideProxyImplClass()
					.newInstance();
			// - Initialize proxy with the local business proxy of the container.
			proxy.init(((SLSessionContainer)ejbContainer).ejbLocalBIProxyImpl);
			return proxy;
		} catch (Exception e) {
			ExceptionLog.putCatchTrace(
					"Exception", e, 
					"com.elbelio.software.ejb.ejb.SLSessionContextImpl.getLocalBIClientSideProxy", 
					"com/elbelio/software/ejb/ejb/SLSessionContextImpl.java", 313);
			throw new IllegalStateException(
					"Unexpected error occurred while creating a local client side proxy.",
					e);
		}
	}
	
	/**
	 * <p>Get client-side proxy for remote business interface.</p>
	 * 
	 * @return  Client-side proxy for remote business interface.
	 * @throws IllegalStateException - the client-side proxy could not be created.
	 */
	private BIClientSideProxy getRemoteBIClientSideProxy()
		throws IllegalStateException {
		
		// Unlike the local variant, the container's remote business proxy is first converted to a
		// stub through the remote business adapter, and that stub is passed to init.
		try {
			// - Create client-side proxy.
			BIClientSideProxy proxy = (BIClientSideProxy)ejbContainer
					.ejbDescriptorBridge
					.getRemoteBIClientSideProxyImplClass()
					.newInstance();
			// - Get Stub from Servant.
			EJBRemoteBIProxyBase ejbBusinessProxy = ((SLSessionContainer)ejbContainer)
											.ejbRemoteBIProxyImpl;
			proxy.init(ejbContainer
								.ejbRemoteBIAdapter
								.toStub(ejbBusinessProxy));
			return proxy;
		} catch (Exception e) {
			ExceptionLog.putCatchTrace(
					"Exception", e,
					"com.elbelio.software.ejb.ejb.SLSessionContextImpl.getRemoteBIClientSideProxy", 
					"com/elbelio/software/ejb/ejb/SLSessionContextImpl.java", 334);
			throw new IllegalStateException(
					"Unexpected error occurred while creating a remote client side proxy.",
					e);
		}
	}
	
	public final void create(Object context, SLSessionContainer ejbContainer)
	throws Exception {

		// Base setup runs first; then the component objects held by the container are copied so
		// the getters above can return them.
		super.create(context, ejbContainer);

		// === Set EJB Object and EJB Local Object ===
		this.ejbObject		 = ejbContainer.ejbObject;
		this.ejbLocalObject	 = ejbContainer.ejbLocalObject;
	}

	@Override
	public final void remove() {

		// === Release EJB Object and EJB Local Object ===
		ejbLocalObject		 = null;
		ejbObject			 = null;

		super.remove();
	}

	private final void checkAccessPermissionForGetTimerService() 
	throws IllegalStateException {
		// Statuses 5, 9, 11 and 16 return at once; any other status falls through to the
		// log-and-throw path.
		switch (j2eeContext.status) {
		case 5:
		case 9:
		case 11: 
		case 16: {
			return;
		}	
		}
		
		// methodContext may be null outside a method invocation, in which case n/a is reported as
		// the method name.
		String methodName = 
			(j2eeContext.methodContext != null) ? 
					j2eeContext.methodContext.method.getName() : "n/a";
		// The logger returns the formatted message text, which becomes the exception message.
		String msg = 
			EJBTimerLogger.logErrorAndGetMessage(
					"KDJE43152-E", 
					ejbContainer.getEJBName(), 
					methodName, 
					"javax.ejb.EJBContext.getTimerService");
		throw new IllegalStateException(msg);
	}
}
