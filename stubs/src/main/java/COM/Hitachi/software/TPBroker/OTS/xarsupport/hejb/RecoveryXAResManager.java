// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the transaction service's recovery manager (initial reference
// "TPBrokerJavaOTS_HitachiEJB_RecoveryManager"), to which the server hands its resource factories.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import java.io.PrintWriter;

public interface RecoveryXAResManager {
    void setServerId(String serverId);

    void setLogWriter(PrintWriter writer);

    void setLogger(Logger logger);

    /** Starts recovery on the port with the factories of the resources. */
    void initialize(int port, RecoveryXAResFactory[] factories) throws UnavailableException;

    /** Adds the factory of a resource; the result tells how. */
    int deploy(RecoveryXAResFactory factory);

    /** Removes the factory of a resource; the result tells how. */
    int undeploy(RecoveryXAResFactory factory);
}
