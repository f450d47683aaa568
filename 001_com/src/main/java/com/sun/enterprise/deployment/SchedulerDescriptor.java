/*
 * Describes a scheduler queue: its name, a parallel count and a queue length, all held as strings.
 * The Application and EjbDescriptor constructors first run the no-argument one, so the parallel
 * count starts at "1" and the length at null. They then take the queue name from the application
 * name or the EJB name.
 */
package com.sun.enterprise.deployment;

/**
 * Deployment Descriptor class for Scheduler
 */
public class SchedulerDescriptor implements com.elbelio.software.ejb.deployment.SchedulerDescriptor
{
    /**
     * Null when only the no-argument constructor was used, until setQueueName is called.
     */
    private String queueName;
    private String parallelCount;
    private static final String PARALLEL_COUNT_DEFAULT = "1";
    /**
     *キューの長さ。
     */
    private String queueLength;


    /** 
     * Constructor.
     */
    public SchedulerDescriptor() {
        parallelCount = PARALLEL_COUNT_DEFAULT;
	// Stays null until setQueueLength is called.
	queueLength = null;
    }

    /** 
     * Constructor.
     */
    public SchedulerDescriptor(Application app) {
        this();
        queueName = app.getName();
    }

    /** 
     * Constructor.
     */
    public SchedulerDescriptor(EjbDescriptor ejb) {
        this();
        queueName = ejb.getEjbName();
    }
    /**
     * @return キューの名前を返します
     */
    public String getQueueName() {
        return queueName;
    }
    /** キュー名を設定します
     * @param queueName 設定するキュー名
     */
    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }
    /**
     * @return キューの同時実行数を返します
     */
    public String getParallelCount() {
        return parallelCount;
    }

    /** キューの同時実行数を設定します
     * @param parallelCount 設定するキューの同時実行数
     */
    public void setParallelCount(String parallelCount) {
        this.parallelCount = parallelCount;
    }

    /**
     * @param queueLength キューの長さを指定します。
     */
    public final void setQueueLength(String queueLength) {
        this.queueLength = queueLength;
    }

    /**
     * @return キューの長さを返します
     */
    public final String getQueueLength() {
        return queueLength;
    }
}
