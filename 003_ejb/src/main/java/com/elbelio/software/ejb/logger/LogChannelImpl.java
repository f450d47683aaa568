/*
 * Abstract base for channels, holding the name, description and availability flag, and caching
 * output streams keyed by root gallery. getOutputStream creates a LogChannelOutputStream for a key
 * on the first request and returns that same object afterwards. The no-argument form uses the null
 * key, which HashMap allows. Sending is left to subclasses.
 */
package com.elbelio.software.ejb.logger;

import java.io.OutputStream;
import java.util.HashMap;

//
// LogChannelImpl Class
//

public abstract class LogChannelImpl implements LogChannel {


    //
    // Data members
    //

    protected String name;
    protected String description;
    protected boolean available;

    //
    // LogChannelOutputStream usage
    //
    protected String lineSeparator;
    protected OutputStream stream = null;
    protected HashMap streams;


    //
    // Constructor
    //

    protected LogChannelImpl(String chName, String chDescription) {
        name = chName;
        description = chDescription;
        // Every channel starts available.
        available = true;

        //
        // LogChannelOutputStream usage
        //
        lineSeparator = System.getProperty("line.separator");
        streams = new HashMap();
    }


    //
    // Interface Implementation
    //

    public String getChannelName() {
        return name;
    }

    public String getChannelDescription() {
        // A null description is reported as an empty string.
        return (description == null) ? "" : description;
    }

    public boolean isAvailable() {
        return available;
    }

    //
    // Implement getOutputStream() methods, to return
    // a LogChannelOutputStream per root, created on first use
    //
    public synchronized OutputStream getOutputStream()
            throws java.rmi.RemoteException {
        return getOutputStream(null);
    }

    public synchronized OutputStream getOutputStream(String rootGallery)
            throws java.rmi.RemoteException {

        // get source output stream if it was already created
        OutputStream source = (OutputStream) streams.get(rootGallery);
        // Both getOutputStream methods are synchronized, so two threads asking for the same root
        // get one shared stream.
        if (source == null) {
            source = new LogChannelOutputStream(this, rootGallery);
            streams.put(rootGallery, source);
        }

        return (OutputStream) source;
    }

}
