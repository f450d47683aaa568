package com.sun.enterprise.util;

/**
 * A pool of a fixed number of items. A subclass makes the items and keeps them; the pool hands
 * out at most that many at a time, and a caller asking for one when all are out waits until one
 * is returned.
 */
public abstract class PoolBase {

    private int poolSize;

    // items made and not handed out now
    private int available;

    protected PoolBase(int poolSize) {
        this.poolSize = poolSize;
    }

    /**
     * Makes the pool's items.
     */
    public synchronized void initialize() throws Exception {
        doInitializeItems(poolSize);
        // The count is set only after the items are made, so a failure while making them leaves
        // nothing available.
        available = poolSize;
    }

    /**
     * Hands out an item, waiting while all of them are out.
     */
    public synchronized Object getItem() throws InterruptedException {
        // A loop rather than an if, because a woken caller must recheck: another caller may have
        // taken the item first, or the wakeup may be spurious.
        while (available == 0) {
            wait();
        }
        // doGet runs under the pool lock and is reached only while the count was above zero.
        available--;
        return doGet();
    }

    /**
     * Takes back an item that was handed out, and wakes a caller waiting for one.
     */
    public synchronized void returnItem(Object item) {
        // An item the subclass does not take back leaves the count and any waiters as they were.
        if (doReturn(item)) {
            available++;
            // notify wakes a single waiter, since only one item came back.
            notify();
        }
    }

    protected abstract void doInitializeItems(int poolSize) throws Exception;

    protected abstract Object doGet();

    /**
     * @return true when the item was one handed out and is back in the pool.
     */
    protected abstract boolean doReturn(Object item);
}
