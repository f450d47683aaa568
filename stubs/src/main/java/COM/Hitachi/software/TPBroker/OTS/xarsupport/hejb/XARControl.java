// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the control of a transaction, with its XA coordinator and the JTA transaction kept on it.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import javax.transaction.Transaction;

public interface XARControl extends org.omg.CosTransactions.Control {
    /** Unavailable when the coordinator may not be handed out (as Control.get_coordinator). */
    XARCoordinator getXARCoordinator() throws org.omg.CosTransactions.Unavailable;

    Transaction getTransaction();

    void setTransaction(Transaction tx);
}
