package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

import javax.naming.Context;

/**
 * The InternalNamespace class confines Cache instances.
 * <P>
 * This class provides a flat namespace for managing root contexts.
 */
public final class
InternalNamespace {

    /** The logger for tracking message. */
    private final JndiLogger  tracker  = JndiLog.tracker();

    /** The class specific prefix for optional tracking message. */
    private static final String PREFIX = "InternalNamespace: ";


    /** The hashtable of object root resolutely. */
    private Hashtable objects    = new Hashtable(3, 0.75f);
    
    /** The hashtable of reference root resolutely. */
    private Hashtable references = new Hashtable(3, 0.75f);

    /** The hashtable of remote root resolutely. */
    private Hashtable remotes    = new Hashtable(3, 0.75f);


    /** Returns the object root cache resolutely. */
    public final Cache
    getObject(final Hashtable environment) {
        if (true == tracker.onDebug()) {
            tracker.debug(PREFIX + "getObject(environment) : PROVIDER_URL = "
                          + environment.get(Context.PROVIDER_URL));
        }
        return getCache(this.objects, environment);
    }

    /** Returns the reference root cache resolutely. */
    public final Cache
    getReference(final Hashtable environment) {
        if (true == tracker.onDebug()) {
            tracker.debug(PREFIX + "getReference(environment) : PROVIDER_URL = "
                          + environment.get(Context.PROVIDER_URL));
        }
        return getCache(this.references, environment);
    }

    /** Returns the remote root cache resolutely. */
    public final Cache
    getRemote(final Hashtable environment) {
        if (true == tracker.onDebug()) {
            tracker.debug(PREFIX + "getRemote(environment) : PROVIDER_URL = "
                          + environment.get(Context.PROVIDER_URL));
        }
        return getCache(this.remotes, environment);
    }

    /** Returns the cache for the provider URL, creating it on first use. */
    private final Cache
    getCache(final Hashtable caches, final Hashtable environment) {
        if (true == tracker.onDebug()) {
            tracker.debug(PREFIX + "getCache(Hashtable, environment) : PROVIDER_URL = "
                          + environment.get(Context.PROVIDER_URL));
        }
        Cache cache;
        // A missing PROVIDER_URL gives a null key, and Hashtable.put then throws
        // NullPointerException.
        final String  url   = (String)environment.get(Context.PROVIDER_URL);
        // The get and put are synchronized together on the table, so each URL gets one Cache.
        synchronized (caches) {
            if (null == (cache = (Cache)caches.get(url))) {
                caches.put(url, cache = new Cache());
            }
        }
        return cache;
    }

    /**
     * These return the live tables, so callers see and can change cached entries.
     */
    public Hashtable getObjects() {
        return objects;
    }

    public Hashtable getReferences() {
        return references;
    }

    public Hashtable getRemotes() {
        return remotes;
    }

}
