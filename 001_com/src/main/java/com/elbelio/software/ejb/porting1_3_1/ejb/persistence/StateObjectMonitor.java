package com.elbelio.software.ejb.porting1_3_1.ejb.persistence;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.porting1_3_1.ejb.Partition;
import com.elbelio.software.ejb.porting1_3_1.ejb.PersistentState;

/**
 * Moves the CMP state objects of the partitions (one per transaction) from one status to the
 * next (the PersistenceManager constants), and, with the state object trace on, writes each
 * change and each state object a partition puts into or drops from its table to the debug log.
 */
public class StateObjectMonitor {

    /**
     * When false, changeStateObjectStatus writes no trace. The put and remove traces do not read
     * this flag and log on every call.
     */
    private final boolean traceEnable;

    private final Logger logger;

    /**
     * @param traceEnable whether the partitions trace their state objects
     */
    public StateObjectMonitor(boolean traceEnable) {
        this.traceEnable = traceEnable;
        // Every monitor writes to the logger named "Error". The trace messages go out at level 128
        // under the ID KDJE24074-D.
        this.logger = EJBLog.getInstance("Error");
    }

    boolean getStateObjectTraceEnable() {
        return traceEnable;
    }

    /**
     * Sets the status of a state object of the partition.
     */
    void changeStateObjectStatus(Partition partition, PersistentState state, int status) {
        if (traceEnable) {
            // The old status is read here, before the next line overwrites it, so the message
            // shows the change as "old -> new".
            logger.log(128L, "KDJE24074-D", "Partition[" + partition + "] state object " + state
                       + " status " + state.__getStatus() + " -> " + status);
        }
        // The status is set whether or not the trace is on.
        state.__setStatus(status);
    }

    void traceStateObjectPut(Object key, PersistentState state, Partition partition) {
        logger.log(128L, "KDJE24074-D", "Partition[" + partition + "] put " + key + " = " + state);
    }

    void traceStateObjectRemove(Object key, Partition partition) {
        logger.log(128L, "KDJE24074-D", "Partition[" + partition + "] remove " + key);
    }
}
