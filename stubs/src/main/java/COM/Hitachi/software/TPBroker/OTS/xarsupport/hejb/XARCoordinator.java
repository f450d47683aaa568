// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the coordinator of a transaction, which also enlists XAResources.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.omg.CosTransactions.otid_t;

public interface XARCoordinator extends org.omg.CosTransactions.Coordinator {
    /** Enlists the resource; the result is the branch id to start it with. */
    Xid registerXAResource(XAResource resource, RecoveryXAResFactory factory, boolean newBranch);

    /** Inactive when the transaction is no longer active (as register_synchronization). */
    void registerBeforeCompletionCallback(XARBeforeCompletionCallback callback)
            throws org.omg.CosTransactions.Inactive;

    otid_t getTransactionId();

    /** The timeout in seconds, 0 for none. */
    long getValidTimeout();

    /** The status, as a javax.transaction.Status value. */
    int getStatus2();

    boolean isNullTx();

    boolean isTimedOut();

    void forceTimeout();
}
