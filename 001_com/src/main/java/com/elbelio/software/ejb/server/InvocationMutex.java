/*
 * Guards an invocation with an owner thread and a hold count, and also calls the superclass lock
 * and unlock on each acquire and release. lock() waits on this object's monitor until no thread
 * owns it, giving up once the timeout has passed since the first wait. unlock() lowers the count,
 * clears the owner at zero and wakes any waiters. The trylock variants test the state and then
 * call lock() under the same monitor, so no other thread can take the mutex in between. In DEBUG
 * mode each lock gets a sequence number that is pushed on a stack and popped again in unlock() to
 * pair the trace lines.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.Stack;

/**
 * Managing a mutex for a business object invocation
 * with reentrant mode.
 */
public class InvocationMutex extends Mutex {

  public static final String HEADER = "[InvocationMutex]";

  /**
   * Longest total wait of one lock() call in milliseconds, fixed at construction.
   */
  private final long timeout;

  /** Locked reference of a mutex */
  private Object mutex = null;
  /** Times that this mutex object was accessed */
  private int times = 0;
  /** Threads that are waiting for the change of the mutex */
  private int waitingThreads = 0;

  private static final synchronized String _current() {

    return String.valueOf(_counter);

  }

  private static long _counter = 0L;

  private static final synchronized String _increment() {

    // Shared by all instances under the class lock, and wraps from Long.MAX_VALUE back to 1
    // instead of overflowing.
    _counter = Long.MAX_VALUE == _counter ? 1L : _counter + 1L;

    return String.valueOf(_counter);

  }

  /**
   * Debug sequence numbers of the currently held locks, used last in, first out.
   */
  private final Stack _orders = new Stack();

  public InvocationMutex() {

    // INVOCATIONTIMEOUT is in seconds and falls back to 15 when not positive; 30 gives 30000 ms,
    // and anything above Long.MAX_VALUE/1000 is clamped to Long.MAX_VALUE to avoid overflow.
    long _timeout = 0L < INVOCATIONTIMEOUT ? INVOCATIONTIMEOUT : 15L;

    timeout = Long.MAX_VALUE / 1000L < _timeout ? Long.MAX_VALUE : _timeout * (long)1000;

  }

  public InvocationMutex(boolean reentrant) {

    super(reentrant);

    long _timeout = 0L < INVOCATIONTIMEOUT ? INVOCATIONTIMEOUT : 15L;

    timeout = Long.MAX_VALUE / 1000L < _timeout ? Long.MAX_VALUE : _timeout * (long)1000;

  }

  /**
   * Waits until the mutex is free, sharing one deadline across spurious or notified wakeups;
   * in reentrant mode an owner locking again takes the lock at once and only raises the count.
   */
  public final synchronized void lock()
      throws IllegalStateException {

    String current = null;

    if(!DEBUG) {
      current = null;
    } else {
      current = _increment();
      super.trace(current, "Locking");
    }

    Thread thread = Thread.currentThread();

    // A reentrant owner that locks again skips the wait.
    if(!super.isReentrant() || !thread.equals(mutex)) {

      // A value of -1 means no wait has started yet; the first pass sets it, so every later wakeup
      // counts against the same deadline.
      long origin = -1L;

      while(null != mutex) {

        // A non-reentrant owner locking again would wait on itself forever, so this fails at once.
        if(mutex.equals(thread)) {
          super.traceDeadLock();
          throw new IllegalStateException(
              "A dead lock was occurred, the current thread has been already locked by the identical thread.");
        }

        try {

          origin = -1L == origin ? System.currentTimeMillis() : origin;
          long lenlight = System.currentTimeMillis();
          // Remaining time, e.g. a timeout of 15000 with 4000 ms already waited leaves 11000.
          long awaited = timeout - (lenlight - origin);

          // The finally block undoes this increment even on timeout or interrupt, so unlock() sees
          // only threads that are really waiting.
          waitingThreads += 1;

          if(0L < awaited) {
            super.wait(awaited);
          } else {
            super.traceIneffectiveLock();
            throw new IllegalStateException(
                "The current thread was timed out, because this thread has been long locked by the other thread.");
          }

        } catch (InterruptedException e) {
          ExceptionLog.putCatchTrace(
              "InterruptedException",
              e,
              "com.elbelio.software.ejb.server.InvocationMutex.lock",
              "com/elbelio/software/ejb/server/InvocationMutex.java",
              96);
          throw new IllegalStateException(
              "The current thread was interrupted unexpectedly.");
        } finally {
          waitingThreads -= 1;
        }

      }

    }

    // Reached when the mutex is free or the caller is a reentrant owner; times counts the nesting
    // depth.
    mutex  = thread;
    times += 1;

    super.lock();

    if(DEBUG) {
      _orders.push(current);
      super.trace(current, "Locked");
    }

  }

  /**
   * Returns false whenever the mutex is held, even by the calling thread in reentrant mode.
   */
  public final synchronized boolean trylock() {

    boolean status = false;

    if(!isLocked()) {
      lock();
      status = true;
    } else {
      status = false;
    }

    return status;

  }

  public final synchronized boolean isLocked() {

    boolean locked = false;

    if(null != mutex) {
      locked = true;
    } else {
      locked = false;
    }

    return locked;

  }

  /**
   * Unlike trylock(), also succeeds for the reentrant owner, which lock() then lets through
   * without waiting.
   */
  public final synchronized boolean trylockRecursive() {

    boolean status = false;

    if(!isLocked() || isRecursiveLockable()) {
      lock();
      status = true;
    } else {
      status = false;
    }

    return status;

  }

  public final synchronized boolean isRecursiveLockable() {

    boolean recursivlable = false;

    if(super.isReentrant() && Thread.currentThread().equals(mutex)) {
      recursivlable = true;
    } else {
      recursivlable = false;
    }

    return recursivlable;

  }

  public final synchronized void unlock() {

    String current;

    if(!DEBUG) {
      current = null;
    } else {
      // Yields "-1" when no sequence number is left to pair with.
      current = (0 < _orders.size()) ? (String) _orders.pop() : "-1";
      super.trace(current,"Unlocking");
    }

    if(null == mutex) {
      super.traceIllegalUnlock();
      throw new IllegalStateException(
          "The current thread was unlocked illegally, this thread has not been locked.");
    }

    // Each call undoes one lock; after two locks, the first unlock leaves times at 1 and the owner
    // still set.
    times -= 1;
    mutex = (0 == times) ? null : mutex;

    super.unlock();

    if(DEBUG) {
      super.trace(current, "Unlocked");
    }

    // Waiters are woken only on full release, and each one checks the mutex again in the lock()
    // loop.
    if(null == mutex && 0 < waitingThreads) {
      super.notifyAll();
    }
  }

  public final String getHeader() {

    return HEADER;

  }

  public final Object getMutex() {

    return mutex;

  }

  public final int getTimes() {

    return times;

  }

  public final int getWaitingThreads() {

    return waitingThreads;

  }

  public final long getTimeout() {

    return timeout;

  }

}
