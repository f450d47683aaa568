// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the transaction current (initial reference "TPBrokerJavaOTS_HitachiEJB_XARCurrent").
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

public interface XARCurrent extends org.omg.CosTransactions.Current {
    /** The status, as a javax.transaction.Status value. */
    int getStatus2();

    boolean isNullTx();

    boolean isTimedOut();

    XARControl suspendTransaction();

    void resumeTransaction(XARControl control);
}
