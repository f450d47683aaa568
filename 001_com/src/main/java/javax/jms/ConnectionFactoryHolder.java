/*
 * Streamable box carrying one ConnectionFactory, which it reads, writes and describes through
 * ConnectionFactoryHelper.
 */
package javax.jms;

public final class ConnectionFactoryHolder implements org.omg.CORBA.portable.Streamable {
	public javax.jms.ConnectionFactory value;

	// ------------------------------------------------------------------------

	public ConnectionFactoryHolder() {
	}

	// ------------------------------------------------------------------------

	public ConnectionFactoryHolder(ConnectionFactory that) {
		value = that;
	}

	// ------------------------------------------------------------------------

	public void _read(org.omg.CORBA.portable.InputStream ins) {
		// value is assigned only after read returns, so a failed read leaves the old value in
		// place.
		value = ConnectionFactoryHelper.read(ins);
	}

	// ------------------------------------------------------------------------

	public org.omg.CORBA.TypeCode _type() {
		return ConnectionFactoryHelper.type();
	}

	// ------------------------------------------------------------------------

	public void _write(org.omg.CORBA.portable.OutputStream outs) {
		// Needs a CORBA_2_3 stream, as ConnectionFactoryHelper.write does.
		ConnectionFactoryHelper.write(outs, value);
	}
}
