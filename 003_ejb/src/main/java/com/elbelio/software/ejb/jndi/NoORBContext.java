/*
 * Keeps an in-memory, hierarchical JNDI namespace: each context holds its bindings in a Hashtable,
 * subcontexts are stored as NoORBContext entries, and every context built from an environment
 * alone shares one static root table. Slash-separated names are split and walked context by
 * context through lookupInternal and lookupLastContext, and the write operations act on the last
 * segment inside the last context. A lookup from the root first tries a per-application internal
 * namespace, then the static REF_TABLE keyed by full path, and only then the tree. Stored
 * Reference, Referenceable and LinkRef values are turned into objects through object factories,
 * URL context factories or a lookup from the initial context. bind, rebind, unbind, rename and
 * cached factory results keep REF_TABLE in step with the tree.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.corba.NoORBCommonLogger;
import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.TestMode;
import com.sun.naming.internal.ResourceManager;
import com.sun.naming.internal.VersionHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InitialContext;
import javax.naming.LinkLoopException;
import javax.naming.LinkRef;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 *
 * The NoORBContext class is the context class for managing the namespace. Objects are deployed in the hash table and managed in a hierarchical structure.
 *
 */
public class NoORBContext extends BaseContext {

    /**
     * Full path of this context from the root, built by complete() when createSubcontext makes the
     * context; the empty string marks a root context, and several methods test that value to
     * decide whether root-only behaviour applies.
     */
    private String ctxName = null;
    /**
     * Bindings of this context, keyed by a single name segment; values are plain objects,
     * References, Referenceables, LinkRefs or nested NoORBContext instances. For root contexts
     * this is the shared ROOT_CONTEXT_MAP, so a change made through one root instance is seen by
     * all of them.
     */
    private Hashtable objects = null;
    /**
     * Static table shared by every context and keyed by full path (see complete), not by segment.
     * It holds either the Reference taken from a Referenceable at bind time or a
     * NamingManager.ResolvedObject holding a cached factory result; checkRefTable reads it before
     * the tree walk.
     */
    private final static Hashtable REF_TABLE = new  Hashtable();

    /**
     * Log-level switches copied once, when the class is initialized, from LogOutput; they only
     * gate whether the NoORBCommonLogger calls run.
     */
    private final static boolean ERR = LogOutput.MTLOG_ERROR;
    private final static boolean INF = LogOutput.MTLOG_INFORMATION;
    private final static boolean DBG = LogOutput.MTLOG_DEBUG;

    /**
     * One parser per context instance; it keeps no per-call state, so getNameParser hands the same
     * object to every caller.
     */
    private final Parser parser = new Parser();

    /**
     * Used by getObjectFactoryFromReference to load factory classes, either by name or from a
     * codebase given in the Reference.
     */
    private static final VersionHelper helper = VersionHelper.getVersionHelper();

    /**
     * Binding table of the root namespace, created once and given to every context made with the
     * one-argument constructor, so all of those share one set of top-level bindings.
     */
    private static final Hashtable ROOT_CONTEXT_MAP = new Hashtable(10, (float) 0.85);
    /**
     * Context used only by throwLinkCheck; it is created lazily, on the first LinkRef bind or
     * rebind, under a lock on the class.
     */
    private static Context LINK_CHK_CTX = null;

    private NoORBContext() {}

    /**
     * Builds a root context: ctxName is empty and objects points at the shared ROOT_CONTEXT_MAP
     * instead of a new table.
     */
    public NoORBContext(Hashtable env) {
        super(env);
        if (INF) {
            NoORBCommonLogger.KDJE92401();
        }
        ctxName = "";
        objects = ROOT_CONTEXT_MAP;
    }

    /**
     * This method is used to create a context.
     *
     * @param env Environment information
     * @param ctxName Context name
     */
    public NoORBContext(Hashtable env, String ctxName) {
        // Builds a fresh subcontext with its own small, empty table; createSubcontext passes the
        // full path, so complete() on the new context returns full paths.
        super(env);
        if (DBG) {
            NoORBCommonLogger.KDJE92402(ctxName);
        }
        this.ctxName = ctxName;
        objects = new Hashtable(3, (float) 0.75);
    }

    /**
     * This method is used to obtain the object with internal use ones created for each application areas.
     *
     * @param env Environment information
     * @param ctxName Context name
     * @param objects Objects
     */
    public NoORBContext(Hashtable env, String ctxName, Hashtable objects) {
        // Wraps an existing table without copying it, so the new instance reads and writes the
        // same bindings as whatever else holds that table; lookupInternal uses this to answer an
        // empty name.
        super(env);
        this.ctxName = ctxName;
        this.objects = objects;
        if (DBG) {
            NoORBCommonLogger.KDJE92403(this);
        }
    }

