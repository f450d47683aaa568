package com.sun.enterprise.naming.factory;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * The IIOPObjectFactory will be used by all IIOP Object to return the
 * IIOPObject.
 * The reference that is passed to this factory contains the target
 * url of the object. The url is looked up through the CosNaming context
 * factory and the result is returned to the caller.
 */

public class IIOPObjectFactory
    implements ObjectFactory {

    public static final boolean debug = false;


    Hashtable env;

    public IIOPObjectFactory() {
  	env = new Hashtable();
    }
  
  /**
   * Create an IIOP object instance based on the given parameters. 
   * refObj param is a Reference whose "url" address holds the
   * target URL of the object.
   * @param refObj the Reference object containing the "url" address
   * @param name   name of the object
   * @param nameContext  context of the object
   * @param environment environment parameters
   *  
   */
    public Object getObjectInstance( Object refObj, Name name, Context nameContext, Hashtable environment)
	throws Exception {
    
      // use the CosNaming context factory for the lookup
	environment.put(Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.jndi.cosnaming.CNCtxFactory");
      
        // refObj must be a Reference with a "url" address. Otherwise a ClassCastException is
        // thrown, or a NullPointerException when the address is missing. A null environment fails
        // at the put above.
        Reference ref = (Reference)refObj;
	RefAddr refaddr =ref.get("url");
	// The put above changes the caller's table, so later uses of that same table also get the
	// CosNaming factory.
	Context ic = new InitialContext(environment);
	
	// The address content must be a String. The lookup result is returned as is, with no
	// narrowing.
	Object obj= ic.lookup ((String)refaddr.getContent());
	
	return obj;
    
  }

}
