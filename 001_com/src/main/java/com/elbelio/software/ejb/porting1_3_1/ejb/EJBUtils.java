/*
 * Static helpers that turn exceptions into EJB form and copy objects to and from bytes.
 * serializeObject writes through EJBObjectOutputStream, while deserializeObject reads through
 * EJBObjectInputStream when a class loader is given and through a plain ObjectInputStream when it
 * is null, so only the loader path restores local EJB references. Both build their stream inside a
 * privileged action, because the stream constructors enable object replacement or resolution,
 * which needs a permission when a security manager is installed.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedActionException;

import javax.ejb.EJBException;

public class EJBUtils
{

	/**
	 * Throw a proper EJBException 
	 */
	public static void throwEJBException (Exception e)
	throws EJBException
	{
		// EJBExceptions and the two argument and state runtime exceptions are rethrown unchanged;
		// anything else, checked or not, is wrapped in a new EJBException, so this method never
		// returns normally.
		if (e instanceof EJBException)
			throw (EJBException) e;
		else if ((e instanceof IllegalArgumentException) || 
				 (e instanceof IllegalStateException)) 
			throw (RuntimeException) e;		
		else
			throw new EJBException(e);
	}

	/**
	 * Static method that serialize an object
	 */
	public static final byte[] serializeObject(final Object obj)
	throws IOException
	{
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = null;

	    Object result = null;
	    try
	    {
	        result = AccessController.doPrivileged( new java.security.PrivilegedExceptionAction()
			{
			    public Object run() throws Exception
			    {
					return new EJBObjectOutputStream(bos);
				}
			});
		}
		catch (PrivilegedActionException e)
		{
			ExceptionLog.putCatchTrace("java.security.PrivilegedActionException", e, "com.elbelio.software.ejb.porting1_3_1.ejb.EJBUtils.serializeObject", "com/elbelio/software/ejb/porting1_3_1/ejb/EJBUtils.java", 59);
			// The stream constructor can only throw IOException as a checked exception, so the
			// wrapped cause is unwrapped and rethrown as one.
			throw (IOException) e.getException();
		}
		out = (ObjectOutputStream)result;
		    
		out.writeObject(obj);
		out.flush();		

	    // The bytes are taken after the flush so buffered block data is included; closing the
	    // streams afterwards does not change the returned array.
	    final byte buf[] = bos.toByteArray();
		out.close();			
		bos.close();			
		return buf;
	}

	/**
	 * Static method that deserialize an object
	 */
	public static final Object deserializeObject(final byte[] buf, final ClassLoader loader)
		throws Exception
	{
		// A null buffer yields null rather than an exception.
		if (buf == null)
		    return null;
		else
		{
           final ByteArrayInputStream bis = new ByteArrayInputStream(buf);
           return deserializeObject(bis, loader);
	    }
	}

	/**
	 * Static method that deserialize an object
	 */
	public static final Object deserializeObject(final InputStream in, final ClassLoader loader)
		throws Exception
	{
		if (in == null)
		    return null;
		else
		{
           ObjectInputStream oin = null;
		   Object obj = null;

           // With no loader, a plain stream is used: classes resolve through the default lookup
           // and serialized local references are not turned back into live ones.
           if (loader == null)
           {
                oin = new ObjectInputStream(in);
           }
           else
		   {
		       Object result = null;
			   try 
			   {		   
               	result = AccessController.doPrivileged( new java.security.PrivilegedExceptionAction()
					{
					    public Object run() throws Exception
					    {
							return new EJBObjectInputStream(in, loader); 
						}
					});
			  }
			  catch (PrivilegedActionException e)
			  {
				ExceptionLog.putCatchTrace("java.security.PrivilegedActionException", e, "com.elbelio.software.ejb.porting1_3_1.ejb.EJBUtils.deserializeObject", "com/elbelio/software/ejb/porting1_3_1/ejb/EJBUtils.java", 105);
				throw (IOException) e.getException();
			  }

			  oin = (ObjectInputStream)result; 

           }
	
		   // Reads exactly one object; any bytes after it are ignored and the stream is left open.
		   obj = oin.readObject();
           return obj;
	    }
	}		
}