    /**
     * See the lookup method in the javax.naming.Context interface.
     * 
     * @param name Objects you want to search
     */
    public final Object lookup(String name) throws NamingException {
        // The performance record opened here must reach either prf_exit_A or prf_exception_A, so
        // it is declared outside the try and checked for null in the Throwable handler.
        CprfTime prfA = null;
        String before_changename = null;
        int testmode = 0;
        // before_changename is the name that is actually resolved, while name stays the caller's
        // string for the log messages; the two differ only in the test-mode rewrite below.
        try{
            if (TestMode.NOCHK_TESTMODE) {
                before_changename = name;
            }else {
                // The rewrite applies only to root contexts (ctxName empty), only when
                // TestMode.NOCHK_TESTMODE is false and only when JndiTestMode reports mode 1;
                // every other path resolves the caller's name unchanged.
                if("".equals(ctxName)) {
                    testmode = JndiTestMode.getTestmode();
                    if (testmode == 1) {
                        // A null name is passed through so that throwExceptionIfNullName, called
                        // below, reports it rather than the regionMatches calls.
                        if (name == null) {
                            before_changename = name;
                        } else if( name.regionMatches(0,"$HITACHI_TEST",
                                           0, Static.NAMESPACE_TESTROOT_LEN )) {
                            before_changename = name;
                        }else if( name.regionMatches(0,"HITACHI_EJB",0, Static.NAMESPACE_ROOT_LEN )){
                            before_changename = JndiTestMode.testmodeChangeString(name);
                        }else {
                            before_changename = "$HITACHI_TEST/" + name;
                        }
                    } else {
                        before_changename = name;
                    }
                }
                else {
                    before_changename = name;
                }
            }
            if (PRF) {
                prfA = prf_enter_A((short)-31229, null, before_changename, 0);
            }

            if (INF) {
                NoORBCommonLogger.KDJE92404(name, ctxName, testmode);
            }
            // The null check comes after the rewrite and the performance entry, which both
            // tolerate a null name.
            throwExceptionIfNullName(name);
            Object retObj = null;
            // Resolution order matters: the per-application namespace wins over REF_TABLE, which
            // wins over the tree. A name found in REF_TABLE is therefore never resolved again from
            // the tree entry, so a Referenceable is built from the Reference taken when it was
            // bound.
            retObj = lookupInternalNamespaceForApp(before_changename);
            if (retObj == null) {
                retObj = checkRefTable(before_changename);
            }

            if (retObj == null) {
                retObj = lookupInternal(before_changename, environment);
            }
            if (INF) {
                NoORBCommonLogger.KDJE92405(name, retObj);
            }
            if (PRF) {
                prf_exit_A((short)-31228, prfA, null, before_changename, 0);
            }
            return retObj;
        } catch (NamingException ne) {
            if (chkOutPutNotFoundMsg(environment)) {
                ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.lookup",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 246);
                if (ERR) {
                    NoORBCommonLogger.KDJE92406(name, this, ne);
                }
            }
            if (PRF) {
                prf_exception_A((short)-31228, prfA, null, before_changename, 0, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.jndi.NoORBContext.lookup",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 254);
            if (ERR) {
                NoORBCommonLogger.KDJE92407(name, ctxName, t);
            }
            if (PRF && prfA != null) {
                prf_exception_A((short)-31228, prfA, null, before_changename, 0, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the bind method in the javax.naming.Context interface.
     *
     * @param name Name you want to bind
     * @param obj Objects that you want to bind
     */
    public void bind(String name, Object obj) throws NamingException {
        if (INF) {
            NoORBCommonLogger.KDJE92408(name, obj, ctxName);
        }
        try {
            // Null and empty names are rejected, and so is a null object, before anything is
            // changed.
            throwExceptionIfNullName(name);
            throwExceptionIfEmptyName(name);
            throwExceptionIfNullValue(obj);
            // A LinkRef is checked against its target before binding, using the alias' full path,
            // so a link that points straight back at its own name is refused, and a link whose
            // target cannot be looked up makes bind fail.
            if (obj instanceof LinkRef) {
                throwLinkCheck((LinkRef) obj, complete(name));
            }
            // true selects bind semantics in doBindorRebind: an existing binding of the same name
            // raises NameAlreadyBoundException instead of being replaced.
            doBindorRebind(name, obj, true);
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.bind",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 300);
            if (ERR) {
                NoORBCommonLogger.KDJE92409(name, obj, ctxName, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.jndi.NoORBContext.bind",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 306);
            if (ERR) {
                NoORBCommonLogger.KDJE92410(name, obj, ctxName, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the rebind method in the javax.naming.Context interface.
     *
     * @param name Name you want to rebind
     * @param obj Objects that you want to rebind
     */
    public void rebind(String name, Object obj) throws NamingException {
        if (INF) {
            NoORBCommonLogger.KDJE92411(name, obj, ctxName);
        }
        try {
            // Same checks as bind, including the LinkRef target check.
            throwExceptionIfNullName(name);
            throwExceptionIfEmptyName(name);
            throwExceptionIfNullValue(obj);
            if (obj instanceof LinkRef) {
                throwLinkCheck((LinkRef) obj, complete(name));
            }
            // false selects rebind semantics: an existing binding is overwritten, and a stale
            // REF_TABLE entry is dropped when the new object is not Referenceable.
            doBindorRebind(name, obj, false);
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.rebind",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 349);
            if (ERR) {
                NoORBCommonLogger.KDJE92412(name, obj, ctxName, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.jndi.NoORBContext.rebind",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 355);
            if (ERR) {
                NoORBCommonLogger.KDJE92413(name, obj, ctxName, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the unbind method in the javax.naming.Context interface.
     *
     * @param name Name to unbind objects
     */
    public void unbind(String name) throws NamingException {
        if (INF) {
            NoORBCommonLogger.KDJE92414(name, ctxName);
        }
        try {
            throwExceptionIfNullName(name);
            throwExceptionIfEmptyName(name);
            Object retobj = null;
            // The last slash separates the parent path from the final segment: "a/b/c" is handled
            // by unbinding "c" in the context found at "a/b"; a name without a slash is removed
            // here.
            int dlash = name.lastIndexOf('/');
            if (0 > dlash) {
                // Removing a name that is not bound returns null and raises nothing, so unbinding
                // an absent name completes without error.
                retobj = objects.remove(name);
                if (INF) {
                    NoORBCommonLogger.KDJE92415(name, retobj, this);
                }
                if (Static.INTERNAL_REFERENCE) {
                    if (retobj instanceof Referenceable || retobj instanceof Reference) {
                        // The REF_TABLE entry is dropped when the removed object is
                        // Referenceable or a Reference, using the full path as key.
                        retobj = REF_TABLE.remove(complete(name));
                        if (INF) {
                            NoORBCommonLogger.KDJE92416(name, retobj);
                        }
                    }
                }
            } else {
                // A trailing slash leaves an empty last segment: "a/" passes "" to the unbind of
                // context "a", where the empty-name check of the nested call applies.
                String newname = null;
                if( name.length()>dlash+1) {
                    newname = name.substring( dlash + 1 );
                } else {
                    newname = "";
                }
                // The parent path must resolve to a NoORBContext; lookupLastContext throws
                // NameNotFoundException otherwise, and the nested call does its own REF_TABLE
                // cleanup with its own full path.
                lookupLastContext(name.substring(0, dlash)).unbind(newname);
            }
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.unbind",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 407);
            if (ERR) {
                NoORBCommonLogger.KDJE92417(name, ctxName, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Throwable", t, "com.elbelio.software.ejb.jndi.NoORBContext.unbind",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 413);
            if (ERR) {
                NoORBCommonLogger.KDJE92418(name, ctxName, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the rename method in the javax.naming.Context interface.
     *
     * @param oldname Name you want to rename
     * @param newname Name for changing
     */
    public void rename(String oldname, String newname) throws NamingException {
        if (INF) {
            NoORBCommonLogger.KDJE92419(oldname, newname, ctxName);
        }
        try {
            // Both names must be non-null and non-empty before any context is resolved.
            throwExceptionIfNullName(oldname);
            throwExceptionIfEmptyName(oldname);
            throwExceptionIfNullName(newname);
            throwExceptionIfEmptyName(newname);
            NoORBContext oldDomain = null;
            String oldlast = null;
            NoORBContext newDomain = null;
            String newlast = null;
            Object oldval = null;
            // Each name is split into a target context and a last segment; a single trailing slash
            // is stripped first. For "x/y/" the last slash is at 3, which is the final character,
            // so the search repeats in "x/y", finds index 1, resolves context "x" and uses segment
            // "y". For "y/" the context is this one and the segment is "y".
            int dlash = oldname.lastIndexOf('/');
            if (0 > dlash) {
                oldDomain = this;
                oldlast = oldname;
            } else {
                if (oldname.length() > dlash+1) {
                    oldDomain = lookupLastContext(oldname.substring(0, dlash));
                    oldlast = oldname.substring(dlash+1);
                } else {
                    dlash = oldname.substring(0, dlash).lastIndexOf('/');
                    if (0 > dlash) {
                        oldDomain = this;
                        oldlast = oldname.substring(0, oldname.length() - 1);
                    } else {
                        oldDomain = lookupLastContext(oldname.substring(0, dlash));
                        oldlast = oldname.substring(dlash + 1, oldname.length() - 1);
                    }
                }
            }
            // The new name is split by the same rules, so source and target may sit in different
            // contexts.
            dlash = newname.lastIndexOf('/');
            if( 0 > dlash ) {
                newDomain = this;
                newlast = newname;
            } else {
                if (newname.length() > dlash+1) {
                    newDomain = lookupLastContext(newname.substring(0, dlash));
                    newlast = newname.substring(dlash+1);
                } else {
                    dlash = newname.substring(0, dlash).lastIndexOf('/');
                    if( 0 > dlash ) {
                        newDomain = this;
                        newlast = newname.substring(0, newname.length() - 1);
                    } else {
                        newDomain = lookupLastContext(newname.substring( 0, dlash ));
                        newlast = newname.substring(dlash + 1, newname.length() - 1);
                    }
                }
            }
            // The target is checked before the source is removed, so on NameAlreadyBoundException
            // both bindings are left untouched.
            if (null != (oldval = newDomain.objects.get(newlast))) {
                if (ERR) {
                    NoORBCommonLogger.KDJE92421(newname, oldval, newDomain);
                }
                throw new NameAlreadyBoundException("Name Already Bound : " + complete(newname));
            }
            // Removing the source doubles as the existence check; when it is absent the target
            // context has not been changed yet.
            if (null == (oldval = oldDomain.objects.remove(oldlast))) {
                if (ERR) {
                    NoORBCommonLogger.KDJE92422(oldname, oldDomain);
                }
                throw new NameNotFoundException("Name Not Found : " + complete(oldname));
            }
            // The objects table entry and any REF_TABLE entry, keyed by full path, move to the
            // new name.
            newDomain.objects.put(newlast, oldval);
            // REF_TABLE keys are full paths, so each is built with complete() of its own context;
            // a ResolvedObject or Reference stored for the old name is moved only when one exists.
            if (Static.INTERNAL_REFERENCE) {
                Object refval = REF_TABLE.remove(oldDomain.complete(oldlast));
                if (refval != null) {
                    REF_TABLE.put(newDomain.complete(newlast), refval);
                }
            }
            if (INF) {
                NoORBCommonLogger.KDJE92420(newname, oldval);
            }
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.rename",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 530);
            if (ERR) {
                NoORBCommonLogger.KDJE92423(oldname, newname, ctxName, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Thrwoable", t, "com.elbelio.software.ejb.jndi.NoORBContext.rename",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 536);
            if (ERR) {
                NoORBCommonLogger.KDJE92424(oldname, newname, ctxName, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the list method in the javax.naming.Context interface.
     *
     * @param name Name of target obejct
     */
    public NamingEnumeration list(String name) throws NamingException {
        CprfTime prfA = null;
        if (PRF) {
            prfA = prf_enter_B((short)-31227, null, name, 16);
        }
        if (INF) {
            NoORBCommonLogger.KDJE92425(name, ctxName);
        }
        try {
            // Delegates to listBindings, so list returns Binding objects holding the stored values
            // instead of bare NameClassPairs, and both the list and the listBindings performance
            // records are written.
            NamingEnumeration retObj = listBindings(name);
            if (PRF) {
                prf_exit_B((short)-31226, prfA, null, name, 16);
            }
            return retObj;
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.list",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 579);
            if (ERR) {
                NoORBCommonLogger.KDJE92426(name, ctxName, ne);
            }
            if (PRF) {
                prf_exception_B((short)-31226, prfA, null, name, 16, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Thrwoable", t, "com.elbelio.software.ejb.jndi.NoORBContext.list",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 586);
            if (ERR) {
                NoORBCommonLogger.KDJE92427(name, ctxName, t);
            }
            if (PRF) {
                prf_exception_B((short)-31226, prfA, null, name, 16, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the listBindings method in the javax.naming.Context interface.
     *
     * @param name Name of target objects
     */
    public NamingEnumeration listBindings(String name) throws NamingException {
        CprfTime prfA = null;
        if (PRF) {
            prfA = prf_enter_B((short)-31225, null, name, 16);
        }
        if (INF) {
            NoORBCommonLogger.KDJE92428(name, ctxName);
        }
        try {
            // Only null is rejected here; an empty name is allowed and lists this context itself.
            throwExceptionIfNullName(name);
            NamingEnumeration retObj = listBindingsInternal(name);
            if (PRF) {
                prf_exit_B((short)-31224, prfA, null, name, 16);
            }
            return retObj;
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.listBindings",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 631);
            if (ERR) {
                NoORBCommonLogger.KDJE92429(name, ctxName, ne);
            }
            if (PRF) {
                prf_exception_B((short)-31224, prfA, null, name, 16, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Thrwoable", t, "com.elbelio.software.ejb.jndi.NoORBContext.listBindings",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 638);
            if (ERR) {
                NoORBCommonLogger.KDJE92430(name, ctxName, t);
            }
            if (PRF) {
                prf_exception_B((short)-31224, prfA, null, name, 16, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the destroySubcontext method in the javax.naming.Context interface.
     *
     * @param name Name of the target context
     */
    public void destroySubcontext(String name) throws NamingException {
        if (INF) {
            NoORBCommonLogger.KDJE92431(name, ctxName);
        }
        try {
            throwExceptionIfNullName(name);
            throwExceptionIfEmptyName(name);
            // As in unbind, a slash sends the request to the parent context with the last segment.
            int slash = name.lastIndexOf('/');
            if (0 > slash) {
                Object obj = objects.get(name);
                // A missing name returns quietly, so destroying a subcontext that does not exist
                // is not an error.
                if (null == obj) {
                    return;
                } else if ( ! ( obj instanceof NoORBContext ) ) {
                    if (ERR) {
                        NoORBCommonLogger.KDJE92432(name, obj, this);
                    }
                    throw new NotContextException("Name Not Context : " + complete(name));
                } else if (! ((NoORBContext) obj).isEmpty()) {
                    if (ERR) {
                        NoORBCommonLogger.KDJE92433((NoORBContext) obj);
                    }
                    throw new ContextNotEmptyException("Context Not Empty : " + complete(name));
                } else {
                    objects.remove(name);
                    if (INF) {
                        NoORBCommonLogger.KDJE92434((NoORBContext) obj);
                    }
                }
            } else {
                String newname = null;
                if (name.length()>slash+1) {
                    newname = name.substring(slash + 1);
                } else {
                    newname = "";
                }
                lookupLastContext(name.substring(0, slash)).destroySubcontext(newname);
            }
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.destroySubcontext",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 703);
            if (ERR) {
                NoORBCommonLogger.KDJE92435(name, ctxName, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Thrwoable", t, "com.elbelio.software.ejb.jndi.NoORBContext.destroySubcontext",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 709);
            if (ERR) {
                NoORBCommonLogger.KDJE92436(name, ctxName, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the createSubcontext method in the javax.naming.Context interface.
     *
     * @param name Name of the target context
     */
    public Context createSubcontext(String name) throws NamingException {
        if (INF) {
            NoORBCommonLogger.KDJE92437(name, ctxName);
        }
        try {
            throwExceptionIfNullName(name);
            throwExceptionIfEmptyName(name);
            // A name without a slash creates the context here; otherwise the parent path is
            // resolved and the last segment created there, so every context on the path must
            // already exist.
            int slash = name.lastIndexOf('/');
            if (0 > slash) {
                Object obj = objects.get(name);
                if (null != obj) {
                    if (ERR) {
                        NoORBCommonLogger.KDJE92438(name, obj, this);
                    }
                    throw new NameAlreadyBoundException("Name Already Bound : " + complete(name));
                } else {
                    // The new context gets this context's environment and its full path as
                    // ctxName, e.g. "a/b" when "b" is created inside context "a", which keeps
                    // complete() and the REF_TABLE keys in step at every depth.
                    NoORBContext ctx = new NoORBContext(environment, complete(name));
                    objects.put(name, ctx);
                    if (INF) {
                        NoORBCommonLogger.KDJE92439(name, ctx, this);
                    }
                    return ctx;
                }
            } else {
                String newname = null;
                if (name.length()>slash+1) {
                    newname = name.substring(slash + 1);
                } else {
                    newname = "";
                }
                return lookupLastContext(name.substring(0, slash)).createSubcontext(newname);
            }
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.createSubcontext",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 765);
            if (ERR) {
                NoORBCommonLogger.KDJE92440(name, ctxName, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Thrwoable", t, "com.elbelio.software.ejb.jndi.NoORBContext.createSubcontext",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 771);
            if (ERR) {
                NoORBCommonLogger.KDJE92441(name, ctxName, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the lookupLink method in the javax.naming.Context interface.
     *
     * @param name Link name
     */
    public Object lookupLink(String name) throws NamingException {
        if (INF) {
            NoORBCommonLogger.KDJE92513(name, ctxName);
        }
        try {
            throwExceptionIfNullName(name);
            // Goes straight to the tree walk: unlike lookup there is no test-mode rewrite and no
            // check of the application namespace or REF_TABLE, and a stored LinkRef is still
            // followed unless this context's environment is a NoLinkChkEnvironment.
            return lookupInternal(name, environment);
        } catch (NamingException ne) {
            ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.lookupLink",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 807);
            if (ERR) {
                NoORBCommonLogger.KDJE92514(name, ctxName, ne);
            }
            throw ne;
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace( "Thrwoable", t, "com.elbelio.software.ejb.jndi.NoORBContext.lookupLink",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 813);
            if (ERR) {
                NoORBCommonLogger.KDJE92515(name, ctxName, t);
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            } else if (t instanceof Error) {
                throw (Error) t;
            } else {
                throw new RuntimeException("Unexpected Throwable", t);
            }
        }
    }

    /**
     * See the getNameParser method in the javax.naming.Context interface.
     *
     * @param name Name handled by the name parser.
     */
    public final NameParser getNameParser(String name) throws NamingException {
        // The name argument is ignored; every name gets the same parser and syntax.
        return parser; // parser is stateless
    }

    /**
     * See the getNameInNamespace method in the javax.naming.Context interface.
     */
    public final String getNameInNamespace() throws NamingException {
        // Root contexts return the empty string; subcontexts return their full path.
        return ctxName;
    }

    /**
     * Turns a segment or relative path into a full path and is the only way REF_TABLE keys and
     * error texts are built: "c" in context "a/b" becomes "a/b/c", while in the root "c" stays
     * "c".
     */
    private final String complete(String name) {
        if("".equals(ctxName)) {
            return name;
        }
        return ctxName + "/" + name;
    }

    /**
     * Used by destroySubcontext to refuse removal of a context that still has bindings.
     */
    private final boolean isEmpty() {
        return objects.isEmpty();
    }

    /**
     * Resolves one path segment that must be a subcontext; both a missing binding and a
     * non-context value raise NameNotFoundException with the full path, and env only decides
     * whether the not-found case is logged.
     */
    private final NoORBContext lookupContext(String name, Hashtable env) throws NamingException {
        Object ret = objects.get(name);
        if (ret == null) {
            if (ERR) {
                NoORBCommonLogger.KDJE92442(name, this, chkOutPutNotFoundMsg(env));
            }
            throw new NameNotFoundException("Name Not Found : " + complete(name));
        } else if (ret instanceof NoORBContext) {
            return (NoORBContext) ret;
        } else {
            if (ERR) {
                NoORBCommonLogger.KDJE92443(name, ret, this);
            }
            throw new NameNotFoundException("Name Not Found : " + complete(name));
        }
    }

    /**
     * Only root contexts consult the per-application namespace, and only when the current thread
     * reports an application lookup name; otherwise null sends lookup on to REF_TABLE.
     */
    private final Object lookupInternalNamespaceForApp(String arg_name) throws NamingException {
        Object retObj = null;
        if(!"".equals(ctxName)) {
            return retObj;
        }
        String appname = Util.getAppLookupName();
        if (appname == null) {
            return retObj;
        }
        // The whole name, slashes included, is used as one key in the application's table; it is
        // not walked segment by segment, and the table is chosen for the current test mode.
        retObj = JNDIObjectManager.getInternalNamespaceForApp(appname, JndiTestMode.getTestmode())
                .getObjects().get(arg_name);

        if (null == retObj) {
            return retObj;
        }
        // Referenceable values are first reduced to their Reference, and either kind is then
        // resolved through getReference with this context's environment; a ResolvedObject is
        // unwrapped so its cached object is returned directly.
        if(( retObj instanceof Reference ) ||
           ( retObj instanceof Referenceable ) ) {

            try {
            if ( retObj instanceof Referenceable ) {
                retObj = ((Referenceable) retObj).getReference();
            }
            retObj = getReference( (Reference) retObj, arg_name, this, environment );
            } catch ( NamingException ne ) {
                ExceptionLog.putStackTraceLog(ne);
                throw ne;
            } catch ( Exception e ) {
                ExceptionLog.putStackTraceLog(e);
                NamingException ne = new NamingException("Error Occurred Using Object Factory");
                ne.initCause(e);
                throw ne;
            }
        } else if ( retObj instanceof NamingManager.ResolvedObject ) {
            retObj = ((NamingManager.ResolvedObject)retObj).get();
        }
        return retObj;
    }

    /**
     * Resolves a parent path for the write operations and for listBindings; the value must be a
     * NoORBContext. Passing a null environment means a missing name is always treated as
     * reportable by chkOutPutNotFoundMsg.
     */
    private final NoORBContext lookupLastContext(String name) throws NamingException {
        Object ret = lookupInternal(name, null);
        if (ret instanceof NoORBContext) {
            return (NoORBContext) ret;
        } else {
            if (ERR) {
                NoORBCommonLogger.KDJE92444(name, ret, this);
            }
            throw new NameNotFoundException("Name Not Found : " + complete(name));
        }
    }

    /**
     * Returns null, which sends lookup on to the tree walk, when internal references are turned
     * off or no entry exists for the full path of arg_name.
     */
    private final Object checkRefTable(String arg_name) throws NamingException {
            Object retObj = null;
            if (Static.INTERNAL_REFERENCE) {
                retObj = REF_TABLE.get(complete(arg_name));
                if (retObj != null) {
                    if (INF) {
                        NoORBCommonLogger.KDJE92445(arg_name, retObj);
                    }
                    // A ResolvedObject is a cached factory result stored by getReference, so it is
                    // returned without calling the factory again.
                    if ( retObj instanceof NamingManager.ResolvedObject ) {
                        retObj = ((NamingManager.ResolvedObject)retObj).get();
                        if (INF) {
                            NoORBCommonLogger.KDJE92446(retObj);
                        }
                        return retObj;
                    }
                    // Any other entry is expected to be a Reference; a different type fails the
                    // cast and is reported as a wrapped NamingException by the handler below.
                    try {
                        Reference reference = (Reference) retObj;
                        Hashtable resenv = null;
                        // When the thread carries a java-context lookup name, a copy of the
                        // environment gets it under the ejbserver.jndi.JavaContext.LookupName key
                        // so the factory can see it without the shared environment of this context
                        // being changed.
                        String javaCtxName = (String)com.elbelio.software.ejb.common.ThreadState.getThreadEnv()
                                                      .get("JavaContextLookupName");
                        if (javaCtxName != null && javaCtxName.length() > 0) {
                            resenv = (Hashtable)environment.clone();
                            resenv.put("ejbserver.jndi.JavaContext.LookupName", javaCtxName);
                            if (INF) {
                                NoORBCommonLogger.KDJE92447(javaCtxName);
                            }
                            retObj = getReference(reference, arg_name, this, resenv);
                        } else {
                            retObj = getReference(reference, arg_name, this, environment);
                        }
                    } catch (NamingException ne) {
                        ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.checkRefTable",
                                "com/elbelio/software/ejb/jndi/NoORBContext.java", 1066);
                        if (ERR) {
                            NoORBCommonLogger.KDJE92448(arg_name, ne);
                        }
                        throw ne;
                    } catch (Exception e) {
                        ExceptionLog.putCatchTrace( "Exception", e, "com.elbelio.software.ejb.jndi.NoORBContext.checkRefTable",
                                "com/elbelio/software/ejb/jndi/NoORBContext.java", 1072);
                        if (ERR) {
                            NoORBCommonLogger.KDJE92449(arg_name, e);
                        }
                        NamingException ne = new NamingException("Error Occurred Using Object Factory");
                        ne.initCause(e);
                        throw ne;
                    }
                }
            }
        return retObj;
    }

    /*
     * This method is also used for the link check, so the env could be null. In this case, the value specific to this context is used.
     */
    private final Object lookupInternal(String name, Hashtable env) throws NamingException {
        // An empty name, for example what is left after the trailing slash in "a/", yields a new
        // instance sharing this context's table and path rather than this instance itself.
        if("".equals(name)) {
            return new NoORBContext(environment, ctxName, objects);
        }
        // The walk splits at the first slash: "a/b/c" resolves subcontext "a" here and passes
        // "b/c" to it, one segment per call until no slash is left.
        int slash = name.indexOf('/');
        if( 0 > slash ) {
            // A single segment must be bound; absence raises NameNotFoundException with the full
            // path and is logged only when chkOutPutNotFoundMsg allows it for env.
            Object retobj = objects.get(name);
            if (retobj == null) {
                if (ERR) {
                    NoORBCommonLogger.KDJE92450(name, this, chkOutPutNotFoundMsg(env));
                }
                throw new NameNotFoundException("Name Not Found : " + complete(name));
            }
            try {
                // Subcontexts are returned as they are; every other value goes through
                // getObjectInstance, which is given this context's environment for factories and
                // env only for the link-check test.
                return retobj instanceof NoORBContext ? retobj
                    : (Object) getObjectInstance(retobj, name, this, environment, env);
            } catch (NamingException ne) {
                ExceptionLog.putCatchTrace( "NamingException", ne, "com.elbelio.software.ejb.jndi.NoORBContext.lookupInternal",
                        "com/elbelio/software/ejb/jndi/NoORBContext.java", 1128);
                if (ERR) {
                    NoORBCommonLogger.KDJE92451(name, retobj, ctxName, ne);
                }
                throw ne;
            } catch (Exception e) {
                ExceptionLog.putCatchTrace( "Exception", e, "com.elbelio.software.ejb.jndi.NoORBContext.lookupInternal",
                        "com/elbelio/software/ejb/jndi/NoORBContext.java", 1134);
                if (ERR) {
                    NoORBCommonLogger.KDJE92452(name, retobj, ctxName, e);
                }
                NamingException ne = new NamingException("Error Occurred Using Object Factory");
                ne.initCause(e);
                throw ne;
            }
        } else {
            String newname = null;
            if (name.length()>slash+1) {
                newname = name.substring(slash + 1);
            } else {
                newname = "";
            }
            // Each intermediate segment must be a subcontext; lookupContext raises
            // NameNotFoundException when it is absent or a plain object.
            return lookupContext(name.substring(0, slash), env).lookupInternal(newname, env);
        }
    }

    /**
     * Turns a stored value into what a lookup returns. env is the caller's environment and only
     * decides LinkRef handling; arg_env is the one given to factories.
     */
    private static final Object getObjectInstance(Object retobj, String arg_name, Context ctx, Hashtable arg_env, Hashtable env) throws Exception {
        Object retObj = null;
        if (retobj instanceof LinkRef) {
            // Under a NoLinkChkEnvironment the LinkRef itself is returned so throwLinkCheck can
            // read where it points.
            if (env instanceof NoLinkChkEnvironment) { // for link check. not need link lookup
                retObj = retobj;
            } else {
                String linkname = ((LinkRef) retobj).getLinkName();
                if (INF) {
                    NoORBCommonLogger.KDJE92453(retobj, linkname);
                }
                // Link targets are looked up from the initial context returned by
                // JNDIObjectManager, so a link name is resolved from the top of the namespace and
                // not relative to the context holding the link.
                retObj = JNDIObjectManager.getInitialContext().lookup(linkname);
            }
        } else if (retobj instanceof Referenceable) {
            if (INF) {
                NoORBCommonLogger.KDJE92454(retobj);
            }
            // Referenceable and Reference values both end in getReference; values of any other
            // type are returned as stored.
            retObj = getReference(((Referenceable) retobj).getReference(), arg_name, ctx, arg_env);
        } else if (retobj instanceof Reference) {
            if (INF) {
                NoORBCommonLogger.KDJE92455(retobj);
            }
            retObj = getReference((Reference) retobj, arg_name, ctx, arg_env);
        } else {
            retObj = retobj;
        }
        return retObj;
    }

    /**
     * A Reference naming a factory class is handed to that factory; one without a factory class is
     * tried through its URL addresses; when neither gives a result the Reference itself is
     * returned, also when the named factory class cannot be loaded.
     */
    private static final Object getReference(Reference reference, String arg_name, Context ctx, Hashtable arg_env) throws Exception {
        Object retObj = null;
        javax.naming.spi.ObjectFactory factory = null;
        Object urlObj = null;

        String fn = null;
        if ((fn = reference.getFactoryClassName()) != null) {
            if ((factory = getObjectFactoryFromReference(reference, fn)) != null) {
                // Factories of this package's ObjectFactory type get the name as a String and the
                // context; standard javax.naming.spi factories get it as a CompositeName.
                if (factory instanceof ObjectFactory) {
                    retObj = ((ObjectFactory) factory).getObjectInstance(reference, arg_name, ctx, arg_env);
                    // With caching on, a result from a CacheableObjectFactory reached through a
                    // NoORBContext is stored in REF_TABLE under the full path as a ResolvedObject,
                    // so later lookups through checkRefTable return the same instance without the
                    // factory.
                    if (Static.CACHE_REFERENCE) {
                        if (ctx instanceof NoORBContext) {
                            if (factory instanceof CacheableObjectFactory) {
                                String name = ((NoORBContext) ctx).complete(arg_name);
                                NamingManager.ResolvedObject resolvedObj = new  NamingManager.ResolvedObject(retObj);
                                REF_TABLE.put(name, resolvedObj);
                                if (ERR) {
                                    NoORBCommonLogger.KDJE92456(name, resolvedObj);
                                }
                            }
                        }
                    }
                } else {
                    CompositeName cn = new CompositeName(arg_name);
                    retObj = factory.getObjectInstance(reference, cn, ctx, arg_env);
                }
            } else {
                retObj = reference;
            }
        } else if ((urlObj = processURLAddrs(reference, arg_name, ctx, arg_env)) != null) {
            retObj = urlObj;
        } else {
            retObj = reference;
        }
        return retObj;
    }

    private static final javax.naming.spi.ObjectFactory getObjectFactoryFromReference(

    Reference ref, String factoryName)
        throws InstantiationException, IllegalAccessException {
        Class factory = null;
        javax.naming.spi.ObjectFactory objfac = null;
        String codebase = null;

        // Load failures of any kind are swallowed; the class is first loaded by name and only
        // then, when that fails and the Reference gives a factory location, from that codebase.
        try {
            factory = helper.loadClass(factoryName);
        } catch (Throwable t) {
            // ignore and continue
        }

        if ((factory == null) &&
            (codebase = ref.getFactoryClassLocation()) != null) {

            try {
                factory = helper.loadClass(factoryName, codebase);
            } catch (Throwable t) {
                // ignore and continue
            }
        }

        // Returns null when neither attempt found the class; errors from newInstance and a class
        // that is not an ObjectFactory are not caught here and reach the caller.
        if (factory != null) {

            objfac = (javax.naming.spi.ObjectFactory) factory.newInstance();
        }
        return objfac;
    }

    private static final String getURLScheme(String url) {
        int colon_posn = url.indexOf(':');
        int slash_posn = url.indexOf('/');

        if (colon_posn > 0 && (slash_posn == -1 || colon_posn < slash_posn))
            return url.substring(0, colon_posn);
        return null;
    }

    private static final Object processURLAddrs(Reference ref, String arg_name, Context ctx, Hashtable arg_env)

        throws NamingException {

        Object	obj = null;

        // Addresses are tried in order and only StringRefAddr entries whose type is "URL", in any
        // letter case, count; the first one that produces a non-null object wins, and null means
        // none did.
        for (int i = 0; i < ref.size(); i++) {
            RefAddr addr = ref.get(i);
            if ((addr instanceof StringRefAddr) &&
                    addr.getType().equalsIgnoreCase("URL")) {

                obj = processURL((String)addr.getContent(), arg_name, ctx, arg_env);

                if (obj != null) {
                    return obj;
                }
            }
        }

        return null;

    }

    private static final Object processURL(String url, String arg_name, Context ctx, Hashtable arg_env)

        throws NamingException {

        // A URL with no scheme yields null, so getReference falls back to returning the Reference.
        String url_scheme = getURLScheme(url);

        if (url_scheme != null) {
            // locate the URL context factory for the scheme
            javax.naming.spi.ObjectFactory factory =
                (javax.naming.spi.ObjectFactory) ResourceManager.getFactory(javax.naming.Context.URL_PKG_PREFIXES, arg_env, ctx, "." + url_scheme + "." + url_scheme + "URLContextFactory", "com.elbelio.software.ejb.jndi.prefixes");

            if (factory == null) {
                return null;
            } else {
                try {
                    // Factory calls follow the same split as getReference: this package's
                    // ObjectFactory gets a String name, others a CompositeName.
                    if (factory instanceof ObjectFactory) {
                        ObjectFactory of = (ObjectFactory) factory;
                        return of.getObjectInstance(url, arg_name, ctx, arg_env);
                    } else {
                        CompositeName cn = new CompositeName(arg_name);
                        return factory.getObjectInstance(url, cn, ctx, arg_env);
                    }
                } catch (NamingException ne) {
                    if (ERR) {
                        NoORBCommonLogger.KDJE92457(url, arg_name, ctx.getNameInNamespace(), ne);
                    }
                    throw ne;
                } catch (Exception e) {
                    if (ERR) {
                        NoORBCommonLogger.KDJE92458(url, arg_name, ctx.getNameInNamespace(), e);
                    }
                    // Failures other than NamingException are wrapped in a NamingException without
                    // message, with the original as cause.
                    NamingException ne = new NamingException();
                    ne.initCause(e);
                    throw ne;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * put is true for bind and false for rebind; a slash sends the work to the parent context with
     * the last segment, so the REF_TABLE key is built by the context that holds the binding.
     */
    private final void doBindorRebind(String name, Object obj, boolean put) throws NamingException {
        int slash = name.lastIndexOf('/');
        if( 0 > slash ) {
            if (put) {
                // Only bind checks for an existing binding; with put false the next put replaces
                // the value.
                Object ret = objects.get(name);
                if( null != ret ) {
                    if (ERR) {
                        NoORBCommonLogger.KDJE92459(name, ret, this);
                    }
                    throw new NameAlreadyBoundException("Name Already Bound : " + complete(name));
                }
            }
            objects.put(name, obj);
            if (INF) {
                NoORBCommonLogger.KDJE92460(name, obj, this);
            }
            // A Referenceable has its Reference taken now and stored under the full path, so later
            // lookups use that snapshot through checkRefTable. On rebind of any other object the
            // old entry is dropped so an earlier Reference or cached result does not hide the new
            // value.
            if (Static.INTERNAL_REFERENCE) {
                if (obj instanceof Referenceable) {
                    REF_TABLE.put(complete(name), ((Referenceable) obj).getReference());
                    if (INF) {
                        NoORBCommonLogger.KDJE92461(complete(name), ((Referenceable) obj).getReference());
                    }
                } else if (!put) {
                    REF_TABLE.remove(complete(name));
                }
            }
        } else {
            String newname = null;
            if (name.length()>slash+1) {
                newname = name.substring(slash + 1);
            } else {
                newname = "";
            }
            // A trailing slash such as "a/" leaves an empty last segment, which is rejected before
            // the parent path is resolved.
            throwExceptionIfEmptyName(newname);
            lookupLastContext(name.substring(0, slash)).doBindorRebind(newname, obj, put);
        }
    }

    /**
     * Looks up the link target through LINK_CHK_CTX, whose NoLinkChkEnvironment makes
     * getObjectInstance return stored LinkRefs unresolved, and refuses the bind when the target is
     * itself a link naming aliasname. Only that one hop is inspected.
     */
    private final void throwLinkCheck(LinkRef ref, String aliasname) throws NamingException {
        String real = ref.getLinkName();
        try {
            // Double-checked creation under the class lock, so at most one InitialContext is built
            // even when several threads bind links at the same time.
            if (LINK_CHK_CTX == null) {
                synchronized (NoORBContext.class) {
                    if (LINK_CHK_CTX == null) {
                        LINK_CHK_CTX = new InitialContext(new NoLinkChkEnvironment());
                    }
                }
            }
            Object check = LINK_CHK_CTX.lookup(real);
            if (null != check) {
                if (check instanceof LinkRef) {
                    String checkname = ((LinkRef) check).getLinkName();
                    if (aliasname.equals(checkname)) {
                        throw new LinkLoopException("Link Loop : " + checkname);
                    }
                }
            }
        } catch (NamingException ne) {
            if (ERR) {
                NoORBCommonLogger.KDJE92462(aliasname, ref, ctxName, ne);
            }
            throw ne;
        } catch (Throwable t) {
            if (ERR) {
                NoORBCommonLogger.KDJE92463(aliasname, ref, ctxName, t);
            }
        }
    }

    /**
     * An empty name lists this context; any other name is resolved to a subcontext, which then
     * lists itself, so listing a plain object raises NameNotFoundException.
     */
    private NamingEnumeration listBindingsInternal(String name) throws NamingException {
        if ("".equals(name)) {
            return new Bindings(objects);
        } else {
            return lookupLastContext(name).listBindingsInternal("");
        }
    }

    /**
     * This method is used to obtain the information of the namespace.
     */
    public final String getNameSpaceInfo() {
        // Joins the keys of this context's own table with "|", e.g. "a|b" in the Hashtable's key
        // order; an empty table gives "nothing" and any failure gives "unknown".
        try {
        StringBuffer aa = new StringBuffer(512);
        Enumeration enm = objects.keys();
        if (!enm.hasMoreElements()) {
            return "nothing";
        }
        aa.append(enm.nextElement());
        while (enm.hasMoreElements()) {
            aa.append("|");
            aa.append(enm.nextElement().toString());
        }
        return aa.toString();
        } catch(Throwable e) {
            ExceptionLog.putCatchTrace( "Throwable", e, "com.elbelio.software.ejb.jndi.NoORBContext.getNameSpaceInfo",
                    "com/elbelio/software/ejb/jndi/NoORBContext.java", 1593);
        }
        return "unknown";
    }

    public final String getCtxName() {
        return ctxName;
    }

    /**
     * This method is used to judge whether the error when the corresponding instance is not found needs to be reported.
     *
     * @param env Environment information
     * @return Returns false if the error when the instance is not found does not need to be reported.
     */
    private static final boolean chkOutPutNotFoundMsg(Hashtable env) {
        // Any environment that is not a ServerEnvironment, null included, always permits the
        // not-found log; a ServerEnvironment permits it only when debug logging is on and
        // ejbserver.jndi.NotFoundException.deterrence is "on". NoLinkChkEnvironment extends
        // ServerEnvironment and falls under the second rule.
        if( env instanceof ServerEnvironment ) {
            if(!DBG) return false;
            if (!"on".equals((String)env.get("ejbserver.jndi.NotFoundException.deterrence"))) {

                return false;
            }
        }
        return true;
    }

    /*
     * For System
     */
    public final static Object getObjectInstance(Object retobj, String arg_name, Context ctx, Hashtable arg_env) throws Exception {
        // Passes a null env, which is never a NoLinkChkEnvironment, so a LinkRef given here is
        // always followed.
        return getObjectInstance(retobj, arg_name, ctx, arg_env, null);
    }

    /**
     * This method is used to set up the hash table.
     */
    public final static void setRefTable(String name, Object obj) throws NamingException {
        // The key is used exactly as given, so it has to be the full path that complete() would
        // build for lookups to find it; obj must be Referenceable or the cast fails.
        REF_TABLE.put(name, ((Referenceable) obj).getReference());
    }

    /**
     * This method is used to remove the hash table.
     */
    public final static void removeRefTable(String name) {
        // Takes a full-path key as setRefTable does; removing an absent key does nothing.
        REF_TABLE.remove(name);
    }

    /**
     * This method is used to obtain the information from the hash table.
     */
    public final static String outputRefTableInfo() {
        // Renders every REF_TABLE entry, References and cached ResolvedObjects alike, through
        // Hashtable.toString.
        String result = null;
        result = REF_TABLE.toString();
        return result;
    }

    /**
     * Enumerates the live binding table of one context: names come from its key enumeration and
     * each value is read from the table when next is called, so the stored object is returned
     * without factory resolution.
     */
    final static class Bindings implements NamingEnumeration {
        private Hashtable bindings = null;
        private Enumeration names = null;
        /**
         * Not used by the code shown; the one-argument constructor is the one listBindingsInternal
         * calls.
         */
        private Bindings() {}
        Bindings(Hashtable bindings) {
            this.bindings = bindings;
            this.names = bindings.keys();

        }

        public final boolean hasMoreElements() {
            // After close both fields are null and every accessor raises IllegalStateException,
            // which hasMore and next turn into NamingException.
            if( null == names ) {
                throw new IllegalStateException( "close() has already executed" );
            }
            return names.hasMoreElements();
        }

        public final Object nextElement() {
            if( null == names || null == bindings ) {
                throw new IllegalStateException( "close() has already executed" );
            }
            // Asking past the last key raises NoSuchElementException instead of returning null.
            if(hasMoreElements()) {
                String name = (String) names.nextElement();
                return new Binding(name, bindings.get(name));
            } else {
                throw new NoSuchElementException("No More Objects");
            }
        }

        /**
         * The NamingEnumeration form of hasMoreElements; only the closed state is converted, into
         * a NamingException carrying the same message.
         */
        public final boolean hasMore() throws NamingException {
            try {
                return hasMoreElements();
            } catch( IllegalStateException is ) {
                ExceptionLog.putCatchTrace( "IllegalStateException", is,
                        "com.elbelio.software.ejb.jndi.NoORBContext.Bindings.hasMore",
                        "com/elbelio/software/ejb/jndi/NoORBContext.java", 1774);
                throw new NamingException( is.getLocalizedMessage() );
            }
        }

        /**
         * The NamingEnumeration form of nextElement; NoSuchElementException at the end is not
         * caught and reaches the caller as it is.
         */
        public final Object next() throws NamingException {
            try {
                return nextElement();
            } catch( IllegalStateException is ) {
                ExceptionLog.putCatchTrace( "IllegalStateException", is,
                        "com.elbelio.software.ejb.jndi.NoORBContext.Bindings.next",
                        "com/elbelio/software/ejb/jndi/NoORBContext.java", 1792);
                throw new NamingException( is.getLocalizedMessage() );
            }
        }

        /**
         * Drops the references to the table and its key enumeration; calling close again has no
         * further effect.
         */
        public final void close() throws NamingException{
            bindings = null;
            names = null;
        }
    }

    /**
     * Builds CompoundNames with the syntax properties held in Static.SYNTAX and keeps no state
     * between calls.
     */
    final static class Parser implements NameParser {
        public Name parse(String name) throws NamingException {
            return new CompoundName(name, Static.SYNTAX);
        }
    }

    /**
     * Marker environment: its type alone tells getObjectInstance to return stored LinkRefs without
     * following them, and because it extends ServerEnvironment, not-found messages follow the
     * server rule in chkOutPutNotFoundMsg.
     */
    class NoLinkChkEnvironment extends ServerEnvironment {
    }


}
