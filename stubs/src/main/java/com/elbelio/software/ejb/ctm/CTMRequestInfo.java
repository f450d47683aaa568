/*
 * Stand-in for the request information of the outside CTM (component transaction monitor)
 * product, which passes the CTM request of the calling thread on to the server in a service
 * context of each outgoing request. No CTM engine runs in this process, so a thread never has a
 * CTM request and no service context is added.
 */
package com.elbelio.software.ejb.ctm;

import org.omg.PortableInterceptor.ClientRequestInfo;

public class CTMRequestInfo {

    public CTMRequestInfo() {
    }

    /**
     * Adds the calling thread's CTM request, if it has one, to the request's service contexts.
     */
    public void setServiceContext(ClientRequestInfo info) {
    }
}
