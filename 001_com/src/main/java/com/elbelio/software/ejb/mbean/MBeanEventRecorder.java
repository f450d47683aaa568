/*
 * Single-method sink for a timed event; CollTransactionFullJTA implements it by feeding its
 * EventRecorder.
 */
package com.elbelio.software.ejb.mbean;

public interface MBeanEventRecorder 
{
    public void record(long time, int elapsedTime, String name);
}
