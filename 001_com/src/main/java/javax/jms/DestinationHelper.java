/*
 * Static support for Destination references over CORBA, the same scheme as for connection
 * factories: binding through the vendor ORB, narrowing, and transfer through Anys and CORBA_2_3
 * streams as abstract interfaces. Every path that yields a remote reference ends in the private
 * narrow, which builds a _Destination_Stub on the original's delegate. The TypeCode is created
 * lazily once and shared with DestinationHolder. Non-CORBA_2_3 streams and unknown values raise
 * BAD_PARAM.
 */
package javax.jms;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class DestinationHelper {
	private static TypeCode _type;
	private static boolean _initializing;

	// ------------------------------------------------------------------------

	private static ORB _orb() {
		// Used only by type(), as a factory for the abstract interface TypeCode.
		return org.omg.CORBA.ORB.init();
	}

	// ------------------------------------------------------------------------

	public static Destination bind(ORB orb) {
		return bind(orb, null, null, null);
	}

	// ------------------------------------------------------------------------

	public static Destination bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	// ------------------------------------------------------------------------

	public static Destination bind(ORB orb, String name, String host, BindOptions options) {
		// Name-based bind exists only on the com.mivotro.vbroker ORB. Other ORBs get BAD_PARAM.
		if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name, host, options);

			return narrow(obj, true);
		} else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	public static Destination bind(ORB orb, String name, byte[] objectKey) {
		// Binds by object key instead of by repository id, with null host and options.
		return bind(orb, name, objectKey, null, null);
	}

	// ------------------------------------------------------------------------

	public static Destination bind(ORB orb, String name, byte[] objectKey, String host, BindOptions options) {
		if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
			// The ORB is given the object key rather than id(); the result is wrapped with keep
			// set, so no _is_a test runs.
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(name, objectKey, host, options);

			return narrow(obj, true);
		} else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	static Class typeCodeClass;

	/**
	 * Wraps ClassNotFoundException in an unchecked error, so the call can serve as the lock
	 * expression in type().
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	// ------------------------------------------------------------------------

	public static Destination extract(org.omg.CORBA.Any any) {
		Object objref = null;

		// Only the vendor Any can extract the abstract value directly; others are decoded with
		// read().
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
			objref = ((com.mivotro.vbroker.CORBA.Any) any).extract_Abstract();
		else
			objref = read(any.create_input_stream());
		// Remote references pass the checked narrow; a null value matches neither branch and gives
		// BAD_PARAM.
		if (objref instanceof org.omg.CORBA.portable.ObjectImpl)
			return narrow((org.omg.CORBA.Object) objref);
		else if (objref instanceof javax.jms.Destination)
			return (javax.jms.Destination) objref;
		else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	public String get_id() {
		// Instance forms of id() and type(), for callers that hold a helper object.
		return id();
	}

	// ------------------------------------------------------------------------

	public TypeCode get_type() {
		return type();
	}

	// ------------------------------------------------------------------------

	public static String id() {
		return "RMI:javax.jms.Destination:0000000000000000";
	}

	// ------------------------------------------------------------------------

	public static void insert(org.omg.CORBA.Any any, Destination that) {
		// For a plain Any the value is written to a scratch stream and read back with this
		// helper's TypeCode.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
			((com.mivotro.vbroker.CORBA.Any) any).insert_Abstract(that, type());
		else {
			org.omg.CORBA.portable.OutputStream out = any.create_output_stream();

			write(out, that);
			any.read_value(out.create_input_stream(), type());
		}
	}

	// ------------------------------------------------------------------------

	public static Destination narrow(Object objref) {
		// A local Destination is returned as is; a CORBA reference is checked with _is_a; null or
		// any other object raises BAD_PARAM.
		if (objref instanceof Destination)
			return (Destination) objref;
		else if (objref instanceof org.omg.CORBA.Object)
			return narrow((org.omg.CORBA.Object) objref, false);
		else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	private static Destination narrow(org.omg.CORBA.Object objref, boolean keep) {
		// keep true trusts the caller and skips _is_a; keep false makes the check and throws
		// BAD_PARAM when it fails. Null maps to null.
		if (objref == null)
			return null;
		else if (objref instanceof Destination)
			return (Destination) objref;
		else if (!keep && !objref._is_a(id()))
			throw new BAD_PARAM();
		else {
			org.omg.CORBA.portable.ObjectImpl target = ((org.omg.CORBA.portable.ObjectImpl) objref);
			// A fresh stub on the same delegate, so requests through it travel the original
			// reference's path.
			javax.jms._Destination_Stub copy = new javax.jms._Destination_Stub();

			copy._set_delegate(target._get_delegate());
			return copy;
		}
	}

	// ------------------------------------------------------------------------

	public static Destination read(org.omg.CORBA.portable.InputStream ins) {
		// Abstract interfaces need a CORBA_2_3 stream; a value that is neither a remote reference
		// nor a Destination, null included, gives MARSHAL.
		if (ins instanceof org.omg.CORBA_2_3.portable.InputStream) {
			Object objref = null;

			objref = ((org.omg.CORBA_2_3.portable.InputStream) ins).read_abstract_interface();
			if (objref instanceof org.omg.CORBA.portable.ObjectImpl)
				return narrow((org.omg.CORBA.Object) objref, true);
			else if (objref instanceof Destination)
				return (Destination) objref;
			else
				throw new MARSHAL();
		} else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream ins) {
		return read(ins);
	}

	// ------------------------------------------------------------------------

	public static TypeCode type() {
		// Checked twice so the lock is taken only until the TypeCode exists, and a waiting caller
		// does not build a second one; it locks on the same TypeCode Class object as
		// ConnectionFactoryHelper.
		if (_type == null)
			synchronized (((typeCodeClass != null) ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode")))) {
				if (_type == null)
					_type = _orb().create_abstract_interface_tc(id(), "Destination");
			}
		return _type;
	}

	// ------------------------------------------------------------------------

	public static Destination unchecked_narrow(org.omg.CORBA.Object objref) {
		// Skips _is_a, so no remote call is made and a mismatched reference is wrapped anyway.
		return narrow(objref, true);
	}

	// ------------------------------------------------------------------------

	public static void write(org.omg.CORBA.portable.OutputStream outs, Destination that) {
		if (outs instanceof org.omg.CORBA_2_3.portable.OutputStream)
			((org.omg.CORBA_2_3.portable.OutputStream) outs).write_abstract_interface(that);
		else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	public void write_Object(org.omg.CORBA.portable.OutputStream outs, Object that) {
		// null and non-Destination objects raise BAD_PARAM before the stream is touched.
		if (that instanceof Destination)
			write(outs, (Destination) that);
		else
			throw new BAD_PARAM();
	}
}
