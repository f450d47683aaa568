package com.elbelio.software.ejb.jndi.remotes;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.rmi.RemoteException;

import javax.naming.NamingException;

/**
 * This class wraps primitive/string/null in remoteable
 * object.
 */
public final class RemotePrimitive
  implements Remote {
  
  /**
   * Prefix for each function.
   */
  private static final String PREFIX = "RemotePrimitive: ";
  
  /**
   * Logger.
   */
  private JndiLogger mtLog = JndiLog.maintenance();
  
  /**
   * Wrapped value.
   */
  private Object primitive = null;
  
  /**
   * Private default constructor.
   */
  private RemotePrimitive() {
  }
  
  /**
   * Wraps the value and exports this object.
   * @param primitive object to wrap
   */
  public RemotePrimitive(Object primitive) 
    throws RemoteException, NamingException {

    // The value is stored before export, so remote calls arriving right after export find it set.
    try {
		 
      //
      // Initialize member.
      //
      this.primitive = primitive;
		 
      //
      // Tracking Log.
      //
      if (mtLog.onDebug()) {
        // String.valueOf prints a null value as "null" instead of failing.
        mtLog.debug(PREFIX + "RemotePrimitive()"
	  + " : value = " 
	  + String.valueOf(this.primitive));
      }
		 
      //
      // Remote Exported.
      //
      EJBPortableRemoteObject.exportObject(this,
	Remote.CLASS, 
	Remote.PACKAGE);

    } catch (final Throwable t) {
        
      //
      // Error Log
      //
      mtLog.error("KDJE27000-D",
	PREFIX + "Throwable occurred. "
	+ "RemotePrimitive() : " + t.getClass().getName() + ", " + t.getMessage());
        
      //
      // Re-throws a exception.
      //
      if (t instanceof NamingException) {
	// Naming failures keep their type; all others become RemoteException with the cause kept.
	throw (NamingException)t;
      }
      throw new RemoteException(PREFIX 
	+ "Throwable occurred at RemotePrimitive()", t);
    }
  }

  /**
   * Returns the encapsulated object.
   * @return value
   */
  public Object getObject() throws RemoteException {
	 
    try {
		 
      //
      // Tracking Log.
      //
      if (mtLog.onDebug()) {
        // A null value is returned as null; the wrapper exists so that null and primitives can be
        // bound.
        mtLog.debug(PREFIX + "getObject()"
	  + " : value = " + String.valueOf(primitive));
      }
		 
      //
      // Returns a wrapped object.
      //
      return primitive;
	
    } catch (final Throwable t) {
		 
      //
      // Error Log
      //
        mtLog.error("KDJE27000-D",
	PREFIX + "Throwable occurred. "
	+ "getObject(): " + t.getClass().getName() + ", " + t.getMessage());
	    
      //
      // Re-throws a exception.
      //
      throw new RemoteException(PREFIX 
	+ "Throwable occurred at getObject()", t);
    }
  }
}
