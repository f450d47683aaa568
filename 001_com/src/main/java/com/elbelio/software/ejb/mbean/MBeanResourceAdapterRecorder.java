/*
 * Adds four argument-less calls to the resource recorder, one for each counted connection or
 * managed-connection event.
 */
package com.elbelio.software.ejb.mbean;

public interface MBeanResourceAdapterRecorder extends MBeanResourceRecorder
{
    public void recordMConCreateCount();
    public void recordConCreateCount();
    public void recordMConCleanupCount();
    public void recordMConDestroyCount();
}
