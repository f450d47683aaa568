package com.elbelio.software.ejb.cm.util;

import com.elbelio.software.ejb.management.mbean.HJCAResource;
import com.sun.enterprise.resource.ResourceSpec;

import java.util.LinkedList;

/**
 * Semaphore that queues requests beyond the maximum count and wakes
 * them in FIFO order as requests are released.
 */
public class QueuingSemaphore
{
    
    // waiting requests
    private final LinkedList<BlockingObject> queue = new LinkedList<>();
    
    // wait timeout in milliseconds
    private long requestQueueTimeout;
    
    // running and waiting requests
    private long requestCount = 0;
    
    // maximum number of running requests
    private int maxSize;

    private ResourceSpec resourceSpec;

    /**
     * Outcome of a wait.
     */
    public static enum Result
    {
        OK, TIMEOUT, CANCEL
    };

    private HJCAResource mbean = null;

    /**
     * @param maxSize             maximum number of running requests
     * @param resourceSpec        resource, used in log messages
     * @param requestQueueTimeout wait timeout in milliseconds
     */
    public QueuingSemaphore(int maxSize, ResourceSpec resourceSpec, long requestQueueTimeout)
    {
        this.maxSize = maxSize;
        this.resourceSpec = resourceSpec;
        this.requestQueueTimeout = requestQueueTimeout;
    }

    /**
     * Acquires a permit, waiting in the queue when the maximum is reached.
     * 
     * @exception RequestTimeoutException the wait timed out
     * @exception RequestCancelException  the request was canceled
     * @see #tryAcquire()
     * @see #release
     * @see #releaseCanceledRequest
     */
    public void acquire() throws RequestTimeoutException, RequestCancelException
    {
        boolean requestWaiting = false;
        BlockingObject blockingObject = null;

        synchronized (this)
        {
            // The count covers waiting requests too, so the request that takes it above maxSize
            // queues itself.
            requestCount++;
            if (requestCount > maxSize)
            {
                blockingObject = new BlockingObject();
                queue.offer(blockingObject);
                requestWaiting = true;
            }
        }

        // The semaphore lock is released first so that release() can take it while this thread
        // waits.
        if (requestWaiting)
        { // wait outside the semaphore lock
            Result result = requestWait(blockingObject);
            if (result == Result.OK)
            {
                return;
            }
            else if (result == Result.TIMEOUT)
            {
                String msg = "Request queue timeout occurred.";
                
                synchronized (this)
                {
                    // The request is removed by identity, because a timed-out request is still in
                    // the queue.
                    if (!queue.remove(blockingObject) && blockingObject.isNotified)
                    {
                        // a permit was handed over after the wait ended, so keep it
                        return;
                    }
                    requestCount--;
                }
                throw new RequestTimeoutException(msg);
            }
            else if (result == Result.CANCEL)
            {
                String msg = "Request is canceled.";
                synchronized (this)
                {
                    // the canceling side already removed it from the queue
                    requestCount--;
                }
                throw new RequestCancelException(msg);
            }
        }
    }

    /**
     * Acquires a permit only if one is free.
     * 
     * @see #acquire()
     * @see #release
     * @return true if acquired, false otherwise
     */
    public boolean tryAcquire()
    {
        // This reads and writes requestCount under the lock, so it is atomic with acquire
        // and release.
        synchronized (this)
        {
            if (requestCount < maxSize)
            {
                requestCount++;
                return true;
            }
        }
        return false;
    }

    /**
     * Releases a permit, handing it to the oldest waiting request.
     * 
     * @see #tryAcquire()
     * @see #acquire()
     */
    public void release()
    {
        release(Result.OK);
    }

    /**
     * Releases a permit, canceling the oldest waiting request.
     * 
     * @see #tryAcquire()
     * @see #acquire()
     * @see #release
     */
    public void releaseCanceledRequest()
    {
        release(Result.CANCEL);
    }
    
