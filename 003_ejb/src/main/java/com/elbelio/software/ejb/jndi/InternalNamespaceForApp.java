package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;

import java.util.Hashtable;

/**
 * The InternalNamespaceForApp class confines Cache instances which is used in
 * getting objects initialized in Java Application environment.
 * <P>
 * This class provides a flat namespace for managing root contexts which links
 * from name string to actual CORBA object by contextual way.
 */
public final class
InternalNamespaceForApp {
    
    /** The logger for tracking message. */
    private final JndiLogger  tracker  = JndiLog.tracker();
    
    /** The class specific prefix for optional tracking message. */
    private static final String PREFIX = "InternalNamespaceForApp: ";


    /** The hashtable of Cache instance resolutely. */
    private Hashtable objects = new Hashtable(3, 0.75f);


    /** Returns the object root cache resolutely. */
    public Hashtable
    getObjects() {
        // The live table is returned, not a copy.
        if (true == tracker.onDebug())
            tracker.debug(PREFIX + "getObjects()");
        return this.objects;
    }

}
