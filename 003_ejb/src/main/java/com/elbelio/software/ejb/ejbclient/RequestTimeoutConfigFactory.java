package com.elbelio.software.ejb.ejbclient;

/**
 * This factory class gives access to the implementation of {@link
 * RequestTimeoutConfig}.
 *
 * @see RequestTimeoutConfig
 * @see RequestTimeoutConfigImpl
 */
public class RequestTimeoutConfigFactory {

    /**
     * Only static access through getRequestTimeoutConfig.
     */
    private RequestTimeoutConfigFactory() {
        // Do nothing.
    }

    /**
     * Returns an instance of {@link RequestTimeoutConfig}.
     */
    public static final RequestTimeoutConfig getRequestTimeoutConfig() {
        // Every call returns the same shared instance.
        return RequestTimeoutConfigImpl.getInstance();
    }
}
