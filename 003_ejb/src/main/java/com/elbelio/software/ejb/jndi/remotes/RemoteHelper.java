package com.elbelio.software.ejb.jndi.remotes;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Helper providing static CORBA support methods for Remote.
 */
public final class RemoteHelper {
	
  /**
   * Type code.
   */
  private static TypeCode _type = null;

  /**
   * Not used.
   */
  private static boolean _initializing;
	 
  /**
   * Returns the singleton ORB used to create the type code.
   * @return ORB instance
   */
  private static ORB _orb() {
    // The no-argument ORB.init returns the singleton ORB, which is enough for creating type codes.
    return (ORB.init());
  }
   
  /**
   * Binds to the remote object.
   * @param orb runtime
   * @return  remote object reference
   */
  public static Remote bind(ORB orb) {
    // All null arguments leave the choice of object and options to the ORB.
    return bind(orb, null, null, null);
  }
   
  /**
   * Binds to the remote object.
   * @param opt name passed to the ORB
   * @param orb runtime
   * @return  remote object reference
   */
  public static Remote bind(ORB orb, String opt) {
    return bind(orb, opt, null, null);
  }
   
  /**
   * Binds to the remote object.
   * @param adapterName bind options
   * @param options name passed to the ORB
   * @param opt name passed to the ORB
   * @param orb runtime
   * @return  remote object reference
   */
  public static Remote bind(ORB orb,  String options, 
      String opt, BindOptions adapterName) {
	    
    //
    // Only a VisiBroker ORB supports bind.
    //
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
	    
    // Binds by this type's repository id, so any object of this interface may be returned.
    org.omg.CORBA.Object object = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), 
      options, opt, adapterName);
    // Forced narrowing skips the _is_a check; the ORB already bound by this type's id.
    Remote remote = narrow(object, true);
    return remote;
  }
  
  /**
   * Binds to the remote object.
   * @param id name passed to the ORB
   * @param data data
   * @param orb runtime
   * @return  remote object reference
   */
  public static Remote bind(ORB orb, String id, 
      byte[] data) {
    return bind(orb, id, data, null, null);
  }
   
  /**
   * Binds to the remote object.
   * @param adapterName bind options
   * @param opt name passed to the ORB
   * @param data data
   * @param id name passed to the ORB
   * @param orb runtime
   * @return  remote object reference
   */
  public static Remote bind(ORB orb, String id, 
      byte[] data, String opt, BindOptions adapterName) {
	    
    //
    // Only a VisiBroker ORB supports bind.
    //
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
      throw new org.omg.CORBA.BAD_PARAM();
    }
	
    // Here the caller's id is used, so the bound object is not checked to be a Remote.
    org.omg.CORBA.Object object = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(id, 
      data, opt, adapterName);
    Remote remote = narrow(object, true);
    return remote;
  }
	   
  /**
   * Loads a class by name.
   * @param className class name
   * @return the loaded class
   */
  static java.lang.Class loadClass(String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException _ex) {
      // A missing class is turned into an Error, so callers need not handle a checked exception.
      throw new NoClassDefFoundError(_ex.getMessage());
    }
  }
   
  /**
   * Extracts a value from an Any.
   * @param _a the Any
   * @return object extracted from the Any
   */
  public static Remote extract(org.omg.CORBA.Any _a) {
    // An Any holding a reference of another type makes the checked narrow throw BAD_PARAM.
    return narrow(_a.extract_Object());
  }
	    
  /**
   * Convenience method to extract repository identifier.
   */
  public String get_id() {
    return id();
  }
	    
  /**
   * Convenience method to extract type code.
   */
  public org.omg.CORBA.TypeCode get_type() {
    return type();
  }
	    
  /**
   * Stores a repository identifier.
   */
  private static final String id 
    = "RMI:com.elbelio.software."
    + "ejb.jndi.remotes.Remote:0000000000000000";
	   
  /**
   * Returns a repository identifier.
   */
  public static String id() {
    return id;
  }
   
  /**
   * Inserts an ORBObject into an Any.
   * @param _s ORBObject to insert
   * @param _a the Any
   */
  public static void insert(org.omg.CORBA.Any _a, 
      Remote _s) {
    // The cast fails with ClassCastException if the Remote is not also a CORBA object.
    _a.insert_Object((org.omg.CORBA.Object) _s, type());
  }
	   
  /**
   * Narrows an object reference to Remote. 
   * 
   * @param obj The passed object reference would normally 
   *   be the return value from a remote invocation such as 
   *   "org.omg.CORBA.ORB.string_to_object".
   */
  public static Remote narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }
	   
  /**
   * Narrows an object.
   *
   * @param forcedNarrow
   *  The repository identifier is not checked if true. 
   */
  private static Remote narrow(org.omg.CORBA.Object obj, 
      boolean forcedNarrow) {
     
    // A null reference narrows to null instead of failing.
    if (obj == null) {
      return null;
    } else if (obj instanceof Remote) {
      // A local or already narrowed Remote is returned as is, without a new stub.
      return (Remote)obj;
    } else if (!forcedNarrow && !obj._is_a(id())) {
      throw new org.omg.CORBA.BAD_PARAM();
    } else {
      final org.omg.CORBA.portable.ObjectImpl object
        = (org.omg.CORBA.portable.ObjectImpl)obj;
      // The new stub shares the delegate, so calls on it go to the same remote object.
      final _Remote_Stub stub = new _Remote_Stub();
      stub._set_delegate(object._get_delegate());
      return stub;
    }
  }
  
  /**
   * Class instance.
   * @see #loadClass.
   */
  static Class remoteClass;
  
  /**
   * Extracts a value from a stream.
   * @param input extract from stream
   * @return object stream
   */
  public static Remote read(org.omg.CORBA.portable.InputStream input) {
    // The class is loaded lazily and cached; concurrent first reads may load it twice, which
    // yields the same class.
    return narrow(input.read_Object(remoteClass 
        != null ? remoteClass
          : (remoteClass = loadClass("com.elbelio.software"
            + ".ejb.jndi.remotes.Remote"))), true);
	} 
	    
  /**
   * Convenience method to extract a value using read.
   * @param _torb InputStream
   * @return value read
   */
  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _torb) {
    return read(_torb);
  }
	    
  /**
   * Class instance.
   * @see #loadClass.
   */
  static Class typeCodeClass;
  
  /**
   * Returns the type code, creating it on first use. 
   */
  public static org.omg.CORBA.TypeCode type() {
    // Double-checked creation: the outer test avoids locking once the type code exists.
    if (_type == null) {
      // The lock is taken on the TypeCode class object, which is loaded and cached on first use.
      synchronized (typeCodeClass != null ? typeCodeClass
        : (typeCodeClass 
            = loadClass("org.omg.CORBA.TypeCode"))) {
        // Rechecks under the lock so only one thread creates the type code.
        if (_type == null) {
          _type = _orb().create_interface_tc(id(), 
            Remote.CLASS);
        }
      }
    }
    return _type;
  }

  /**
   * Narrows an object with No checks.
   * 
   * @param obj Object
   * @return Remote object
   * @see #narrow
   */
  public static Remote unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }
  
  /**
   * Insert an ORBObject into an OutputStream.
   * @param value ORBObject to insert
   * @param output stream
   */
  public static void write(org.omg.CORBA.portable.OutputStream output, 
      Remote value) {
    output.write_Object((org.omg.CORBA.Object) value);
  }

  /**
   * Convenience method to insert using write. 
   * @param _value object to be written
   * @param _torb stream
   */
  public void write_Object(org.omg.CORBA.portable.OutputStream _torb, 
      java.lang.Object _value) {
    // Rejecting non-Remote values keeps the cast below from failing with ClassCastException.
    if (!(_value instanceof Remote)) { 
      throw new org.omg.CORBA.BAD_PARAM();
    }
    write(_torb, (Remote)_value);
  }
}
