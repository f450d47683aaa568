/*
 * Implements StubDelegate by wrapping a delegate that CORBAUtil.createStub builds in the
 * constructor, so each instance has its own delegate. Every method forwards its call and arguments
 * through an anonymous action run under AccessController.doPrivileged. Where the delegate throws
 * checked exceptions, they come back wrapped in PrivilegedActionException and are unwrapped before
 * rethrowing. Results that are primitives are boxed to pass through the Object-returning run
 * method and unboxed afterwards.
 */
package com.elbelio.software.ejb.rmi;

import com.elbelio.software.ejb.corba.CORBAUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.rmi.CORBA.StubDelegate;

import org.omg.CORBA.ORB;

/**
 * Stub class
 *
 */
public final class Stub
	implements StubDelegate
{
	private static final boolean DEBUG = Static.DEBUG;
	
	private static final String PREFIX
		= "Stub: ";
	
	/**
	 * Not final because it is assigned inside an anonymous class, where Java does not allow
	 * assigning a final field. Every method assumes the constructor has set it.
	 */
	private StubDelegate delegate
		= null;
	
	public Stub()
	{
		AccessController.doPrivileged(new PrivilegedAction(){
			public final Object run()
			{
				if (DEBUG)
				{
					Log.debug(PREFIX + "Stub()");
				}

				delegate = CORBAUtil.createStub();

				return null;
			}
		});
	}
	
	public final void connect(final javax.rmi.CORBA.Stub self, final ORB orb)
		throws RemoteException
	{
		try
		{
			AccessController.doPrivileged(new PrivilegedExceptionAction(){
				public final Object run()
					throws RemoteException
				{
					if (DEBUG)
					{
						Log.debug(PREFIX + "connect(javax.rmi.CORBA.Stub, ORB)");
					}

					delegate.connect(self, orb);

					return null;
				}
			});
		} catch (PrivilegedActionException e) {
			throw (RemoteException)e.getException();
		}
	}
	
	public final boolean equals(final javax.rmi.CORBA.Stub self, final Object obj)
	{
		// run must return an Object, so the boolean is boxed in a Boolean and unboxed by
		// booleanValue; hashCode below does the same with Integer.
		return ((Boolean)AccessController.doPrivileged(new PrivilegedAction(){
			public final Object run()
			{
				if (DEBUG)
				{
					Log.debug(PREFIX + "equals(javax.rmi.CORBA.Stub, Object)");
				}

				return new Boolean(delegate.equals(self, obj));
			}
		}))
		.booleanValue();
	}
	
	public final int hashCode(final javax.rmi.CORBA.Stub self)
	{
		return ((Integer)AccessController.doPrivileged(new PrivilegedAction(){
			public final Object run()
			{
				// Unlike the other methods, this one logs nothing, even when debugging is on.
				return new Integer(delegate.hashCode(self));
			}
		}))
		.intValue();
	}
	
	public final void readObject(final javax.rmi.CORBA.Stub self, final ObjectInputStream s)
		throws IOException, ClassNotFoundException
	{
		try
		{
			AccessController.doPrivileged(new PrivilegedExceptionAction(){
				public final Object run()
					throws IOException, ClassNotFoundException
				{
					if (DEBUG)
					{
						Log.debug(PREFIX + "readObject(javax.rmi.CORBA.Stub, ObjectInputStream)");
					}
					
					delegate.readObject(self, s);
					
					return null;
				}
			});
		} catch (PrivilegedActionException e) {
			// run can throw either checked type, so the cause is tested with instanceof to rethrow
			// it under its own type.
			if (e.getException() instanceof IOException)
			{
				throw (IOException)e.getException();
			} else if (e.getException() instanceof ClassNotFoundException)
			{
				throw (ClassNotFoundException)e.getException();
			}
		}
	}
	
	public final String toString(final javax.rmi.CORBA.Stub self)
	{
		return (String)AccessController.doPrivileged(new PrivilegedAction(){
			public final Object run()
			{
				if (DEBUG)
				{
					Log.debug(PREFIX + "toString(javax.rmi.CORBA.Stub)");
				}
				
				return delegate.toString(self);
			}
		});
	}
	
	public final void writeObject(final javax.rmi.CORBA.Stub self, final ObjectOutputStream s)
		throws IOException
	{
		try
		{
			AccessController.doPrivileged(new PrivilegedExceptionAction(){
				public final Object run()
					throws IOException
				{
					if (DEBUG)
					{
						Log.debug(PREFIX + "writeObject(javax.rmi.CORBA.Stub, ObjectOutputStream)");
					}
					
					delegate.writeObject(self, s);
					
					return null;
				}
			});
		} catch (PrivilegedActionException e) {
			// run declares only IOException, so the wrapped exception can be rethrown as that
			// type.
			throw (IOException)e.getException();
		}
	}
}
