/*
 * Runs as a background thread that periodically checks the naming-service references and CORBA
 * objects cached in the transient namespace, and evicts the ones that no longer answer. It also
 * moves naming-service URLs between a blacklist and a greylist. Each pass of run sleeps for
 * Static.INTERVAL seconds. In refresh mode it then only sweeps; otherwise it does, in order, an
 * optional size report, the root-context probe, the context-cache check, the object-cache check,
 * blacklist recovery and the greylist check. Each step has its own catch, so a failure in one step
 * does not skip the ones after it. All state lives in JNDIObjectManager.getTransientNamespace(),
 * and list entries use the form url + ';'.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.rmi.ThreadModifier;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/**
 * A dedicated thread whose run method holds the whole sweep loop; the other public methods are the
 * steps that loop calls, and they work on the shared transient namespace.
 */
final class Sweeper extends Thread {

    /** Naming Service Trace Log */
    private final JndiLogger tracker    = JndiLog.tracker();
    /**
     * The maintenance log receives the size report, the elapsed-time report and the error reports
     * from every catch block.
     */
    private final JndiLogger mainteLog  = JndiLog.maintenance();
    /**
     * The message log carries the warning for a bad timeout property and the message sent when a
     * blacklisted naming service answers again.
     */
    private final JndiLogger msgLog     = JndiLog.message();

    /** Prefixed debug message */
    private static final String PREFIX     = "Sweeper: ";

    /** Shutdown Flag */
    private boolean    shutdown = false;

    /**
     * Being private, this constructor forces every caller in the package to supply a thread name.
     */
    private Sweeper(){
        super();
    }

    Sweeper(String name){
        super(name);
    }

    /**
     * shutdown Sweeper thread.
     */
    public final void shutdown(){
        // Only sets the flag and does not interrupt the thread, so the loop stops after the
        // current sleep or the current pass ends. That can take up to one full interval.
        shutdown = true;
    }


    /**
     * Sweeper is set to run.
     */
    public final void setRun() {
        // Clears the flag so the loop keeps going; a thread whose run has already returned cannot
        // be restarted by this, as Java threads start only once.
        shutdown = false;
    }