    /**
     * @param type Result passed to the woken request
     */
    private void release(Result type)
    {
        synchronized (this)
        {
            if (!queue.isEmpty())
            {
                // Hands over in FIFO order; the woken request keeps the count that this release
                // would have decremented.
                BlockingObject blockingObject = queue.remove();
                synchronized (blockingObject)
                {
                    switch (type)
                    {
                        case OK :
                            // The flag is set before notify, so a waiter that has not yet started
                            // waiting sees it and does not block.
                            blockingObject.isNotified = true;
                            break;
                        case CANCEL :
                            blockingObject.isCanceled = true;
                            break;
                        default :
                            break;
                    }
                    blockingObject.notify();
                }
            }
            // Runs even when a waiter was woken, which balances the increment already counted for
            // the queued request.
            requestCount--;
        }
    }

    /**
     * Wakes all waiting requests and resets the request count.
     * 
     * @see #tryAcquire()
     * @see #acquire()
     */
    public void clear()
    {
        notifyAllRequests(Result.OK);
    }

    /**
     * Cancels all waiting requests.
     * 
     * @see #tryAcquire()
     * @see #acquire()
     * @see #releaseCanceledRequest
     */
    public void cancel()
    {
        notifyAllRequests(Result.CANCEL);
    }
    
    /**
     * @param type Result passed to the woken requests
     */
    private void notifyAllRequests(Result type)
    {
        Object[] requests = null;
        synchronized (this)
        {
            if (queue.size() > 0)
            {
                // notify outside the semaphore lock
                requests = queue.toArray();
                queue.clear();
            }
            // Only OK resets the count. On CANCEL, each canceled waiter decrements the count
            // itself.
            if (type == Result.OK){
                requestCount = 0;
            }
        }
        if (requests != null){
            for (int i = 0; i < requests.length; i++){
                BlockingObject blockingObject = (BlockingObject) requests[i];
                synchronized (blockingObject){
                    switch (type){
                        case OK :
                            blockingObject.isNotified = true;
                            break;
                        case CANCEL :
                            blockingObject.isCanceled = true;
                            break;
                        default :
                            break;
                    }
                    blockingObject.notify();
                }
            }
        }
    }

    /**
     * Waits until the request is notified, canceled or times out.
     * 
     * @param blockingObject the waiting request
     * @return Result of the wait
     */
    private Result requestWait(BlockingObject blockingObject)
    {
        if (CMLog.ON_INFORMATION) CMLog.information("KDJE80141-I", new Object [] { resourceSpec });

        Result result = Result.OK;
        synchronized (blockingObject)
        {
            // skip waiting if already woken
            if (!blockingObject.isNotified && !blockingObject.isCanceled)
            {
                if(mbean != null){
                    mbean.incrementWaitingThreadCount();
                }

                try
                {
                    
                    // A timeout of 0 waits with no limit, and a negative value throws
                    // IllegalArgumentException.
                    blockingObject.wait(requestQueueTimeout);
                }
                catch (InterruptedException e)
                {
                    // do nothing.
                }
                
                if(mbean != null){
                    mbean.decrementWaitingThreadCount();
                }    

                if (blockingObject.isCanceled)
                {
                    result = Result.CANCEL;
                }
                else if (!blockingObject.isNotified)
                {
                    result = Result.TIMEOUT;
                }
            }
            else
            {
                if (blockingObject.isCanceled)
                {
                    result = Result.CANCEL;
                }
            }
        }

        if (CMLog.ON_INFORMATION) CMLog.information("KDJE80142-I", new Object [] { resourceSpec });

        return result;
    }
    
    /**
     * @return number of running and waiting requests
     */
    public long getRequestCount()
    {
        long count;
        synchronized(this){
            count = requestCount;
        }
        return count;
    }
    
    /**
     * @return number of waiting requests
     */
    public int getQueueLength()
    {
        int size;
        synchronized (this){
            size = queue.size();
        }
        return size;
    }
    
    /**
     * @return true if there are no requests
     */
    public boolean isEmpty()
    {
        boolean isEmpty = false;
        synchronized(this){
            if(requestCount == 0){
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * @param mbean MBean that counts waiting threads
     */
    public void setJcaMBean(HJCAResource mbean)
    {
        this.mbean = mbean;
    }
    
    // monitor of one waiting request
    private class BlockingObject
    {
        public boolean isNotified = false;
        public boolean isCanceled = false;
    }
}
