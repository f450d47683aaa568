package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.rmi.EventListener;
import com.elbelio.software.ejb.rmi.ObjectManager;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.naming.Context;

/**
 * The TransientNamespace class creates and maintains an object cache, and contains
 * methods for accessing this cache. It also implements the cache item
 * evacuation thread (Sweeper) and provides start and stop methods for this
 * thread.
 *
 */
public final class TransientNamespace {

    /**
     * The maintenance logger.
     */
    private final JndiLogger mainteLog = JndiLog.maintenance();

    /**
     * The message logger.
     */
    private final JndiLogger msgLog = JndiLog.message();

    /**
     * The tracker logger.
     */
    private final JndiLogger tracker = JndiLog.tracker();

    /**
     * The prefix to all JNDI log messages for this class.
     */
    private static final String PREFIX = "TransientNamespace: ";

    /**
     * The object cache.
     */
    private Hashtable objects = new Hashtable(3, 0.75f);

    /**
     * The context cache.
     */
    private Hashtable contexts = new Hashtable(3, 0.75f);

    /**
     * The backing set of the blacklist.
     */
    private HashSet blist = new HashSet(100);

    /**
     * The backing set of the greylist.
     */
    private HashSet glist = new HashSet(100);

    /**
     * The synchronized version of the blacklist.
     */
    private Set blacklist = Collections.synchronizedSet(blist);

    /**
     * The synchronized version of the greylist.
     */
    private Set greylist = Collections.synchronizedSet(glist);

    /**
     * The Sweeper thread.
     */
    private Sweeper sweeper = null;

    /**
     * Public constructor.
     */
    public TransientNamespace() {

        // Start a thread to evacuate stale objects from cache.
        // Only start if cache evacuation has been enabled.
        if (0 < Static.INTERVAL) {
            // The sweeper runs as a daemon so it does not keep the JVM alive; a failure to start
            // is ignored and the namespace works without sweeping.
            this.sweeper = new Sweeper("Sweeper");
            this.sweeper.setDaemon(true);
            try {
                this.sweeper.start();
                if (this.mainteLog.onInformation()) {
                    this.mainteLog.information(
                            "KDJE27015-I", "START");
                }
            } catch (java.lang.Exception lsw) {
            }
        }

        // Register EventListener that will invoke cache evacuation when
        // ObjectManager detects a potentially "global" unrecoverable exception
        // condition
        ObjectManager.setEventListener(new CacheEventListener());
    }

    /**
     * This method obtains a client EJB object cache based on the
     * java.naming.provider.url property specified in the argument Hashtable. A
     * new cache will be created if no cache already exists for the specified
     * provider URL.
     *
     */
    public final Cache getObjectCache(Hashtable environment) {
        return getCache(this.objects, environment);
    }

    /**
     * This method obtains a client context cache based on the
     * java.naming.provider.url property specified in the argument Hashtable. A
     * new cache will be created if no cache already exists for the specified
     * provider URL.
     *
     */
    public final Cache getContextCache(Hashtable environment) {
        return getCache(this.contexts, environment);
    }

    /**
     * This method deletes and removes an entry from the map containing the EJB
     * caches, keyed by provider URL. The provider URL must be present in the
     * argument Hashtable for this method to succeed.
     *
     */
    public final void removeObjectCache(Hashtable environment) {
        this.objects.remove(environment.get(Context.PROVIDER_URL));
    }

    /**
     * This method deletes and removes an entry from the map containing the
     * context caches, keyed by provider URL. The provider URL must be present
     * in the argument Hashtable for this method to succeed.
     *
     */
    public final void removeContextCache(Hashtable environment) {
        this.contexts.remove(environment.get(Context.PROVIDER_URL));
    }

    /**
     * This private method is used to obtain a cache from the supplied cacheMap
     * based on the java.naming.provider.url property specified in the argument
     * Hashtable. A new cache will be created if no cache already exists for
     * the specified provider URL.
     */
    private final Cache getCache(Hashtable cacheMap, Hashtable environment) {
        // A missing provider URL makes this key null, and Hashtable then throws
        // NullPointerException.
        String providerUrl = (String) environment.get(Context.PROVIDER_URL);

        Cache cache = (Cache) cacheMap.get(providerUrl);

        // The get and the put are separate steps with no common lock, so two concurrent callers
        // may each create a Cache and one of them is replaced.
        if (null == cache) {
            cacheMap.put(providerUrl, cache = new Cache());
        }
        return cache;
    }

    /**
     * This method first adds the provider URLs of the existing contexts to the
     * greylist, if cache checking is enabled, and then creates new context and
     * object caches.
     */
    public final void sweep() {
        if (this.mainteLog.onInformation()) {
            this.mainteLog.information("KDJE27014-I");
        }
        
        if (Static.CACHE && 0 < Static.INTERVAL 
            && Static.INTERVAL_CLEAR_OPTION.equals("check")) {
            // Build or rebuild contents of greylist based on current namespaces.
            Hashtable caches = getContexts();
            if (caches != null) {
                Enumeration providerEnum = caches.keys();
                while (providerEnum.hasMoreElements()) {
                    String provider = (String) providerEnum.nextElement();
                    if (this.tracker.onDebug()) {
                        this.tracker.debug(PREFIX,"It Registered for the Greylist : <", provider, ">");
                    }
                    // Greylist entries take the form provider plus ';', the same form
                    // isContainedGreylist checks.
                    greylist.add(provider + ';' + "");
                }
            }
        }
        // Just create a new Hashtable for each, since old contents
        // will be discarded.
        objects = new Hashtable(3, 0.75f);
        contexts = new Hashtable(3, 0.75f);
    }