    /**
     * Sweeper starts to sleep and running inspection are repeated.
     */
    public final void run() {

        // The accepted range is 1 to 86400 seconds. Input "0" or "90000" gets the warning and
        // falls back to 3, and so does "abc" through NumberFormatException.
        int interval_check_timeout = 3; // default 3s
        String timeout = System.getProperty("ejbserver.jndi.interval.check.timeout");
        if (timeout != null) {
            try {
                interval_check_timeout = Integer.parseInt(timeout);
                if (interval_check_timeout > 86400||interval_check_timeout <= 0) {
                    msgLog.error("KDJE47108-W", "ejbserver.jndi.interval.check.timeout", timeout, Integer.toString(3));
                    interval_check_timeout = 3;
                }
            } catch (NumberFormatException e) {
                msgLog.error("KDJE47108-W", "ejbserver.jndi.interval.check.timeout", timeout, Integer.toString(3));
                interval_check_timeout = 3;
            }
        }
        // The timeout is read and handed over once, before the loop starts, so later changes to
        // the property do not reach a running sweeper.
        ThreadModifier.getInstance(JNDIObjectManager.getORB())
            .setRequestTimeoutForIntervalThread(interval_check_timeout);

        long startTime;
        // The flag is tested before each sleep. The interval is in seconds and is multiplied by
        // 1000L in long arithmetic to get milliseconds, which avoids int overflow for large
        // intervals.
        while(!shutdown) {
            // sleep
            try { Thread.sleep( Static.INTERVAL*1000L ); }catch (InterruptedException ie){}
            // This re-check after waking means a shutdown requested during the sleep ends the
            // thread without another pass; an interrupt is swallowed and only cuts the sleep
            // short.
            if (shutdown){
                return;
            }

            //
            // When INTERVAL_CLEAR_OPTION is "refresh", the caches are only
            // swept and the existence checks are skipped.
            //
            if( Static.INTERVAL_CLEAR_OPTION.equals("refresh") ){
                // In refresh mode, continue skips every probe and the elapsed-time report for this
                // pass.
                JNDIObjectManager.getTransientNamespace().sweep();
                continue;
            }

            try {
                // Reset on each pass; it gets a real time only when information logging is on.
                startTime = 0;
                int  nsCacheSize     = 0;
                int  ctxCacheSize    = 0;
                int  objCacheSize    = 0;
                int  blacklistSize   = 0;
                int  greylistSize    = 0;

                //Cache-Size evaluator
                if( mainteLog.onInformation() ){
                    // Adds up the per-URL cache sizes. For example, two URLs whose context caches
                    // hold 3 and 5 entries give nsCacheSize 2 and ctxCacheSize 8.
                    try{
                        Hashtable allcache = JNDIObjectManager.getTransientNamespace().getContexts();
                        nsCacheSize = allcache.size();
                        Enumeration  elements = allcache.keys();
                        while(elements.hasMoreElements()){
                            ctxCacheSize
                                    += ((Cache)allcache.get(
                                            (String)(elements.nextElement()) ) ).size();
                        }
                        allcache = JNDIObjectManager.getTransientNamespace().getObjects();
                        elements = allcache.keys();
                        while(elements.hasMoreElements()){
                            objCacheSize
                                    += ((Cache)allcache.get(
                                            (String)(elements.nextElement()) ) ).size();
                        }
                        blacklistSize = JNDIObjectManager.getTransientNamespace().getBlacklistSize();
                        greylistSize = JNDIObjectManager.getTransientNamespace().getGreylistSize();

                        mainteLog.information("KDJE27101-I",
                               "NamingService-Cache Size["  + nsCacheSize + "], "
                                    + "Context-Cache Size[" + ctxCacheSize + "], "
                                    + "Object-Cache Size[" + objCacheSize + "], "
                                    + "Blacklist Size[" + blacklistSize + "], "
                                    +  "Greylist Size=[" + greylistSize + "]");
                        // The clock starts after the size report, so the elapsed time covers only
                        // the existence checks.
                        startTime = System.currentTimeMillis();
                    }catch (NoSuchElementException ne) {
                        if( mainteLog.onDebug() ){
                            mainteLog.debug(PREFIX, ne.toString() + " (code = 1)");
                        }
                    }catch (Throwable e) {
                        ExceptionLog.putCatchTrace("Throwable", e,
                                "com.elbelio.software.ejb.jndi.Sweeper.run",
                                "com/elbelio/software/ejb/jndi/Sweeper.java",
                                151);
                        mainteLog.error("KDJE27102-E", e.toString());
                    }
                }

                // The root-context probe must come before the context-cache check, because any URL
                // it blacklists is then dropped whole by existantCheckOfHashtable instead of being
                // probed entry by entry.
                if( tracker.onDebug() ){
                    tracker.debug(PREFIX + "*** Check of the Naming-Service Start! ***");
                }
                try{
                    // Naming Service Existence Check
                    existantCheckOfNamingService();
                }catch (NoSuchElementException ne) {
                    if( mainteLog.onDebug() ){
                        mainteLog.debug(PREFIX, ne.toString() + " (code = 2)");
                    }
                }catch (Throwable e) {
                    ExceptionLog.putCatchTrace("Throwable", e,
                            "com.elbelio.software.ejb.jndi.Sweeper.run",
                            "com/elbelio/software/ejb/jndi/Sweeper.java",
                            175);
                    mainteLog.error("KDJE27102-E", e.toString());
                }

                if( tracker.onDebug() ){
                    tracker.debug(PREFIX, "*** Check of the Context-Cache Start! ***");
                }
                try{
                    // Context Existence Check
                    existantCheckOfHashtable(
                            JNDIObjectManager.getTransientNamespace().getContexts(),
                            "Context Cache");
                }catch (NoSuchElementException ne) {
                    if( mainteLog.onDebug() ){
                        mainteLog.debug(PREFIX, ne.toString() + " (code = 3)");
                    }
                }catch (Throwable e) {
                    ExceptionLog.putCatchTrace("Throwable", e,
                            "com.elbelio.software.ejb.jndi.Sweeper.run",
                            "com/elbelio/software/ejb/jndi/Sweeper.java",
                            199);
                    mainteLog.error("KDJE27102-E", e.toString());
                }

                if( tracker.onDebug() ){
                    tracker.debug(PREFIX, "*** Check of the Object-Cache Start! ***");
                }
                try{
                    // Object Existence Check
                    existantCheckOfHashtable(
                            JNDIObjectManager.getTransientNamespace().getObjects(),
                            "Object Cache");
                }catch (NoSuchElementException ne) {
                    if( mainteLog.onDebug() ){
                        mainteLog.debug(PREFIX, ne.toString() + " (code = 4)");
                    }
                }catch (Throwable e) {
                    ExceptionLog.putCatchTrace("Throwable", e,
                            "com.elbelio.software.ejb.jndi.Sweeper.run",
                            "com/elbelio/software/ejb/jndi/Sweeper.java",
                            223);
                    mainteLog.error("KDJE27102-E", e.toString());
                }

                if( tracker.onDebug() ){
                    tracker.debug(PREFIX,
                            "*** Existence Check of the Blacklist and Recovery Management Start! ***");
                }
                // Runs after the cache checks, so URLs blacklisted earlier in this same pass are
                // probed once more right away.
                try{
                    // Blacklist Existence Check
                    existantCheckOfBlacklist();
                }catch (NoSuchElementException ne) {
                    if( mainteLog.onDebug() ){
                        mainteLog.debug(PREFIX, ne.toString() + " (code = 5)");
                    }
                }catch (Throwable e) {
                    ExceptionLog.putCatchTrace("Throwable", e,
                            "com.elbelio.software.ejb.jndi.Sweeper.run",
                            "com/elbelio/software/ejb/jndi/Sweeper.java",
                            247);
                    mainteLog.error("KDJE27102-E", e.toString());
                }

                if( tracker.onDebug() ){
                    tracker.debug(PREFIX,
                            "*** Existence Check of the Greylist and Recovery Management Start! ***");
                }
                try{
                    // Greylist Existence Check
                    existantCheckOfGreylist();
                }catch (NoSuchElementException ne) {
                    if( mainteLog.onDebug() ){
                        mainteLog.debug(PREFIX, ne.toString() + " (code = 6)");
                    }
                }catch (Throwable e) {
                    ExceptionLog.putCatchTrace("Throwable", e,
                            "com.elbelio.software.ejb.jndi.Sweeper.run",
                            "com/elbelio/software/ejb/jndi/Sweeper.java",
                            271);
                    mainteLog.error("KDJE27102-E", e.toString());
                }

                // Elapsed milliseconds since startTime, reported only when information logging is
                // on.
                if( mainteLog.onInformation() ){
                    mainteLog.information("KDJE27100-I",
                            new Long(System.currentTimeMillis() - startTime).toString());
                }

            }catch (Throwable e) {
                // Any other uncaught exception occurred.
                ExceptionLog.putCatchTrace("Throwable", e,
                        "com.elbelio.software.ejb.jndi.Sweeper.run",
                        "com/elbelio/software/ejb/jndi/Sweeper.java",
                        286);
                // Catches anything thrown outside the per-step handlers, so the thread survives
                // and tries again on the next interval.
                mainteLog.error("KDJE27102-E", e.toString());
            }
        }
    }

