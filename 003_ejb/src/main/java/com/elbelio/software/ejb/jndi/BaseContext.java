/*
 * Abstract JNDI Context base that supplies what concrete contexts share. Every Name-typed
 * operation is final and forwards name.toString() to the String overload that a subclass
 * implements. composeName, the environment table and close are handled here. The environment table
 * is created lazily by getEnvironment, and writes to it are guarded by the writable flag through
 * checkPermission, which subclasses can also call before their own mutating work. Static prf_
 * helpers forward profiling trace points to CprfWrapper: the A set writes without condition, while
 * the B and C sets write only when their matching level check passes.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;

import java.util.Hashtable;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

public abstract class BaseContext implements Context {
    /**
     * Copied once from CprfWrapper when the class loads; subclasses test it before calling the
     * prf_ helpers, so the trace calls and the building of their arguments are skipped when it is
     * false.
     */
    protected static final boolean PRF = CprfWrapper.PRF_ENABLED;
    protected static final int PRF_DEFAULT = 0;
    protected static final int PRF_OP_FR_CUT = 16;
    protected static final String IF_RESOLVE = "NamingContextOperations.resolve()";
    protected static final String IF_NARROW = "NamingContextHelper.narrow()";
    protected static final String IF_LIST = "NamingContextOperations.list()";
    protected static final short _0x8601 = (short)0x8601;
    protected static final short _0x8602 = (short)0x8602;
    protected static final short _0x8603 = (short)0x8603;
    protected static final short _0x8604 = (short)0x8604;
    protected static final short _0x8605 = (short)0x8605;
    protected static final short _0x8606 = (short)0x8606;
    protected static final short _0x8607 = (short)0x8607;
    protected static final short _0x8608 = (short)0x8608;

    /**
     * Environmental Variable
     */
    protected Hashtable environment = null;

    /**
     * Writable/Read-only mode
     */
    protected boolean writable = true;


    /**
     * Constructor
     */
    BaseContext() {
        // Leaves the table unallocated; getEnvironment creates it on first use.
        environment = null;
    }

    /**
     * Constructor(Environmental Variable)
     *
     * @param   env     Environmental Variable
     */
    BaseContext(Hashtable env) {
        // A supplied table is cloned, so later changes to the caller's Hashtable do not reach this
        // context. Hashtable.clone is shallow, so the values themselves are shared. A null
        // argument leaves the field null until getEnvironment allocates a table.
        environment = (null == env) ? environment : (Hashtable)env.clone();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Interfaces of javax.naming.Context
    //
    ///////////////////////////////////////////////////////////////////////////

    public final Object lookup(Name name)
        throws NamingException {

        // Forwards the name's string form, so the subclass String overload does all parsing and
        // checking; a null Name fails here with NullPointerException before reaching it.
        return lookup(name.toString());
    }

    /**
     * @see Context.bind
     */
    public final void bind(Name name, Object obj)
        throws NamingException {

        bind(name.toString(), obj);
    }

    /**
     * @see Context.rebind
     */
    public final void rebind(Name name, Object obj)
        throws NamingException {

        rebind(name.toString(), obj);
    }

    /**
     * @see Context.unbind
     */
    public final void unbind(Name name)
        throws NamingException {

        unbind(name.toString());
    }

    /**
     * @see Context.rename
     */
    public final void rename(Name oldname, Name newname)
        throws NamingException {

        rename(oldname.toString(), newname.toString());
    }

    /**
     * @see Context.list
     */
    public final NamingEnumeration list(Name name)
        throws NamingException {

        return list(name.toString());
    }

    /**
     * @see Context.listBindings
     */
    public final NamingEnumeration listBindings(Name name)
        throws NamingException {

        return listBindings(name.toString());
    }

    /**
     * @see Context.destroySubcontext
     */
    public final void destroySubcontext(Name name)
        throws NamingException {

        destroySubcontext(name.toString());
    }

    /**
     * @see Context.createSubcontext
     */
    public final Context createSubcontext(Name name)
        throws NamingException {

        return createSubcontext(name.toString());
    }

    /**
     * @see Context.lookupLink
     */
    public final Object lookupLink(Name name)
        throws NamingException {

        return lookupLink(name.toString());
    }

    /**
     * @see Context.getNameParser
     */
    public final NameParser getNameParser(Name name)
        throws NamingException {

        return getNameParser(name.toString());
    }

    /**
     * @see Context.composeName
     */
    public final Name composeName(Name name, Name prefix)
        throws NamingException {

        // Clones the prefix before addAll so that the caller's Name is not modified; for example,
        // prefix a/b with name c gives a/b/c in the prefix's own Name type.
        return (Name)((Name)prefix.clone()).addAll(name);
    }

    /**
     * @see Context.composeName
     */
    public final String composeName(String name, String prefix)
        throws NamingException {

        // Both strings are parsed as CompositeName, so a malformed string raises
        // InvalidNameException from that constructor before any composing happens.
        return composeName(new CompositeName(name), new CompositeName(prefix)).toString();
    }

    /**
     * @see Context.addToEnvironment
     */
    public final Object addToEnvironment(String propName, Object propVal)
        throws NamingException {

        // The permission check runs before getEnvironment, so a read-only context neither changes
        // nor allocates its table; Hashtable rejects a null name or value with
        // NullPointerException.
        checkPermission(); // WriteCheck
        return getEnvironment().put(propName, propVal);
    }

    /**
     * @see Context.removeFromEnvironment
     */
    public final Object removeFromEnvironment(String propName)
        throws NamingException {

        checkPermission(); // WriteCheck
        // Does not allocate a table: when none exists there is nothing to remove, so null is
        // returned.
        return ((null == environment) ? null : environment.remove(propName));
    }

    /**
     * @see Context.getEnvironment
     */
    public final Hashtable getEnvironment()
        throws NamingException {

        Hashtable env;
        // Returns the stored table itself rather than a copy, so changes made through it are seen
        // by this context; the first call, and the first call after close, create an empty table.
        if (null == environment) {
            environment = env = new Hashtable(3, 0.75F);
        } else {
            env = environment;
        }
        return env;
    }

    /**
     * Close
     */
    public void close()
        throws NamingException {

        // Only drops the environment: a later getEnvironment call starts a fresh empty table, and
        // the writable flag keeps its current value.
        environment = null;
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    // Common Method of Context
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Set Namespace Writable
     *
     * @param   writable    true: Writable, false: Read-only
     */
    final void setWritable(boolean writable) {

        // Package-private, so only classes in this package can switch a context to read-only; the
        // flag starts as true.
        this.writable = writable;
    }

    /**
     * PermissionCheck
     */
    final void checkPermission()
        throws NamingException {

        // Signals by throwing instead of returning a result, so callers place it before any change
        // they make.
        if (writable == false) {
            throw new OperationNotSupportedException("Namespace Not Writable"); // WriteCheck
        }
    }

    /**
     * Raises InvalidNameException for a null name only; an empty string passes, so
     * throwExceptionIfEmptyName is needed to reject that case as well.
     */
    final void throwExceptionIfNullName( String name )
        throws NamingException {

        if ( name == null ) {
            throw new InvalidNameException( "Invalid Name : Null Name" );
        }
    }

    /**
     * Uses "".equals so that a null name passes this check without error; pair it with
     * throwExceptionIfNullName to reject both null and empty names.
     */
    final void throwExceptionIfEmptyName( String name )
        throws NamingException {

        if ( "".equals( name ) ) {
            throw new InvalidNameException( "Invalid Name : Empty Name" );
        }
    }

    /**
     * Unlike the name checks, a null value raises the unchecked IllegalArgumentException rather
     * than a NamingException, so callers that catch only NamingException will not see it.
     */
    final void throwExceptionIfNullValue( Object obj )
        throws NamingException {

        if ( obj == null ) {
            throw new IllegalArgumentException( "Invalid Value : Null Value" );
        }
    }


    /**
     * Writes an entry trace without condition and returns the start time that the matching exit or
     * exception call needs; callers guard it with PRF.
     */
    protected static final CprfTime prf_enter_A(short traceId, String clsName, String mtdName, int traceInfo) {
        return CprfWrapper.putTraceEnter(traceId, clsName, mtdName, traceInfo);
    }

    /**
     * Takes the enterTime returned by prf_enter_A so that CprfWrapper can pair this exit with its
     * entry.
     */
    protected static final void prf_exit_A(short traceId, CprfTime enterTime, String clsName, String mtdName,
                                           int traceInfo) {
        CprfWrapper.putTraceExit(traceId, enterTime, clsName, mtdName, traceInfo);
    }

    protected static final void prf_exception_A(short traceId, CprfTime enterTime, String clsName, String mtdName,
                                                int traceInfo, Throwable exception) {
        CprfWrapper.putTraceException(traceId, enterTime, clsName, mtdName, traceInfo, exception);
    }

    /**
     * Returns null when the B-level check fails; prf_exit_B and prf_exception_B repeat the same
     * check before writing, so they also skip writing while the level stays unchanged.
     */
    protected static final CprfTime prf_enter_B(short traceId, String clsName, String mtdName, int traceInfo) {
        return CprfWrapper.isLevelB(24) ?
            CprfWrapper.putTraceEnter(traceId, clsName, mtdName, traceInfo) : null;
    }

    protected static final void prf_exit_B(short traceId, CprfTime enterTime, String clsName, String mtdName,
                                           int traceInfo) {
        if (CprfWrapper.isLevelB(24)) {
            CprfWrapper.putTraceExit(traceId, enterTime, clsName, mtdName, traceInfo);
        }
    }

    protected static final void prf_exception_B(short traceId, CprfTime enterTime, String clsName, String mtdName,
                                                int traceInfo, Throwable exception) {
        if (CprfWrapper.isLevelB(24)) {
            CprfWrapper.putTraceException(traceId, enterTime, clsName, mtdName, traceInfo, exception);
        }
    }

    /**
     * Follows the same pattern as the B set, but is gated by isLevelC instead.
     */
    protected static final CprfTime prf_enter_C(short traceId, String clsName, String mtdName, int traceInfo) {
        return CprfWrapper.isLevelC(24) ?
            CprfWrapper.putTraceEnter(traceId, clsName, mtdName, traceInfo) : null;
    }

    protected static final void prf_exit_C(short traceId, CprfTime enterTime, String clsName, String mtdName,
                                           int traceInfo) {
        if (CprfWrapper.isLevelC(24)) {
            CprfWrapper.putTraceExit(traceId, enterTime, clsName, mtdName, traceInfo);
        }
    }

    protected static final void prf_exception_C(short traceId, CprfTime enterTime, String clsName, String mtdName,
                                                int traceInfo, Throwable exception) {
        if (CprfWrapper.isLevelC(24)) {
            CprfWrapper.putTraceException(traceId, enterTime, clsName, mtdName, traceInfo, exception);
        }
    }

}
