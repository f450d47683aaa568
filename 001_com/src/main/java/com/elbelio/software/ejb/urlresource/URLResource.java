package com.elbelio.software.ejb.urlresource;

import com.elbelio.software.ejb.logger.SysMsgLog;

import java.io.Serializable;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 * This class represents an URL type XML deployment object. It is a Reference
 * that can be stored as an object in JNDI to represent an URL resource.
 */
/**
 * Resource Class.
 *
 *@see java.io.Serializable
 *@see javax.naming.Referenceable
 */
public class URLResource implements Referenceable, Serializable {

    /**
     * Read once when the class loads; only the exact value "true" turns on the debug logging in
     * setTargetURL.
     */
    private final static boolean debug = System.getProperty(
            "ejbserver.resource.deploy.debug", "false").equals("true");
    private String targetURL = null;

    /**
     * Constructs an URL Resource.
     */
    public URLResource() {
        super();
    }

    /**
     * Get the reference for this object.
     *
     * @return the reference for this object.
     */
    public Reference getReference() {
        // The factory name stored here is what JNDI uses on lookup, so URLResourceObjectFactory
        // turns this reference back into a java.net.URL, not a URLResource.
        Reference ref = new Reference(getClass().getName(),
                URLResourceObjectFactory.class.getName(), null);

        setReferenceAddrs(ref);

        return ref;
    }

    /**
     * Get the target URL for this object.
     *
     * @return the target URL for this object.
     */
    public final String getTargetURL() {
        return this.targetURL;
    }

    /**
     * Set the target URL for the service.
     *
     * @param targetURL
     *            the target URL for the service.
     */
    public final void setTargetURL(String targetURL) {
        if (debug)
            SysMsgLog.println("URLResource:setTargetURL to " + targetURL);
        this.targetURL = targetURL;
    }

    /**
     * Put the properties of this object into an Reference object.
     *
     * @param ref
     *            the Reference that will hold the properties of this object.
     */
    protected void setReferenceAddrs(Reference ref) {
        // A null Reference is skipped without error, so nothing is recorded and no exception is
        // raised.
        if (ref != null) {
            // A null target URL is still stored as an address with null content; the factory then
            // fails to build the URL on lookup.
            ref.add(new StringRefAddr(URLResourceObjectFactory
                    .getTargetURLAddr(), getTargetURL()));
        }
    }

}
