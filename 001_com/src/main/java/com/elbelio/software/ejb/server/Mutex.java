/*
 * Abstract base for the server's mutexes: it holds a fixed reentrancy flag, timeouts read once
 * from system properties, and diagnostic printing, while subclasses supply the header, guarded
 * object, counts and timeout that trace reports. Subclasses invoke lock and unlock, and when TRACE
 * is on those calls keep the stack of the latest lock and unlock. The traceDeadLock,
 * traceIllegalUnlock, traceUnexpectedUnlock and traceIneffectiveLock methods print their message
 * and, under TRACE, the current stack beside the saved one.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.SysMsgLog;

/**
 * The <code>Mutex</code> class is a superclass of mutex.
 */
public abstract class Mutex {
  /**
   * Read once at class load; Boolean.getBoolean yields true only when the property's text equals
   * "true", ignoring case.
   */
  public static final boolean DEBUG =
    Boolean.getBoolean("ejbserver.server.mutex.debug.enabled");
  public static final boolean TRACE =
    Boolean.getBoolean("ejbserver.server.mutex.backtrace.enabled");
  /**
   * Base for the three defaults below: with no properties set they come to 15, 30 and 45.
   */
  public static final long TIMEOUT = 15L;
  /**
   * Long.getLong falls back to the default when the property is missing or does not parse as a
   * long.
   */
  public static final long INVOCATIONTIMEOUT =
    java.lang.Long.getLong("ejbserver.server.mutex.invocation.timeout", TIMEOUT).longValue();
  public static final long TRANSACTIONTIMEOUT =
    java.lang.Long.getLong("ejbserver.server.mutex.transaction.timeout", TIMEOUT * 2).longValue();
  public static final long PRIMARYKEYTIMEOUT =
    java.lang.Long.getLong("ejbserver.server.mutex.primarykey.timeout", TIMEOUT * 3).longValue();

  public static final String LOCKING = "Locking";
  public static final String LOCKED = "Locked";
  public static final String UNLOCKING = "Unlocking";
  public static final String UNLOCKED = "Unlocked";
  public static final String LASTLOCK = "Last lock stack trace";
  public static final String LASTUNLOCK = "Last unlock stack trace";
  public static final String CURRENTLOCK = "Current lock stack trace";
  public static final String CURRENTUNLOCK = "Current unlock stack trace";
  public static final String DEADLOCKOCCURRED = "A dead lock was occurred, the current thread has been already locked by the identical thread.";
  public static final String ILLEGALUNLOCKOCCURRED = "The current thread was unlocked illegally, this thread has not been locked.";
  public static final String UNEXPECTEDUNLOCKOCCURRED = "The current thread was unlocked unexpectedly, this thread has been locked by the other thread.";
  public static final String INEFFECTIVELOCKOCCURRED = "The current thread was timed out, because this thread has been long locked by the other thread.";
  public static final String THREADINTERRUPTED = "The current thread was interrupted unexpectedly.";

  private final boolean isReentrant;
  /**
   * Stay null, and print as "null" in the trace methods, unless TRACE is set and lock or unlock
   * has run.
   */
  private StackTrace lastLock = null;
  private StackTrace lastUnlock = null;

  /**
   * Keeps the text after the last dot, so "a.b.Foo" becomes "Foo"; with no dot, lastIndexOf gives
   * -1 and the whole string is kept, and a null argument gives "null".
   */
  protected final String _name(Object pobject) {
    String classname = String.valueOf(pobject);
    int index = classname.lastIndexOf('.');

    return classname.substring(index + 1);
  }

  protected Mutex() {
    this.isReentrant = false;
  }

  protected Mutex(boolean preenterant) {
    this.isReentrant = preenterant;
  }

  protected final boolean isReentrant() {
    return isReentrant;
  }

  /**
   * Overrides that skip this call leave lastLock unset, so later traces print "null" for the
   * previous lock site.
   */
  protected void lock() {
    if (TRACE)
      this.lastLock = new StackTrace(LASTLOCK);
  }

  protected void unlock() {
    if (TRACE)
      this.lastUnlock = new StackTrace(LASTUNLOCK);
  }

  protected abstract String getHeader();

  protected abstract Object getMutex();

  protected abstract int getTimes();

  protected abstract int getWaitingThreads();

  protected abstract long getTimeout();

  /**
   * All values go on one log line, for example "<header> (Locking) msg, Target: ..., Mutex: ...,
   * Times: n, WaitingThreads: n, Timeout: n".
   */
  protected final void trace(String operation, String message) {
    SysMsgLog.println(getHeader() +
                      " (" + operation + ") " + message + ", Target: " + _name(String.valueOf(this)) +
                      ", Mutex: " + _name(getMutex()) + ", Times: " + getTimes() +
                      ", WaitingThreads: " + getWaitingThreads() + ", Timeout: " + getTimeout());
  }

  protected final void traceDeadLock() {
    SysMsgLog.println(DEADLOCKOCCURRED);
    if (TRACE) {
      SysMsgLog.println((new StackTrace(CURRENTLOCK)).trace());
      SysMsgLog.println((null != lastLock ? lastLock.trace() : "null"));
    }
  }

  protected final void traceIllegalUnlock() {
    SysMsgLog.println(ILLEGALUNLOCKOCCURRED);
    if (TRACE) {
      SysMsgLog.println((new StackTrace(CURRENTUNLOCK)).trace());
      SysMsgLog.println((null != lastUnlock ? lastUnlock.trace() : "null"));
    }
  }

  /**
   * Pairs the current unlock stack with the last lock stack, not the last unlock, to show where
   * the other thread took the lock.
   */
  protected final void traceUnexpectedUnlock() {
    SysMsgLog.println(UNEXPECTEDUNLOCKOCCURRED);
    if (TRACE) {
      SysMsgLog.println((new StackTrace(CURRENTUNLOCK)).trace());
      SysMsgLog.println((null != lastLock ? lastLock.trace() : "null"));
    }
  }

  protected final void traceIneffectiveLock() {
    SysMsgLog.println(INEFFECTIVELOCKOCCURRED);
    if (TRACE) {
      SysMsgLog.println((new StackTrace(CURRENTLOCK)).trace());
      SysMsgLog.println((null != lastLock ? lastLock.trace() : "null"));
    }
  }

  /**
   * Extends Exception only so construction records the calling stack; it is printed through trace,
   * never thrown here.
   */
  protected final class StackTrace
  extends java.lang.Exception {

    public StackTrace(String pmessage) {
      super(pmessage);
    }

    /**
     * Renders printStackTrace output into a String by writing through a PrintWriter into a
     * StringWriter.
     */
    public final String trace() {
      java.io.StringWriter swriter = new java.io.StringWriter();
      java.io.PrintWriter pwriter = new java.io.PrintWriter(swriter);
      super.printStackTrace(pwriter);
      pwriter.flush();
      String message = swriter.toString();
      pwriter.close();
      return message;
    }
  }
}
