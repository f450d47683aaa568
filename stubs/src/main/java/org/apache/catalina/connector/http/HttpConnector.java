/*
 * Stand-in for the Tomcat 4 HTTP/1.1 connector org.apache.catalina.connector.http.HttpConnector,
 * which no served Tomcat jar holds. It hands the work on to Tomcat 5.0's Coyote connector
 * (org.apache.coyote.tomcat5.CoyoteConnector with the HTTP/1.1 protocol handler): the
 * Tomcat 4 settings (port, backlog, processors, lookups, redirect port, timeout) map onto it.
 * parsePermittedHosts() reads webserver.connector.http.permitted.hosts, the comma separated
 * host names or addresses allowed to send requests, and resolves them, so that a name that
 * does not resolve stops the start; isPermittedHost answers whether a client address is one of
 * them (any address when none is set).
 */
package org.apache.catalina.connector.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.coyote.tomcat5.CoyoteConnector;

public class HttpConnector extends CoyoteConnector {

    private final Set permittedHosts = new HashSet();

    public HttpConnector() {
        super();
        setProtocol("HTTP/1.1");
    }

    /**
     * Reads and resolves webserver.connector.http.permitted.hosts.
     * @throws IllegalArgumentException naming the host that could not be resolved
     */
    public void parsePermittedHosts() {
        permittedHosts.clear();
        String list = System.getProperty("webserver.connector.http.permitted.hosts");
        if (list == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(list, ", ");
        while (st.hasMoreTokens()) {
            String host = st.nextToken();
            try {
                InetAddress[] addrs = InetAddress.getAllByName(host);
                for (int i = 0; i < addrs.length; i++) {
                    permittedHosts.add(addrs[i]);
                }
            } catch (UnknownHostException e) {
                throw new IllegalArgumentException(host);
            }
        }
    }

    /** Whether a client at this address may send requests: any when no permitted host is set. */
    public boolean isPermittedHost(InetAddress address) {
        return permittedHosts.isEmpty() || permittedHosts.contains(address);
    }
}
