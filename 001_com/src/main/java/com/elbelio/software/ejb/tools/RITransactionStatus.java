/*
 * Serializable record pairing a transaction string and a status string, both null until set, with
 * a list of resource handles.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;
import java.util.Vector;

public class RITransactionStatus
    implements Serializable {
    private String transaction = null;

    private String status = null;

    private Vector resources = new Vector();

    public RITransactionStatus() {

    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Appends in call order and keeps duplicates; getResources returns this same Vector.
     */
    public void addResource(String handle) {
        resources.add(handle);
    }

    public Vector getResources() {
        return resources;
    }
}
