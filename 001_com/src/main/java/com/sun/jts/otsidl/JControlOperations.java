package com.sun.jts.otsidl;

import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.StatusHolder;
import org.omg.CosTransactions.otid_t;

/**
 * Operations of the IDL interface JControl: those of a CosTransactions Control, the global and
 * local ids of its transaction (with the status as an out parameter) and the transaction state.
 */
public interface JControlOperations extends org.omg.CosTransactions.ControlOperations {
    /**
     * status is an out parameter: the call fills status.value beside the returned id.
     */
    otid_t getGlobalTID(StatusHolder status);

    long getLocalTID(StatusHolder status);

    Status getTranState();

    void setTranState(Status status);
}
