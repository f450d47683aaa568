package com.elbelio.software.was.sfo.core;

/**
 * Implemented by objects that expose a global session identifier.
 */
public interface GSession {

    /**
     * Returns the global session identifier.
     *
     * @return the global session identifier
     */
    public String getGSessionId();

}
