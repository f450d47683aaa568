package com.prirelia.was.impl.virusscan;

import com.prirelia.was.virusscan.VirusScanException;

import java.net.URL;
import java.util.Map;

/**
 * Interface with VirusScanners class to gain information and resources
 * for creating HTTP connections, configuring them, and validating
 * OPTIONS response for them.
 *
 * <p> All methods should be thread-safe.
 */
public interface VirusScanInfo {
    /**
     * Returns URL which indicates a specific ICAP server for
     * an HTTP connection.
     *
     * <p> This is an absolute URL with "icap://" scheme.
     *
     * @return URL which indicates a specific ICAP server for
     * an HTTP connection
     * @throws VirusScanException if a valid URL cannot be constructed
     */
    URL getURL() throws VirusScanException;

    /**
     * Returns host constructed from the URL which
     * indicates an ICAP server for connection.
     *
     * @return host constructed from the URL which indicates an ICAP server
     * for connection
     */
    String getHost();

    /**
     * Returns port constructed from the URL which
     * indicates an ICAP server for connection.
     *
     * @return port constructed from the URL which indicates an ICAP server
     * for connection
     */
    int getPort();

    /**
     * Returns communication timeout which indicates
     * the value of time to wait before the connection
     * times out.
     *
     * @return communication timeout
     */
    int getTimeout();

    /**
     * Returns a map containing names and values of arbitrary headers
     * which are a part of an OPTIONS request to an ICAP server.
     *
     * @return optional arbitrary headers which are a part of
     * an OPTIONS request, or null
     */
    Map getOptReqHdrs();

    /**
     * Returns an ICAP server connection holder which keeps a list of
     * OPTIONS response headers of an ICAP server.
     *
     * @return an ICAP server connection holder
     */
    OptionsHolder getOptionsHolder();

    /**
     * Sets given map of response headers to
     * a map used to store response headers.
     *
     * @param optResHdrs a list of headers of an OPTIONS response
     * to an ICAP server
     */
    void setOptResHeaders(Map optResHdrs);
}