    /**
     * Check to get existence when alive of the naming service that has been stored in the cache.
     * @return HashSet:A copy of the blacklist
     */
    public final HashSet existantCheckOfNamingService() {

        // For each URL with a non-empty context cache, probes its root context and blacklists the
        // URL if the probe fails. Empty caches are not probed. The return value is the whole
        // blacklist, including entries from earlier passes.
        Hashtable contexts     = JNDIObjectManager.getTransientNamespace().getContexts();

        if (contexts != null){

            String _url;

            if( tracker.onDebug() ){
                tracker.debug(PREFIX, "** Naming Service Count = "
                        + contexts.size() + " **");
            }

            for(Enumeration els = contexts.keys();
                    els.hasMoreElements();) {
                _url = (String)els.nextElement();

                if( tracker.onDebug() ){
                    tracker.debug( Sweeper.PREFIX, "Naming Service Url = ", _url );
                }

                Cache cache = (Cache)(contexts.get(_url));

                if(cache != null && !cache.isEmpty()){
                    if (!isExistantNamingServiceOfCache(cache)){
                        // Entries take the form url + ';', which is exactly the form
                        // existantCheckOfBlacklist later accepts for a reconnect probe.
                        JNDIObjectManager.getTransientNamespace().addBlacklist(_url + ';' + "");
                    }
                }
            }
        }

        return JNDIObjectManager.getTransientNamespace().getBlacklistClone();
    }

