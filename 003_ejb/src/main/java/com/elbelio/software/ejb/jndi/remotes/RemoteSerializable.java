package com.elbelio.software.ejb.jndi.remotes;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.naming.NamingException;

/**
 * The <code>RemoteSerializable</code> class implements the
 * <code>Remote</code> interface. This class has a <code>byte array</code>
 * member, which is the serialization of a <code>Serializable</code>
 * object bound to the JNDI. This enables serializing the object bound
 * to the JNDI.
 */
public final class RemoteSerializable implements Remote {

  // *************************************************
  // ATTRIBUTES
  // *************************************************

  /**
   * prefix for log messages
   */
  private static final String PREFIX = "RemoteSerializable: ";

  /**
   * maintenance logger
   */
  private JndiLogger mtLog = JndiLog.maintenance();

  /**
   * serialized byte array
   */
  private byte[] myByteArray;

  /**
   * Default constructor
   */
  private RemoteSerializable() {
  }

  /**
   * RemoteSerializable
   *
   * <p>The constructor serializes the <code>Serializable</code> object to be
   * bound temporarily and stores it in a member. Thus, it can operate
   * the object transparently. After that, it calls the
   * <code>EJBPortableRemoteObject.exportObject()</code> method.</p>
   *
   * @param value The <code>Serializable</code> object to be bound temporarily.
   */
  public RemoteSerializable(Serializable value)
    throws RemoteException, NamingException {

    // The outer try turns any failure, serialization or export, into NamingException or
    // RemoteException.
    try {

      try {

        // serialize
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole object graph reachable from value must be serializable; otherwise writeObject
        // throws an IOException.
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(value);
        oos.close();
        // The bytes are read only after close, so everything written by the stream is included.
        this.myByteArray = baos.toByteArray();

      } catch (IOException io) {

        // The IOException becomes the root cause, and the outer catch rethrows this
        // NamingException unchanged.
        NamingException ne = new NamingException("Failed Serializing Object");
        ne.setRootCause(io);
        throw ne;
      }

      // log debug message if necessary

      if (this.mtLog.onDebug()) {

        // toString runs only when debug is on; a null value would throw here and be reported as a
        // RemoteException.
        this.mtLog.debug(
          RemoteSerializable.PREFIX + "RemoteSerializable() : value = " + value
            .toString());

      }

      // execute the exportObject operation for this object
      EJBPortableRemoteObject.exportObject(this,
        "Remote",
        "com.elbelio.software.ejb.jndi.remotes");

    } catch (Throwable th) {

      // The failure is logged before it is rethrown, so it is recorded whichever exception reaches
      // the caller.
      this.mtLog.error("KDJE27000-D",
        RemoteSerializable.PREFIX
          + "Throwable occurred. " + "RemoteSerializable() : "
          + th.getClass().getName() + ", " + th.getMessage());

      if (th instanceof NamingException) {

        throw (NamingException)th;

      } else {

        throw
          new RemoteException(RemoteSerializable.PREFIX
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
   * @return the serialized object as a byte array
   *
   * @exception RemoteException if an error occurs
   */
  public Object getObject() throws RemoteException {

    try {

      // log debug message if necessary
      if (this.mtLog.onDebug()) {

        // Concatenating an array logs its identity string, not its contents.
        this.mtLog.debug("RemoteSerializable: getObject()"
          + " : value = " + this.myByteArray);

      }

      // The stored array itself is returned, so a caller in the same JVM that changes it also
      // changes what later callers receive.
      return this.myByteArray;

    } catch (Throwable th) {

      this.mtLog.error("KDJE27000-D",
        RemoteSerializable.PREFIX
          + "Throwable occurred. " + "getObject(): "
          + th.getClass().getName() + ", " + th.getMessage());

      throw
        new RemoteException(RemoteSerializable.PREFIX
          + "Throwable occurred at getObject()",
          th);
    }
  }

}
