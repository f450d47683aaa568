/*
 * Checks the arguments and then forwards queue info registration and removal to a
 * DestinationManager, always passing the ConnectorDescriptor given at construction. Invalid
 * display names or an empty manager name are rejected with an IllegalArgumentException.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.ext.jms1_3_1.endpoint.QueueInfoException;
import com.elbelio.software.ejb.ext.jms1_3_1.endpoint.QueueInfoManager;

public final class QueueInfoManagerImpl implements QueueInfoManager
{
    private final DestinationManager destinationManager;

    private final ConnectorDescriptor connectorDescriptor;
    
    public QueueInfoManagerImpl(ConnectorDescriptor descriptor, DestinationManager dstManager)
    {
        this.destinationManager= dstManager;

        this.connectorDescriptor = descriptor;
    }

    public final void registerQueueInfo(String queueDisplayName, String queueName, String queueManagerName)
        throws QueueInfoException, IllegalArgumentException
    {
        // The queue manager name and display name must be non-null and non-empty, and the display
        // name must pass DestinationManager's check; queueName itself is not checked here.
        if(null == queueManagerName
            || "".equals(queueManagerName)
            || null == queueDisplayName
            || "".equals(queueDisplayName)
            || !DestinationManager.isValidQueueDisplayName(queueDisplayName))
        {
            throw new IllegalArgumentException();
        }

        // Any QueueInfoException thrown by the destination manager propagates to the caller
        // unchanged.
        destinationManager.registerQueueInfo(connectorDescriptor, queueDisplayName, queueName, queueManagerName);
    }

    public final void unregisterQueueInfo(String queueDisplayName)
        throws IllegalArgumentException, QueueInfoException
    {
        // Uses the same display-name rules as registration, so a name that could not be registered
        // is rejected here too.
        if(null == queueDisplayName || "".equals(queueDisplayName)
            || !DestinationManager.isValidQueueDisplayName(queueDisplayName))
        {
            throw new IllegalArgumentException();
        }

        destinationManager.unregisterQueueInfo(connectorDescriptor, queueDisplayName);
    }
}