    /**
     * Check to get existence when alive of the naming service that has been stored in the cache.
     * @param ctxCache The naming service and and the information on the context that corresponds to
     *              it is stored.
     * @return boolean:Existence of the naming service
     */
    public final boolean isExistantNamingServiceOfCache(Cache ctxCache) {

        // The root naming context is stored in a context cache under the empty-string key.
        Object   rootContextObject   = null;
        boolean result              = false;

        if(ctxCache == null)
            return result;

        // A missing root, or one that is not a CORBA object, leaves result false, so the URL
        // counts as dead.
        if(null != (rootContextObject = ctxCache.get("") ) ) {
            if((rootContextObject instanceof org.omg.CORBA.Object)) {
                try {
                    // _non_existent is the standard CORBA probe of the remote object. Only an
                    // answer of false makes result true.
                    if( !((org.omg.CORBA.Object)rootContextObject)._non_existent() ) {

                    if( tracker.onDebug() ){
                            tracker.debug( Sweeper.PREFIX, "NamingService _non_existent() = false" );
                    }
                    result = true;
                    }else{

                    if( tracker.onDebug() ){
                        tracker.debug( Sweeper.PREFIX, "NamingService _non_existent() = true" );
                    }
                    }
                } catch(org.omg.CORBA.SystemException se) {

                    // A CORBA SystemException during the probe, such as an unreachable server,
                    // counts as non-existent without an error log.
                    if( tracker.onDebug() ){
                        tracker.debug( "catch Exception : " + se.toString() );
                        tracker.debug( Sweeper.PREFIX + "NamingService _non_existent() = true" );
                    }

                } catch(Throwable e) {
                    ExceptionLog.putCatchTrace("Throwable", e,
                            "com.elbelio.software.ejb.jndi.Sweeper.isExistantNamingServiceOfCache",
                            "com/elbelio/software/ejb/jndi/Sweeper.java",
                            388);
                    // Any other failure is logged as an error and also leaves result false.
                    mainteLog.error("KDJE27102-E", e.toString());
                }
            }

        }else{

            if( tracker.onDebug() ){
                tracker.debug( Sweeper.PREFIX, "Root Context object not found : ctxCache.get() = null." );
            }

        }

        if( !result ){
            if( tracker.onDebug() ){
                tracker.debug( Sweeper.PREFIX, "NamingService isn't existent." );
            }
        }

        return result;
    }

    /**
     * Check of the existence when alive.
     * @param String targetServer :Naming Service name
     */
    public final boolean isExistantNamingService(String targetServer) {

        // Returns true only if the reference string can be turned into a NamingContext; as a side
        // effect, a success re-seeds that URL's context cache.
        boolean                 flag     = false;
        org.omg.CORBA.Object     obj;
        NamingContext           newctx;
        Hashtable               env      = new Hashtable();

        try {

            // Turns the URL string into an object reference through the ORB; any CORBA failure
            // here or in narrow is caught below and yields false.
            obj = JNDIObjectManager.getORB().string_to_object(targetServer);

            if(obj != null){
                // Narrowing checks the reference's type, which can mean contacting the remote
                // object, so this is where a dead server usually shows up.
                newctx = NamingContextHelper.narrow(obj);

                if(newctx != null) {
                    // The provider-URL entry in env selects the per-URL context cache, the same
                    // lookup removeCache uses.
                    env.put("java.naming.provider.url",targetServer);
                    // Storing the context under "" restores the root entry that the next
                    // root-context probe looks for.
                    JNDIObjectManager.getTransientNamespace().getContextCache(env).put( "", newctx );
                    flag = true;
                }
                return flag;
            }

        }catch(org.omg.CORBA.SystemException se) {

            if( tracker.onDebug() ){
                tracker.debug( "catch Exception : " + se.toString() );
            }

            return flag;

        } catch (Throwable e) {
            ExceptionLog.putCatchTrace("Throwable", e,
                    "com.elbelio.software.ejb.jndi.Sweeper.isExistantNamingService",
                    "com/elbelio/software/ejb/jndi/Sweeper.java",
                    450);
            mainteLog.error("KDJE27102-E", e.toString());
            return flag;
        }

        return flag;
    }

