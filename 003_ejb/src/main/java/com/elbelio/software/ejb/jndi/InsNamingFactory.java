/*
 * Converts objects on their way into and out of an InsContext naming service. getStateToBind puts
 * strings, boxed primitives, LinkRefs, Referenceables and Serializables inside a remote wrapper,
 * records that wrapper in the static remotes table under the environment's "RemoteName", and
 * returns its stub. java.rmi.Remote objects instead become ORB-connected stubs. getObjectInstance
 * narrows a looked-up object back to the wrapper type and rebuilds the value by its kind,
 * following links through contexts cached per provider URL. removeStateToUnbind takes a recorded
 * wrapper out of the table and unexports it, and both static tables are shared by every instance.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.WrapperInterface;
import com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.vbj.LinkWrapper;
import com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.vbj.PrimitiveWrapper;
import com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.vbj.RefWrapper;
import com.elbelio.software.ejb.jndi.nameserver.spi.cos.wrappers.vbj.SerialWrapper;
import com.elbelio.software.ejb.jndi.remotes.Remote;
import com.elbelio.software.ejb.jndi.remotes.RemoteLinkRef;
import com.elbelio.software.ejb.jndi.remotes.RemotePrimitive;
import com.elbelio.software.ejb.jndi.remotes.RemoteReference;
import com.elbelio.software.ejb.jndi.remotes.RemoteSerializable;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.EjbPortableRemoteObject;
import com.elbelio.software.ejb.rmi.ObjectManager;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.LinkLoopException;
import javax.naming.LinkRef;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.rmi.CORBA.PortableRemoteObjectDelegate;
import javax.rmi.CORBA.Stub;
import javax.rmi.PortableRemoteObject;

public final class InsNamingFactory implements StateFactory, ObjectFactory {
    private final JndiLogger mtLog;

    private static final String PREFIX = "InsNamingFactory: ";
    /**
     * InsContext instances keyed by provider URL, filled by getInitialContext and never cleared.
     */
    private static final Hashtable contexts;
    /**
     * Wrappers made by getStateToBind, keyed by the environment's "RemoteName" value;
     * removeStateToUnbind takes entries out again.
     */
    private static final Hashtable remotes;
    private static final PortableRemoteObjectDelegate portable;
    static {
        contexts = new Hashtable(3, 0.75f);
        remotes = new Hashtable(3, 0.75f);
        // Fetched once when the class loads and used for every narrow call in this class.
        portable = ObjectManager.getPortableRemoteObject();
    }

    public InsNamingFactory() {
        this.mtLog = JndiLog.maintenance();
    }

    public final Object getStateToBind(Object obj, Name name, Context context, Hashtable env) throws NamingException {
        // Turns the Name into its string form so both overloads share one body; a null Name stays
        // null.
        return getStateToBind(obj, name != null ? name.toString() : null, context, env);
    }

    public final Object getStateToBind(Object obj, String name, Context context, Hashtable env) throws NamingException {
        Object remote = null;
        String tipe = "";

        debugLog("getStateToBind(Object, String, Context, Hashtable)", "");

        // A null object is logged as an error and returns null, which means no conversion was
        // done.
        if (null == obj) {
            mtLog.error("KDJE27022-E", "NamingManger getStateToBind");
            return null;
        }
        if (null == context) {
            return null;
        }
        // Only InsContext targets are converted; any other context, or none, returns null without
        // logging.
        if (!(context instanceof InsContext)) {
            return null;
        }

        if (obj instanceof org.omg.CORBA.Object) {
            debugLog("getStateToBind(Object, String, Context, Hashtable)", "org.omg.CORBA.Object");
            return null;
        } else {
            String url;
            if ((null != env)
                    && (null == (url = (String) env.get(Context.PROVIDER_URL))
                        || !isAvailableUrl(url)))
            {
                if (mtLog.onInformation())
                    mtLog.information("KDJE27020-E", url);
                return null;
            }

            // The type tests run in this order. A String is therefore handled as a primitive even
            // though it is also Serializable, and a Serializable Referenceable takes the
            // Referenceable path.
            if (isPrimitive(obj)) {
                tipe = "Primitive";
                try {
                    // Static.COMPATIBLE picks the wrapper family for the four value kinds: the vbj
                    // wrappers when it is set, the Remote* classes otherwise. If building the
                    // wrapper throws, the error is logged and null is returned.
                    if (Static.COMPATIBLE) {
                        remote = new PrimitiveWrapper(obj);
                    } else {
                        remote = new RemotePrimitive(obj);
                    }
                } catch (Exception e) {
                    String[] args = {"Primitive Wrapper", e.toString()};
                    mtLog.error("KDJE27024-E", args);
                    ExceptionLog.putCatchTrace("Exception", e,
                        "com.elbelio.software.ejb.jndi.InsNamingFactory.getStateToBind",
                        "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 150);
                    return null;
                }
            } else if (obj instanceof LinkRef) {
                tipe = "LinkRef";

                // Refuse a link whose target links straight back to this name
                if (null != name) {
                    // Looks up the link target through the cached context for this environment. If
                    // that target is itself a LinkRef naming the name being bound, the bind is
                    // refused. For example, binding "a" as a link to "b" while "b" is bound as a
                    // link to "a" throws LinkLoopException. Only this one hop is examined, and any
                    // other lookup failure, such as an unbound target, is ignored so the link is
                    // still wrapped.
                    String linkName = ((LinkRef) obj).getLinkName();
                    try {
                        if (Static.COMPATIBLE) {
                            WrapperInterface wrapper =
                                (WrapperInterface)portable.narrow(
                                    getInitialContext(env).lookup(linkName),
                                    WrapperInterface.class);
                            if (null != wrapper) {
                                if (wrapper.getObj() instanceof LinkRef) {
                                    String newName = ((LinkRef)wrapper.getObj()).getLinkName();
                                    if ( name.equals(newName) ) {
                                        throw new LinkLoopException("Link Loop : "+newName );
                                    }
                                }
                            }
                        } else {
                            Remote remote_ =
                                (Remote)portable.narrow(
                                getInitialContext(env).lookup(linkName),
                                Remote.class);
                            if (null != remote_) {
                                if (remote_.getObject() instanceof LinkRef) {
                                    String newName = ((LinkRef)remote_.getObject()).getLinkName();
                                    if ( name.equals(newName)) {
                                        throw new LinkLoopException("Link Loop : "+newName );
                                    }
                                }
                            }
                        }
                    } catch (LinkLoopException le) {
                        // Rethrown so the loop error reaches the caller instead of falling into
                        // the catch-all below.
                        throw le;
                    } catch (Exception e) {
                    }
                }

                try {
                    if (Static.COMPATIBLE) {
                        remote = new LinkWrapper(obj);
                    } else {
                        remote = new RemoteLinkRef((LinkRef) obj);
                    }
                } catch (Exception e) {
                    String[] args = {"Link Wrapper", e.toString()};
                    mtLog.error("KDJE27024-E", args);
                    ExceptionLog.putCatchTrace("Exception", e,
                        "com.elbelio.software.ejb.jndi.InsNamingFactory.getStateToBind",
                        "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 215);
                    return null;
                }
            } else if (obj instanceof Referenceable) {
                tipe = "Referenceable";
                try {
                    if (Static.COMPATIBLE) {
                        remote = new RefWrapper(obj);
                    } else {
                        remote = new RemoteReference((Referenceable)obj);
                    }
                } catch (Exception e) {
                    String[] args = {"Referenceable Wrapper", e.toString()};
                    mtLog.error("KDJE27024-E", args);
                    ExceptionLog.putCatchTrace("Exception", e,
                        "com.elbelio.software.ejb.jndi.InsNamingFactory.getStateToBind",
                        "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 239);
                    return null;
                }
            } else if (obj instanceof Serializable) {
                tipe = "Serializable";
                try {
                    if (Static.COMPATIBLE) {
                        remote = new SerialWrapper(obj);
                    } else {
                        remote = new RemoteSerializable((Serializable) obj);
                    }
                } catch (Exception e) {
                    String[] args = {"Serializable Wrapper", e.toString()};
                    mtLog.error("KDJE27024-E", args);
                    ExceptionLog.putCatchTrace("Exception", e,
                        "com.elbelio.software.ejb.jndi.InsNamingFactory.getStateToBind",
                        "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 264);
                    return null;
                }
            } else if (obj instanceof java.rmi.Remote) {
                tipe = "Remote";
                try {
                    // Remote objects skip the wrapper path: their stub is connected to the ORB and
                    // returned directly, so they never enter the remotes table.
                    remote = PortableRemoteObject.toStub((java.rmi.Remote)obj);
                } catch (RemoteException re) {
                    String[] args = {tipe, re.toString()};
                    mtLog.error("KDJE27025-E", args);
                    ExceptionLog.putCatchTrace("RemoteException", re,
                        "com.elbelio.software.ejb.jndi.InsNamingFactory.getStateToBind",
                        "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 284);
                    return null;
                }

                // A toStub result that is not a javax.rmi.CORBA.Stub cannot be connected, so null
                // is returned.
                if (!Stub.class.isInstance(remote)) {
                    return null;
                }
                try {
                    ((Stub)remote).connect(OrbHandle.getHandle().getOrb());
                } catch (RemoteException re) {
                    mtLog.error("KDJE27026-E", re.toString());
                    ExceptionLog.putCatchTrace("RemoteException", re,
                        "com.elbelio.software.ejb.jndi.InsNamingFactory.getStateToBind",
                        "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 299);
                    return null;
                }
                return (org.omg.CORBA.Object)remote;
            } else {
                // An object that matches no branch is logged as a warning and left unconverted.
                if (mtLog.onWarning()) {
                    mtLog.warning("KDJE27023-W", "NamingManger getStateToBind");
                }
                return null;
            }

            try {
                debugLog("getStateToBind(Object, String, Context, Hashtable)", tipe);
                // The wrapper is recorded before its stub is made, under env.get("RemoteName"). A
                // null environment or a missing key makes Hashtable.put throw
                // NullPointerException, which the catch below logs before returning null.
                remotes.put(env.get("RemoteName"), remote);

                // The caller gets the stub of the wrapper, not the wrapper itself.
                return EJBPortableRemoteObject.toStub(remote);
            } catch (Exception e) {
                String[] args = {"Wrapper", e.toString()};
                mtLog.error("KDJE27025-E", args);
                ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.jndi.InsNamingFactory.getStateToBind",
                    "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 325);
                return null;
            }
        }
    }

    public final Object getObjectInstance(Object obj, Name name, Context context, Hashtable env) throws Exception {
        return getObjectInstance(obj, name != null ? name.toString() : null, context, env);
    }

    public Object getObjectInstance(Object obj, String name, Context context, Hashtable env) throws Exception {
        String tipe = null;
        debugLog("getObjectInstance(Object, String, Context, Hashtable)", "");

        // Null input is logged as an error, and a Context returns null so it is not rebuilt here.
        if (null == obj) {
            mtLog.error("KDJE27022-E", "NamingManger getObjectInstance");
            return null;
        } else if (obj instanceof Context) {
            return null;
        } else {
            String url;
            // Same provider URL rule as in getStateToBind, but here a failure is logged at error
            // level instead of information.
            if ((null != env)
                    && (null == (url = (String) env.get(Context.PROVIDER_URL))
                        || !isAvailableUrl(url)))
            {
                mtLog.error("KDJE27020-E", url);
                return null;
            }
            Object remote;
            try {
                // Unwraps with the same Static.COMPATIBLE choice used when binding, so the wrapper
                // type expected here matches the one created there.
                if (Static.COMPATIBLE) {
                    remote = ((WrapperInterface) portable.narrow(obj,
                         WrapperInterface.class)).getObj();
                } else {
                    remote = ((Remote) portable.narrow(obj,
                         Remote.class)).getObject();
                }
                if (null == remote) {
                    return null;
                }

            } catch (ClassCastException ce) {
                // A ClassCastException from the narrow means the object is not one of these
                // wrappers, so null is returned instead of an error. A wrapper holding null also
                // returns null.
                debugLog("ClassCastException occurred because of object is not remote", "");
                return null;
            } catch (Exception e) {
                // Any other failure while narrowing or unwrapping is logged and rethrown to the
                // caller.
                if (mtLog.onError()) {
                    mtLog.error("KDJE27000-D", "InsNamingFactory: Failed to get object from remote");
                }
                throw e;
            }
            try {
                Object returnedObject = null;
                // The unwrapped value is handled by its kind. Primitives come back as they are, a
                // LinkRef is resolved by looking up its link name, and a Reference goes to
                // NamingManager. A byte array is deserialized with ObjectInputStream, and anything
                // else ends as null with kind "Unknown".
                if (isPrimitive(remote)) {
                    tipe = "Primitive";
                    returnedObject = remote;
                } else if (null == returnedObject) {
                    if (remote instanceof LinkRef) {
                        tipe = "LinkRef";
                        // Resolves through the per-URL cached context, so the link is followed
                        // with the same provider as this lookup.
                        returnedObject = getInitialContext(env).lookup(((LinkRef)remote).getLinkName());
                    } else if (null == returnedObject) {
                        if (remote instanceof Reference) {
                            tipe = "Reference";
                            returnedObject = NamingManager.getObjectInstance(remote, name, context, env);
                        } else if (null == returnedObject) {
                            if (remote instanceof byte[]) {
                                tipe = "byte[]";
                                ByteArrayInputStream byin = new ByteArrayInputStream((byte[])remote);
                                ObjectInputStream bywork = new ObjectInputStream(byin);
                                returnedObject = bywork.readObject();
                                if (returnedObject instanceof Reference) {
                                    NamingManager.getObjectInstance(returnedObject, name, context, env);
                                }
                            } else if (null == returnedObject) {
                                tipe = "Unknown";
                                returnedObject =  null;
                            }
                        }
                    }
                }

                debugLog("Returned object kind", tipe);
                return returnedObject;
            } catch (Exception e) {
                // The kind reached before the failure is logged, then the exception is passed on
                // to the caller.
                ExceptionLog.putCatchTrace("Exception", e,
                    "com.elbelio.software.ejb.jndi.InsNamingFactory.getObjectInstance",
                    "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 463);
                if (mtLog.onDebug()) {
                    mtLog.debug(PREFIX, "Failed to get object instance. Object kind is ", tipe);
                }
                throw e;
            }
        }
    }

    public final Object removeStateToUnbind(String name) throws NamingException {
        debugLog("removeStateToUnbind(String) : name ", name);
        Object punuk = null;
        try {
            // A null name, or a name with no recorded wrapper, returns null at once without
            // unexporting anything.
            if ( (null == name) || (null == (punuk = remotes.remove(name)))) {
                return punuk;
            }
            // The entry is already out of the table here, so an unexport failure is only logged
            // and the wrapper is still returned.
            EjbPortableRemoteObject.unexportObject(punuk);
        } catch (Exception e) {
            if (mtLog.onInformation())
                mtLog.information("KDJE27027-E", name);
            ExceptionLog.putCatchTrace("Exception", e,
                "com.elbelio.software.ejb.jndi.InsNamingFactory.removeStateToUnbind",
                "com/elbelio/software/ejb/jndi/InsNamingFactory.java", 493);
        }
        return punuk;
    }

    /**
     * Tracing is gated on the information level, not debug, and uses the KDJE27000-D message id
     * with the class prefix.
     */
    private final void debugLog(String method, String msg) {
        if (mtLog.onInformation()) {
            mtLog.information("KDJE27000-D", PREFIX + method + ":" + msg);
        }
    }


    private final Context getInitialContext(Hashtable env) throws NamingException {
        Object value;
        // With no environment, the URL comes from the java.naming.provider.url system property,
        // and the context is built from a null environment.
        if (null == env) {
            value = System.getProperty(Context.PROVIDER_URL);
        } else {
            value = env.get(Context.PROVIDER_URL);
        }

        if (null == value) {
            throw new ConfigurationException("Provider URL Not Set");
        }

        // Contexts are cached per provider URL
        Context context;
        // Fast path without the class's own lock; Hashtable methods lock the table themselves, so
        // the read is consistent.
        if (null != (context = (Context)contexts.get(value))) {
            return context;
        }

        // Checks again under the table lock, so two threads with the same URL create only one
        // InsContext. The environment of the first caller for a URL is the one that every later
        // caller with that URL shares.
        synchronized (contexts) {
            if (null != (context = (Context)contexts.get(value))) {
                return context;
            }
            contexts.put(value, (context = new InsContext(env)));
            return context;
        }
    }

    /**
     * Treats String and the boxed forms of the eight primitive types as primitive values;
     * everything else, including null, is not.
     */
    private final static boolean isPrimitive(Object obj) {
        if (obj instanceof String) {
            return true;
        } else if (obj instanceof Integer) {
            return true;
        } else if (obj instanceof Long) {
            return true;
        } else if (obj instanceof Short) {
            return true;
        } else if (obj instanceof Float) {
            return true;
        } else if (obj instanceof Double) {
            return true;
        } else if (obj instanceof Boolean) {
            return true;
        } else if (obj instanceof Character) {
            return true;
        } else if (obj instanceof Byte) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts a URL by its prefix alone, case-sensitively. For example, "corbaloc::host" passes
     * while "CORBALOC::host" does not. Both callers check for a null URL before calling this.
     */
    private final static boolean isAvailableUrl(String url) {
        if ( (url.startsWith("corbaloc:"))
                || (url.startsWith("corbaname:"))
                || (url.startsWith("iioploc://"))
                || (url.startsWith("iiopname://"))
                || (url.startsWith("IOR:"))
                || (url.startsWith("file:/"))
                || (url.startsWith("http://"))
                || (url.startsWith("ftp://"))
            ) {
            return true;
        } else {
            return false;
        }
    }

}
