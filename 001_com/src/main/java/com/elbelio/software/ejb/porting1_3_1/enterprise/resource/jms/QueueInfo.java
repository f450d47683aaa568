/*
 * An immutable pair of a queue name and a queue manager name.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

public final class QueueInfo 
{
    private String queueName = null;

    private String queueManagerName = null;

    public QueueInfo(String queueName, String queueManagerName)
    {
        this.queueName = queueName;

        this.queueManagerName = queueManagerName;
    }

    public final String getQueueName()
    {
        return this.queueName;
    }

    public final String getQueueManagerName()
    {
        return this.queueManagerName;
    }

    /**
     * Formats as a parenthesized pair, for example (Q1,QM1).
     */
    public String toString()
    {
        return "(" + queueName + "," + queueManagerName + ")";
    }
}
