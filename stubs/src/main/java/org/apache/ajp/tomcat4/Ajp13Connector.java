/*
 * Stand-in for the Tomcat 4 AJP 1.3 connector org.apache.ajp.tomcat4.Ajp13Connector, which no
 * served Tomcat jar holds. It hands the work on to Tomcat 5.0's Coyote connector
 * (org.apache.coyote.tomcat5.CoyoteConnector) with the AJP/1.3 protocol, served by the
 * JK handler of tomcat-jk2. The Tomcat 4 settings map onto it; the number of active
 * threads bounds the handler's worker threads.
 */
package org.apache.ajp.tomcat4;

import org.apache.coyote.tomcat5.CoyoteConnector;

public class Ajp13Connector extends CoyoteConnector {

    private int maxActiveThreads = -1;

    public Ajp13Connector() {
        super();
        setProtocol("AJP/1.3");
    }

    public int getMaxActiveThreads() {
        return maxActiveThreads;
    }

    public void setMaxActiveThreads(int maxActiveThreads) {
        this.maxActiveThreads = maxActiveThreads;
        setProperty("maxThreads", String.valueOf(maxActiveThreads));
    }
}
