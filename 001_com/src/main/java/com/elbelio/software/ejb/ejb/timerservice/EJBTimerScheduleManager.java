/*
 * Holds registered EJB timers in a concurrent table keyed by primary key and runs their timeout
 * callbacks on a ScheduledThreadPoolExecutor. Retry interval, retry count and callback thread
 * count are read once from system properties at construction, with defaults and a warning for bad
 * values. registerTimer computes the first delay from the timer's kind and times, while reschedule
 * and retryschedule queue later runs; each stores the new ScheduledFuture on the timer. Lookups,
 * per-container listing and undeploy all work off the table, which addTimer fills and removeTimer
 * empties.
 */
package com.elbelio.software.ejb.ejb.timerservice;

import com.elbelio.software.ejb.ejb.EJBContainer;
import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EJBTimerScheduleManager {

    private final String RETRY_INTERVAL_PROPERTY = "ejbserver.ejb.timerservice.retryInterval";
    private final long RETRY_INTERVAL_DEFAULT = 5;
    private final String MAX_RETRY_COUNT_PROPERTY = "ejbserver.ejb.timerservice.retryCount";
    private final long MAX_RETRY_COUNT_DEFAULT = 1;
    private final String MAX_THREADS_PROPERTY = "ejbserver.ejb.timerservice.maxCallbackThreads";
    private final int MAX_THREADS_DEFAULT = 1;

    /**
     * Settings in effect after validation; RETRY_INTERVAL is in seconds and is converted to
     * milliseconds in retryschedule.
     */
    private long RETRY_INTERVAL;
    private long MAX_RETRY_COUNT;
    private int MAX_THREADS;

    private final ScheduledThreadPoolExecutor executor;
    private final Map<EJBTimerPrimaryKey, EJBTimer> timerTable;

    public EJBTimerScheduleManager() {
        // Must run before the executor is built, because the pool size comes from MAX_THREADS.
        setProperties();
        this.timerTable = new ConcurrentHashMap<EJBTimerPrimaryKey, EJBTimer>();
        this.executor = new ScheduledThreadPoolExecutor(MAX_THREADS);
    }

    private void setProperties() {
        long num = 0L;
        String buf = null;
        boolean flg = false;
        // リトライ間隔
        try {
            // A missing or non-numeric property makes the parse throw a RuntimeException, which is
            // trace-logged and handled like an out-of-range value: the default is used and a
            // warning names the property and its raw value.
            buf = System.getProperty(RETRY_INTERVAL_PROPERTY);
            num = Long.parseLong(buf);
            // Accepted range is 1 to 604800; for example, 0 or 604801 falls back to 5.
            if (num >= 1L && num <= 604800L) {
                RETRY_INTERVAL = num;
            } else {
                flg = true;
            }
        } catch (RuntimeException ex) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                           ex,
                                           "com.elbelio.software.ejb.ejb.timerservice.EJBTimerScheduleManager.setProperties",
                                           "com/elbelio/software/ejb/ejb/timerservice/EJBTimerScheduleManager.java",
                                           133);
            flg = true;
        }
        if (flg) {
            RETRY_INTERVAL = RETRY_INTERVAL_DEFAULT;
            EJBTimerLogger.logErrorAndGetMessage("KDJE43157-W", RETRY_INTERVAL_PROPERTY,buf,((Long)RETRY_INTERVAL_DEFAULT).toString());
            // flg is cleared so the next property starts unflagged.
            flg = false;
        }
        num = 0L;
        buf = null;
        // リトライ回数
        try {
            buf = System.getProperty(MAX_RETRY_COUNT_PROPERTY);
            num = Long.parseLong(buf);
            // 0 is accepted, up to 2147483646; the default is 1.
            if (num >= 0L && num <= 2147483646L) {
                MAX_RETRY_COUNT = num;
            } else {
                flg = true;
            }
        } catch (RuntimeException ex) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                           ex,
                                           "com.elbelio.software.ejb.ejb.timerservice.EJBTimerScheduleManager.setProperties",
                                           "com/elbelio/software/ejb/ejb/timerservice/EJBTimerScheduleManager.java",
                                           159);
            flg = true;
        }
        if (flg) {
            MAX_RETRY_COUNT = MAX_RETRY_COUNT_DEFAULT;
            EJBTimerLogger.logErrorAndGetMessage("KDJE43157-W", MAX_RETRY_COUNT_PROPERTY,buf,((Long)MAX_RETRY_COUNT_DEFAULT).toString());
            flg = false;
        }
        int num2 = 0;
        buf = null;
        // 同時実行数
        try {
            buf = System.getProperty(MAX_THREADS_PROPERTY);
            num2 = Integer.parseInt(buf);

            // The pool size must be 1 to 100; the default is 1.
            if (num2 >= 1 && num2 <= 100) {
                MAX_THREADS = num2;
            } else {
                flg = true;
            }
        } catch (RuntimeException ex) {
            ExceptionLog.putCatchTrace("RuntimeException",
                                           ex,
                                           "com.elbelio.software.ejb.ejb.timerservice.EJBTimerScheduleManager.setProperties",
                                           "com/elbelio/software/ejb/ejb/timerservice/EJBTimerScheduleManager.java",
                                           183);
            flg = true;
        }
        if (flg) {
              MAX_THREADS = MAX_THREADS_DEFAULT;
            EJBTimerLogger.logErrorAndGetMessage("KDJE43157-W", MAX_THREADS_PROPERTY,buf,((Integer)MAX_THREADS_DEFAULT).toString());
        }
    }

    public void registerTimer(EJBTimer timer) {
        // Delays are milliseconds from now; a timer of neither subclass keeps delay 0 and fires at
        // once.
        EJBTimeoutCallbackJob job = new EJBTimeoutCallbackJob(timer);
        long initialExpiration = timer.getInitialExpiration();
        long delay = 0;
        long creationTime = timer.getCreationTime();
        long currentTime = System.currentTimeMillis();
        if(timer instanceof IntervalTimerImpl){
            // Interval timer whose first expiration lies before its creation time: the first run
            // is aligned to the interval grid counted from that expiration.
            if(creationTime > initialExpiration){
                long intervalDuration = ((IntervalTimerImpl)timer).getIntervalDuration();
                if(intervalDuration == 0l){//0秒間隔の場合は即時実行とする
                    delay = 0;
                } else {
                    long lastCallbackTime = calcLastCallbackTime(initialExpiration, intervalDuration, currentTime);
                    // Example with initial 1000, creation 1500 and interval 300. At current 1550,
                    // last is 1300, which is before creation, so delay = 1600 - 1550 = 50. At
                    // current 1900, last 1900 is neither before current nor before creation, so
                    // delay stays 0. At current 2000, last 1900 lies between creation and now, so
                    // the missed run fires immediately.
                    if(lastCallbackTime < currentTime && lastCallbackTime > creationTime){//ミスファイヤしている間隔は即時実行とする
                        delay = 0;
                    } else if(lastCallbackTime < creationTime) {//次回起動補正
                        delay = (lastCallbackTime + intervalDuration) - currentTime;
                    }
                }
            } else {
                /**
                 * 期限が来ていない場合はスケジュールの実行時間まで待つ
                 * 既に期限が来ている場合は即時実行
                 */
                if (currentTime < initialExpiration) {
                    delay = initialExpiration - currentTime;
                } else {
                    delay = 0;
                }
            }
        } else if (timer instanceof SingleEventTimerImpl) {
            /**
             * 期限が来ていない場合はスケジュールの実行時間まで待つ
             * 既に期限が来ている場合は即時実行
             */
            if (initialExpiration > currentTime) {
                delay = initialExpiration - currentTime;
            } else {
                delay = 0;
            }
        }
        timer.setScheduledFuture(this.executor.schedule(job , delay  , TimeUnit.MILLISECONDS));
    }
    /**
     * For currentTime >= initialExpiration, returns the latest initialExpiration +
     * k*intervalDuration not after currentTime, using integer division. intervalDuration must be
     * nonzero, which registerTimer checks first.
     */
    public long calcLastCallbackTime(long initialExpiration, long intervalDuration, long currentTime){
        long count = 0;
        count = (currentTime - initialExpiration) / intervalDuration;
        return count * intervalDuration + initialExpiration;
    }
    public void reschedule(EJBTimer timer,long delay) {
        // Queues one more callback after delay milliseconds and replaces the future stored on the
        // timer.
        EJBTimeoutCallbackJob job = new EJBTimeoutCallbackJob(timer);
        timer.setScheduledFuture(this.executor.schedule(job , delay , TimeUnit.MILLISECONDS));
    }

    public void retryschedule(EJBTimer timer) {
        EJBTimeoutCallbackJob job = new EJBTimeoutCallbackJob(timer);
        // With the default interval of 5, the retry runs 5000 ms later.
        timer.setScheduledFuture(this.executor.schedule(job , RETRY_INTERVAL * 1000 , TimeUnit.MILLISECONDS));
    }

    public void addTimer(EJBTimer timer) {
        this.timerTable.put(timer.getTimerPrimaryKey(),timer);
    }

    public EJBTimer getTimer(EJBTimerPrimaryKey key) {
        return this.timerTable.get(key);
    }

    public Collection<EJBTimer> getTimers(EJBContainer ejbContainer) {
        // Builds a new set from a scan of all timers, so later table changes do not alter it; the
        // set is empty when the container owns no timers.
        Collection<EJBTimer> collection = this.timerTable.values();
        HashSet<EJBTimer> registers =   new HashSet<EJBTimer>();
        for(EJBTimer timer:collection) {
            if(timer.getEJBContainer().equals(ejbContainer)) {
                registers.add(timer);
            }
        }
        return registers;
    }

    public void removeTimer(EJBTimerPrimaryKey key) {
        this.timerTable.remove(key);
    }

    public void undeploy(EJBContainer ejbContainer) {
        Collection<EJBTimer> collection = this.timerTable.values();
        List<EJBTimer> list = new ArrayList<EJBTimer>();
        for(EJBTimer timer : collection) {
            if(timer.getEJBContainer().equals(ejbContainer)) {
                list.add(timer);
            }
        }
        // Matches are collected first, so each delete() runs only after the scan of the live
        // values view has finished.
        for(EJBTimer timer : list) {
            timer.delete();
        }
    }

    public long getMaxRetryCount() {
        // Validated value in the range 0 to 2147483646.
        return MAX_RETRY_COUNT;
    }
}
