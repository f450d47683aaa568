/*
 * Provides a reentrant mutual-exclusion lock built on this object's monitor: owner_ records the
 * holding thread and holds_ counts its nested acquisitions. acquire blocks until the lock is free,
 * attempt does the same with a time limit, and release undoes one acquisition, freeing the lock
 * and waking waiters when the count reaches zero. The methods that touch this state are
 * synchronized, so owner_ and holds_ change together under one monitor.
 */
package com.elbelio.software.ejb.jta2.utility;

/**
 * 再帰的なロックオブジェクトです。
 */
public class ReentrantLock {

  /**
   * デバッグフラグ
   */
  private final static boolean debug = Boolean
      .getBoolean("com.elbelio.software.ejb.jta2.utility.ReentrantLock.debug");

  /**
   * ロックを所有しているスレッド
   */
  protected Thread owner_;

  /**
   * ロックされた回数
   */
  protected long holds_ = 0;

  /**
   * 再帰的にロックを試みるためのメソッドです。
   *
   * @throws InterruptedException
   */
  public synchronized void acquire() throws InterruptedException {
    Thread thisThread = Thread.currentThread();

    // 既にthisThreadがロックを所有している場合(recursive acquire)
    if ((owner_ != null) && owner_.equals(thisThread)) {
      // The owner re-entering only raises the count; each acquire or successful attempt must be
      // matched by one release.
      holds_++;
      if (debug) {
        debugMsg("Lock was acquired recursively. owner_=" + owner_
            + ", holds_=" + holds_);
      }
      return;
    }

    // 一般的なアクションとして、ロック解除を待つ
    while (owner_ != null) {
      if (debug) {
        debugMsg("Waiting for the lock. owner_=" + owner_ + ", currentThread="
            + thisThread);
      }
      // wait() gives up this object's monitor so the owner can enter release; the loop rechecks
      // owner_ because notifyAll wakes every waiter and only one takes the lock. An interrupt
      // throws InterruptedException with the lock not taken.
      wait();
    }

    // ロック権利を取得する
    owner_ = thisThread;
    holds_ = 1;
    if (debug) {
      debugMsg("Lock was acquired. owner_=" + owner_ + ", holds_=" + holds_);
    }
  }

  /**
   * thisThreadが msecs msec以内にロックを取得できない場合はfalseが返ってきます。
   *
   * 既にthisThreadが所有している場合（recursive acquire）は、すぐにtrueを返します。
   *
   * @param msecs
   * @return true if successful. False if timed out.
   * @throws InterruptedException
   */
  public synchronized boolean attempt(long msecs) throws InterruptedException {
    Thread thisThread = Thread.currentThread();

    // 既にthisThreadがロックを所有している場合(recursive acquire)
    if ((owner_ != null) && owner_.equals(thisThread)) {
      holds_++;
      if (debug) {
        debugMsg("Lock was acquired recursively. owner_=" + owner_
            + ", holds_=" + holds_);
      }
      return true;
    }

    // msecs指定分の最大期間だけ待つ
    long startTime = System.currentTimeMillis();

    // Remaining time is recomputed after every wake-up: with msecs 100 and 30 ms already spent,
    // the next wait is 70 ms. The zero-or-less check returns false before wait(0), which would
    // wait without limit, could be called; a free lock is taken whatever msecs is.
    while (owner_ != null) {
      if (debug) {
        debugMsg("Attempt to acquire the lock. msecs=" + msecs + ", owner_="
            + owner_ + ", currentThread=" + thisThread);
      }
      // 待ち時間
      long minWait = msecs - (System.currentTimeMillis() - startTime);
      // 時間切れ
      if (minWait <= 0) {
        if (debug) {
          debugMsg("Couldn't acquire the lock in " + msecs + " msecs."
              + " owner_=" + owner_ + ", currentThread=" + thisThread);
        }
        // タイムアウト
        return false;
      }
      wait(minWait);
    }

    // ロック権利を取得する
    owner_ = thisThread;
    holds_ = 1;
    if (debug) {
      debugMsg("Lock was acquired. owner_=" + owner_ + ", holds_=" + holds_);
    }
    return true;
  }

  /**
   * 1度だけ取得したロック権利を解除します。
   * 回復不可能なロック解除の場合は、Error例外が投げられます。
   *
   */
  public synchronized void release() {
    long decrees = 1;

    Thread thisThread = Thread.currentThread();

    if (owner_ == null) {
      if (debug) {
        debugMsg("Release operation was called, but lock has not been acquired."
            + " currentThread=" + thisThread);
        Thread.dumpStack();
      }
      // Error, not an exception, so code catching Exception does not absorb a release by a thread
      // that holds nothing.
      throw new Error("Lock has not been acquired.");
    }

    if (!owner_.equals(thisThread)) {
      if (debug) {
        debugMsg("Release operation was called, but current thread"
            + " is not owner of lock." + " owner_=" + owner_ + ", holds_="
            + holds_ + ", currentThread=" + thisThread);
        Thread.dumpStack();
      }
      throw new Error("Current thread is not owner of lock.");
    }

    holds_ -= decrees;
    if (debug) {
      debugMsg("Release the lock " + decrees + " times." + " owner_="
          + owner_ + ", holds_=" + holds_);
    }

    // 完全に解除できた場合
    if (holds_ < 1) {
      // Example: two acquires set holds_ to 2; the first release leaves 1 and the lock still
      // owned; the second reaches 0, clears owner_ and notifyAll wakes threads waiting in acquire
      // or attempt.
      owner_ = null;
      holds_ = 0;
      notifyAll();
      if (debug) {
        debugMsg("Completely release the lock. owner=" + thisThread);
      }
    }
  }

  /**
   * 現在ロックを所有しているスレッド登録回数を返します。
   *
   * @return 現在の登録回数
   */
  public synchronized long holds() {
    return holds_;
  }

  /**
   * owner_を返します。
   *
   * @return
   */
  public synchronized Thread owner() {
    return owner_;
  }

  /**
   * デバッグ用メッセージ出力
   *
   * @param msg
   */
  protected void debugMsg(String msg) {
    // Called only when the debug flag is true, which is read once from a system property when the
    // class loads.
    System.out.println("REENTRANT LOCK: " + msg);
  }
}
