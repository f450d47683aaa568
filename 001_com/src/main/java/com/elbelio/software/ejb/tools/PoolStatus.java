/*
 * Serializable holder of one status entry per pool that can total the size fields of those
 * entries.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;

public class PoolStatus implements Serializable
{
    public EventListenerStatus[] els;

    public int noOfPools;

    public PoolStatus(int noOfPools)
    {
        this.noOfPools = noOfPools;
        els = new EventListenerStatus[this.noOfPools];
    }

    /**
     * Sums the size of each non-null slot, so unfilled slots count as zero; e.g. sizes 2, null, 5
     * give 7.
     */
    public int totalConnections()
    {
        int count = 0;
        for (int i = 0; i < noOfPools; i++)
            if (els[i] != null)
                count += els[i].size;
        return count;
    }
}
