/*
 * Holds an in-memory tree of name-to-object bindings for the local java: namespace. Each level is
 * a JavaContext whose Hashtable maps one name component to either a value or a child JavaContext.
 * Incoming names lose an optional "java:" prefix and are split on '/', and each operation walks to
 * the level that owns the last component and acts on that level's table. Lookups go through
 * lookupInternal, which follows LinkRef entries through the initial context and passes other
 * non-context values through RestrictedNamingManager. Write operations call checkPermission first,
 * and performance tracing and monitor counters wrap the work when their flags are on.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.LinkRef;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;

// JavaContext for LOCAL JNDI.
public final class JavaContext extends BaseContext implements Serializable {

    private static final String PREFIX = "JavaContext: ";

    // Separator of name components.
    private static final char SPLASH = '/';

    /**
     * One parser shared by every getNameParser call, whatever name is passed.
     */
    private final Parser parser = new Parser();

    private Hashtable env;
    /**
     * Location key this tree was created for; child contexts inherit it.
     */
    private String location;
    /**
     * Path of this level from the root, "" for the root; complete() puts it in front of names in
     * messages and child paths.
     */
    private String name;
    /**
     * Bindings of this level only, one name component per key; values are plain objects, LinkRefs
     * or child JavaContexts.
     */
    private Hashtable objects;

    private final JndiLogger mtLog = JndiLog.maintenance();

    private JavaContext() {
    }

    /**
     * Builds a root level with an empty path and an empty binding table.
     */
    JavaContext(String location) {
        super(new Hashtable());
        this.location = location;
        this.name = "";
        this.objects = new Hashtable(3, 0.75F);
        if (mtLog.onDebug()) {
            mtLog.debug(PREFIX, "JavaContext(String) : location = ",
                this.location, ", name = ROOT");
        }
    }

    /**
     * Builds a child level; createSubcontext passes the child's full path from the root as name.
     */
    JavaContext(String location, String name) {
        super(new Hashtable());
        this.location = location;
        this.name = name;
        this.objects = new Hashtable(3, 0.75F);
        if (mtLog.onDebug()) {
            mtLog.debug(PREFIX, "JavaContext(String, String) : location = ",
                this.location, ", name = ", this.name);
        }
    }

    /**
     * Stores the given table itself instead of a copy, so the new context sees and changes the
     * same bindings; lookupInternal uses this to return a view of a level for an empty name.
     */
    JavaContext(String location, String name, Hashtable objects) {
        super(new Hashtable());
        this.location = location;
        this.name = name;
        this.objects = objects;
        if (mtLog.onDebug()) {
            mtLog.debug(
                PREFIX,
                "JavaContext(String, String, Hashtable) : location = ",
                this.location, ", name = ", this.name);
        }
    }

    /**
     * Public entry point that wraps lookupInternal with optional tracing and, unless
     * Static.CACHE_REFERENCE is set, records the requested name in the thread's environment under
     * JavaContextLookupName while the lookup runs.
     */
    public final Object lookup(String name)
        throws NamingException {
        CprfTime st = null;
        if (CprfWrapper.PRF_ENABLED) {
            st = CprfWrapper.putTraceEnter((short) -31217,
                null, name, 16);
        }

        Hashtable env = null;
        if (!Static.CACHE_REFERENCE) {
            env = ThreadState.getThreadEnv();
        }

        Object ret = null;
        try {
            if (env != null)
                env.put("JavaContextLookupName", name);
            // -1 marks that monitor timing has not started yet; true lets lookupInternal strip the
            // prefix and check the HandleDelegate name.
            ret = lookupInternal(name, -1, true);
            if (env != null)
                env.remove("JavaContextLookupName");
        } catch (NamingException e2) {
            // The entry is removed on the NamingException path as well, so it does not outlive the
            // failed call.
            if (env != null)
                env.remove("JavaContextLookupName");
            if (CprfWrapper.PRF_ENABLED) {
                CprfWrapper.putTraceException(
                    (short) -31216, st, null, name,
                    16, e2);
            }
            throw e2;
        }
        if (CprfWrapper.PRF_ENABLED) {
            CprfWrapper.putTraceExit((short) -31216,
                st, null, name, 16);
        }
        return ret;
    }

    /**
     * Resolves a name one component at a time: the part before the first '/' must be a child
     * JavaContext of this level, and the rest is resolved recursively in that child. For example
     * "java:comp/env/x" becomes "comp/env/x", "comp" is read from this table, "env/x" is resolved
     * in it, then "x" is read from the "env" table. time carries the monitor start through the
     * recursion; noCallerName is true only on the outermost call.
     */
    private final Object lookupInternal(String name, long time,
        boolean noCallerName)
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug(PREFIX, "lookupInternal(String) : name = ", name);
        }
        // Timing starts only on the outermost call, where time is still -1.
        if (Monitor.MONITOR) {
            if (-1 == time)
                time = Monitor.begin();
        }

        if (null == name) {
            if (Monitor.MONITOR) {
                Monitor.incrementFailureTimes();
                Monitor.end(time);
            }
            throw new InvalidNameException("Invalid Name : Null Name");
        }

        // Matched only on the exact full string, before prefix removal, and only on outermost
        // calls; in no-ORB mode the name is reported as not found.
        if (noCallerName && "java:comp/HandleDelegate".equals(name)) {
            if (!CORBAUtil.isNoORBMode()) {
                return JNDIObjectManager.getHandleDelegate();
            }
            throw new NameNotFoundException("Name Not Found : " + name);
        }
        // Nested calls skip this, so a later component that itself begins with "java:" is kept as
        // it is.
        if (noCallerName)
            name = removePrefixIfExists(name);

        // An empty name, as from "java:" alone or a trailing '/', yields a new context that shares
        // this level's table and path rather than this instance.
        if (0 == name.length()) {
            if (Monitor.MONITOR) {
                Monitor.incrementLocalHitTimes();
                Monitor.end(time);
            }
            Object ret = null;
            ret = new JavaContext(location, this.name, this.objects);
            return ret;
        }

        // The first '/' splits off one component here; bind and the other write methods split at
        // the last '/' instead.
        int index = name.indexOf(SPLASH);
        if (0 > index) {
            Object ret = null;
            ret = objects.get(name);
            if (mtLog.onInformation()) {
                String[] ids = new String[3];
                ids[0] = "Java Namespace";
                ids[1] = "key = " + name;
                ids[2] = "object = " + ret;
                mtLog.information("KDJE27008-I", ids);
            }

            if (null == ret) {
                if (Monitor.MONITOR) {
                    Monitor.incrementFailureTimes();
                    Monitor.end(time);
                }
                throw new NameNotFoundException("Name Not Found : "
                    + complete(name));
            }

            // A LinkRef is followed by looking up its link name from the initial context, so the
            // target may lie outside this tree.
            if (ret instanceof LinkRef) {
                String linkName = ((LinkRef) ret).getLinkName();
                Context initCtx = JNDIObjectManager.getInitialContext();
                return initCtx.lookup(linkName);
            } else if (!(ret instanceof JavaContext)) {

                // Plain values, as opposed to child contexts, go through RestrictedNamingManager,
                // which may turn a stored reference into the object returned.
                try {
                    ret = RestrictedNamingManager.getObjectInstance(ret, name,
                        this, environment);
                } catch (NamingException e2) {
                    ExceptionLog.putCatchTrace("NamingException", e2,
                        "com.elbelio.software.ejb.jndi."
                            + "JavaContext.lookupInternal",
                        "com/elbelio/software/ejb/jndi/JavaContext.java", 243);
                    throw e2;
                } catch (Exception e3) {
                    ExceptionLog.putCatchTrace("Exception", e3,
                        "com.elbelio.software.ejb.jndi."
                            + "JavaContext.lookupInternal",
                        "com/elbelio/software/ejb/jndi/JavaContext.java", 246);
                    // Other exceptions are wrapped so callers only see NamingException, with the
                    // original kept as the cause.
                    NamingException ne = new NamingException(e3.toString());
                    ne.initCause(e3);
                    throw ne;
                }

            }

            return ret;
        } else if (0 == index) {
            throw new InvalidNameException("Invalid Name : java:"
                + complete(name));
        } else {
            // lookupContext accepts only a direct child JavaContext, so a LinkRef or plain value
            // in the middle of a path fails as not found. With "comp/" the remainder is "" and the
            // child's empty-name view is returned.
            JavaContext context = lookupContext(name.substring(0, index));
            return context.lookupInternal(
                name.length() > index + 1 ? name.substring(index + 1) : "",
                time, false);
        }
    }

    /**
     * Binds a new name and refuses one already present at its level. The name is split at its last
     * '/': "comp/env/x" resolves "comp/env" through lookupLastContext, and that level's bind
     * receives "x" and runs the same checks again.
     */
    public final void bind(String name, Object value)
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ", "bind(String, Object) : name = ",
                name);
        }
        // The permission check runs before any name handling, so a caller without permission fails
        // even for an invalid name.
        checkPermission();
        throwExceptionIfNullName(name);
        name = removePrefixIfExists(name);
        throwExceptionIfEmptyName(name);
        throwExceptionIfNullValue(value);
        int index = name.lastIndexOf(SPLASH);
        if (0 > index) {
            if (null != objects.get(name))
                throw new NameAlreadyBoundException("Name Already Bound : "
                    + complete(name));
            objects.put(name, value);
            if (mtLog.onInformation()) {
                String[] ids = new String[2];
                ids[0] = "Java Namespace";
                ids[1] = "key = " + name;
                mtLog.information("KDJE27009-I", ids);
            }
        } else {
            JavaContext context = lookupLastContext(name.substring(0, index));
            context.bind(
                name.length() > index + 1 ? name.substring(index + 1) : "",
                value);
        }
    }

    /**
     * Same path handling as bind, but silently replaces any existing binding at the final level, a
     * child context included.
     */
    public final void rebind(String name, Object value) throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ", "rebind(String, Object) : name = ",
                name);
        }
        checkPermission();
        throwExceptionIfNullName(name);
        name = removePrefixIfExists(name);
        throwExceptionIfEmptyName(name);
        throwExceptionIfNullValue(value);
        int index = name.lastIndexOf(SPLASH);
        if (0 > index) {
            objects.put(name, value);
            if (mtLog.onInformation()) {
                String[] ids = new String[3];
                ids[0] = "Java Namespace";
                ids[1] = "key = " + name;
                ids[2] = "object = " + value;
                mtLog.information("KDJE27009-I", ids);
            }
        } else {
            JavaContext context = lookupLastContext(name.substring(0, index));
            context.rebind(
                name.length() > index + 1 ? name.substring(index + 1) : "",
                value);
        }
    }

    /**
     * Removes the final component from its level; a missing name raises nothing at that level, and
     * the removed object, possibly null, is only logged. A child JavaContext is removed even if it
     * still holds bindings.
     */
    public final void unbind(String name) throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ", "unbind(String) : name = ", name);
        }
        checkPermission();
        throwExceptionIfNullName(name);
        name = removePrefixIfExists(name);
        throwExceptionIfEmptyName(name);
        int index = name.lastIndexOf(SPLASH);
        if (0 > index) {
            Object ret = objects.remove(name);
            if (mtLog.onInformation()) {
                String[] ids = new String[3];
                ids[0] = "Java Namespace";
                ids[1] = "key = " + name;
                ids[2] = "object = " + ret;
                mtLog.information("KDJE27010-I", ids);
            }
        } else {
            JavaContext context = lookupLastContext(name.substring(0, index));
            context.unbind(
                name.length() > index + 1 ? name.substring(index + 1) : "");
        }
    }

    /**
     * Moves one binding, possibly between levels, by splitting each name into a parent context and
     * a last component. The target is checked before the source is removed, so a taken target
     * leaves the source in place and a missing source leaves the tree unchanged.
     */
    public final void rename(String before, String after)
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ",
                "rename(String, String) : old name = ", before,
                ", new name = ", after);
        }
        checkPermission();
        throwExceptionIfNullName(before);
        before = removePrefixIfExists(before);
        throwExceptionIfEmptyName(before);
        throwExceptionIfNullName(after);
        throwExceptionIfEmptyName(after);
        after = removePrefixIfExists(after);

        // full names kept for the error messages
        String beforeName = before;
        String afterName = after;

        JavaContext beforeContext = null;
        JavaContext afterContext = null;

        // For "a/b" the last '/' is at 1, so the parent is "a" and the component is "b".
        int beforeBeginIndex = before.lastIndexOf(SPLASH);
        int afterEndIndex = after.lastIndexOf(SPLASH);

        if (0 > beforeBeginIndex) {
            beforeContext = this;
            before = before;
        } else if (before.length() > beforeBeginIndex + 1) {
            beforeContext = lookupLastContext(before.substring(0,
                beforeBeginIndex));
            before = before.substring(beforeBeginIndex + 1);
        } else {
            // A name ending in '/' is split again before that slash; for "b/" there is no earlier
            // '/', so this level is the parent and the component becomes "b".
            beforeBeginIndex = before.substring(0, beforeBeginIndex)
                .lastIndexOf(SPLASH);
            if (0 > beforeBeginIndex) {
                beforeContext = this;
                before = before.substring(0, before.length() - 1);
            } else {
                beforeContext = lookupLastContext(before.substring(0,
                    beforeBeginIndex));
                before = before.substring(beforeBeginIndex + 1);
            }
        }

        // The target name goes through the same three cases.
        if (0 > afterEndIndex) {
            afterContext = this;
            after = after;
        } else if (after.length() > afterEndIndex + 1) {
            afterContext = lookupLastContext(after
                .substring(0, afterEndIndex));
            after = after.substring(afterEndIndex + 1);
        } else {
            afterEndIndex = after.substring(0, afterEndIndex)
                .lastIndexOf(SPLASH);
            if (0 > afterEndIndex) {
                afterContext = this;
                after = after.substring(0, after.length() - 1);
            } else {
                afterContext = lookupLastContext(after.substring(0,
                    afterEndIndex));
                after = after.substring(afterEndIndex + 1);
            }
        }

        Object value = null;

        // Renaming a name to itself at the same level is rejected here as already bound.
        if (null != afterContext.objects.get(after))
            throw new NameAlreadyBoundException("Name Already Bound : "
                + complete(afterName));
        if (null == (value = beforeContext.objects.remove(before)))
            throw new NameNotFoundException("Name Not Found : "
                + complete(beforeName));
        afterContext.objects.put(after, value);
    }

    /**
     * Returns the same Binding enumeration as listBindings; tracing runs only while
     * CprfWrapper.isLevelB(24) holds.
     */
    public final NamingEnumeration list(String name)
        throws NamingException {
        CprfTime st = null;
        if (CprfWrapper.PRF_ENABLED) {
            if (CprfWrapper
                .isLevelB(24)) {
                st = CprfWrapper.putTraceEnter(
                    (short) -31215, null, name,
                    16);
            }
        }

        if (mtLog.onDebug()) {
            mtLog.debug(PREFIX, "list(String) : name = ", name);
        }

        try {
            NamingEnumeration ret = listBindings(name);
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper
                    .isLevelB(24)) {
                    CprfWrapper.putTraceExit(
                        (short) -31214, st, null, name,
                        16);
                }
            }
            return ret;
        } catch (NamingException e) {
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper
                    .isLevelB(24)) {
                    CprfWrapper.putTraceException(
                        (short) -31214, st, null, name,
                        16, e);
                }
            }
            throw e;
        }
    }

    /**
     * An empty name after prefix removal enumerates this level's table directly; any other name
     * resolves its context through lookupLastContext and asks that context for its own empty-name
     * listing. A name that resolves to a plain value fails as not found.
     */
    public final NamingEnumeration listBindings(String name)
        throws NamingException {
        CprfTime st = null;
        if (CprfWrapper.PRF_ENABLED) {
            if (CprfWrapper
                .isLevelB(24)) {
                st = CprfWrapper.putTraceEnter(
                    (short) -31213, null, name,
                    16);
            }
        }

        if (mtLog.onDebug()) {
            mtLog.debug(PREFIX, "listBindings(String) : name = ", name);
        }
        try {
            throwExceptionIfNullName(name);
            name = removePrefixIfExists(name);
        } catch (NamingException e) {
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper
                    .isLevelB(24)) {
                    CprfWrapper.putTraceException(
                        (short) -31212, st, null,
                        name, 16, e);
                }
            }
            throw e;
        }

        NamingEnumeration en = null;
        if ("".equals(name)) {
            // Values are fetched from the live table as each key is reached, not copied up front.
            en = new Bindings(objects);
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper
                    .isLevelB(24)) {
                    CprfWrapper.putTraceExit(
                        (short) -31212, st, null,
                        name, 16);
                }
            }
        } else {
            en = lookupLastContext(name).listBindings("");
            if (CprfWrapper.PRF_ENABLED) {
                if (CprfWrapper
                    .isLevelB(24)) {
                    CprfWrapper.putTraceExit(
                        (short) -31212, st, null,
                        name, 16);
                }
            }
        }
        return en;
    }

    /**
     * Removes an empty child context. The bare string "java:" returns at once, before the
     * permission check, and a missing final name also returns quietly. A plain value raises
     * NotContextException, and a context that still holds bindings raises
     * ContextNotEmptyException.
     */
    public final void destroySubcontext(String name)
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ",
                "destroySubcontext(String) : name = ", name);
        }
        throwExceptionIfNullName(name);
        if (name.equals("java:"))
            return;
        checkPermission();
        name = removePrefixIfExists(name);
        throwExceptionIfEmptyName(name);
        int index = name.lastIndexOf(SPLASH);
        if (0 > index) {
            Object ret = objects.get(name);
            if (mtLog.onInformation()) {
                String[] ids = new String[2];
                ids[0] = "Java Namespace";
                ids[1] = "key = " + name;
                mtLog.information("KDJE27008-I", ids);
            }
            if (null == ret)
                return;
            if (!(ret instanceof JavaContext))
                throw new NotContextException("Name Not Context : "
                    + complete(name));
            if (!((JavaContext) ret).isEmpty())
                throw new ContextNotEmptyException("Context Not Empty : "
                    + complete(name));
            objects.remove(name);
            if (mtLog.onInformation()) {
                String[] ids = new String[2];
                ids[0] = "Java Namespace";
                ids[1] = "key = " + name;
                mtLog.information("KDJE27010-I", ids);
            }
        } else {
            // Deeper names are split at the last '/' and handled by the owning level.
            JavaContext context = lookupLastContext(name.substring(0, index));
            context.destroySubcontext(
                name.length() > index + 1 ? name.substring(index + 1) : "");
        }
    }

    /**
     * Creates and binds a new child context at the final level and returns it; "java:" alone
     * returns this context after the permission check. The child's path comes from complete():
     * from the root, "comp" gets path "comp", and "comp/env" resolves "comp" and gives the new
     * child the path "comp/env".
     */
    public final Context createSubcontext(String name)
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ",
                "createSubcontext(String) : name = ", name);
        }
        checkPermission();
        throwExceptionIfNullName(name);
        if (name.equals("java:")) {
            if (mtLog.onInformation()) {
                mtLog.information("KDJE27011-I", "this Java context");
            }
            return this;
        }
        name = removePrefixIfExists(name);
        throwExceptionIfEmptyName(name);
        int index = name.lastIndexOf(SPLASH);
        if (0 > index) {
            if (null != objects.get(name))
                throw new NameAlreadyBoundException("Name Already Bound : "
                    + complete(name));
            JavaContext context = new JavaContext(location, complete(name));
            objects.put(name, context);
            if (mtLog.onInformation()) {
                String[] ids = new String[3];
                ids[0] = "Java Namespace";
                ids[1] = "key = " + name;
                ids[2] = "object = " + context;
                mtLog.information("KDJE27021-I", ids);
            }
            return context;
        } else {
            JavaContext context = lookupLastContext(name
                .substring(0, index));
            return context.createSubcontext(
                name.length() > index + 1 ? name.substring(index + 1) : "");
        }
    }

    public final Object lookupLink(String name)
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ", "lookupLink(String) : name = ", name);
        }
        // Goes to lookupInternal directly, skipping the tracing and thread-environment entry that
        // lookup adds.
        return lookupInternal(name, -1, true);
    }

    public final NameParser getNameParser(String name)
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ", "getNameParser(String) : name = ",
                name);
        }
        // Returns the shared parser whatever name is given.
        return parser;
    }

    public final String getNameInNamespace()
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ", "getNameInNamespace() : full name = ",
                name);
        }
        // This level's path from the root, "" for the root.
        return name;
    }

    @Override
    public final void close()
        throws NamingException {

        if (mtLog.onDebug()) {
            mtLog.debug("JavaContext: ", "close() : full name = ", name);
        }
        // Only logs and delegates; this level's bindings stay in place.
        super.close();
    }

    /**
     * Reads a single component from this level only, with no prefix removal or link handling, and
     * accepts it only if it is a child JavaContext; absence and a wrong type both give
     * NameNotFoundException.
     */
    private final JavaContext lookupContext(String name)
        throws NamingException {
        Object ret = objects.get(name);
        if (mtLog.onInformation()) {
            String[] ids = new String[3];
            ids[0] = "Java Namespace";
            ids[1] = "key = " + name;
            ids[2] = "object = " + ret;
            mtLog.information("KDJE27008-I", ids);
        }
        if (null == ret)
            throw new NameNotFoundException("Name Not Found : "
                + complete(name));
        if (!(ret instanceof JavaContext))
            throw new NameNotFoundException("Name Not Found : "
                + complete(name));
        return (JavaContext) ret;
    }

    /**
     * Resolves a path of one or more levels from here through lookupInternal, so the prefix is
     * stripped, links are followed and factories applied, then requires the result to be a
     * JavaContext.
     */
    private final JavaContext lookupLastContext(String name)
        throws NamingException {

        Object ret = lookupInternal(name, -1, true);
        if (!(ret instanceof JavaContext))
            throw new NameNotFoundException("Name Not Found : "
                + complete(name));
        return (JavaContext) ret;
    }

    /**
     * Builds the full path used in messages and child paths: on the root "x" stays "x", and on a
     * level named "comp/env" it becomes "comp/env/x".
     */
    private final String complete(String word) {
        if ("".equals(name)) {
            return word;
        } else {
            return name + SPLASH + word;
        }
    }

    private final boolean isEmpty() {
        return objects.isEmpty();
    }

    /**
     * Strips one leading "java:", so "java:comp" becomes "comp" and "java:" becomes ""; every
     * caller checks for null first.
     */
    private static final String removePrefixIfExists(final String name) {
        if (name.startsWith("java:"))
            return name.substring("java:".length());
        else
            return name;
    }

    /**
     * Enumerates one level's table as javax.naming.Binding objects, taking keys from the table's
     * key enumeration and fetching each value when its key is reached.
     */
    static final class Bindings implements NamingEnumeration {

        private Hashtable bindings;
        private Enumeration names;

        private Bindings() {
        }

        Bindings(Hashtable objects) {
            this.bindings = objects;
            this.names = this.bindings.keys();
        }

        public final boolean hasMoreElements() {
            return names.hasMoreElements();
        }

        /**
         * Throws NoSuchElementException once the keys run out, and next() passes this on instead
         * of a NamingException.
         */
        public final Object nextElement() {
            if (hasMoreElements()) {
                String name = (String) names.nextElement();
                Binding next = new Binding(name, bindings.get(name));
                return next;
            }
            throw new NoSuchElementException("No More Objects");
        }

        public final boolean hasMore()
            throws NamingException {
            return hasMoreElements();
        }

        public final Object next()
            throws NamingException {
            return nextElement();
        }

        public final void close()
            throws NamingException {
            // Drops both references, so the enumeration cannot be used after close.
            bindings = null;
            names = null;
        }

    }

    /**
     * Parses names into a CompoundName using the syntax properties in Static.SYNTAX.
     */
    static final class Parser implements NameParser {
        public final Name parse(String name)
            throws NamingException {
            return new CompoundName(name, Static.SYNTAX);
        }
    }

}
