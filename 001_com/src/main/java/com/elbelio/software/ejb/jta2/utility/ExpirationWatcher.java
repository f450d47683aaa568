/*
 * Runs one low-priority daemon thread that polls registered Expiration objects every ten seconds
 * and calls expire() on each whose deadline has passed, removing it from the table first.
 * startScan adds entries; it starts the thread on its first call, or wakes it with notify after
 * the thread has parked on an empty table. endScan removes entries. mStatus, guarded by this
 * object's monitor, tracks whether the thread is new, running or parked.
 */
package com.elbelio.software.ejb.jta2.utility;

import java.util.Vector;

/**
 * ExpirationWatcher
 * <p>
 * This Class is Expiration watching function that can operate expired
 * transaction timeout<br>
 * </p>
 *
*/
public class ExpirationWatcher extends Thread
{
    /**
     * Constructor.
     *
     */
    public ExpirationWatcher()
    {
        mStatus = STATUS_INIT ;
        mTableToWatch = new Vector() ;
    }

    /**
     * It's new element from the table registration which should watch
     * expires.
     *
     * @param   expiration the element which should watch timeout executable.
     */
    public synchronized void startScan(Expiration expiration)
    {
        // A null entry is logged as an error and ignored rather than added.
        if (expiration == null)
        {
            JTALog.putLog(JTALog.LV_ERROR, JTAMessage.KDJE11048) ;
            return ;
        }

        mTableToWatch.addElement(expiration) ;

        // Thread.start may be called only once, so the INIT state gates it. As a daemon, the
        // thread does not keep the JVM alive.
        if (mStatus == STATUS_INIT)
        {
            this.setDaemon(true) ;
            start() ;
            mStatus = STATUS_RUNNING ;
            if (JTALog.ON_INFORMATION)
                JTALog.putLog(JTALog.LV_INFORMATION, JTAMessage.KDJE11049,
                               new Object[]{ "Start thread." }) ;
        }

        // startScan and the empty check in run both hold this monitor, so the watcher cannot park
        // between the add above and this notify.
        if (mStatus == STATUS_STOPPED)
        {
            this.notify() ;
            mStatus = STATUS_RUNNING ;
            if (JTALog.ON_INFORMATION)
                JTALog.putLog(JTALog.LV_INFORMATION, JTAMessage.KDJE11049,
                               new Object[]{ "Restart thread." }) ;
        }
    }

    /**
     * It's existing element from the table registration which should watch
     * expires.
     *
     * @param   expiration the element which should watch timeout executable.
     */
    public synchronized void endScan(Expiration expiration)
    {
        if (expiration == null)
        {
            JTALog.putLog(JTALog.LV_ERROR, JTAMessage.KDJE11048) ;
            return ;
        }

        // Removing an entry that the run loop has already expired and removed only makes
        // removeElement return false.
        mTableToWatch.removeElement(expiration) ;
        if (JTALog.ON_INFORMATION)
            JTALog.putLog(JTALog.LV_INFORMATION, JTAMessage.KDJE11050) ;
    }

    /**
     * Thread run method.
     *
     */
    public void run()
    {

        try
        {
            // set the thread priority low.
            this.setPriority(java.lang.Thread.MIN_PRIORITY) ;
            this.setName("ExpirationWatcher") ;
        }
        catch(Exception e)
        {
            if (JTALog.enableExceptionTrace)
            {
                JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.ExpirationWatcher.run", 86, e);
            }
        }

        while (true)
        {
            try
            {
                // The thread sleeps before each pass, so even an entry already past its deadline
                // is examined only after the next sleep ends.
                this.sleep(mWatchIntervalMSec);

                Object[] expArray ;
                synchronized(mTableToWatch)
                {
                    // The table is copied under the Vector's lock, so expire() and the logging run
                    // without that lock held.
                    expArray = new Object[mTableToWatch.size()] ;
                    mTableToWatch.copyInto(expArray) ;
                }

                long now = System.currentTimeMillis() ;
                for (int i = 0; i < expArray.length; i++)
                {
                    // The comparison is strict: an entry whose expiration equals now waits for the
                    // next pass, ten seconds later.
                    if (now > ((Expiration)expArray[i]).getExpiration())
                    {
                        mTableToWatch.removeElement(expArray[i]) ;
                        ((Expiration)expArray[i]).expire() ;
                        if (JTALog.ON_INFORMATION)
                            JTALog.putLog(JTALog.LV_INFORMATION,
                                           JTAMessage.KDJE11051,
                                           new Object[]{ expArray[i] }) ;
                        expArray[i] = null ;
                    }
                }
                expArray = null ;

                synchronized(this)
                {
                    // On an empty table the state becomes STOPPED and the thread waits; that state
                    // tells startScan to notify it.
                    if (mTableToWatch.isEmpty())
                    {
                        if (JTALog.ON_INFORMATION)
                            JTALog.putLog(JTALog.LV_INFORMATION,
                                           JTAMessage.KDJE11052) ;
                        mStatus = STATUS_STOPPED ;
                        wait() ;
                    }
                }
            }
            catch(InterruptedException e)
            {
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.ExpirationWatcher.run", 129, e);
                }
            }
            catch(Throwable e)
            {
                // No Throwable ends the loop, including one from expire(). If expire() throws, the
                // rest of that snapshot waits for the next pass.
                if (JTALog.enableExceptionTrace)
                {
                    JTALog.putUnexpectedExceptionCatchTrace("com.elbelio.software.ejb.jta2.utility.ExpirationWatcher.run", 134, e);
                }
            }
        }
    }

    // field ------------------------------------------------------------------
    private final int mWatchIntervalMSec = 10000 ;
    private int       mStatus ;
    private final int STATUS_INIT    = 0 ;
    private final int STATUS_RUNNING = 1 ;
    private final int STATUS_STOPPED = 2 ;
    private Vector    mTableToWatch ;
}
