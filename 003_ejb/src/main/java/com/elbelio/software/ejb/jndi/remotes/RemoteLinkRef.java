package com.elbelio.software.ejb.jndi.remotes;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.rmi.RemoteException;

import javax.naming.LinkRef;
import javax.naming.NamingException;

/**
 * This class wraps LinkRef in remoteable object.
 */
public final class RemoteLinkRef
  implements Remote {
  
  /**
   * Prefix for each function.
   */
  private static final String PREFIX = "RemoteLinkRef: ";
  
  /**
   * Logger.
   */
  private JndiLogger mtLog = JndiLog.maintenance();
  
  /**
   * Wrapped link ref.
   */
  private LinkRef link = null;
  
  /**
   * Private default constructor.
   */
  private RemoteLinkRef() {
  }
  
  /**
   * Wraps the link and exports this object.
   * @param link object to wrap
   */
  public RemoteLinkRef(LinkRef link)
    throws RemoteException, NamingException {

    // The link is stored before export, so remote calls arriving right after export find it set.
    try {
		 
      //
      // Initialize member.
      //
      this.link = link;
		 
      //
      // Tracking Log.
      //
      if (mtLog.onDebug()) {
        // Getting the link name can fail, for example on a null link; tracing then falls back to
        // the bare method name.
        try {
          mtLog.debug(PREFIX + "RemoteLinkRef()"
	    + " : link name = " 
	    + this.link.getLinkName());
        } catch (final Exception e) {
          mtLog.debug(PREFIX + "RemoteLinkRef()");
	}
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
	+ "RemoteLinkRef() : " + t.getClass().getName() + ", " + t.getMessage());
        
      //
      // Re-throws a exception.
      //
      if (t instanceof NamingException) {
	// Naming failures keep their type; all others become RemoteException with the cause kept.
	throw (NamingException)t;
      }
      throw new RemoteException(PREFIX 
	+ "Throwable occurred at RemoteLinkRef()", t);
    }
  }

  /**
   * Returns the encapsulated object.
   * @return Wrapped link ref.
   */
  public Object getObject() throws RemoteException {
	 
    try {
		 
      //
      // Tracking Log.
      //
      if (mtLog.onDebug()) {
	// A failure reading the link name must not stop the link from being returned.
	try {
	  mtLog.debug(PREFIX + "getObject()"
	    + " : link name = " + link.getLinkName());
	} catch (final Exception e) {
	  mtLog.debug(PREFIX + "getObject()");
	}
      }
		 
      //
      // Returns a wrapped object.
      //
      return link;
	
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
