/*
 * Takes two kinds of timed connection calls, each with a timestamp, elapsed time and name, plus
 * two failure counters that take no arguments.
 */
package com.elbelio.software.ejb.mbean;

// リソースMBeanのリコーダー
public interface MBeanResourceRecorder 
{
    public void recordGetConMethodTime(long time, int elapsedTime, String name);
    public void recordCreateConMethodTime(long time, int elapsedTime, String name);
    public void recordGetConnectionFailedCount();
    public void recordConnectionErrorCount();
}
