/*
 * Serializes objects while swapping live local home and local object references for their
 * serializable forms, which EJBObjectInputStream restores on reading; EJBUtils.serializeObject
 * writes through it.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import com.elbelio.software.ejb.porting1_3_1.ejb.containers.EJBLocalHomeImpl;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.EJBLocalObjectImpl;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

final class EJBObjectOutputStream extends ObjectOutputStream
{	
    public EJBObjectOutputStream(OutputStream os) throws IOException
	{
		super(os);
        // Without this call replaceObject is never invoked and the live references would be
        // written directly.
        enableReplaceObject(true);
    }    	

	protected Object replaceObject(Object obj)	throws IOException
    {
		Object newObj = obj ;
    	// Every other object is written unchanged.
    	if (obj instanceof EJBLocalHomeImpl)
            newObj = ((EJBLocalHomeImpl) obj).getSerializableObject() ;
		else if (obj instanceof EJBLocalObjectImpl)
			newObj = ((EJBLocalObjectImpl) obj).getSerializableObject();
        return newObj;
    }
}
