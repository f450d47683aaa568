package com.elbelio.software.ejb.jndi.prefixes.java;

import com.elbelio.software.ejb.jndi.JavaContextFactory;
import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.InitialContextFactory;

/**
 * Resolves the "java:" URL scheme to a context from JavaContextFactory.
 */
public final class javaURLContextFactory implements ObjectFactory {

	private static final String PREFIX = "javaURLContextFactory: ";
	private JndiLogger mtLog = JndiLog.maintenance();

	/**
	 * Shared by all instances; every "java:" context comes from this one factory.
	 */
	private static final InitialContextFactory factory = new JavaContextFactory();

	/** 
	 * Construct the factory
	 */
	public javaURLContextFactory() {
		if (this.mtLog.onDebug()) {
			this.mtLog.debug(PREFIX+"javaURLContextFactory()");
		}
	}

	/**
	 * Get the Context for java:
	 * @param obj the reference, <code>null</code> if it is just name.
	 * @param name the name
	 * @param nameCtx the name server naming context, <code>null</code> if no need for it
	 * @param hashtable the environment
	 * @return the object, or <code>null</code>
	 * @exception Exception the exception thrown
	 */
	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable hashtable) throws Exception {
		// A null Name becomes a null String; the name is used only for logging.
		return getObjectInstance(obj, name != null ? name.toString() : null, nameCtx, hashtable);
	}

	/**
	 * Get the Context for "java:"
	 * @param obj the reference, <code>null</code> if it is just name.
	 * @param name the name as string
	 * @param nameCtx the name server naming context, <code>null</code> if no need for it
	 * @param hashtable the environment
	 * @return the object, or <code>null</code>
	 * @exception Exception the exception thrown
	 */
	public Object getObjectInstance(final Object obj, final String name, final Context nameCtx, final Hashtable hashtable) throws Exception {
		// Builds a new "java:" context only when obj is null, so a reference lookup (obj not null)
		// returns null; every failure is logged and rethrown.
		try {

			if (this.mtLog.onDebug()) {
				this.mtLog.debug(PREFIX+"getObjectInstance(Object, String, Context, Hashtable)"+" : name = "+(null == name ? "null" : name));
			}

			Context java = null;
			if (null == obj) {
				if (this.mtLog.onDebug()) {
					this.mtLog.debug(PREFIX+"creates Context for \"java:\"");
				}
				// The hashtable is passed as given; the name is not used to choose or narrow the
				// context.
				java = factory.getInitialContext(hashtable);
			}
			return java;

		} catch (final Throwable t) {
			// The last argument is passed as a fixed number and does not track where this call
			// sits in the file.
			ExceptionLog.putCatchTrace("Throwable", t, "com.elbelio.software.ejb.jndi.prefixes.java.javaURLContextFactory.getObjectInstance", "com/elbelio/software/ejb/jndi/prefixes/java/javaURLContextFactory.java", 90);
			this.mtLog.error("KDJE27127-E", t.toString());
			// Checked and runtime exceptions and Errors keep their own type; only other Throwables
			// are wrapped.
			if (t instanceof Exception) {
				throw (Exception)t;
			} else if (t instanceof Error) {
				throw (Error)t;
			}
			throw new RuntimeException("Unexpected Throwable", t);
		}
	}

}
