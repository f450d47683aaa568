/*
 * Converts RemoteNotificationListener references to and from CORBA forms. It inserts them into and
 * extracts them from Any values, reads and writes them on portable streams, and narrows generic
 * object references into typed ones. Every incoming path goes through the private narrow, which
 * returns a local implementation as is and otherwise wraps the reference's delegate in a new stub.
 * The type code is built once from the repository id and cached in a static field. The bind
 * overloads ask the broker's own ORB subclass to locate an object and then narrow it without the
 * remote type check.
 */
package com.sun.enterprise.tools.deployment.backend;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RemoteNotificationListenerHelper {

    /**
     * Uses the singleton ORB from the no-argument init, so type codes are created without any
     * application-supplied ORB.
     */
    private static ORB _orb() {                                   
	return ORB.init();                                        
    }                                                             

    /**
     * Created lazily by type() and null until its first call.
     */
    private static TypeCode typeCode;

    public static void insert(Any a, RemoteNotificationListener that) {
	a.insert_Object((org.omg.CORBA.Object) that, type());
    }

    public static RemoteNotificationListener extract(Any a) {
	return narrow(a.extract_Object());
    }

    private static boolean initializing;
    /**
     * Checks for null both before and inside the lock, so later calls return the cached type code
     * without locking.
     */
    public static TypeCode type() {                               
        if (typeCode == null) {                                   
            synchronized (TypeCode.class) {                       
                if (typeCode == null) {                           
                    typeCode = _orb().create_interface_tc(    
                        id(), "RemoteNotificationListener");    
                }                                                 
            }                                                     
        }                                                         
        return typeCode;                                          
    }                                                             

    public static String id() {                                   
        return "RMI:com.sun.enterprise.tools.deployment.backend.RemoteNotificationListener:0000000000000000";             
    }                                                             

    public static RemoteNotificationListener read(InputStream istream) {
	// Passes the interface class to read_Object and caches that class on first use; narrowing with
	// true skips the remote _is_a query.
	return narrow(
	    istream.read_Object(remoteNotificationListenerClass != null ? remoteNotificationListenerClass : (remoteNotificationListenerClass = classForName("com.sun.enterprise.tools.deployment.backend.RemoteNotificationListener"))), true);
    }

    public static void write(OutputStream ostream, RemoteNotificationListener value) {
	ostream.write_Object((org.omg.CORBA.Object) value);
    }

    public static RemoteNotificationListener narrow(org.omg.CORBA.Object obj) {
	return narrow(obj, false);
    }

    /**
     * When is_a is true the remote _is_a query is skipped. A null reference yields null. Any
     * reference that is neither a local implementation nor an ObjectImpl fails at the cast with
     * ClassCastException.
     */
    private static RemoteNotificationListener narrow(org.omg.CORBA.Object obj, boolean is_a) {
	if (obj == null)
	    return null;
	if (obj instanceof RemoteNotificationListener)
	    return (RemoteNotificationListener)obj;

	// For a checked narrow, a reference whose remote type does not answer true for the repository
	// id is rejected with BAD_PARAM.
	if (!is_a && !obj._is_a(id()))
	  throw new BAD_PARAM();

	org.omg.CORBA.portable.ObjectImpl o =
	    (org.omg.CORBA.portable.ObjectImpl)obj;
	// The new stub shares the original delegate, so calls on it reach the same remote object.
	_RemoteNotificationListener_Stub stub = new _RemoteNotificationListener_Stub();
	stub._set_delegate(o._get_delegate());
	return stub;
    }

    public static RemoteNotificationListener unchecked_narrow(org.omg.CORBA.Object obj) {
	return narrow(obj, true);
    }

    public static RemoteNotificationListener bind(ORB orb)
    {
	return RemoteNotificationListenerHelper.bind(orb, null, null, null);
    }

    public static RemoteNotificationListener bind(ORB orb, String object_name)
    {
	return RemoteNotificationListenerHelper.bind(orb, object_name, null, null);
    }

    public static RemoteNotificationListener bind(ORB _orb_, String object_name, String host, BindOptions _opt_)
    {
	// Only the broker's own ORB subclass offers bind, so any other ORB is refused with BAD_PARAM.
	if (!((Object) _orb_ instanceof com.mivotro.vbroker.CORBA.ORB))
	    throw new BAD_PARAM();
	// Binds by repository id, optional object name and host; the shorter overloads pass null for
	// the parts they omit.
	org.omg.CORBA.Object o = ((com.mivotro.vbroker.CORBA.ORB)(Object)_orb_).bind(id(), object_name, host, _opt_);
	return narrow(o, true);
    }

    public static RemoteNotificationListener bind(ORB _orb_, String object_name, byte[] object_key)
    {
	return RemoteNotificationListenerHelper.bind(_orb_, object_name, object_key, null,	null);
    }

    public static RemoteNotificationListener bind(ORB _orb_, String object_name, byte[] object_key, String host, BindOptions _opt_)
    {
	if (!((Object) _orb_ instanceof com.mivotro.vbroker.CORBA.ORB))           
	    throw new BAD_PARAM();                                       
	// This form locates the object by name and raw object key instead of by repository id.
	org.omg.CORBA.Object o = ((com.mivotro.vbroker.CORBA.ORB)(Object)_orb_).bind(object_name, object_key, host, _opt_);                                      
	return narrow(o, true);
    }

    /**
     * A missing class becomes NoClassDefFoundError, which is unchecked, so callers need no throws
     * clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static java.lang.Class remoteNotificationListenerClass;

    /**
     * These instance methods forward to the static ones with the same meaning.
     */
    public String get_id(){
	return id();
    };

    public TypeCode get_type(){
	return type();
    };

    public java.lang.Object read_Object(InputStream istream){
	return read(istream);
    };

    public void write_Object(OutputStream ostream,
                        java.lang.Object obj){
	// Rejects any object that is not a RemoteNotificationListener with BAD_PARAM before the cast.
	if (!(obj instanceof RemoteNotificationListener))
	    throw new BAD_PARAM();
	write(ostream, (RemoteNotificationListener)obj);
    };

}
