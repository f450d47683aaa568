package com.elbelio.software.was.sfo.client;

/**
 * The CltGSessionProxyBase class is to indicate base class of the Proxy instances
 * of Generalized Session Information.
 */
public abstract class CltGSessionProxyBase implements CltGSessionProxy {

    // Session ID using internal processing
    protected String gSessionId = null;

    /**
     * Returns the Generalized Session ID.
     *
     * @return Generalized Session ID value
     */
    public String getGSessionId() {
        return gSessionId;
    }

    /**
     * Sets the Generalized Session ID.
     *
     * @param gSessionId      Generalized Session ID to be set
     */
    public void setGSessionId(String gSessionId) {
        this.gSessionId = gSessionId;
    }

    /**
     * Resets the instance to the initial state.
     */
    public void recycle() {
        // Only the session ID is cleared, so a subclass with its own state has to reset that
        // itself.
        gSessionId = null;
    }
}

/*
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * c-file-offsets:((innamespace . 0))
 * c-file-style: "jde"
 * End:
 */
