package com.elbelio.software.ejb.jndi.remotes;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/**
 * The <code>RemoteReference</code> class implements the
 * <code>Remote</code> interface. This class has a
 * <code>Reference</code> member in it and obtains the
 * <code>Reference</code> object from a bound
 * <code>Referenceable</code> object in the server. This enables
 * serializing of a <code>Reference</code> object.
 */
public final class RemoteReference implements Remote {

  // *************************************************
  // ATTRIBUTES
  // *************************************************

  /**
   * prefix for log messages
   */
  private static final String PREFIX = "RemoteReference: ";

  /**
   * maintenance logger
   */
  private JndiLogger mtLog = JndiLog.maintenance();

  /**
   * member object
   */
  private Reference reference;

  /**
   * Default constructor
   */
  private RemoteReference() {
  }

  /**
   * <code>RemoteReference</code> object.
   *
   * <p>The constructor stores the <code>Reference</code> of the
   * <code>Referenceable</code> object in a new Reference, which is a
   * member of the object. Thus, it is serializable. After that, it calls
   * the <code>EJBPortableRemoteObject.exportObject()</code> method.</p>
   *
   * @param referenceable The <code>Referenceable</code> object bound
   *                      to the JNDI temporarily.
   *
   * @exception RemoteException
   *    if a fault occurs in the <code>RemoteReference</code> processing.
   * @exception NamingException
   *    if a fault occurs in the installation processing of the
   *    <code>RemoteReference</code> object.
   */
  public RemoteReference(Referenceable referenceable)
    throws RemoteException, NamingException {

    // Everything in this block ends in the catch below, so callers see only NamingException or
    // RemoteException.
    try {

      // obtain the class loader from the Referenceable object
      ClassLoader loader = referenceable.getClass().getClassLoader();

      // obtain the URL of all the class files loaded (only a URLClassLoader tells them; the
      // system class loader of JDK 9 and later is none)

      URL[] url = loader instanceof URLClassLoader
        ? ((URLClassLoader)loader).getURLs() : new URL[0];

      // obtain the Reference object from the Referenceable object
      Reference ref = referenceable.getReference();

      // create a list of URLs in String format
      String addr = " ";
      // The list starts and ends with a space and separates entries by one space; two URLs "a" and
      // "b" give " a b ".
      for (int i = 0; i < url.length; i++) {

        // add the loaded class path to the old list

        addr = addr.concat(url[i].toString()).concat(" ");

      }

      // add the class path of the factory class to the list
      String factClassLoc;

      // When the original Reference names no factory location, the loader's URL list alone becomes
      // the location; otherwise the list is appended to the existing location.
      if (null == ( factClassLoc = ref.getFactoryClassLocation() )) {

        // With a loader that reports no URLs this leaves a single space, not null.
        factClassLoc = addr;

      } else {

        // add the list to the factory class location
        factClassLoc = factClassLoc.concat(addr);

      }

      // create a new Reference object with the factory class location
      // updated.
      this.reference = new Reference(ref.getClassName(),
        ref.getFactoryClassName(),
        factClassLoc);
      // RefAddr entries are copied in index order, so the new Reference keeps the same address
      // order as the original.
      int size = ref.size();

      // copy the RefAddr objects
      for (int i = 0; i < size; i++) {

        // The RefAddr objects themselves are shared with the original Reference, not duplicated.
        this.reference.add(ref.get(i));

      }

      // log debug message if necessary

      if (this.mtLog.onDebug()) {

        this.mtLog.debug(RemoteReference.PREFIX
          + "RemoteReference()");

      }

      // execute the exportObject operation for this object
      EJBPortableRemoteObject.exportObject(this,
        "Remote",
        "com.elbelio.software.ejb.jndi.remotes");

    } catch (Throwable th) {

      // The failure is logged before it is rethrown, so it is recorded even if the caller discards
      // the exception.
      this.mtLog.error("KDJE27000-D",
        RemoteReference.PREFIX + "Throwable occurred. "
        + "RemoteReference() : "
        + th.getClass().getName() + ", " + th.getMessage());

      // NamingException passes through unchanged; every other Throwable, including Errors, is
      // wrapped as the cause of a RemoteException.
      if (th instanceof NamingException) {

        throw (NamingException)th;

      } else {

        throw
          new RemoteException(RemoteReference.PREFIX
            + "Throwable occurred at " + "RemotePrimitive()",
            th);

      }
    }
  }

  // *************************************************
  // PUBLIC OPERATIONS
  // *************************************************

  /**
   * Remote method called from a client
   *
   * @return the copied <code>Reference</code> object
   *
   * @exception RemoteException if an error occurs
   */
  public Object getObject() throws RemoteException {

    try {

      // log debug message if necessary
      if (this.mtLog.onDebug()) {

        this.mtLog.debug(RemoteReference.PREFIX + "getObject()");

      }

      // The same Reference instance is handed to every caller; nothing here copies it.
      return this.reference;

    } catch (Throwable th) {

      this.mtLog.error("KDJE27000-D",
        RemoteReference.PREFIX
          + "Throwable occurred. " + "getObject(): "
          + th.getClass().getName() + ", " + th.getMessage());

      throw
        new RemoteException(RemoteReference.PREFIX
          + "Throwable occurred at getObject()",
          th);
    }
  }
}