    /**
     * It generates the Sweeper thread and starts it.
     */
    public final boolean start() {
        // The result is true when the sweeper is running after this call, whether started now or
        // already alive.
        boolean running =false;
        if (null == this.sweeper) {
            this.sweeper = new Sweeper("Sweeper");
        }
        // A Thread object can be started only once; if an earlier sweeper has ended, start here
        // throws and is swallowed, and false is returned.
        if (!this.sweeper.isAlive()) {
            this.sweeper.setRun();
            try {
                this.sweeper.setDaemon(true);
                this.sweeper.start();
                if (this.mainteLog.onInformation()) {
                    this.mainteLog.information(
                            "KDJE27015-I", "START");
                }
                running = true;
            } catch (java.lang.Exception lsw) {
            } // It does not do anything other.
        }
        else {
            running = true;
        }
        return running;
    }

    /**
     * It stops the Sweeper thread.
     */
    public final void shutdown() {
        if (null != this.sweeper) {
            if (this.mainteLog.onInformation()) {
                this.mainteLog.information("KDJE27015-I", "STOP");
            }
            // The sweeper is told to stop and then interrupted so it leaves a blocking wait; the
            // reference is cleared so a later start makes a new thread.
            this.sweeper.shutdown();
            try {
                this.sweeper.interrupt();
            } catch (java.lang.Exception lsw) {
            }
            this.sweeper = null;
        }
    }

    public Hashtable getContexts() {
        return contexts;
    }

    public Hashtable getObjects() {
        return objects;
    }

    /**
     * Returns true if the provider URL is on the blacklist.
     *
     * @param environment The environment.
     */
    public final boolean isContainedBlacklist(Hashtable environment) {
        return isContainedBlacklist((String) environment.get(
                Context.PROVIDER_URL));
    }

    /**
     * Returns true if the provider URL is on the blacklist.
     *
     * @param name The provider url.
     */
    public final boolean isContainedBlacklist(String name) {
        // The blacklist is checked as name plus ';', but addBlacklist stores the name unchanged,
        // so callers must add it with the ';' already on.
        return this.blacklist.contains(name + ';');
    }

    /**
     * Returns true if the provider URL is on the greylist.
     *
     * @param name The provider url.
     */
    public final boolean isContainedGreylist(String name) {
        return this.greylist.contains(name + ';');
    }

    /**
     * Returns the blacklist.
     *
     */
    public Set getBlacklist() {
        return this.blacklist;
    }

    /**
     * Adds a blacklist entry.
     *
     * @param name The provider url.
     */
    protected void addBlacklist(String name) {

        this.msgLog.error("KDJE47111-I", name);
        this.blacklist.add(name);
    }

    /**
     * Adds a greylist entry.
     *
     * @param name The provider url.
     */
    protected void addGreylist(String name) {
        this.greylist.add(name);
    }

    /**
     * Returns the greylist.
     *
     */
    public Set getGreylist() {
        return this.greylist;
    }

    /**
     * Returns the clone of the blacklist.
     *
     */
    public HashSet getBlacklistClone() {

        // Cloning must hold the synchronized set's own lock, since the backing set is cloned
        // directly and a concurrent add could otherwise break the copy.
        synchronized (this.blacklist) {
            return (HashSet) this.blist.clone();
        }
    }

    /**
     * Returns the clone of the greylist.
     *
     */
    public HashSet getGreylistClone() {

        synchronized (this.greylist) {
            return (HashSet) this.glist.clone();
        }
    }

    /**
     * Removes the argument from the blacklist.
     *
     */
    protected boolean removeBlacklist(Object o) {
        return this.blacklist.remove(o);
    }

    /**
     * Removes the argument from the greylist.
     *
     */
    protected boolean removeGreylist(Object o) {
        return this.greylist.remove(o);
    }

    /**
     * Removes all the items from the blacklist.
     *
     */
    protected void clearBlacklist() {
        this.blacklist.clear();
    }

    /**
     * Removes all the items from the greylist.
     *
     */
    protected void clearGreylist() {
        this.greylist.clear();
    }

    /**
     * Returns the size of the blacklist.
     *
     */
    public int getBlacklistSize() {
        return this.blacklist.size();
    }

    /**
     * Returns the size of the greylist.
     *
     */
    public int getGreylistSize() {
        return this.greylist.size();
    }

    /**
     * Returns the sweeper.
     *
     */
    public Sweeper getSweeper() {
        return this.sweeper;
    }

    /**
     * Provides implementation of EventListener interface so that caches
     * are cleared when a serious unrecoverable condition occurs.
     *
     */
    final class CacheEventListener implements EventListener {
        /**
         * Clears the caches when an exception event is reported and caching
         * and all-clear on disconnect are enabled.
         */
        public void handleEvent(Object eventID, Object eventData) {
            // eventID is compared by reference, so only the constant object from ObjectManager
            // starts a sweep.
            if ((ObjectManager.EVENT_EXCEPTIONOCCURRED == eventID) && (Static.CACHE) && (Static.ALLCLEAR_DISCONNECT)) {
                sweep();
            }
        }
    }
}
