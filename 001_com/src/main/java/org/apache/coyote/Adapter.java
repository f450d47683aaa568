/*
 * Passes each request and response pair onward and exposes the owning CoyoteConnector.
 */
package org.apache.coyote;

import org.apache.coyote.tomcat5.CoyoteConnector;

public interface Adapter {

    public void service(Request req, Response res) throws Exception;
    public CoyoteConnector getConnector();
}
