/*
 * Same pair of timed callbacks as the component and home recorders: response time and EJB method
 * time.
 */
package com.elbelio.software.ejb.mbean;

// メソッドMBeanのリコーダー
public interface MBeanMethodRecorder 
  // EJBのメソッド処理時間を記録

{
    public void recordResponseTime(long time, int elapsedTime, String name);
    public void recordEjbMethodTime(long time, int elapsedTime, String name);
}
