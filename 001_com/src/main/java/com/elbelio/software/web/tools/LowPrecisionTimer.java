package com.elbelio.software.web.tools;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.tracer.LogLevel;
import com.elbelio.software.was.tracer.LoggerBase;
import com.elbelio.software.was.tracer.logrecord.ThreadTraceLogRecord;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Low-precision timer that notifies registered listeners
 * whose timeout has elapsed.
 */
public final class LowPrecisionTimer implements Runnable {
    /** Loggers. */
    private static final Logger logger = Logger.getLogger("WebContainer");
    /**
     * The age, in counter units, after which a listener is notified.
     */
    private final long timeout;
    private final long precision;
    private final Thread thread;
    /** Threads to run. */
    private boolean status = true;

    /** Sync object of the counter. */
    private final Object counterSync = new Object();
    /**
     * Counter that advances by precision on each wait, not by wall-clock time. It is guarded by
     * counterSync.
     */
    private long counter = 0;

    /** Sync object of the listeners list. */
    private final Object listenersListSync = new Object();
    /**
     * Listeners are kept in order of registration. Their counters increase along the list, so
     * checkTimeout can stop at the first one that has not expired.
     */
    private final LinkedList listenersList = new LinkedList();
    
    // ThreadTrace Enable/Disable
    protected static boolean threadTraceEnabeld = Boolean.getBoolean("webserver.logger.thread_trace.inprocess_http.enabled");
    // Trace Logger Class Instance
    protected LoggerBase logEngine = null;
    // Area ID of Performance Timer
    private int areaId = -1;
    // ThreadTrace Log Information
    protected ThreadTraceLogRecord ttRecord = null;
    /** Zero-padding base for the hexadecimal hash in the thread name: 0x00000000 */
    private static final char[] THREAD_NAME_HASHBASE = {'0', 'x', '0', '0', '0', '0', '0', '0', '0', '0'};
    
    /**
     * constructor. 
     * @param timeout    timeout value
     * @param precision  counter increment per wait
     * @param threadName Thread Names
     * @param engine     logger for ThreadTrace 
     */
    public LowPrecisionTimer(long timeout, long precision, String threadName, LoggerBase engine) {
        this.precision = precision;
        this.timeout = timeout;
        logEngine = engine;
        
        if (engine != null) {
	        ttRecord = new ThreadTraceLogRecord();
        }

        thread = new Thread(this);
        // A daemon thread, so a running timer does not keep the JVM alive.
        thread.setDaemon(true);
        // Thread name: name[0x + hexadecimal hash code]
        StringBuffer tName = new StringBuffer();
        tName.append(threadName).append("[").append(createHashCode(thread)).append("]");
        thread.setName(tName.toString());
        // The thread starts inside the constructor, so this object is visible to the thread before
        // the constructor returns.
        thread.start();
    }


    /**
     * Thread 実行処理<br>
     *
     */
    public void run() {
        StringBuffer buf = new StringBuffer();
        buf.append("thread start."
                   +" (name = " + Thread.currentThread().getName()
                   +", timeout = " + timeout
                   +", precision = " + precision
                   +", priority = " + Thread.currentThread().getPriority() + ")");
        logger.log(1L, "KDJE19471-I", buf.toString());

        // ThreadTrace Area Id Registration (No Group Name)
        if (logEngine != null) {
        	areaId = logEngine.registThreadArea(0);
        }
        // Thread action
        while (status) {
            try {
                // Copy of the counter taken under counterSync, so the timeout check runs without
                // holding that lock.
                long counterSnapshot = -1;
                // Wait for the precision time, with ThreadTrace around the wait
                synchronized (counterSync) {
                    try {
                        putThreadTrace(1002);
                        // Timed wait; stop() calls notifyAll to end it early. Interrupts, timeouts
                        // and spurious wakeups all still add a full precision step.
                        counterSync.wait(precision);
                        putThreadTrace(2002);
                    } catch (InterruptedException e) {
                        logger.log(1L, "KDJE19463-E", e);
                        // After an interrupt the counter is not advanced and the loop checks
                        // status again.
                        continue;
                    }
                    counter += precision;
                    counterSnapshot = counter;
                }
                // Checked again after the wait so that a stop() during the wait ends the loop
                // before any listener is notified.
                if (status) {
                    checkTimeout(counterSnapshot);
                } else {
                    break;
                }
            } catch (Throwable tx) {
                logger.log(1L, "KDJE19464-E", tx);
            }
        }
         
        // Release ThreadTrace Area ID
        if (logEngine != null) {
            // Releases the area registered at the start, once per run.
            logEngine.removeThreadArea(areaId);
        }
        
        // Thread end message output.
        StringBuffer buf2 = new StringBuffer();
        buf2.append("thread end."
                   +" (name = " + Thread.currentThread().getName()
                   +", timeout = " + timeout
                   +", precision = " + precision
                   +", priority = " + Thread.currentThread().getPriority() + ")");
        logger.log(1L, "KDJE19472-I", buf2.toString());
    }


