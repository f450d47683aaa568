/*
 * Serializable top-level snapshot that collects pool and transaction statuses by appending, while
 * pending transactions and the xid-to-connection list are swapped in as whole Vectors.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;
import java.util.Vector;

public class RIPoolManagerStatus
    implements Serializable {
    private Vector pools = new Vector();

    private Vector transactions = new Vector();

    private Vector pendingtxns = new Vector();

    private Vector xid2connections = new Vector();

    public RIPoolManagerStatus() {

    }

    public void addPool(RINonSharedResourcePoolStatus rps) {
        pools.add(rps);
    }

    public Vector getPools() {
        return pools;
    }

    public void addTransaction(RITransactionStatus rts) {
        transactions.add(rts);
    }

    public Vector getTransactions() {
        return transactions;
    }

    /**
     * Replaces the list instead of adding to it, so a null argument makes getPendingTxns return
     * null; the same holds for setXid2Connections.
     */
    public void setPendingTxns(Vector pendingtxns) {
        this.pendingtxns = pendingtxns;
    }

    public Vector getPendingTxns() {
        return this.pendingtxns;
    }

    public void setXid2Connections(Vector xid2connections) {
        this.xid2connections = xid2connections;
    }

    public Vector getXid2Connections() {
        return this.xid2connections;
    }
}
