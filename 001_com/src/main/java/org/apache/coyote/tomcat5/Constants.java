package org.apache.coyote.tomcat5;

/**
 * Manifest constants for the <code>org.apache.coyote.tomcat5</code>
 * package.
 */

public final class Constants {


    // -------------------------------------------------------------- Constants


    /**
     * The package name for this package.
     */
    public static final String Package = "org.apache.coyote.tomcat5";


    /**
     * The default connection timeout, in milliseconds.
     */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 60000;

	/**
	 * The default connection timeout, in milliseconds, for upload of large
	 * files.
	 */
	public static final int DEFAULT_CONNECTION_UPLOAD_TIMEOUT = 300000;

    /**
     * The default server socket timeout.
     */
    public static final int DEFAULT_SERVER_SOCKET_TIMEOUT = 0;

    /**
     * Header used in authorization processing.
     */
    public static final String AUTHORIZATION_HEADER =
        "authorization";

    /**
     * Attribute to get certificates out of the request.
     */
    public static final String SSL_CERTIFICATE_ATTR =
        "org.apache.coyote.request.X509Certificate";

    /**
     * Flag which indicates if we are running with a security manager.
     */
    public static final boolean SECURITY = (System.getSecurityManager() != null);

}
