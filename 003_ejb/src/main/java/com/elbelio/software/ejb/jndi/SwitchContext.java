package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * Switches between namespaces.
 *
 * This context provides traces, and passes the following methods to the context under the selected namespace:
 * lookup, bind, rebind, unbind, rename, list, listBindings, destroySubcontext, createSubcontext, lookupLink,
 * getNameParser.
 *
 */
public final class SwitchContext
        extends BaseContext {

    /**
     * The prefix prepended to every JNDI log message issued by this class.
     */
    private static final String PREFIX = "SwitchContext: ";

    /**
     * Maintenance logger; every method checks onDebug() first, so debug messages are only built
     * when debug output is on.
     */
    private final JndiLogger mtLog = JndiLog.maintenance();

    /**
     * Not used.
     */
    private SwitchContext() {
    }

    /**
     * Instance constructor.
     *
     * @param environment
     *            The environment properties.
     */
    SwitchContext(Hashtable environment) {
        // BaseContext keeps the environment in this.environment, which movePrefixIfExists later
        // updates with the provider URL taken from each name.
        super(environment);
    }

    /**
     * {@inheritDoc}
     */
    public final Object lookup(String name)
            throws javax.naming.NamingException {
        // prfTime stays null when profiling is off; the enter id here pairs with the exit and
        // exception id used below, so both ends of one call can be matched.
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED) {
            prfTime = CprfWrapper.putTraceEnter((short) -31209,
                    null, name, 16);
        }

        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "lookup(String) : name = ", name);
        }

        try {
            // The null check must come first, because movePrefixIfExists calls startsWith on the
            // name.
            throwExceptionIfNullName(name);
            name = movePrefixIfExists(name, this.environment);

            // The provider URL just stored in this.environment selects which Context the switch
            // namespace hands back.
            Context initialContext = JNDIObjectManager.getSwitchNamespace()
                    .getInitialContext(this.environment);

            Object returnValue = initialContext.lookup(name);
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceExit((short) -31208,
                        prfTime, null, name, 16);
            }
            return returnValue;
        }
        catch (NamingException namingexception) {
            // The exception trace is written and the same exception is rethrown unchanged.
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException((short) -31208,
                        prfTime, null, name, 16,
                        namingexception);
            }
            throw namingexception;
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void bind(String name, Object objToBind)
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "bind(String, Object) : name = ", name);
        }
        throwExceptionIfNullName(name);
        name = movePrefixIfExists(name, this.environment);
        throwExceptionIfEmptyName(name);
        throwExceptionIfNullValue(objToBind);

        Context initialContext = JNDIObjectManager.getSwitchNamespace()
                .getInitialContext(this.environment);

        initialContext.bind(name, objToBind);
    }

    /**
     * {@inheritDoc}
     */
    public final void rebind(String name, Object objToBind)
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "rebind(String, Object) : name = ", name);
        }
        throwExceptionIfNullName(name);
        name = movePrefixIfExists(name, this.environment);
        throwExceptionIfEmptyName(name);
        throwExceptionIfNullValue(objToBind);

        Context initialContext = JNDIObjectManager.getSwitchNamespace()
                .getInitialContext(this.environment);

        initialContext.rebind(name, objToBind);
    }

    /**
     * {@inheritDoc}
     */
    public final void unbind(String name)
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "unbind(String) : name = ", name);
        }
        throwExceptionIfNullName(name);
        name = movePrefixIfExists(name, this.environment);
        throwExceptionIfEmptyName(name);

        Context initialContext = JNDIObjectManager.getSwitchNamespace()
                .getInitialContext(this.environment);

        initialContext.unbind(name);
    }

    /**
     * {@inheritDoc}
     */
    public final void rename(String oldName, String newName)
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "rename(String, String) : old name = ", oldName,
                    ", new name = ", newName);
        }
        throwExceptionIfNullName(oldName);
        oldName = movePrefixIfExists(oldName, this.environment);
        throwExceptionIfEmptyName(oldName);
        throwExceptionIfNullName(newName);

        // newName is parsed into a scratch Hashtable so that its provider does not overwrite
        // this.environment; that table is only used for the comparison below.
        Hashtable env = new Hashtable();
        newName = movePrefixIfExists(newName, env);
        throwExceptionIfEmptyName(newName);

        if (!((String) this.environment.get(Context.PROVIDER_URL)).equals(
                (String) env.get(Context.PROVIDER_URL))) {
            throw new ConfigurationException(
                    "Different Providers : " + oldName + " - " + newName);
        }

        Context initialContext = JNDIObjectManager.getSwitchNamespace()
                .getInitialContext(this.environment);

        initialContext.rename(oldName, newName);
    }

    /**
     * {@inheritDoc}
     */
    public final NamingEnumeration list(String name)
            throws javax.naming.NamingException {
        CprfTime prfTime = null;
        // Tracing in list and listBindings also requires CprfWrapper.isLevelB(24), on top of
        // PRF_ENABLED.
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
            prfTime = CprfWrapper.putTraceEnter((short) -31207,
                    null, name, 16);
        }

        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "list(String) : name = ", name);
        }

        try {
            // list delegates to listBindings, so name handling and provider selection are
            // identical, and the listBindings traces nest inside the list traces.
            NamingEnumeration returnValue = listBindings(name);
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
                CprfWrapper.putTraceExit((short) -31206,
                        prfTime, null, name, 16);
            }
            return returnValue;
        }
        catch (NamingException namingexception) {
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
                CprfWrapper.putTraceException((short) -31206,
                        prfTime, null, name, 16,
                        namingexception);
            }
            throw namingexception;
        }
    }

    /**
     * {@inheritDoc}
     */
    public final NamingEnumeration listBindings(String name)
            throws javax.naming.NamingException {
        CprfTime prfTime = null;
        if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
            prfTime = CprfWrapper.putTraceEnter(
                    (short) -31205, null, name,
                    16);
        }

        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "listBindings(String) : name = ", name);
        }

        try {
            throwExceptionIfNullName(name);
            // As in lookup, there is no empty-name check, so a bare provider URL lists the root of
            // that provider.
            name = movePrefixIfExists(name, this.environment);

            Context initialContext = JNDIObjectManager.getSwitchNamespace()
                    .getInitialContext(this.environment);

            NamingEnumeration namingEnum = initialContext.listBindings(name);
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
                CprfWrapper.putTraceExit(
                        (short) -31204, prfTime, null,
                        name, 16);
            }
            return namingEnum;
        }
        catch (NamingException namingexception) {
            if (CprfWrapper.PRF_ENABLED && CprfWrapper.isLevelB(24)) {
                CprfWrapper.putTraceException(
                        (short) -31204, prfTime, null,
                        name, 16, namingexception);
            }
            throw namingexception;
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void destroySubcontext(String name)
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "destroySubcontext(String) : name = ", name);
        }
        throwExceptionIfNullName(name);
        name = movePrefixIfExists(name, this.environment);
        // Empty names are not passed on for destroySubcontext, so destroying the provider root
        // cannot be requested through this path.
        throwExceptionIfEmptyName(name);

        Context initialContext = JNDIObjectManager.getSwitchNamespace()
                .getInitialContext(this.environment);

        initialContext.destroySubcontext(name);
    }

    /**
     * {@inheritDoc}
     */
    public final Context createSubcontext(String name)
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "createSubcontext(String) : name = ", name);
        }
        throwExceptionIfNullName(name);
        name = movePrefixIfExists(name, this.environment);
        // Same order as destroySubcontext: strip the prefix, then check the remainder.
        throwExceptionIfEmptyName(name);

        Context initialContext = JNDIObjectManager.getSwitchNamespace()
                .getInitialContext(this.environment);

        return initialContext.createSubcontext(name);
    }

    /**
     * {@inheritDoc}
     */
    public final Object lookupLink(String name)
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "lookupLink(String) : name = ", name);
        }
        // lookupLink is handled exactly like lookup, including its prefix handling and enter and
        // exit traces.
        return lookup(name);
    }

    /**
     * {@inheritDoc}
     */
    public final NameParser getNameParser(String name)
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX,
                    "getNameParser(String) : name = ", name);
        }
        throwExceptionIfNullName(name);
        // The remainder may be empty here, since only the provider matters for choosing the
        // parser's context.
        name = movePrefixIfExists(name, this.environment);

        Context initialContext = JNDIObjectManager.getSwitchNamespace()
                .getInitialContext(this.environment);

        NameParser nameParser = initialContext.getNameParser(name);

        return nameParser;
    }

    /**
     * {@inheritDoc}
     */
    public final String getNameInNamespace()
            throws javax.naming.NamingException {
        // Every call throws OperationNotSupportedException; the name depends on the provider
        // selected per call.
        throw new javax.naming.OperationNotSupportedException(
                "Operation Not Supported : getNameInNamespace");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void close()
            throws javax.naming.NamingException {
        if (this.mtLog.onDebug()) {
            this.mtLog.debug(SwitchContext.PREFIX, "close()");
        }
        // Only logging is added here; closing is left to BaseContext.
        super.close();
    }

    /**
     * <p/> This method is used to extract a JNDI namespace from the various
     * prefixes of the argument (String) name, and put it in the appropriate
     * key in the argument Hashtable. The namespace prefixes currently
     * supported are corbaname, iiopname, iiop, and iioploc. The namespace
     * portion of the incoming name is removed from the name, and the
     * remainder of the name is returned.
     * </P>
     *
     * @param  name  The JNDI path
     * @param  env   The current environment Hashtable
     *
     * @return  The name with the namespace prefix removed.
     *
     * @exception  javax.naming.NamingException  Thrown if the namespace
     * prefix is invalid.
     */
    private static final String movePrefixIfExists(String name, Hashtable env)
            throws javax.naming.NamingException {
        // Example: "corbaname:iiop:host:900#ejb/Foo" searches for '#' after the scheme. The
        // provider URL becomes "corbaname:iiop:host:900" and "ejb/Foo" is returned.
        if (name.startsWith("corbaname:")) {
            int index1 = name.indexOf('#',
                    "corbaname:".length());

            // With no '#', the whole name is the provider URL and the remainder is empty.
            if (0 > index1) {
                env.put(Context.PROVIDER_URL, name);

                return "";
            }

            env.put(Context.PROVIDER_URL, name.substring(0, index1));

            // A trailing separator, as in "corbaname:iiop:host:900#", also yields "" rather than
            // throwing on substring.
            return (name.length() > (index1 + 1)) ?
                    name.substring(index1 + 1) :
                    "";
        }

        if (name.startsWith("iiopname://")) {
            int index2 = name.indexOf('/',
                    "iiopname://".length());

            if (0 > index2) {
                env.put(Context.PROVIDER_URL, name);

                return "";
            }

            env.put(Context.PROVIDER_URL, name.substring(0, index2));

            return (name.length() > (index2 + 1)) ?
                    name.substring(index2 + 1) :
                    "";
        }

        if (name.startsWith("iiop://")) {
            int index3 = name.indexOf('/', "iiop://".length());

            if (0 > index3) {
                env.put(Context.PROVIDER_URL, name);

                return "";
            }

            env.put(Context.PROVIDER_URL, name.substring(0, index3));

            return (name.length() > (index3 + 1)) ?
                    name.substring(index3 + 1) :
                    "";
        }

        if (name.startsWith("iioploc://")) {
            int index4 = name.indexOf('/', "iioploc://".length());

            if (0 > index4) {
                env.put(Context.PROVIDER_URL,
                        "iiopname://" + name.substring(
                        "iioploc://".length()));

                return "";
            }

            env.put(Context.PROVIDER_URL,
                    "iiopname://" + name.substring(0,
                    index4).substring("iioploc://".length()));

            return (name.length() > (index4 + 1)) ?
                    name.substring(index4 + 1) :
                    "";
        }

        // Any other name, including a plain relative name, is rejected, and env is left untouched.
        throw new InvalidNameException("Provider Not Contained : " + name);
    }
}
