/*
 * Helper for the EJBRuntime CORBA type. It binds to server objects through the vendor ORB, narrows
 * generic references, moves references in and out of Any values and streams, and builds the
 * interface TypeCode lazily. Every path to a typed reference goes through narrow. narrow returns
 * the object itself if it already implements EJBRuntime, and otherwise wraps its delegate in a new
 * _EJBRuntime_Stub. bind and read skip the _is_a check, while narrow and extract perform it.
 */
package com.elbelio.software.ejb.server.deployment;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class EJBRuntimeHelper {
    private static ORB _orb()
    {
        // ORB.init() with no arguments returns the singleton ORB, which is used here only to
        // create the TypeCode.
        return ORB.init();
    }

    public static EJBRuntime bind(ORB orb)
    {
        return bind(orb, (String)null, (String)null, (BindOptions)null);
    }

    public static EJBRuntime bind(ORB orb, String name)
    {
        return bind(orb, name, (String)null, (BindOptions)null);
    }

    public static EJBRuntime bind(ORB orb, String name, String host, BindOptions options)
    {
        // bind exists only on the vendor ORB subclass, so a standard ORB is rejected with
        // BAD_PARAM.
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        } else {
            // The narrow is unchecked because the ORB has already bound by this repository id.
            return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
        }
    }

    public static EJBRuntime bind(ORB orb, String poaName, byte[] objectId)
    {
        return bind(orb, poaName, objectId, (String)null, (BindOptions)null);
    }

    public static EJBRuntime bind(ORB orb, String poaName, byte[] objectId, String host, BindOptions options)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        } else {
            return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(poaName, objectId, host, options), true);
        }
    }

    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static EJBRuntime extract(Any any)
    {
        // This narrow is checked: a reference whose _is_a(id()) is false gives BAD_PARAM, and null
        // gives null.
        return narrow(any.extract_Object());
    }

    public String get_id()
    {
        return id();
    }

    public TypeCode get_type()
    {
        return type();
    }

    public static String id() {
        // EJBRuntimePOA lists the same string in __ids, so the two must change together.
        return "RMI:com.elbelio.software.ejb.server.deployment.EJBRuntime:0000000000000000";
    }

    public static void insert(Any any, EJBRuntime runtime)
    {
        any.insert_Object((org.omg.CORBA.Object)runtime, type());
    }

    public static EJBRuntime narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, false);
    }

    private static EJBRuntime narrow(org.omg.CORBA.Object object, boolean unchecked)
    {
        // Null passes through unchanged, so a nil reference is read as null.
        if(object == null) {
            return null;
        } else if(object instanceof EJBRuntime){
            return (EJBRuntime)object;

        }else if (!unchecked && !object._is_a(id())) {
            throw new BAD_PARAM();
        } else {
            // The cast assumes that any reference that is not already an EJBRuntime is an
            // ObjectImpl. The new stub shares that reference's delegate, so its calls reach the
            // same remote object.
            ObjectImpl impl = (ObjectImpl)object;
            _EJBRuntime_Stub stub = new _EJBRuntime_Stub();
            stub._set_delegate(impl._get_delegate());
            return stub;
        }
    }

    public static EJBRuntime read(InputStream is)
    {
        // Reads the reference with the interface class as the expected type, then narrows without
        // a check.
        return narrow(is.read_Object(ejbRuntimeClass != null ? ejbRuntimeClass : (ejbRuntimeClass = classForName("com.elbelio.software.ejb.server.deployment.EJBRuntime"))), true);
    }

    public Object read_Object(InputStream is)
    {
        return read(is);
    }

    private static TypeCode _type = null;
    static Class ejbRuntimeClass;
    static Class typeCodeClass;
    private static boolean _initializing = false;

    public static TypeCode type() {
        if(_type == null) {
	    	// Double-checked creation: the outer test avoids taking the lock once _type is set,
	    	// and the lock on the TypeCode class lets only one thread create it.
	    	synchronized (typeCodeClass != null ? typeCodeClass: (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))) {
	    		if (_type == null){
				_type = _orb().create_interface_tc(id(), "EJBRuntime");
	    		}
	    	}
        }  
        return _type;
    }

    public static EJBRuntime unchecked_narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, true);
    }

    public static void write(OutputStream os, EJBRuntime runtime)
    {
        os.write_Object((org.omg.CORBA.Object)runtime);
    }

    public void write_Object(OutputStream os, Object value)
    {
        // A value that does not implement EJBRuntime is rejected with BAD_PARAM before the cast.
        if(!(value instanceof EJBRuntime)) {
			throw new BAD_PARAM();
        } else {
            write(os, (EJBRuntime)value);
        }
    }

}
