package com.elbelio.software.ejb.urlresource;

import com.elbelio.software.ejb.jndi.ObjectFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.net.URL;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

/**
 * Pull an object reference of an URL out of JNDI.
 */
public final class URLResourceObjectFactory implements ObjectFactory {

    /**
     * Read once at class load, so changing the property later has no effect; any value other than
     * exactly "true" leaves debug output off.
     */
    private final static boolean debug = System.getProperty(
            "ejbserver.resource.deploy.debug", "false").equals("true");

    /**
     * The RefAddr key for the target URL.
     */
    private final static String TARGET_URL = "TargetURL";

    /**
     * Constructs an URL Resource.
     */
    public URLResourceObjectFactory() {
        super();
    }

    /**
     * Attempts to create an object using the location or reference information
     * specified. When an object is bound into JNDI, a <code>Reference</code>
     * is built for it and returned as the the object being bound. When
     * that object is then later retrieved from JNDI this method is called to
     * build an instance of a the object.
     *
     * @param obj
     *            an Object whose location is specified or an object that
     *            contains enough information to create the object.
     * @param name
     *            a Name relative to contextSpec indicating where the object is
     *            looked up.
     * @param nameCtx
     *            the Context that will be queried for additional information.
     * @param env
     *            the Hashtable of properties for the environment of the initial
     *            context. Used to retrieve the parameters that are described
     *            above.
     * @return an instance of the object being requested with the getInstance
     *         call.
     * @throws Exception
     *             any exception raised while retrieving the object from JNDI.
     */
    public Object getObjectInstance(Object obj, Name name, Context nameCtx,
            Hashtable env) throws Exception {
        // A null Name is passed on as a null string; the string overload never reads the name, so
        // lookups behave the same either way.
        String nameStr = (name != null) ? name.toString() : null;
        return getObjectInstance(obj, nameStr, nameCtx, env);
    }

    /**
     * Attempts to create an object using the location or reference information
     * specified. When an object is bound into JNDI, a <code>Reference</code>
     * is built for it and returned as the the object being bound. When
     * that object is then later retrieved from JNDI this method is called to
     * build an instance of a the object.
     *
     * @param obj
     *            an Object whose location is specified or an object that
     *            contains enough information to create the object.
     * @param name
     *            a string relative to contextSpec indicating where the object
     *            is looked up.
     * @param nameCtx
     *            the Context that will be queried for additional information.
     * @param env
     *            the Hashtable of properties for the environment of the initial
     *            context. Used to retrieve the parameters that are described
     *            above.
     * @return an instance of the object being requested with the getInstance
     *         call.
     * @throws Exception
     *             any exception raised while retrieving the object from JNDI.
     */
    public Object getObjectInstance(Object obj, String name, Context nameCtx,
            Hashtable env) throws Exception {

        Object instance = null;
        if (obj != null) {
            // The cast is unchecked, so a non-null obj that is not a Reference fails here with a
            // ClassCastException instead of returning null.
            Reference ref = (Reference) obj;
            if (debug)
                SysMsgLog.println("URLResourceObjectFactory:getObjectInstance"
                        + " class name: " + ref.getClassName());
            // References for any other class name fall through and return null, so this factory
            // only ever builds URLs for URLResource references.
            if (ref.getClassName().equals(URLResource.class.getName())) {
                URLResource resource = new URLResource();
                setURLResourceProperties(resource, ref);

                // Get a URL instance for the target and return it.
                String targetURL = resource.getTargetURL();
                // A null or malformed target URL makes this throw MalformedURLException to the
                // caller; a failed property read earlier leaves targetURL null and ends up here.
                URL url = new URL(targetURL);
                instance = url;
                if (debug) {
                    SysMsgLog.println("Protocol  : " + url.getProtocol());
                    SysMsgLog.println("Host      : " + url.getHost());
                    SysMsgLog.println("Port      : " + url.getPort());
                    SysMsgLog.println("File      : " + url.getFile());
                    SysMsgLog.println("Reference : " + url.getRef());
                }
            }
        } else {
            // A null obj is logged and yields null rather than an exception.
            SysMsgLog.println("URLResourceObjectFactory.getObjectInstance():"
                    + " failed");
        }
        return instance;
    }

    /**
     * Get targetURL from the Reference and set it in the
     * <code>URLResource<code> instance.
     *
     * @param resource
     *            the <code>URLResource<code> instance to receive targetURL
     *            from the Reference.
     * @param ref
     *            the <code>Reference<code> instance to get targetURL.
     */
    private void setURLResourceProperties(URLResource resource, Reference ref) {
        try {
            if (resource != null && ref != null) {
                // If the Reference has no "TargetURL" address, get returns null and the
                // dereference throws; the catch below logs it and leaves the resource's URL unset.
                resource.setTargetURL((String) ref.get(getTargetURLAddr())
                        .getContent());
            } else {
                SysMsgLog.println("setURLResourceProperties.setTargetURL():"
                        + " failed, url resource =" + resource + ",ref=" + ref);
            }
        } catch (Exception e) {
            // The exception is swallowed after logging, so the caller sees no failure from this
            // method and only learns of it when the URL is built.
            ExceptionLog
                    .putCatchTrace(
                            "Exception",
                            e,
                            "com.elbelio.software.ejb.urlresource.URLResourceObjectFactory.setURLResourceProperties",
                            "com/elbelio/software/ejb/urlresource/URLResourceObjectFactory.java",
                            107);
            SysMsgLog.println("setURLResourceProperties.setTargetURL():"
                    + " caught exception" + e);
        }
    }

    /**
     * Get the RefAddr key for targetURL.
     *
     * @return the key is used in the Reference to access the targetURL property
     *         of the <code>URLResource<code>.
     */
    public final static String getTargetURLAddr() {
        // This key must match on both sides: URLResource writes the target URL under it and
        // setURLResourceProperties reads it back.
        return TARGET_URL;
    }

}
