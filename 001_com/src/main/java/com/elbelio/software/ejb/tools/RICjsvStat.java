/*
 * Builds status snapshots from the server's pool manager; each method fetches the manager, asks it
 * for one kind of RIPoolManagerStatus, and wraps that in a fresh RICjsvStatus.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolManagerImpl;
import com.sun.enterprise.Switch;

/**
 * Collects status information from the pool manager.
 */
public class RICjsvStat
{
    public static RICjsvStatus getStatus()
    {
       // The cast fails with ClassCastException if the switch supplies a pool manager of another
       // class.
       PoolManagerImpl pmi = (PoolManagerImpl)Switch.getSwitch().getPoolManager();
       RICjsvStatus status = new RICjsvStatus();
       status.setPoolManagerStatus(pmi.getStatus());
       return status;
    }

    public static RICjsvStatus dumpHideTables()
    {
       PoolManagerImpl pmi = (PoolManagerImpl)Switch.getSwitch().getPoolManager();
       RICjsvStatus status = new RICjsvStatus();
       status.setPoolManagerStatus(pmi.dumpHideTables());
       return status;
    }

    public static RICjsvStatus dumpXARWHideTables()
    {
       PoolManagerImpl pmi = (PoolManagerImpl)Switch.getSwitch().getPoolManager();
       RICjsvStatus status = new RICjsvStatus();
       status.setPoolManagerStatus(pmi.dumpXARWHideTables());
       return status;
    }
}