    /**
     * Thread 終了処理<br>
     * 
     * Clears the status flag and wakes up the waiting thread. <br>
     * Clean up listeners list. <br>
     */
    public void stop() {
        // 状態変更
        status = false;
        // Wakes the wait so run() sees status == false without waiting out the rest of precision.
        synchronized (counterSync) {
            // 待機解除
            counterSync.notifyAll();
        }
        // listeners を空にする
        synchronized (listenersListSync) {
            listenersList.clear();
        }

        // Thread 終了待ち
        try {
            // Blocks until run() returns. Calling stop() from the timer thread itself, for example
            // from a listener's timeout, would wait forever.
            thread.join();
        } catch (InterruptedException e) {
            logger.log(1L, "KDJE19465-E", e);
        }
    }


    /**
     * Returns the current counter value<br>
     *
     * @return current counter value
     */
    public long getCounter() {
        synchronized (counterSync) {
            return counter;
        }
    }

    /**
     * listener addition process<br>
     *
     * @param listener  listener
     */
    public void addListener(LowPrecisionTimerListener listener) {
        // Marks the listener one step ahead of the current counter, so it expires after at least
        // timeout counter units. With counter 500, precision 100 and timeout 1000, the listener is
        // stamped 600 and fires when the counter reaches 1600.
        listener.setCounter(getCounter() + precision);

        synchronized (listenersListSync) {
            listenersList.addLast(listener);
        }
    }

    /**
     * listener clearing process<br>
     *
     * @param listener  listener
     */
    public boolean removeListener(LowPrecisionTimerListener listener) {
        synchronized (listenersListSync) {
            // Removes by equals(); returns false if the listener already timed out or was never
            // added.
            return listenersList.remove(listener);
        }
    }

    /**
     * Timeout Check<br>
     *
     * Compares the given counter with each listener's counter in list order.
     * Listeners whose timeout has elapsed are notified and removed from the
     * list; checking stops at the first listener that has not timed out.<br>
     *
     * @param counter  counter value used as the timeout criterion
     */
    private void checkTimeout(long counter) {
        boolean isDebugCmpEnabled = logger.isDebugCmpEnabled();
        StringBuffer buffer = null;

        // iterator()メソッドで作成したIteratorではなくListIteratorを使用する
        synchronized (listenersListSync) {
            // A ListIterator is used so expired listeners can be removed while iterating without a
            // ConcurrentModificationException.
            for (ListIterator listIterator = listenersList.listIterator();
                 listIterator.hasNext();) {
                LowPrecisionTimerListener listener = (LowPrecisionTimerListener)listIterator.next();
                long listenerCounter = listener.getCounter();

                if (counter - listenerCounter >= timeout) {
                    try {
                        // Called while listenersListSync is held, so a listener that adds or
                        // removes listeners from another thread will block until the check ends.
                        listener.timeout(counter, areaId);
                    } catch (Throwable tx) {
                        logger.log(1L, "KDJE19466-E", tx);
                    }
                    // Removed even if timeout() threw, so a failing listener is not called again.
                    listIterator.remove();

                    if (isDebugCmpEnabled) {
                        if (buffer == null) {
                            buffer = new StringBuffer(128);
                        } else {
                            buffer.delete(0, buffer.length());
                        }
                        buffer.append("remove: ").append(listener);
                        logger.log(128L, "KDJE19467-I", buffer.toString());
                    }
                } else {
                    if (isDebugCmpEnabled) {
                        if (buffer == null) {
                            buffer = new StringBuffer(128);
                        } else {
                            buffer.delete(0, buffer.length());
                        }
                        buffer.append("ignore: ").append(listener);
                        logger.log(128L, "KDJE19468-I", buffer.toString());
                    }

                    // Stops at the first listener that has not timed out, because later entries
                    // were added later and expire later.
                    break;
                }
            }
        }
    }

    
    /**
     * Hash value creation of the thread
     * return hash value in hexadecimal, zero-padded to 10 characters with a 0x prefix.
     */
    private String createHashCode(Thread t) {
        int code = t.hashCode();
        String hex = Integer.toHexString(code).toUpperCase();
        int hexlen = hex.length();
        StringBuffer buf = new StringBuffer();
        // Pads to 10 characters with the 0x prefix plus eight hex digits. For example, a hash of
        // 1A2B gives 0x00001A2B. This relies on toHexString giving at most 8 digits.
        buf.append(THREAD_NAME_HASHBASE, 0, 10-hexlen).append(hex);
        return buf.toString();
    }


    /**
     * ThreadTrace Processing Method
     * 
     * @param areaType  Area Type
     */
    private void putThreadTrace(int areaType) {
        // Tracing runs only when the system property is set and registration returned a valid area
        // id. ttRecord is non-null whenever areaId >= 0, since both require an engine.
        if (threadTraceEnabeld && areaId >= 0) {
            ttRecord.setValues(LogLevel.ERROR, areaType, counterSync.hashCode(), areaId);
            logEngine.log(ttRecord);
        }
    }
}
