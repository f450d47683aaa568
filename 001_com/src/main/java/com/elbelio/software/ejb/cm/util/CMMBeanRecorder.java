package com.elbelio.software.ejb.cm.util;

import com.elbelio.software.ejb.cm.ResourcePoolManager;
import com.elbelio.software.ejb.mbean.MBeanResourceAdapterRecorder;
import com.elbelio.software.ejb.mbean.MBeanResourceRecorder;
import com.sun.enterprise.resource.ResourceSpec;

/**
 * Records connection statistics to the resource MBean recorders.
 */
public class CMMBeanRecorder
{
    private CMMBeanRecorder()
    {
    }

    /**
     * Start time for a timed operation, or 0 when statistics are not collected.
     */
    public static final long getStartTime(ResourceSpec rs)
    {
        // Statistics collection is checked per resource, so 0 marks "not timed".
        ResourcePoolManager manager = ResourcePoolManager.getResourcePoolManager();
        boolean enableCollectingMBean = manager.getMBeanCollectStatistics(rs);
        if (enableCollectingMBean)
        {
            return System.currentTimeMillis();
        }

        return 0;
    }

    /**
     * Records the time taken to create a managed connection and counts it.
     * 
     * @param rs resource
     * @param startMethodTime value from {@link #getStartTime(ResourceSpec)}
     */
    public static final void recordCreateManagedConnection(ResourceSpec rs, long startMethodTime)
    {
        // Skips the work when timing was off at the start, or when the clock read 0.
        if ( startMethodTime == 0 ) return;

        ResourcePoolManager manager = ResourcePoolManager.getResourcePoolManager();
        boolean enableCollectingMBean = manager.getMBeanCollectStatistics(rs);
        MBeanResourceAdapterRecorder recorder = (MBeanResourceAdapterRecorder) manager.getMBeanResourceRecorder(rs);
        
        // Collection can be turned off between start and end, so it is checked again.
        if ( enableCollectingMBean && recorder != null )
        {   
            long methodTime = System.currentTimeMillis();
            
            // The elapsed time is cast to int, so it wraps after about 24.8 days. For example, a
            // start at 1000 and an end at 1250 records 250 ms.
            recorder.recordCreateConMethodTime(methodTime, (int) (methodTime - startMethodTime), "CreateConnectionTime");
            recorder.recordMConCreateCount();
        }
    }

    /**
     * Records the time taken to get a connection.
     * 
     * @param rs resource
     * @param startMethodTime value from {@link #getStartTime(ResourceSpec)}
     */
    public static final void recordAllocateConnection(ResourceSpec rs, long startMethodTime)
    {
        if ( startMethodTime == 0 ) return;
        
        ResourcePoolManager manager = ResourcePoolManager.getResourcePoolManager();
        boolean enableCollectingMBean = manager.getMBeanCollectStatistics(rs);
        MBeanResourceRecorder recorder = manager.getMBeanResourceRecorder(rs);
        
        if ( enableCollectingMBean && recorder != null )
        {   
            long methodTime = System.currentTimeMillis();
            recorder.recordGetConMethodTime(methodTime, (int) (methodTime - startMethodTime), "GetConnectionTime");
        }
    }

    /**
     * Counts a failed connection request.
     * 
     * @param rs resource
     */
    public static final void recordAllocateConnectionFailure(ResourceSpec rs)
    {
        // Failures are counted with no start time, so no timing gate applies.
        ResourcePoolManager manager = ResourcePoolManager.getResourcePoolManager();
        boolean enableCollectingMBean = manager.getMBeanCollectStatistics(rs);
        MBeanResourceRecorder recorder = manager.getMBeanResourceRecorder(rs);
        if ( enableCollectingMBean && recorder != null )
        {
            recorder.recordGetConnectionFailedCount();
        }
    }
    
    /**
     * Counts a connection error.
     * 
     * @param rs resource
     */
    public static final void recordConnectionErrorOccurred(ResourceSpec rs)
    {
        ResourcePoolManager manager = ResourcePoolManager.getResourcePoolManager();
        boolean enableCollectingMBean = manager.getMBeanCollectStatistics(rs);
        MBeanResourceRecorder recorder = manager.getMBeanResourceRecorder(rs);
        if ( enableCollectingMBean && recorder != null )
        {
            recorder.recordConnectionErrorCount();
        }
    }
    
    /**
     * Counts a connection handle obtained from a managed connection.
     * 
     * @param rs resource
     */
    public static final void recordManagedConnectionGetConnection(ResourceSpec rs)
    {
        ResourcePoolManager manager = ResourcePoolManager.getResourcePoolManager();
        boolean enableCollectingMBean = manager.getMBeanCollectStatistics(rs);
        // The cast throws ClassCastException if the recorder for this resource is not an adapter
        // recorder.
        MBeanResourceAdapterRecorder recorder = (MBeanResourceAdapterRecorder) manager.getMBeanResourceRecorder(rs);
        if ( enableCollectingMBean && recorder != null )
        {
           recorder.recordConCreateCount();
        }
    }
    
    /**
     * Counts a managed connection cleanup.
     * 
     * @param rs resource
     */
    public static final void recordManagedConnectionCleanup(ResourceSpec rs)
    {
        ResourcePoolManager manager = ResourcePoolManager.getResourcePoolManager();
        boolean enableCollectingMBean = manager.getMBeanCollectStatistics(rs);
        MBeanResourceAdapterRecorder recorder = (MBeanResourceAdapterRecorder) manager.getMBeanResourceRecorder(rs);
        if ( enableCollectingMBean && recorder != null )
        {
            recorder.recordMConCleanupCount();
        }
    }
    
    /**
     * Counts a managed connection destroy.
     * 
     * @param rs resource
     */    
    public static final void recordManagedConnectionDestroy(ResourceSpec rs)
    {
        ResourcePoolManager manager = ResourcePoolManager.getResourcePoolManager();
        boolean enableCollectingMBean = manager.getMBeanCollectStatistics(rs);
        MBeanResourceAdapterRecorder recorder = (MBeanResourceAdapterRecorder) manager.getMBeanResourceRecorder(rs);
        if ( enableCollectingMBean && recorder != null )
        {
            recorder.recordMConDestroyCount();
        }
    }
}
