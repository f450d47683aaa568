// Stand-in for the transaction service product (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// one transaction, as its control, coordinator and terminator. It hands out the XA branch ids of the
// resources the server enlists (the server starts and ends the branches itself) and completes them by
// two-phase commit: the before-completion callbacks and synchronizations, prepare of every branch,
// the commit decision written to the transaction log, commit of every branch, then the log's end
// record and the synchronizations' after_completion. A single branch commits in one phase; a failed
// prepare, a callback that refuses, rollback_only or a timeout roll every branch back.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Coordinator;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.RecoveryCoordinator;
import org.omg.CosTransactions.Resource;
import org.omg.CosTransactions.SubtransactionAwareResource;
import org.omg.CosTransactions.Synchronization;
import org.omg.CosTransactions.Terminator;
import org.omg.CosTransactions.otid_t;

public class XARTransaction extends LocalObject implements XARControl, XARCoordinator, Terminator {
    /** The format id of the branch ids this service gives out. */
    public static final int FORMAT_ID = 0x4f545321;

    private static final long START = System.currentTimeMillis();
    private static long counter;

    /** An enlisted branch: its resource, its id and the factory that recovers it. */
    static final class Branch {
        final XAResource resource;
        final Xid xid;
        final RecoveryXAResFactory factory;

        Branch(XAResource resource, Xid xid, RecoveryXAResFactory factory) {
            this.resource = resource;
            this.xid = xid;
            this.factory = factory;
        }
    }

    private final TransactionService service;
    private final byte[] gtrid;
    private final long timeout;
    private final long begun = System.currentTimeMillis();
    private final List<Branch> branches = new ArrayList<Branch>();
    private final List<XARBeforeCompletionCallback> callbacks = new ArrayList<XARBeforeCompletionCallback>();
    private final List<Synchronization> synchronizations = new ArrayList<Synchronization>();
    private int status = Status.STATUS_ACTIVE;
    private boolean timedOut;
    private Transaction transaction;

    XARTransaction(TransactionService service, int timeoutSeconds) {
        this.service = service;
        this.timeout = timeoutSeconds;
        byte[] server = service.getServerId().getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(16 + Math.min(server.length, Xid.MAXGTRIDSIZE - 16));
        synchronized (XARTransaction.class) {
            b.putLong(START).putLong(++counter);
        }
        b.put(server, 0, b.remaining());
        gtrid = b.array();
    }

    /** The transaction's id, as the transaction log and the listings show it. */
    public String getName() {
        return hex(gtrid);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static Xid xid(final byte[] gtrid, final byte[] bqual) {
        return new Xid() {
            public int getFormatId() {
                return FORMAT_ID;
            }

            public byte[] getGlobalTransactionId() {
                return gtrid.clone();
            }

            public byte[] getBranchQualifier() {
                return bqual.clone();
            }

            public boolean equals(Object o) {
                return o instanceof Xid && ((Xid) o).getFormatId() == FORMAT_ID
                    && Arrays.equals(gtrid, ((Xid) o).getGlobalTransactionId())
                    && Arrays.equals(bqual, ((Xid) o).getBranchQualifier());
            }

            public int hashCode() {
                return Arrays.hashCode(gtrid) * 31 + Arrays.hashCode(bqual);
            }

            public String toString() {
                return hex(gtrid) + ":" + hex(bqual);
            }
        };
    }

    /** A line of the live transactions' listing: id, status, timeout, branches, age. */
    synchronized String describe() {
        return getName() + " " + statusName(status) + (timedOut ? " timedout" : "") + " timeout=" + timeout
            + " branches=" + branches.size() + " elapsed=" + (System.currentTimeMillis() - begun) / 1000;
    }

    static String statusName(int status) {
        String[] names = { "active", "marked_rollback", "prepared", "committed", "rolledback", "unknown",
            "no_transaction", "preparing", "committing", "rolling_back" };
        return status >= 0 && status < names.length ? names[status] : "unknown";
    }

    // ---------------------------------------------------------------- Control

    public Terminator get_terminator() {
        return this;
    }

    public Coordinator get_coordinator() {
        return this;
    }

    public XARCoordinator getXARCoordinator() {
        return this;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction tx) {
        transaction = tx;
    }

    // ---------------------------------------------------------------- Coordinator

    public synchronized Xid registerXAResource(XAResource resource, RecoveryXAResFactory factory, boolean newBranch) {
        if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) {
            throw new IllegalStateException("transaction " + getName() + " is " + statusName(status));
        }
        byte[] bqual = ByteBuffer.allocate(4).putInt(newBranch || branches.isEmpty() ? branches.size() + 1 : 1).array();
        Branch b = new Branch(resource, xid(gtrid, bqual), factory);
        branches.add(b);
        return b.xid;
    }

