/*
 * Client proxy for a remote Destination; it declares no operations, only the repository id used to
 * type the reference.
 */
package javax.jms;

public class _Destination_Stub extends javax.rmi.CORBA.Stub implements Destination {
	static Class destinationClass;
	/**
	 * Loading the interface class at initialisation turns its absence into NoClassDefFoundError.
	 */
	public static final Class _opsClass = ((destinationClass != null) ? destinationClass : (destinationClass = classForName("javax.jms.Destination")));
	private static String[] __ids = { "RMI:javax.jms.Destination:0000000000000000" };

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
