/*
 * Receives two kinds of timed samples, response times and EJB method times, each with a timestamp,
 * elapsed time and name.
 */
package com.elbelio.software.ejb.mbean;

// コンポーネントMBeanのリコーダー
public interface MBeanComponentRecorder
  // EJBのメソッド処理時間を記録
{
    public void recordResponseTime(long time, int elapsedTime, String name);
    public void recordEjbMethodTime(long time, int elapsedTime, String name);
}
