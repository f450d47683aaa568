/*
 * Passes pool settings to PoolClear.clearPool and returns its status code, logging a
 * ClusterPoolException instead of rethrowing it.
 */
package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.PoolClear;

/**
 * Clears a connection pool through PoolClear.
 */
public class RICjsvPoolCleaner
{
    public static int poolClear(String resourceName, String userName, 
        int minPool, int maxPool, int connectionTimeout)
    {
        // Stays 1 when clearPool throws ClusterPoolException, so callers receive 1 for that
        // failure; other exceptions propagate.
        int status = 1;
        try {
            status = PoolClear.clearPool(
                    resourceName, userName, minPool, maxPool, connectionTimeout);
        } catch (ClusterPoolException ex) {
            ExceptionLog.putCatchTrace("ClusterPoolException", ex, 
                "com.elbelio.software.ejb.tools.RICjsvPoolCleaner.poolClear", 
                 "com/elbelio/software/ejb/tools/RICjsvPoolCleaner.java", 26);
        }
        return status;
    }
}
