package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * JNDI object cache
 */
public final class Cache {
    /**
     * A Hashtable of name to object, so a null name or value throws NullPointerException. Each
     * operation runs first and is logged afterwards, and the log string is built only when debug
     * is on.
     */
    private JndiLogger tracker = JndiLog.tracker();

    private static final String PREFIX = "Cache: ";

    /**
     * Object Cache
     */
    private Hashtable objects = new Hashtable(3, 0.75f);

    //**********************************************************************
    // Constructor
    //**********************************************************************
    Cache() {
    }

    /**
     * Object gets
     *
     * @param   name    Object to get
     * @return          Acquired Object
     */
    public final Object get( String name ) {

        Object obj = objects.get( name );

        if ( tracker.onDebug() ) {
            tracker.debug( PREFIX + "get(String) : name = " + name );
        }

        return obj;
    }

    /**
     * Object placement
     *
     * @param   name    Name of the object to place
     * @param   obj     Object to place
     * @return          Former Object(return value of Hashtable#put)
     */
    public final Object put( String name, Object obj ) {

        // Returns the object previously bound to name, or null if the name was new.
        Object nobj = objects.put( name, obj );

        if ( tracker.onDebug() ) {
            tracker.debug( PREFIX + "put(String, Object) : name = " + name );
        }

        return nobj;
    }

    /**
     * Object removal
     *
     * @param   name    Object to remove
     * @return          Removed object(return value of Hashtable#remove)
     */
    public final Object remove( String name ) {

        Object obj = objects.remove( name );

        if ( tracker.onDebug() ) {
            tracker.debug( PREFIX + "remove(String) : name = " + name );
        }

        return obj;
    }

    /**
     * Clear Object
     */
    public final void clear() {

        objects.clear();

        if ( tracker.onDebug() ) {
            tracker.debug( PREFIX + "clear()" );
        }

    }

    /**
     * Is the cache empty?
     */
    public final boolean isEmpty() {
        return objects.isEmpty();
    }

    /**
     * Number of Object
     */
    public final int size() {
        return objects.size();
    }

    /**
     * @param   oldname - the name of the existing binding.
     * @param   newname - the name of the new binding. It cannot be an empty string.
     */
    public final Object rename( String oldname, String newname ) {
        Object obj;

        if ( tracker.onDebug() ) { // not make string if not log
            tracker.debug( PREFIX + "rename(String) : oldname = " + oldname + ", newname = " + newname);
        }

        // oldname is removed first. If newname is already bound, the removed object is not put
        // back and is lost from the cache. A successful put returns the earlier value of newname,
        // which was just checked to be null, so without concurrent writers this returns null
        // whether or not the rename happened.
        if ( (null!=(obj=objects.remove(oldname))) && (null==objects.get(newname))) {
            return(objects.put(newname, obj));
        }
        return null;
    }

    /**
     * Return keys
     */
    public final Enumeration keys() {return objects.keys();}

    /**
     * Return elements
     */
    public final Enumeration elements() {return objects.elements();}
}
