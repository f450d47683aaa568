/*
 * Each createConnection overload builds a request under its own operation name, sends it, and
 * reads back a Connection as an abstract interface. A RemarshalException makes the request start
 * over, and the reply stream is released after every try.
 */
package javax.jms;

/**
 * Client stub: narrowed references implement ConnectionFactory, whose JMS 1.1 operations go to
 * the remote factory over RMI-IIOP.
 */
public class _ConnectionFactory_Stub extends javax.rmi.CORBA.Stub implements ConnectionFactory {
	static Class connectionFactoryClass;
	/**
	 * Resolved once at class initialisation and cached in connectionFactoryClass; a missing class
	 * becomes NoClassDefFoundError.
	 */
	public static final Class _opsClass = ((connectionFactoryClass != null) ? connectionFactoryClass : (connectionFactoryClass = classForName("javax.jms.ConnectionFactory")));
	/**
	 * The single repository id, equal to ConnectionFactoryHelper.id(), that _ids reports.
	 */
	private static String[] __ids = { "RMI:javax.jms.ConnectionFactory:0000000000000000" };

	// ------------------------------------------------------------------------

	public String[] _ids() {
		return __ids;
	}

	// ------------------------------------------------------------------------

	public Connection createConnection() throws JMSException {
		return invokeCreateConnection("createConnection__", null, null, false);
	}

	public Connection createConnection(String userName, String password) throws JMSException {
		// The operation name encodes the two string value parameters, which tells this overload
		// apart from the no-argument one.
		return invokeCreateConnection("createConnection__CORBA_WStringValue__CORBA_WStringValue", userName, password, true);
	}

	/**
	 * Sends the call, with the user name and password when withUser, and reads the connection
	 * back as an abstract interface; a JMSException of the factory is rethrown as is.
	 */
	private Connection invokeCreateConnection(String operation, String userName, String password, boolean withUser) throws JMSException {
		// Repeats only after a RemarshalException, whose empty handler falls through to a new
		// attempt; every other path returns or throws.
		while (true) {
			org.omg.CORBA_2_3.portable.InputStream in = null;
			try {
				org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request(operation, true);
				if (withUser) {
					// User name before password; this order sets the request layout.
					out.write_value(userName, String.class);
					out.write_value(password, String.class);
				}
				in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
				return (Connection) in.read_abstract_interface(Connection.class);
			} catch (org.omg.CORBA.portable.ApplicationException ex) {
				in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
				// The reply starts with the exception's id; only the JMSException id is
				// unmarshalled, and any other id becomes CORBA UNKNOWN carrying it.
				String id = in.read_string();
				if (id.equals("IDL:javax/jms/JMSEx:1.0")) {
					throw (JMSException) in.read_value(JMSException.class);
				}
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
			} catch (org.omg.CORBA.portable.RemarshalException ex) {
			} finally {
				// Runs on every path, retries included, so each try's reply is released before the
				// next request.
				_releaseReply(in);
			}
		}
	}

	// ------------------------------------------------------------------------

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
