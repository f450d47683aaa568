/*
 * Converts between CORBA object references and the LockService interface. It binds through the
 * ORB, narrows generic references to LockService, and reads and writes references on CORBA
 * streams. It also lazily builds and caches one interface TypeCode and the Class objects it needs.
 * narrow is the central step that bind, read, extract and unchecked_narrow all pass through.
 */
package com.elbelio.software.ejb.server.deployment;

public final class LockServiceHelper
{
  /**
   * Built once by type() and reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing = false;
  static Class lockServiceClass;

  /**
   * Uses the no-argument ORB.init, which returns the process-wide singleton ORB. It is used only
   * to create the TypeCode.
   */
  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static LockService bind(org.omg.CORBA.ORB orb) {
		return bind(orb, null, null, null);
  }

  public static LockService bind(org.omg.CORBA.ORB orb, String object_name) {
		return bind(orb, object_name, null, null);
  }

  /**
   * Only the extended ORB type named in this signature can bind. Any other ORB raises BAD_PARAM.
   * The bound reference is narrowed with is_a true, so no remote type check is made.
   */
  public static LockService bind(org.omg.CORBA.ORB orb, String object_name, String host, 
                                        com.mivotro.vbroker.CORBA.BindOptions options) {
    if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
			final com.mivotro.vbroker.CORBA.ORB internalOrb = (com.mivotro.vbroker.CORBA.ORB)orb;
			return narrow(internalOrb.bind(id(), object_name, host, options), true);
		}
		throw new org.omg.CORBA.BAD_PARAM();
  }

  public static LockService bind(org.omg.CORBA.ORB orb, String name, byte[] objKeys) {
		return bind(orb, name, objKeys, null, null);
  }

  /**
   * Binds by name and raw object key bytes instead of by repository id. The same ORB-type
   * restriction and unchecked narrow apply.
   */
  public static LockService bind(org.omg.CORBA.ORB orb, String name, byte[] objKeys, 
                                        String host, com.mivotro.vbroker.CORBA.BindOptions options) {
    if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
			final com.mivotro.vbroker.CORBA.ORB internalOrb = (com.mivotro.vbroker.CORBA.ORB)orb;
			return narrow(internalOrb.bind(name, objKeys, host, options), true);
		}
		throw new org.omg.CORBA.BAD_PARAM();
  }

  /**
   * Converts a ClassNotFoundException into NoClassDefFoundError, so a missing class surfaces as an
   * Error rather than a checked exception.
   */
  static Class loadClass(String className) {
	  try {
		  return Class.forName(className);
	  } catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
	  }

  }

  public static LockService extract(org.omg.CORBA.Any a) {
    return narrow(a.extract_Object());
  }
    
  public String get_id() {
    return id();
  }
    
  public org.omg.CORBA.TypeCode get_type() {
    return type();
  }
    
  /**
   * The repository id is used by narrow's _is_a check and by the TypeCode. It must match the id
   * listed in LockServicePOA.
   */
  public static String id() {
  	return "RMI:com.elbelio.software.ejb.server.deployment.LockService:0000000000000000";
  }
    
  public static void insert(org.omg.CORBA.Any a, LockService that) {
  	a.insert_Object((org.omg.CORBA.Object)that, type());
  }
 
  public static LockService narrow(org.omg.CORBA.Object that) {
  	return narrow(that, false);
  }
  
  /**
   * The steps run in this order: null returns null, an object already implementing LockService is
   * returned as is, and otherwise, unless is_a is true, the remote _is_a check must pass or
   * BAD_PARAM is thrown. The reference is then wrapped in a new _LockService_Stub that shares its
   * delegate.
   */
  private static LockService narrow(org.omg.CORBA.Object that, boolean is_a) {
    if (that == null)
	return null;
    if (that instanceof LockService)
	return (LockService)that;
    if (!is_a && !that._is_a(id()))
	throw new org.omg.CORBA.BAD_PARAM();
    org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl)that;
    _LockService_Stub stub;
    stub = new _LockService_Stub();
    stub._set_delegate(obj._get_delegate());
    return stub;
  }

  public static LockService read(org.omg.CORBA.portable.InputStream is) {
    org.omg.CORBA.Object tmpObj;
    // The LockService Class is loaded on first use and cached in lockServiceClass for later reads.
    tmpObj = is.read_Object((lockServiceClass != null ? lockServiceClass : (lockServiceClass = loadClass("com.elbelio.software.ejb.server.deployment.LockService"))));
  	return narrow(tmpObj, true);
  }
    
  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is) {
    return read(is);
  }
    
  public static org.omg.CORBA.TypeCode type() {
    // Lazy initialisation with a second null check inside the lock, so concurrent callers create
    // the TypeCode only once. The lock object is the TypeCode Class, itself loaded and cached on
    // first use.
    if (_type == null ) {
      synchronized((typeCodeClass != null ? typeCodeClass : (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")))) {
        if (_type == null ) {
          _type = _orb().create_interface_tc(id(), "LockService");
        }
      }
    }
    return _type;
  }
    
  /**
   * Skips the remote _is_a check, so a wrong reference is only discovered when it is first
   * invoked.
   */
  public static LockService unchecked_narrow(org.omg.CORBA.Object that) {
    return narrow(that, true);
  }
    
  public static void write(org.omg.CORBA.portable.OutputStream os, LockService that) {
    os.write_Object((org.omg.CORBA.Object)that);
  }
 
  /**
   * Rejects any value that is not a LockService with BAD_PARAM before writing it.
   */
  public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object that) {
    if (!(that instanceof LockService))
		throw new org.omg.CORBA.BAD_PARAM();
    write(os, (LockService)that);
 }
 
   static Class typeCodeClass;

}
