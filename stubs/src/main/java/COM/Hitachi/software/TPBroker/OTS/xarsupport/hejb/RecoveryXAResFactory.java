// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// a factory of the XAResources of one resource, that the transaction service uses to recover
// the resource's transactions.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import javax.transaction.xa.XAResource;

public interface RecoveryXAResFactory {
    /** An XAResource of the resource, opened for recovery. */
    XAResource getXAResource() throws UnavailableException;

    /** Closes what getXAResource opened. */
    void close();

    /** Tells the factory that its XAResource failed. */
    void errorOccurred();
}
