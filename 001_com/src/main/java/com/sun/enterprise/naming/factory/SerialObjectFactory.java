package com.sun.enterprise.naming.factory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * The SerialObjectFactory will be used by all J2EE clients to return a classlet
 * object. The reference that is passed to this factory contains the URL of the
 * serialized object. A classlet instance is obtained by performing a lookup for the 
 * serialized object at the given URL.
 */

public class SerialObjectFactory
    implements ObjectFactory
{

    public static final boolean debug = false;


    Hashtable env;
    
    public SerialObjectFactory()
    {
	env = new Hashtable();
    }
    
    /**
     * Create an classlet object instance based on the given parameters.
     * refObj param is a Reference whose "url" address holds the
     * target URL of the classlet object instance.
     * @param refObj the Reference object containing the "url" address
     * @param name   name of the classlet instance
     * @param nameContext  context of the object
     * @param environment environment parameters
     */
    public Object getObjectInstance(Object refObj , Name name , Context nameContext ,
                                    Hashtable environment )
        throws Exception
    {
	// Overwrites any INITIAL_CONTEXT_FACTORY already in the caller's table.
	// MailSessionObjectFactory relies on this lookup through super.
	environment.put(Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.enterprise.naming.SerialInitContextFactory");
	

        
        // Same preconditions as IIOPObjectFactory. refObj must be a Reference whose "url" address
        // holds a String, or a ClassCastException or NullPointerException follows.
        Reference ref =(Reference)refObj;
	RefAddr refaddr =ref.get("url");
	Context ic = new InitialContext(environment);
	
	Object obj= ic.lookup ((String)refaddr.getContent());
	
	return obj;

    }
}
