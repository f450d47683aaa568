/*
 * Caps how many threads may be inside a guarded section at once. Threads enter with in(),
 * in(timeout) or pass() and leave with out() or leave(). Every method synchronizes on the gate and
 * uses wait/notifyAll on it, so the counters and flags below change only under that lock. A new
 * gate is closed and must be open()ed before anyone can enter. close() and close(timeout) wait for
 * passengers to drain, while clear() and raze() close at once. When the destructable property is
 * set, passages records which threads are inside so that raze() can stop them.
 */
package com.elbelio.software.ejb.core;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 通過可能なスレッド数に上限を設けるゲート。
 */
public
class Gate
{
    // Static Fields

    public static final int UNLIMITED = 0;
    /**
     * Read once from the system property when the class loads; when false, passages stays null, so
     * every use of passages is guarded by this flag.
     */
    public static final boolean DESTRUCTABLE =
        Boolean.getBoolean("ejbserver.ejb.gate.destructable");

    /**
     * Length in milliseconds of each wait slice in in(long); it defaults to 1000 when the property
     * is absent.
     */
    private static final long WAITING_INTERVAL =
        Long.getLong("ejbserver.container.instance.timeout.interval", 1000L);

    // Fields

    public final HashSet passages;

    /**
     * Together with isClosing, this blocks entry: in() and pass() throw while either is true, and
     * out() and leave() do nothing once the gate is closed.
     */
    public boolean isClosed;
    public boolean isClosing;

    /**
     * Any value of 0 or less means no limit, because the entry loops only run while 0 <
     * upperLimit.
     */
    public int upperLimit;
    public int passengers;
    /**
     * Number of threads blocked inside in(); open() refuses to run while any remain.
     */
    public int waitings;

    /**
     * Counts every successful entry and is never decreased or reset here.
     */
    public int totalPassengers;

    // Constructor

    /**
     * ゲートを生成する。
     */
    public Gate()
    {
        // Starts closed, so in() and pass() throw until open() is called.
        this.isClosed = true;
        this.isClosing = false;
        this.upperLimit = UNLIMITED;
        this.passengers = 0;
        this.waitings = 0;
        this.totalPassengers = 0;

        this.passages = (DESTRUCTABLE) ? new HashSet() : null;
    }

    // Methods (operation)

    /**
     * ゲートを開く。
     * @exception Exception ゲートがすでに開いている場合にスローされる。
     */
    public synchronized void open()
        throws Exception
    {
        // Woken waiters recheck the flags only after they regain the lock. Reopening before they
        // have left would let them enter instead of being refused.
        if ((!isClosed) || (isClosing) || (0 < waitings))
            throw new IllegalStateException("Gate is in a state that is \"already opened\" or \"closing\" or \"waiting\".");
        isClosed = false;
        isClosing = false;
        // Discards any count left by clear() or raze(), whose passengers' later out() calls return
        // early without decrementing.
        passengers = 0;
    }

    /**
     * ゲートに進入する。
     * @exception Exception ゲートがクローズ、クローズ中の場合にスローされる。
     */
    public synchronized void in()
        throws Exception
    {
        if ((isClosed) || (isClosing))
            throw new IllegalStateException("Gate is in a state that is \"closed\" or \"closing\".");
        // The loop rechecks room after every wakeup because notifyAll wakes all waiters while only
        // some may fit.
        while (0 < upperLimit)
        {
            if (upperLimit <= passengers)
            {
                waitings++;
                try
                {
                    super.wait();
                }
                catch (InterruptedException e)
                {
                    throw e;
                }
                finally
                {
                    // Runs in finally so that waitings stays accurate even when the wait is
                    // interrupted.
                    waitings--;
                }
                // The gate may have been closed while this thread slept, so it is refused rather
                // than admitted.
                if ((isClosed) || (isClosing))
                    throw new IllegalStateException("Gate is in a state that is \"closed\" or \"closing\".");
            }
            else
                break;
        }
        passengers++;

        if (DESTRUCTABLE)
            passages.add(Thread.currentThread());
        totalPassengers++;
    }

    /**
     * ゲートに進入を試みる。
     * @param timeout 待機時間
     * @exception Exception ゲートがクローズ、クローズ中の場合にスローされる。
     */
    public synchronized void in(long timeout)
        throws Exception
    {
        // Waiting is counted in whole WAITING_INTERVAL steps rather than read from the clock.
        long waitingTime = 0;
        if ((isClosed) || (isClosing))
            throw new IllegalStateException("Gate is in a state that is \"closed\" or \"closing\".");
        while (0 < upperLimit)
        {
            if (upperLimit <= passengers)
            {
                waitings++;
                try
                {
                    super.wait(WAITING_INTERVAL);
                }
                catch (InterruptedException e)
                {
                    throw e;
                }
                finally
                {
                    waitings--;
                    // A full interval is added on every wakeup, even an early notify. With timeout
                    // 2500 and interval 1000, the third wakeup gives 3000 > 2500 and throws; with
                    // timeout 3000 a fourth (4000) is needed.
                    waitingTime += WAITING_INTERVAL;
                }
                if ((isClosed) || (isClosing))
                    throw new IllegalStateException("Gate is in a state that is \"closed\" or \"closing\".");
                if (timeout < waitingTime)
                    throw new EnteringTimeoutException(timeout, waitingTime);
            }
            else
                break;
        }
        passengers++;

        if (DESTRUCTABLE)
            passages.add(Thread.currentThread());
        totalPassengers++;
    }

