package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Manages JNDI environments.
 *
 */
public final class SwitchNamespace {

    /**
     * The prefix prepended to every JNDI log message issued by this class.
     */
    private static final String PREFIX = "SwitchNamespace: ";

    /**
     * This collection contains Context objects. The key is the provider URL
     * and the value is a Context object enabled through that provider URL.
     */
    private Hashtable contexts = new Hashtable(3, 0.75f);

    private final JndiLogger mtLog = JndiLog.maintenance();

    /**
     * Returns an Context object based upon the contents of the argument
     * Hashtable. The Context is based on the provider URL key in the
     * Hashtable. The intent of this method to provide a convenient interface
     * for using JNDI for any InitialContextFactory.
     * </P>
     *
     * @param  environment  The Hashtable of environment properties
     *
     * @return  A Context enabled through the indicated provider URL
     *
     * @exception  ConfigurationException  Provider URL Not Set
     */
    public final Context getInitialContext(Hashtable environment)
            throws NamingException {

        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchNamespace.PREFIX,
                    "getInitialContext(Hashtable)");
        }

        /**
         * Get the provider URL from the environment
         */
        Object key;

        // With no environment the provider URL comes from the system property of the same name.
        if (null == environment) {
            key = System.getProperty(Context.PROVIDER_URL);
        }
        else {
            key = environment.get(Context.PROVIDER_URL);
        }

        /**
         * A provider URL is required.
         */
        if (null == key) {

            if (this.mtLog.onDebug()) {
                this.mtLog.debug("SwichNamespace InitialContext",
                        "no provider url");
            }

            throw new ConfigurationException("Provider URL Not Set");
        }

        /**
         * Return the cached Context for the provider URL, or create
         * a new one and store it by the provider URL key.
         */
        Context context = (Context) contexts.get(key);
        // The first read is unlocked as a fast path; Hashtable reads are themselves synchronized.
        if (null != context) {
            return context;
        }

        // The lock is on the class, not the instance, so creation is serialized across all
        // SwitchNamespace objects; the second get stops two threads racing past the fast path from
        // each making a context for one key.
        synchronized (SwitchNamespace.class) {
            context = (Context) this.contexts.get(key);

            if (null != context) {
                return context;
            }

            // The cached context is built from the environment of the first caller for that
            // provider URL; later callers get it regardless of their other properties.
            this.contexts.put(key, context = new InsContext(environment));

            if (this.mtLog.onInformation()) {
                String[] bindMsg = {
                    "Switch Namespace",
                    "key = " + key,
                    "object = " + context
                };

                this.mtLog.information("KDJE27009-I", (String[]) bindMsg);
            }
            return context;
        }
    }
}
