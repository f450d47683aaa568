/*
 * Holds a maximum session count, kept as a string, and a resource watcher; the no-argument
 * constructor fills both with defaults, while the two-argument constructor stores whatever it is
 * given.
 */
package com.sun.enterprise.deployment;

public final class HttpSessionDescriptor 
    implements com.elbelio.software.ejb.deployment.HttpSessionDescriptor {

    /**
     * The default is the decimal text of Integer.MAX_VALUE, 2147483647, the largest int.
     */
    private static final String MAX_NUMBER_DEFAULT =
        Integer.toString(Integer.MAX_VALUE);

    private String sessionMaxNumber;

    private ResourceWatcher watcher;

    public HttpSessionDescriptor() {
        sessionMaxNumber = MAX_NUMBER_DEFAULT;
        watcher = new ResourceWatcher();
    }

    public HttpSessionDescriptor(String sessionMaxNumber, 
                                 ResourceWatcher watcher) {
        this.sessionMaxNumber = sessionMaxNumber;
        this.watcher = watcher;
    }

    public void setHttpSessionMaxNumber(String value) {
        sessionMaxNumber = value;
    }

    public String getHttpSessionMaxNumber() {
        return sessionMaxNumber;
    }

    public void setResourceWatcher(
        com.elbelio.software.ejb.deployment.ResourceWatcher watcher) {
        // The argument is cast to this package's ResourceWatcher, so any other implementation of
        // the interface throws ClassCastException.
        this.watcher = (ResourceWatcher)watcher;
    }

    public com.elbelio.software.ejb.deployment.ResourceWatcher 
        getResourceWatcher() {
        return watcher;
    }

}
