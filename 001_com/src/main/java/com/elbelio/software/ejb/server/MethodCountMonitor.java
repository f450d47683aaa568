package com.elbelio.software.ejb.server;

import java.rmi.NoSuchObjectException;

import javax.ejb.NoSuchObjectLocalException;

/**
 * Counts method calls in progress so shutdown can stop new calls and wait for running ones to
 * finish.
 */
public class MethodCountMonitor extends UseCount {


    /**
     * Once newMethodsDisAllowed is set to true, don't allow new methods.
     */
    private boolean newMethodsDisallowed = false;

    /**
     * This counter holds the total number of methods run on the instance(s).
     */
    private int methodCount = 0;
    
    /**
     * Accumulated runtime of completed methods.
     */ 
    private long runtime = 0;
    
    public synchronized boolean isDisableNewMethods() {
        return newMethodsDisallowed;
    }

    public synchronized void enableNewMethods() {
        newMethodsDisallowed = false;
    }

    public synchronized void disableNewMethods() {
        newMethodsDisallowed = true;
    }

    /**
     * Increment the total method count and the running method count.
     * @exception NoSuchObjectException
     */
    public synchronized boolean startMethod() throws NoSuchObjectException {

        if (newMethodsDisallowed) {
            // The exception type follows how the call arrived, so remote callers get
            // NoSuchObjectException and local callers get NoSuchObjectLocalException.
            if ( EJBThreadLocal.isRemoteInvocation()) {
                throw new NoSuchObjectException("shutting down");
            } else {
                throw new NoSuchObjectLocalException("shutting down");
            }
        }

        // Counted only after the disallow check, so rejected calls never reach the total or the
        // running count.
        methodCount++;
        countIn();
        return true;
    }


    /**
     * Decrement running method count.
     */
   public synchronized void endMethod() {
        countOut();
    }

   /**
    * Adds the elapsed time before the count goes down, so a waiter released at zero sees the full
    * runtime.
    */
   public synchronized void endMethod(long deltaRuntime) {
        runtime += deltaRuntime;
        endMethod();
    }

    /**
     * Waits the given number of seconds for the number of 
     * wrapper methods in progress to drop to zero.
     */ 
    public synchronized boolean awaitMethodCompletions(long timeoutSeconds) {
        // Seconds are turned into milliseconds; for example 30 becomes 30000.
        return waitForZero(timeoutSeconds*1000);
    }


    public synchronized int getRunningMethodCount() {
        return getCount();
    }

    /**
     * Unlike the other getters this one is not synchronized.
     */
    public int getTotalMethodCount() {
        return methodCount;
    }

    public synchronized long getRuntime() {
        return runtime;
    }


}
