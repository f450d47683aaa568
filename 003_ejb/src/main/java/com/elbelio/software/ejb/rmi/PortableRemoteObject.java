/*
 * Implements the RMI-IIOP PortableRemoteObjectDelegate by running each operation inside
 * AccessController.doPrivileged through a small inner action class. Each action forwards to a
 * delegate that ObjectManager supplies once, when the class loads. For exportObject and toStub,
 * getClassIfSpecific first checks whether the object is an instance of certain server classes,
 * which are loaded by name on first use. Matching objects go to EjbPortableRemoteObject instead of
 * the delegate. unexportObject, narrow and connect always use the delegate, and narrow reports
 * failures to ObjectManager before rethrowing them.
 */
package com.elbelio.software.ejb.rmi;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.rmi.CORBA.PortableRemoteObjectDelegate;

import org.omg.CORBA.SystemException;

/**
 * PortableRemoteObject class
 *
 */
public final class PortableRemoteObject
	implements PortableRemoteObjectDelegate
{
	/**
	 * Fixed when Static initializes from the ejbserver.rmi.debug property, so every Log.debug call
	 * below costs nothing unless that property was exactly "true" at startup.
	 */
	private static final boolean DEBUG = Static.DEBUG;
	
	private static final String PREFIX
		= "PortableRemoteObject: ";
	
	/**
	 * The Class fields stay null until isReady loads them, and getClassIfSpecific reads them only
	 * after isReady has succeeded.
	 */
	private static Class ejbservice = null;
	private static Class webservice = null;
	private static Class ejbservicefactory = null;

	// Both logconfig and transactionmanager are also stubilized
	// using the specific PortableRemoteObject.
	private static Class logconfig = null;
	private static Class transactionmanager = null;

	/**
	 * Becomes true only after all five Class fields are assigned, and is never reset to false.
	 */
	private static volatile boolean ready = false;
	
	/**
	 * Obtained during class initialization, so it is in place before any instance method runs; it
	 * handles every call not routed to EjbPortableRemoteObject.
	 */
	private static final PortableRemoteObjectDelegate delegate
		= ObjectManager.getPortableRemoteObject();

	public PortableRemoteObject()
	{
		// The constructor does no setup; the privileged action only logs when debugging is on.
		new Constructor().doPrivileged();
	}
	
	final class Constructor
		implements PrivilegedAction
	{
		public final Object run()
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "PortableRemoteObject()");
			}
			
			return null;
		}
		
		final void doPrivileged()
		{
			AccessController.doPrivileged(this);
		}
	}
	
	public final void exportObject(Remote remote)
		throws RemoteException
	{
		new Exporter(remote).doPrivileged();
	}
	
	final class Exporter
		implements PrivilegedExceptionAction
	{
		private final Remote remote;
		
		Exporter(Remote remote)
		{
			this.remote
				= remote;
		}
		
		public final Object run()
			throws RemoteException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "exportObject(Remote)");
			}
			
			// For exportObject only an instance of the web-service class yields a non-null class,
			// and this call also triggers the one-time class loading.
			Class caller
				= getClassIfSpecific(remote, Static.METHOD_EXPORTOBJECT);
			
			if (null != caller)
			{
				if (DEBUG)
				{
					Log.debug(PREFIX + "exports Remote using specific PortableRemoteObject");
				}
			
				// The matched class is passed on here, whereas toStub below uses the match only to
				// choose the route.
				EjbPortableRemoteObject.exportObject(remote, caller);
			} else {
				if (DEBUG)
				{
					Log.debug(PREFIX + "exports Remote using original PortableRemoteObject");
				}
				
				delegate.exportObject(remote);
			}
			
			return null;
		}
		
		final void doPrivileged()
			throws RemoteException
		{
			try
			{
				// run declares only RemoteException, so the checked exception wrapped in
				// PrivilegedActionException is that type; unchecked exceptions pass through
				// doPrivileged unwrapped.
				AccessController.doPrivileged(this);
			} catch (PrivilegedActionException e) {
				throw (RemoteException)e.getException();
			}
		}
	}

	public final Remote toStub(Remote remote)
		throws NoSuchObjectException
	{
		return new Stubilizer(remote).doPrivileged();
	}
	
	final class Stubilizer
		implements PrivilegedExceptionAction
	{
		private final Remote remote;
		
		Stubilizer(Remote remote)
		{
			this.remote
				= remote;
		}
		
		public final Object run()
			throws NoSuchObjectException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "toStub(Remote)");
			}

			Class caller
				= getClassIfSpecific(remote, Static.METHOD_TOSTUB);
			
			if (null != caller)
			{
				if (DEBUG)
				{
					Log.debug(PREFIX + "stubilizes Remote using specific PortableRemoteObject");
				}
				
				// Reached for objects of any of the five loaded classes, as chosen in
				// getClassIfSpecific.
				return EjbPortableRemoteObject.toStub(remote);
			} else {
				if (DEBUG)
				{
					Log.debug(PREFIX + "stubilizes Remote using original PortableRemoteObject");
				}
				
				return delegate.toStub(remote);
			}
		}
		
		final Remote doPrivileged()
			throws NoSuchObjectException
		{
			try
			{
				return (Remote)AccessController.doPrivileged(this);
			} catch (PrivilegedActionException e) {
				throw (NoSuchObjectException)e.getException();
			}
		}
	}
	
	public final void unexportObject(Remote remote)
		throws NoSuchObjectException
	{
		new Unexporter(remote).doPrivileged();
	}
	
	final class Unexporter
		implements PrivilegedExceptionAction
	{
		private final Remote remote;
		
		Unexporter(Remote remote)
		{
			this.remote
				= remote;
		}
		
		public final Object run()
			throws NoSuchObjectException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "unexportObject(Remote)");
				Log.debug(PREFIX + "unexports Remote using original PortableRemoteObject");
			}

			// Unexporting ignores the special classes and always uses the delegate, even for
			// objects that toStub routed elsewhere.
			delegate.unexportObject(remote);
			
			return null;
		}
		
		final void doPrivileged()
			throws NoSuchObjectException
		{
			try
			{
				AccessController.doPrivileged(this);
			} catch (PrivilegedActionException e) {
				throw (NoSuchObjectException)e.getException();
			}
		}
	}
	
	public final Object narrow(Object narrowFrom, Class narrowTo)
		throws ClassCastException
	{
		return new Narrower(narrowFrom, narrowTo).doPrivileged();
	}
	
	final class Narrower
		implements PrivilegedExceptionAction
	{
		private final Object narrowFrom;
		private final Class  narrowTo;
	
		Narrower(Object narrowFrom, Class narrowTo)
		{
			this.narrowFrom
				= narrowFrom;
			
			this.narrowTo
				= narrowTo;
		}
		
		public final Object run()
			throws ClassCastException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "narrow(Object, Class)");
			}
			
			Object ret
				= null;
			
			try
			{
				ret
					= delegate.narrow(narrowFrom, narrowTo);
			} catch (SystemException e) {
				// handleException returns the same exception it receives, so the original type and
				// stack trace reach the caller after ObjectManager is notified.
				throw handleException(e);
			} catch (ClassCastException e) {
				throw handleException(e);
			}
			
			return ret;
		}
		
		final Object doPrivileged()
			throws ClassCastException
		{
			try
			{
				return AccessController.doPrivileged(this);
			} catch (PrivilegedActionException e) {
				throw (ClassCastException)e.getException();
			}
		}
	}
	
	public final void connect(Remote target, Remote source)
		throws RemoteException
	{
		new Connector(target, source).doPrivileged();
	}
	
	final class Connector
		implements PrivilegedExceptionAction
	{
		private final Remote target, source;
		
		Connector(Remote target, Remote source)
		{
			this.target
				= target;
			
			this.source
				= source;
		}
		
		public final Object run()
			throws RemoteException
		{
			if (DEBUG)
			{
				Log.debug(PREFIX + "connect(Remote, Remote)");
				Log.debug(PREFIX + "connects target to source using original PortableRemoteObject");
			}
			
			// connect also always goes to the delegate, passing both stubs in the order received.
			delegate.connect(target, source);
			
			return null;
		}
		
		final void doPrivileged()
			throws RemoteException
		{
			try
			{
				AccessController.doPrivileged(this);
			} catch (PrivilegedActionException e) {
				throw (RemoteException)e.getException();
			}
		}
	}

	/**
	 * Logs the exception when debugging, posts EVENT_EXCEPTIONOCCURRED to ObjectManager with a
	 * null argument, and returns e unchanged so callers can write throw handleException(e).
	 */
	private static final RuntimeException handleException(RuntimeException e)
	{
		if (DEBUG)
		{
			Log.debug(PREFIX + "notifies exception occurred"
				+ ": exception = " + e.getClass()
				+ ", message = " + e.getMessage());
		}
		
		ObjectManager.handleEvent(ObjectManager.EVENT_EXCEPTIONOCCURRED, null);
		
		return e;
	}

	/**
	 * isReady either returns true or throws IllegalStateException, so a class that fails to load
	 * surfaces as that unchecked exception from exportObject or toStub rather than as a null
	 * result.
	 */
	private static final Class getClassIfSpecific(Object object, int method)
	{
		if (!isReady())
		{
			return null;
		}
		
		// Method codes other than METHOD_EXPORTOBJECT and METHOD_TOSTUB fall through to the final
		// else and yield null.
		if (Static.METHOD_EXPORTOBJECT == method)
		{
			return (webservice.isInstance(object) ? webservice : null);
		}
		
		if (Static.METHOD_TOSTUB == method)
		{
			// The first match wins, so order matters: an object that is both an EJB service and a
			// web service yields ejbservice here, and an object matching none of the five yields
			// null.
			return (ejbservice.isInstance(object))
				? ejbservice
				: (ejbservicefactory.isInstance(object))
					? ejbservicefactory
					: (webservice.isInstance(object))
						? webservice
						: (logconfig.isInstance(object))
							? logconfig
							: (transactionmanager.isInstance(object))
								? transactionmanager
								: null;
		} else {
			return null;
		}
	}

	/**
	 * Double-checked lazy load. Because ready is volatile, other threads that see it set also see
	 * the class fields.
	 */
	private static final boolean isReady()
	{
		// Fast path without locking, taken on every call after the first successful load.
		if (ready)
		{
			return true;
		}
		
		synchronized (PortableRemoteObject.class)
		{
			// The check is repeated under the lock because another thread may have finished
			// loading while this one waited.
			if (ready)
			{
				return true;
			}
			
			try
			{
				ejbservice
					= Class.forName(Static.CLASS_EJBSERVICE);
				
				webservice
					= Class.forName(Static.CLASS_WEBSERVICE);
					
				ejbservicefactory
					= Class.forName(Static.CLASS_EJBSERVICE_FACTORY);
					
				logconfig
					= Class.forName(Static.CLASS_LOGCONFIG);

				transactionmanager
					= Class.forName(Static.CLASS_TRANSACTIONMANAGER);

				// Set only after all five assignments, so no thread can see ready while a field is
				// still null.
				ready
					= true;
				
				return true;
			} catch (Exception e) {
				Log.error(PREFIX + "Exception occurred when loading classes"
					+ " : " + e.getClass().getName()
					+ ", " + e.getMessage());

				// If any Class.forName fails, ready stays false and the next call retries every
				// load; the original exception is logged but not chained as the cause.
				throw new IllegalStateException(Static.ERROR_CANNOTLOADCLASS);
			}
		}
	}
}
