/*
 * Deserializes objects through a given class loader and, while reading, turns the serializable
 * forms of local homes and local objects back into live local references through EJBLocalHomeImpl
 * and EJBLocalObjectImpl. It reads what EJBObjectOutputStream writes, and
 * EJBUtils.deserializeObject creates it when a loader is supplied.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.EJBLocalHomeImpl;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.EJBLocalObjectImpl;
import com.sun.enterprise.util.ObjectInputStreamWithLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

final class EJBObjectInputStream extends ObjectInputStreamWithLoader
{
    public EJBObjectInputStream(InputStream inputStream,
			                    ClassLoader classLoader)
		throws IOException, StreamCorruptedException
	{
		super(inputStream, classLoader);
		// Without this call the stream never invokes resolveObject, so the serializable forms
		// would come back unchanged instead of as live local references.
		enableResolveObject(true);
    }
    
	protected Object resolveObject(Object obj) throws IOException
    {
    	Object newObj = obj;
    	try
        {
			// Only the two serializable wrapper types are swapped; every other object passes
			// through as read.
			if (obj instanceof EJBLocalHomeImpl.SerializableLocalHome)
            	newObj = EJBLocalHomeImpl.getLocalHome((EJBLocalHomeImpl.SerializableLocalHome) obj);
			else if (obj instanceof EJBLocalObjectImpl.SerializableLocalObject)
				newObj = EJBLocalObjectImpl.getLocalObject((EJBLocalObjectImpl.SerializableLocalObject)obj);
		}
	    catch (Exception e)
	    {
	        ExceptionLog.putCatchTrace("Exception", e, "com.elbelio.software.ejb.porting1_3_1.ejb.EJBObjectInputStream.resolveObject", "com/elbelio/software/ejb/porting1_3_1/ejb/EJBUtils.java", 162);
    		// A failed lookup becomes an IOException, the only checked type resolveObject may
    		// throw, so readObject fails with it; only the message text of the cause is kept.
    		throw new IOException(e.toString());
	    }
        return newObj;
    }
}