    public synchronized void registerBeforeCompletionCallback(XARBeforeCompletionCallback callback) throws Inactive {
        if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) throw new Inactive();
        callbacks.add(callback);
    }

    public synchronized void register_synchronization(Synchronization sync) throws Inactive {
        if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) throw new Inactive();
        synchronizations.add(sync);
    }

    public synchronized void rollback_only() throws Inactive {
        if (status != Status.STATUS_ACTIVE && status != Status.STATUS_MARKED_ROLLBACK) throw new Inactive();
        status = Status.STATUS_MARKED_ROLLBACK;
    }

    public otid_t getTransactionId() {
        return new otid_t(FORMAT_ID, 0, gtrid.clone());
    }

    public long getValidTimeout() {
        return timeout;
    }

    public synchronized int getStatus2() {
        return status;
    }

    public boolean isNullTx() {
        return false;
    }

    public synchronized boolean isTimedOut() {
        return timedOut;
    }

    public synchronized void forceTimeout() {
        timedOut = true;
        if (status == Status.STATUS_ACTIVE) status = Status.STATUS_MARKED_ROLLBACK;
    }

    public org.omg.CosTransactions.Status get_status() {
        return org.omg.CosTransactions.Status.from_int(getStatus2());
    }

    public org.omg.CosTransactions.Status get_parent_status() {
        return get_status();
    }

    public org.omg.CosTransactions.Status get_top_level_status() {
        return get_status();
    }

    public boolean is_same_transaction(Coordinator tc) {
        return tc == this;
    }

    public boolean is_related_transaction(Coordinator tc) {
        return tc == this;
    }

    public boolean is_ancestor_transaction(Coordinator tc) {
        return tc == this;
    }

    public boolean is_descendant_transaction(Coordinator tc) {
        return tc == this;
    }

    public boolean is_top_level_transaction() {
        return true;
    }

    public int hash_transaction() {
        return Arrays.hashCode(gtrid);
    }

    public int hash_top_level_tran() {
        return hash_transaction();
    }

    public RecoveryCoordinator register_resource(Resource r) {
        // Throws NO_IMPLEMENT for any resource, unlike an OTS coordinator, which registers the
        // Resource for two-phase commit and returns its RecoveryCoordinator, raising only
        // Inactive.
        throw new NO_IMPLEMENT("only XA resources take part in this transaction service");
    }

    public void register_subtran_aware(SubtransactionAwareResource r) {
        // Throws NO_IMPLEMENT on every call, whereas an OTS coordinator registers the resource or
        // raises NotSubtransaction for a top-level transaction, which every transaction here is.
        throw new NO_IMPLEMENT("no subtransactions");
    }

    public String get_transaction_name() {
        return getName();
    }

    public Control create_subtransaction() {
        // Throws NO_IMPLEMENT, whereas OTS declares SubtransactionsUnavailable for a service
        // without nested transactions, so a caller that catches only that exception does not catch
        // this one.
        throw new NO_IMPLEMENT("no subtransactions");
    }

    public PropagationContext get_txcontext() {
        // Throws NO_IMPLEMENT where an OTS coordinator returns the PropagationContext or raises
        // Unavailable.
        throw new NO_IMPLEMENT("the transaction context is not propagated");
    }

    // ---------------------------------------------------------------- Terminator

    public void commit(boolean reportHeuristics) throws HeuristicMixed, HeuristicHazard {
        boolean commit;
        synchronized (this) {
            commit = status == Status.STATUS_ACTIVE;
        }
        for (XARBeforeCompletionCallback c : callbacks) {
            if (!c.beforeCompletion(commit, isTimedOut())) commit = false;
        }
        if (commit) {
            try {
                for (Synchronization s : synchronizations) s.before_completion();
            } catch (RuntimeException e) {
                commit = false;
            }
        }
        commit = commit && getStatus2() == Status.STATUS_ACTIVE;
        if (!commit) {
            end(Status.STATUS_ROLLEDBACK);
            throw new TRANSACTION_ROLLEDBACK("transaction " + getName() + " rolled back");
        }
        setStatus(Status.STATUS_PREPARING);
        List<Branch> voters = new ArrayList<Branch>();
        boolean logged = false;
        if (branches.size() > 1) {
            for (Branch b : branches) {
                try {
                    if (b.resource.prepare(b.xid) == XAResource.XA_OK) voters.add(b);
                } catch (XAException e) {
                    service.log("prepare of " + b.xid + " failed: " + e + " (" + e.errorCode + ")");
                    end(Status.STATUS_ROLLEDBACK);
                    throw new TRANSACTION_ROLLEDBACK("transaction " + getName() + " rolled back: " + e);
                }
            }
            setStatus(Status.STATUS_PREPARED);
            logged = !voters.isEmpty();
            if (logged) service.getLog().committing(getName(), voters);
        } else {
            voters.addAll(branches);
        }
        setStatus(Status.STATUS_COMMITTING);
        int failed = 0;
        List<Branch> committed = new ArrayList<Branch>();
        for (Branch b : voters) {
            try {
                b.resource.commit(b.xid, branches.size() == 1);
                committed.add(b);
            } catch (XAException e) {
                service.log("commit of " + b.xid + " failed: " + e + " (" + e.errorCode + ")");
                if (branches.size() == 1 && e.errorCode >= XAException.XA_RBBASE && e.errorCode <= XAException.XA_RBEND) {
                    end(Status.STATUS_ROLLEDBACK);
                    throw new TRANSACTION_ROLLEDBACK("transaction " + getName() + " rolled back: " + e);
                }
                failed++;
            }
        }
        if (logged && failed == 0) {
            service.getLog().ended(getName());
        } else if (logged) {
            // the log keeps the transaction with the branches that recovery still has to commit
            for (Branch b : committed) service.getLog().committed(getName(), hex(b.xid.getBranchQualifier()));
        }
        finish(Status.STATUS_COMMITTED);
        if (failed > 0) {
            // the branches that failed stay in the log until recovery finishes them
            if (failed == voters.size()) throw new HeuristicHazard();
            throw new HeuristicMixed();
        }
    }

    public void rollback() {
        end(Status.STATUS_ROLLEDBACK);
    }

    /** Rolls every branch back and ends the transaction with the status. */
    private void end(int endStatus) {
        setStatus(Status.STATUS_ROLLING_BACK);
        for (Branch b : branches) {
            try {
                b.resource.rollback(b.xid);
            } catch (XAException e) {
                service.log("rollback of " + b.xid + " failed: " + e + " (" + e.errorCode + ")");
            }
        }
        finish(endStatus);
    }

    private void finish(int endStatus) {
        setStatus(endStatus);
        service.ended(this);
        for (Synchronization s : synchronizations) {
            try {
                s.after_completion(org.omg.CosTransactions.Status.from_int(endStatus));
            } catch (RuntimeException e) {
                service.log("after_completion of " + getName() + " failed: " + e);
            }
        }
    }

    private synchronized void setStatus(int status) {
        this.status = status;
    }
}