    /**
     * Hastable confirming existence object
     * @param Hashtable caches :Hashtable confirming existence object
     * @param String prefix    :Under check hashtable name
     * @return Hashtable       :Hashtable checked existence of object.
     */
    public final Hashtable existantCheckOfHashtable(
            Hashtable caches, String prefix){

        String            tmp_key;
        Cache             checked_object;

        if (caches != null) {

            // The loop runs for the size read here and calls nextElement directly. A
            // NoSuchElementException that escapes is reported by run at debug level.
            int                 cacheCount = caches.size();
            Enumeration         els;

            if( tracker.onDebug() ){
                tracker.debug( Sweeper.PREFIX + "** " + prefix +
                        " Size = " + cacheCount + " **");
            }

            els = caches.keys();
            for(int i = 0; i < cacheCount; i++){
                tmp_key = (String)els.nextElement();
                checked_object =(Cache)(caches.get(tmp_key));
                if(checked_object != null){

                    if( tracker.onDebug() ){
                        tracker.debug( Sweeper.PREFIX +
                                prefix + " Url = " + tmp_key +
                                ", Size = " + checked_object.size() );
                    }

                    // A blacklisted URL has its whole cache cleared and removed without probing
                    // single entries. Any other URL has each of its entries probed.
                    if (JNDIObjectManager.getTransientNamespace().isContainedBlacklist(tmp_key)){

                        if(!checked_object.isEmpty()){
                            checked_object.clear();
                        }
                        caches.remove(tmp_key);

                    }else{
                        existantCheckOfCachedObject(checked_object, tmp_key, prefix);
                    }
                }
            }//for
        }

        // Returns the same table it was given, now changed in place.
        return caches;
    }

    /**
     * existantCheckOfCachedObject confirming existence object
     * @param Cache   ctxCache :existence of checking object
     * @param String  tmp_key  :naming service and url infomation
     * @param String  prefix   :Under check hastable name
     * @return Cache           :Cache checked existence of object
     */
    public final Cache existantCheckOfCachedObject(
            Cache ctxCache, String tmp_key, String prefix){

        Object      checked_object  = null;
        Enumeration newenu;
        String      _key;
        // The flag starts true and is reset in finally after each CORBA entry, so each entry is
        // judged on its own. An entry is removed unless _non_existent returned false, which means
        // any exception also removes it.
        boolean     delete_flag     = true;

        if(ctxCache == null)
            return ctxCache;

        newenu = ctxCache.keys();
        for(;newenu.hasMoreElements();) {
            _key = (String)newenu.nextElement();

            if( tracker.onDebug() ){
                tracker.debug( Sweeper.PREFIX +
                        prefix + " key = " + _key );
            }

            // Null values and non-CORBA values are skipped and stay in the cache.
            if( null != (checked_object=ctxCache.get(_key)) ) {
                if((checked_object instanceof org.omg.CORBA.Object)) {
                    try {
                        if( !((org.omg.CORBA.Object)checked_object)._non_existent() ) {

                        if( tracker.onDebug() ){
                                tracker.debug( Sweeper.PREFIX + "Cached Object _non_existent() = false" );
                        }
                        delete_flag  = false;
                        }
                    } catch(org.omg.CORBA.SystemException se) {

                        if( tracker.onDebug() ){
                            tracker.debug( "catch Exception : " + se.toString() );
                            tracker.debug( Sweeper.PREFIX + "Cached Object _non_existent() = true" );
                        }

                    } catch(Throwable e) {
                        ExceptionLog.putCatchTrace("Throwable", e,
                                "com.elbelio.software.ejb.jndi.Sweeper.existantCheckOfCachedObject",
                                "com/elbelio/software/ejb/jndi/Sweeper.java",
                                559);
                        mainteLog.error("KDJE27102-E", e.toString());
                    } finally {

                        // In the context cache, a dead entry also takes its dependents with it. A
                        // dead "" root drops and blacklists the whole URL, and break stops
                        // iterating the discarded cache. A dead key such as "ejb/app" removes
                        // every key starting with "ejb/app/" from both caches. In the object cache
                        // only the entry itself is removed.
                        if( delete_flag == true ){
                            ctxCache.remove(_key);
                            // delete end index object
                            if( prefix.equals("Context Cache") ){
                                if( _key.equals( "" ) ){
                                    removeCache(tmp_key, "");
                                    break;
                                }else{
                                    removeCache(tmp_key, _key + "/");
                                }
                            }
                        }
                        delete_flag = true;
                    }

                }
            }
        }

        return ctxCache;
    }

