package com.elbelio.software.ejb.deployment;

/**
 * Settings of the scheduling queue of an application or bean.
 */
public interface SchedulerDescriptor {

    public String getQueueName();

    public void setQueueName(String queueName);

    /**
     * Counts are strings as written. Callers must parse and check them.
     */
    public String getParallelCount();

    public void setParallelCount(String parallelCount);

    public void setQueueLength(String queueLength);

    public String getQueueLength();
}
