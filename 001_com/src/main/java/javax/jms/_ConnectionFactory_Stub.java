package javax.jms;

/**
 * Client stub with no methods of its own. It exists so narrowed references implement
 * ConnectionFactory.
 */
public class _ConnectionFactory_Stub extends javax.rmi.CORBA.Stub implements ConnectionFactory {
	static Class connectionFactoryClass;
	/**
	 * Resolved when the class loads. A missing interface fails as NoClassDefFoundError.
	 */
	public static final Class _opsClass = ((connectionFactoryClass != null) ? connectionFactoryClass : (connectionFactoryClass = classForName("javax.jms.ConnectionFactory")));
	/**
	 * Sole repository id. It must equal ConnectionFactoryHelper.id() for the _is_a checks to
	 * match.
	 */
	private static String[] __ids = { "RMI:javax.jms.ConnectionFactory:0000000000000000" };

	// ------------------------------------------------------------------------

	public String[] _ids() {
		return __ids;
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
