// Stand-in for the transaction service product (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the transaction current of a TransactionService: the transaction of each thread and the timeout
// its next begin takes (0: none).
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import javax.transaction.Status;

import org.omg.CORBA.LocalObject;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.InvalidControl;
import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.SubtransactionsUnavailable;

public class XARCurrentImpl extends LocalObject implements XARCurrent {
    private final TransactionService service;
    private final ThreadLocal<XARTransaction> current = new ThreadLocal<XARTransaction>();
    private final ThreadLocal<Integer> timeout = new ThreadLocal<Integer>();

    public XARCurrentImpl(TransactionService service) {
        this.service = service;
    }

    private XARTransaction transaction() throws NoTransaction {
        XARTransaction tx = current.get();
        if (tx == null) throw new NoTransaction();
        return tx;
    }

    public void begin() throws SubtransactionsUnavailable {
        if (current.get() != null) throw new SubtransactionsUnavailable();
        current.set(service.begin(get_timeout()));
    }

    public void commit(boolean reportHeuristics)
        throws NoTransaction, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard {
        XARTransaction tx = transaction();
        current.remove();
        tx.commit(reportHeuristics);
    }

    public void rollback() throws NoTransaction {
        XARTransaction tx = transaction();
        current.remove();
        tx.rollback();
    }

    public void rollback_only() throws NoTransaction {
        try {
            transaction().rollback_only();
        } catch (org.omg.CosTransactions.Inactive e) {
            throw new org.omg.CORBA.INVALID_TRANSACTION("the transaction is no longer active");
        }
    }

    public org.omg.CosTransactions.Status get_status() {
        return org.omg.CosTransactions.Status.from_int(getStatus2());
    }

    public int getStatus2() {
        XARTransaction tx = current.get();
        return tx == null ? Status.STATUS_NO_TRANSACTION : tx.getStatus2();
    }

    public String get_transaction_name() {
        XARTransaction tx = current.get();
        return tx == null ? "" : tx.getName();
    }

    public void set_timeout(int seconds) {
        timeout.set(seconds);
    }

    public int get_timeout() {
        Integer t = timeout.get();
        return t == null ? 0 : t;
    }

    public Control get_control() {
        return current.get();
    }

    /**
     * Whether the thread's transaction is a null transaction (a thread without a transaction is
     * none: the containers begin one for it).
     */
    public boolean isNullTx() {
        XARTransaction tx = current.get();
        return tx != null && tx.isNullTx();
    }

    public boolean isTimedOut() {
        XARTransaction tx = current.get();
        return tx != null && tx.isTimedOut();
    }

    public Control suspend() {
        return suspendTransaction();
    }

    public XARControl suspendTransaction() {
        XARTransaction tx = current.get();
        current.remove();
        return tx;
    }

    public void resume(Control control) throws InvalidControl {
        resumeTransaction((XARControl) control);
    }

    public void resumeTransaction(XARControl control) throws InvalidControl {
        if (control != null && !(control instanceof XARTransaction)) throw new InvalidControl();
        current.set((XARTransaction) control);
    }
}
