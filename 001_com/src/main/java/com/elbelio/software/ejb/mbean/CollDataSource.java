/*
 * Exposes a connection pool's settings and live counts as a management bean, with every getter
 * reading straight from the pool passed to the constructor, so values are never cached here. The
 * constructor takes the bean's name from the pool's data source name and gives each instance an
 * increasing ID.
 */
package com.elbelio.software.ejb.mbean;

import com.elbelio.software.ejb.resource.ConnectionPool;

public class CollDataSource extends CollResource implements CollDataSourceMBean
{
    private ConnectionPool connectionPool = null;
    private long instanceID; /*interface VM instance ID*/
    private static long counter = 0L;
  
    /**
     * The pool must not be null, because its data source name is read at once and every getter
     * reads from it later.
     */
    public CollDataSource(ConnectionPool aPool)
    {
        resourceType = "DataSource";
        connectionPool = aPool;
        name = connectionPool.getDataSourceName();
	  // The counter is static and shared by all instances, so the class lock keeps two
	  // constructors from taking the same ID; the first instance gets 0.
	  synchronized(CollDataSource.class)
	  {
		instanceID = counter++;
	  }
    }



    public long getInstanceID()
    {
        return instanceID;
    }

    public String getDescription()
    {
        return connectionPool.getMBeanDescription();
    }

    public boolean getAuthenticationType()
    {
        return connectionPool.getMBeanContainerAuth();
    }
    public int getLoginTimeout()
    {
        return connectionPool.getMBeanLoginTimeout();
    }
    public String getUserId()
    {
        return connectionPool.getMBeanUserID();
    }
    public int getPoolUpperBound()
    {	
        return connectionPool.getMBeanPoolUpperBound();
    }
    public int getPoolLowerBound()
    {
        return connectionPool.getMBeanPoolLowerBound();
    }
    public int getCurrentPoolSize()
    {
        return connectionPool.getMBeanCurrentPoolSize();
    }

    public int getActiveConnectionCount()
    {
        return connectionPool.getMBeanCurrentActiveConnectionCount();
    }

    public int getFreeConnectionCount()
    {
        return connectionPool.getMBeanCurrentFreeConnectionCount();
    }
}
