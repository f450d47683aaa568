// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the transaction current (initial reference "TPBrokerJavaOTS_HitachiEJB_XARCurrent").
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

public interface XARCurrent extends org.omg.CosTransactions.Current {
    /** The status, as a javax.transaction.Status value. */
    int getStatus2();

    boolean isNullTx();

    boolean isTimedOut();

    XARControl suspendTransaction();

    void resumeTransaction(XARControl control) throws org.omg.CosTransactions.InvalidControl;

    /** Begins a transaction with the given timeout in seconds (0: the default) and returns its control. */
    default org.omg.CosTransactions.Control begin(int timeout) throws org.omg.CosTransactions.SubtransactionsUnavailable {
        set_timeout(timeout);
        begin();
        return get_control();
    }
}
