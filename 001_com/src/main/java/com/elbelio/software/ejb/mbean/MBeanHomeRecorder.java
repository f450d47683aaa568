/*
 * Same two timed callbacks as MBeanComponentRecorder, each taking a timestamp, an elapsed time and
 * a name.
 */
package com.elbelio.software.ejb.mbean;

// ホームMBeanのリコーダー
public interface MBeanHomeRecorder
    // EJBのメソッド処理時間を記録
{
    public void recordResponseTime(long time, int elapsedTime, String name);
    public void recordEjbMethodTime(long time, int elapsedTime, String name);
}