    /**
     * removeCache confirming existence object
     * @param String tmp_key  : naming service and url infomation
     * @param String conn_key : under check key name
     */
    public final void removeCache(String tmp_key, String conn_key){

        // env carries the provider URL, which selects this URL's per-URL context and object
        // caches.
        Hashtable env           = new Hashtable();
        Cache     ctxCache      = null;
        Cache     objCache      = null;
        String    _removekey;
        Enumeration enu;

        env.put("java.naming.provider.url", tmp_key);

        // An empty conn_key means the root context is gone. The URL's caches are dropped from both
        // tables and the URL is blacklisted in the same url + ';' form as elsewhere.
        if( conn_key.equals("") ){
            JNDIObjectManager.getTransientNamespace().getContexts().remove(tmp_key);
            JNDIObjectManager.getTransientNamespace().getObjects().remove(tmp_key);
            JNDIObjectManager.getTransientNamespace().addBlacklist(tmp_key + ';' + "");
            return;
        }

        ctxCache = JNDIObjectManager.getTransientNamespace().getContextCache(env);

        if(conn_key != null){
            if(ctxCache != null){
                enu = ctxCache.keys();
                if(enu != null){
                    for(;enu.hasMoreElements();) {
                        _removekey = (String)enu.nextElement();
                        if(_removekey != null) {
                            // A plain prefix match: the caller adds "/", so "ejb/app/" removes
                            // "ejb/app/x" but keeps "ejb/application".
                            if(_removekey.startsWith(conn_key)){
                                ctxCache.remove(_removekey);
                            }
                        }
                    }
                }
            }
        }

        // The same prefix removal is applied to the object cache, so objects looked up beneath a
        // dead context are evicted too.
        objCache = JNDIObjectManager.getTransientNamespace().getObjectCache(env);

        if(conn_key != null){
            if(objCache != null){
                enu = objCache.keys();
                if(enu != null){
                    for(;enu.hasMoreElements();) {
                        _removekey = (String)enu.nextElement();
                        if(_removekey != null) {
                            if(_removekey.startsWith(conn_key)){
                                objCache.remove(_removekey);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * To confirm the blacklist exist data and recover the namingService.
     */
    public final HashSet existantCheckOfBlacklist(){
        int                 index = 0;
        // Iterates the set returned by getBlacklistClone while removing recovered entries through
        // removeBlacklist on the namespace.
        HashSet             set   = JNDIObjectManager.getTransientNamespace().getBlacklistClone();
        Iterator            it    = set.iterator();

        while(it.hasNext()){

            String rec = (String)it.next();

            if( tracker.onDebug() ){
                tracker.debug(PREFIX + "Check of the BlackList data("
                        + index + ") : <" + rec + ">");
            }

            // urlpart is the text before the last ';'. Entry "abc;" gives "abc". An entry with no
            // ';' makes substring throw, which the step's catch in run logs, and the rest of this
            // step is skipped for the pass.
            String urlpart = rec.substring(0, rec.lastIndexOf(';'));

            // Only entries of the exact form url + ';' are probed; "abc;ctx" fails the equals test
            // and stays listed. A successful probe also re-seeds the URL's root context through
            // isExistantNamingService.
            if( rec.equals(urlpart + ';') && isExistantNamingService(urlpart)){

                msgLog.error("KDJE47110-I", urlpart);

                if(JNDIObjectManager.getTransientNamespace().removeBlacklist(rec) != true){
                    if( tracker.onDebug() ){
                        tracker.debug(PREFIX + "removeBlacklist() failed. (data = " + rec + ")");
                    }
                }

            }

            index ++;
        }

        // Returns the set it iterated, which does not show the removals made in this pass.
        return set;
    }

    /**
     * To confirm the greylist exist data and recover the namingService.
     */
    public final HashSet existantCheckOfGreylist(){

        int                 index = 0;
        HashSet             set   = JNDIObjectManager.getTransientNamespace().getGreylistClone();
        Iterator            it    = set.iterator();

        while(it.hasNext()){

            String rec = (String)it.next();

            if( tracker.onDebug() ){
                tracker.debug(PREFIX + "Check of the GreyList data("
                        + index + ") : <" + rec + ">");
            }

            String urlpart = rec.substring(0, rec.lastIndexOf(';'));

            // A greylisted URL that does not answer is promoted to the blacklist. One that answers
            // has its root context re-seeded by the probe.
            if( rec.equals(urlpart + ';') && !isExistantNamingService(urlpart)){

                JNDIObjectManager.getTransientNamespace().addBlacklist(urlpart + ';' + "");

            }

            // Every greylist entry is removed after this single check, whatever its form or the
            // probe result, so each entry is probed at most once.
            if(JNDIObjectManager.getTransientNamespace().removeGreylist(rec) != true){
                if( tracker.onDebug() ){
                    tracker.debug(PREFIX + "removeGreylist() failed. (data = " + rec + ")");
                }
            }

            index ++;
        }

        return set;
    }

}