    /**
     * ゲートにすばやいパスを試みる。
     * たとえ、パスを得られなくても、待機はしない。
     * @return 通過できたら、trueを返す。
     */
    public synchronized boolean pass()
        throws IllegalStateException
    {
        if ((isClosed) || (isClosing))
            throw new IllegalStateException("Gate is in a state that is \"closed\" or \"closing\".");
        // Never waits: returns false when the gate is full. No entry goes into passages here, so
        // raze() does not stop a thread that entered through pass().
        if (0 < upperLimit)
        {
            if (upperLimit <= passengers)
                return false;
        }
        passengers++;

        totalPassengers++;
        return true;
    }

    /**
     * ゲートを出る。
     */
    public synchronized void out()
    {
        // After clear() or raze() the count is left alone; open() resets it.
        if (isClosed)
            return;
        passengers--;

        // Wakes blocked entrants for the freed slot and any close() waiting for the passengers to
        // drain.
        if ((0 < waitings) || (isClosing))
            super.notifyAll();

        if (DESTRUCTABLE)
            passages.remove(Thread.currentThread());
    }

    /**
     * ゲートを出る(存在したスレッド情報を削除しない)。
     */
    public synchronized void leave()
    {
        if (isClosed)
            return;
        // Same as out() except that the thread stays in passages, so raze() may still stop it.
        passengers--;

        if ((0 < waitings) || (isClosing))
            super.notifyAll();
    }

    /**
     * ゲートを強制的にクローズする。
     */
    public synchronized void clear()
    {
        // Closes at once without waiting for passengers; their later out() calls return early
        // because isClosed is set, so the threads waiting to enter are woken here and refused.
        if ((isClosed) || (isClosing))
            return;
        // Both flags are set inside one synchronized block, so no other thread sees the closing
        // state on its own.
        isClosing = true;
        if (DESTRUCTABLE)
            passages.clear();
        isClosed = true;
        super.notifyAll();
    }

    /**
     * ゲートをクローズする。
     * @exception Exception 待機中に割り込みを受けた場合スローされる。
     */
    public synchronized void close()
        throws Exception
    {
        // A second close() made while one is already draining returns at once, without waiting for
        // it.
        if ((isClosed) || (isClosing))
            return;
        // While this flag is set, new entrants are refused and out() notifies, which wakes the
        // loop below.
        isClosing = true;
        while (0 < passengers)
        {
            try
            {
                super.wait();
            }
            catch (InterruptedException e)
            {
                // On interrupt the gate goes back to open so it can be used or closed again.
                isClosing = false;
                throw e;
            }
            // Stops waiting if clear() or raze() closed the gate in the meantime.
            if (isClosed)
                break;
        }
        isClosed = true;
    }

    /**
     * ゲートをクローズする。
     * @param timeout 待機時間(millisec)。
     *      0以下の場合には無制限に等しい。
     * @return タイムアウトしたらfalse
     * @exception Exception 待機中に割り込みを受けた場合スローされる。
     * close(0)は close() に等しい。
     */
    public synchronized boolean close(long timeout)
        throws Exception
    {
        if (timeout <= 0)
        {
            close();
            return true;
        }
        if ((isClosed) || (isClosing))
            return true;
        isClosing = true;

        long start = System.currentTimeMillis();
        while (0 < passengers)
        {
            try
            {
                // Waits in slices of a tenth of the timeout and checks the wall clock after each;
                // for example, timeout 500 waits 50 ms at a time.
                super.wait(timeout / 10);
                if (timeout <= (System.currentTimeMillis() - start))
                {
                    // On timeout the gate reopens with its passengers still inside, and the call
                    // reports false.
                    isClosing = false;
                    return false;
                }
            }
            catch (InterruptedException e)
            {
                isClosing = false;
                throw e;
            }
            if (isClosed)
                break;
        }
        isClosed = true;
        return true;
    }

    /**
     * ゲートの通過中のスレッドを全て潰し、クローズする。
     * スレッドを潰すのはシステムプロパティ ejbserver.ejb.gate.destructable が有効な場合に限る。
     */
    public synchronized void raze()
    {
        if ((isClosed) || (isClosing))
            return;
        isClosing = true;
        // Only threads recorded by in() or in(long) are in passages.
        if (DESTRUCTABLE)
        {
            Iterator iter = passages.iterator();
            Thread t;
            while (iter.hasNext())
            {
                t = (Thread)iter.next();
                t.stop();
            }
            passages.clear();
        }
        isClosed = true;
        // As in clear(), the threads waiting to enter are woken and refused.
        super.notifyAll();
    }
}
