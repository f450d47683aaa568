/*
 * Extends the server context with setters for offline mode, server mode and state.
 */
package com.elbelio.software.ejb.server;

public interface ServerVariableContext extends ServerContext {
    public void setOffline(boolean flag);
    public void setJ2eeServerMode(boolean flag);
    public void setState(String state);
}
