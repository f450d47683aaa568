/*
 * Receives only EJB method times, each with a timestamp, an elapsed time and a name.
 */
package com.elbelio.software.ejb.mbean;

public interface MBeanMessageBeanRecorder
{
    public void recordEjbMethodTime(long time, int elapsedTime, String name);
}
