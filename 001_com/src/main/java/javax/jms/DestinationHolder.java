/*
 * Streamable box for one Destination, delegating reading, writing and its TypeCode to
 * DestinationHelper.
 */
package javax.jms;

public final class DestinationHolder implements org.omg.CORBA.portable.Streamable {
	public javax.jms.Destination value;

	// ------------------------------------------------------------------------

	public DestinationHolder() {
	}

	// ------------------------------------------------------------------------

	public DestinationHolder(Destination that) {
		value = that;
	}

	// ------------------------------------------------------------------------

	public void _read(org.omg.CORBA.portable.InputStream ins) {
		// Assigns value only after a successful read, so an exception keeps the previous value.
		value = DestinationHelper.read(ins);
	}

	// ------------------------------------------------------------------------

	public org.omg.CORBA.TypeCode _type() {
		return DestinationHelper.type();
	}

	// ------------------------------------------------------------------------

	public void _write(org.omg.CORBA.portable.OutputStream outs) {
		// Fails with BAD_PARAM unless the stream is a CORBA_2_3 one.
		DestinationHelper.write(outs, value);
	}
}
