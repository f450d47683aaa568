/*
 * Static support for ConnectionFactory references over CORBA: getting them from an ORB, narrowing
 * generic references to them, and moving them through Anys and portable streams as abstract
 * interfaces. bind, read, extract and unchecked_narrow all end in the private narrow, which wraps
 * a foreign reference in a new _ConnectionFactory_Stub sharing its delegate. The abstract
 * interface TypeCode is built lazily once and shared by insert and the Holder. Streams must be
 * CORBA_2_3 ones, or BAD_PARAM is raised.
 */
package javax.jms;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class ConnectionFactoryHelper {
	private static TypeCode _type;
	private static boolean _initializing;

	// ------------------------------------------------------------------------

	private static ORB _orb() {
		// Called only from type(), where the no-argument ORB serves just as a TypeCode factory.
		return org.omg.CORBA.ORB.init();
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory bind(ORB orb) {
		return bind(orb, null, null, null);
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory bind(ORB orb, String name) {
		return bind(orb, name, null, null);
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory bind(ORB orb, String name, String host, BindOptions options) {
		// Binding by name is a com.mivotro.vbroker extension, so any other ORB is rejected with
		// BAD_PARAM.
		if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), name, host, options);

			return narrow(obj, true);
		} else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory bind(ORB orb, String name, byte[] objectKey) {
		// Binds by object key rather than by repository id; host and options default to null.
		return bind(orb, name, objectKey, null, null);
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory bind(ORB orb, String name, byte[] objectKey, String host, BindOptions options) {
		if (orb instanceof com.mivotro.vbroker.CORBA.ORB) {
			// Unlike the four-argument bind, the ORB gets the name and object key instead of id(),
			// and the result is still wrapped with keep set, so no _is_a check is made.
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(name, objectKey, host, options);

			return narrow(obj, true);
		} else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	static Class typeCodeClass;

	/**
	 * Turns a missing class into the unchecked NoClassDefFoundError, so the call can sit in field
	 * initializers and in the lock expression of type().
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory extract(org.omg.CORBA.Any any) {
		Object objref = null;

		// A vendor Any yields the value directly; any other Any goes through read(), which already
		// returns a ConnectionFactory or throws MARSHAL.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
			objref = ((com.mivotro.vbroker.CORBA.Any) any).extract_Abstract();
		else
			objref = read(any.create_input_stream());
		// Remote references take the checked narrow, which may ask the object with _is_a; a null
		// value matches neither test and ends in BAD_PARAM.
		if (objref instanceof org.omg.CORBA.portable.ObjectImpl)
			return narrow((org.omg.CORBA.Object) objref);
		else if (objref instanceof javax.jms.ConnectionFactory)
			return (javax.jms.ConnectionFactory) objref;
		else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	public String get_id() {
		// Instance wrappers let the helper be used through an object as well as statically; both
		// return the static id() and type().
		return id();
	}

	// ------------------------------------------------------------------------

	public TypeCode get_type() {
		return type();
	}

	// ------------------------------------------------------------------------

	public static String id() {
		return "RMI:javax.jms.ConnectionFactory:0000000000000000";
	}

	// ------------------------------------------------------------------------

	public static void insert(org.omg.CORBA.Any any, ConnectionFactory that) {
		// The vendor Any stores the reference with its TypeCode directly; otherwise the value is
		// marshalled into a scratch stream and loaded back, so write's CORBA_2_3 requirement
		// applies here too.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
			((com.mivotro.vbroker.CORBA.Any) any).insert_Abstract(that, type());
		else {
			org.omg.CORBA.portable.OutputStream out = any.create_output_stream();

			write(out, that);
			any.read_value(out.create_input_stream(), type());
		}
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory narrow(Object objref) {
		// Checked narrowing: local implementations pass as they are, CORBA references are tested
		// with _is_a, and anything else, null included, raises BAD_PARAM.
		if (objref instanceof ConnectionFactory)
			return (ConnectionFactory) objref;
		else if (objref instanceof org.omg.CORBA.Object)
			return narrow((org.omg.CORBA.Object) objref, false);
		else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	private static ConnectionFactory narrow(org.omg.CORBA.Object objref, boolean keep) {
		// With keep true the _is_a round trip is skipped; with keep false a mismatch raises
		// BAD_PARAM. A null reference yields null either way.
		if (objref == null)
			return null;
		else if (objref instanceof ConnectionFactory)
			return (ConnectionFactory) objref;
		else if (!keep && !objref._is_a(id()))
			throw new BAD_PARAM();
		else {
			org.omg.CORBA.portable.ObjectImpl target = ((org.omg.CORBA.portable.ObjectImpl) objref);
			// The new stub shares the original's delegate, so both send requests through the same
			// delegate.
			javax.jms._ConnectionFactory_Stub copy = new javax.jms._ConnectionFactory_Stub();

			copy._set_delegate(target._get_delegate());
			return copy;
		}
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory read(org.omg.CORBA.portable.InputStream ins) {
		// Only CORBA_2_3 streams can read abstract interfaces; a null or unrecognised value read
		// from one gives MARSHAL.
		if (ins instanceof org.omg.CORBA_2_3.portable.InputStream) {
			Object objref = null;

			objref = ((org.omg.CORBA_2_3.portable.InputStream) ins).read_abstract_interface();
			if (objref instanceof org.omg.CORBA.portable.ObjectImpl)
				return narrow((org.omg.CORBA.Object) objref, true);
			else if (objref instanceof ConnectionFactory)
				return (ConnectionFactory) objref;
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
		// Double-checked lazy creation: the outer test skips the lock once built, and the inner
		// test stops a caller that waited on the lock from building a second TypeCode. The lock is
		// the TypeCode Class object.
		if (_type == null)
			synchronized (((typeCodeClass != null) ? typeCodeClass : (typeCodeClass = classForName("org.omg.CORBA.TypeCode")))) {
				if (_type == null)
					_type = _orb().create_abstract_interface_tc(id(), "ConnectionFactory");
			}
		return _type;
	}

	// ------------------------------------------------------------------------

	public static ConnectionFactory unchecked_narrow(org.omg.CORBA.Object objref) {
		// No _is_a call is made, so a reference of another type is still wrapped.
		return narrow(objref, true);
	}

	// ------------------------------------------------------------------------

	public static void write(org.omg.CORBA.portable.OutputStream outs, ConnectionFactory that) {
		if (outs instanceof org.omg.CORBA_2_3.portable.OutputStream)
			((org.omg.CORBA_2_3.portable.OutputStream) outs).write_abstract_interface(that);
		else
			throw new BAD_PARAM();
	}

	// ------------------------------------------------------------------------

	public void write_Object(org.omg.CORBA.portable.OutputStream outs, Object that) {
		// A null or foreign object fails the instanceof test and raises BAD_PARAM before anything
		// is written.
		if (that instanceof ConnectionFactory)
			write(outs, (ConnectionFactory) that);
		else
			throw new BAD_PARAM();
	}
}
