/*
 * Extends Mutex with a lock owned by a pair of primary key and thread. The same key from the same
 * thread re-enters at once; any other caller waits on this object's monitor until unlock calls
 * notifyAll or the timeout fixed at construction runs out. When DEBUG is on, lock pushes an order
 * number onto _orders and unlock pops them all for tracing. Separately, in, out and successRemove
 * keep an invocation count and a removal flag under the same monitor. startContext and endContext
 * track the current entity context per thread in invokeThreadMap, which is guarded by the map's
 * own monitor.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * プライマリーキーに対する排他制御を行うクラスです。<p>
 */
public class PrimaryKeyMutex extends Mutex {
    /**
	 * ロック用オブジェクト。<p>
	 * <p><code>null</code> は未ロックを意味する。
	 */
    private Object mutex = null;

    /**
	 * ロック用スレッドオブジェクト。<p>
	 * <p><code>null</code> は未ロックを意味する。
	 */
    private Object mutex2 = null;

    /**
     * ロック回数カウンター。<p>
     */
    private int times = 0;

    /**
	 * ロックを待っているスレッドの数。<p>
	 * <p>{@link #wait()} を呼び出すたびに 1 加算され、復帰時に 1 減算される。
	 */
    private int waitingThreads = 0;

    /**
     * タイムアウト時間（ミリ秒）。<p>
     */
    private final long timeout;

    /**
     * PrimaryKeyMutexインスタンスを生成します。<p>
     */
    public PrimaryKeyMutex() {
		//プライマリーキータイムアウトを初期化する
		long lPrimaryKeyTimeout = 0 < PRIMARYKEYTIMEOUT ? PRIMARYKEYTIMEOUT : 45;

		//トランザクションタイムアウトを初期化する
		long lTransactionTimeout = 0 < TRANSACTIONTIMEOUT && PRIMARYKEYTIMEOUT < TRANSACTIONTIMEOUT ?
			TRANSACTIONTIMEOUT : lPrimaryKeyTimeout;

		//呼出しタイムアウトを初期化する
		long lInvocationTimeout =  0 < INVOCATIONTIMEOUT && lTransactionTimeout < INVOCATIONTIMEOUT ?
			INVOCATIONTIMEOUT : lTransactionTimeout;

		//ロック時間のタイムアウトを初期化する（long型の限界は9,223,372,036,854,775,807）
		timeout = 9223372036854775L < lInvocationTimeout ? 9223372036854775807L : lInvocationTimeout * 1000;
    }

    /**
     * PrimaryKeyMutexインスタンスを生成します。<p>
     * @param fair システムの規定値に関わらず同特性の有効・無効を指定する
     */
    public PrimaryKeyMutex(boolean fair) {
		// Timeout rules match the other constructor: each later value wins only if it is positive
		// and larger, then the result is multiplied by 1000. For example, PRIMARYKEYTIMEOUT 0
		// gives 45, TRANSACTIONTIMEOUT 0 keeps 45, and INVOCATIONTIMEOUT 60 gives 60000. The
		// transaction value is compared with PRIMARYKEYTIMEOUT itself, so 0 and 30 give 30. Values
		// above 9223372036854775 would overflow when multiplied, so Long.MAX_VALUE is used
		// instead.
		super(fair);

		//プライマリーキータイムアウトを初期化する
		long lPrimaryKeyTimeout = 0 < PRIMARYKEYTIMEOUT ? PRIMARYKEYTIMEOUT : 45;

		//トランザクションタイムアウトを初期化する
		long lTransactionTimeout = 0 < TRANSACTIONTIMEOUT && PRIMARYKEYTIMEOUT < TRANSACTIONTIMEOUT ?
			TRANSACTIONTIMEOUT : lPrimaryKeyTimeout;

		//呼出しタイムアウトを初期化する
		long lInvocationTimeout =  0 < INVOCATIONTIMEOUT && lTransactionTimeout < INVOCATIONTIMEOUT ?
			INVOCATIONTIMEOUT : lTransactionTimeout;

		//ロック時間のタイムアウトを初期化する（long型の限界は9,223,372,036,854,775,807）
		timeout = 9223372036854775L < lInvocationTimeout ? 9223372036854775807L : lInvocationTimeout * 1000;
    }

    /**
     * PrimaryKeyMutexをロックします。<p>
     * <p>既にロックされている場合、ロックが外れるまで待機する。<br>
     * 同じキーで既にロックしているスレッドが再度ロックしようとするときは常に許可される。<br>
     * また、新たにロックするときはロック用オブジェクト、
     * メソッドの呼び出し回数を必ず +1 する。
     * @param key lock対象となるPrimary Key値
     * @exception IllegalStateException タイムアウト時、スレッド中断時。
     */
    public final synchronized void lock(Object key)
		throws IllegalStateException {

		//トレース
		String strOrder = null;
		if (DEBUG) {
			// The order number is taken before any waiting, so traces show the order in which
			// callers arrived.
			strOrder = _increment();
			super.trace(strOrder, "Locking");
		}
		
		//ロック中の場合は待機する
		Object lock = key;
		Thread thread = Thread.currentThread();
		long startTime = -1;
		// Waits while the lock is held and either the key or the thread differs; keys are compared
		// with equals, so an equal key object from the owning thread re-enters.
		while (null != mutex
			   && null != mutex2
			   && (!mutex.equals(lock) || !mutex2.equals(thread))) {
			try {
				//経過時間を取得する
				startTime = -1 == startTime ? System.currentTimeMillis() : startTime;
				// startTime is fixed on the first pass only, so remain shrinks across wake-ups.
				// With a timeout of 60000 and a wake-up after 20000 ms, the next wait is 40000 ms.
				long currentTime = System.currentTimeMillis();
				
				//タイムアウト時間を算出する
				long remain = timeout - (currentTime - startTime);
				
				//待機開始する
				waitingThreads++;
				// The counter has already been raised at this point, and the finally block lowers
				// it on every exit, including the timeout throw.
				if (0 >= remain) {
					//タイムアウト時間の終了時は異常を通知する
					super.traceIneffectiveLock();
					throw new IllegalStateException("The current thread was timed out, because this thread has been long locked by the other thread.");
				} else {
					//指定時間待機する
					super.wait(remain);
				}
			} catch (InterruptedException ex) {
				// An interrupt during the wait is logged and reported as IllegalStateException,
				// which ends the lock attempt.
				ExceptionLog.putCatchTrace("InterruptedException", ex,
										   "com.elbelio.software.ejb.server.PrimaryKeyMutex.lock",
										   "com/elbelio/software/ejb/server/PrimaryKeyMutex.java", 104);
				throw new IllegalStateException("The current thread was interrupted unexpectedly.");
			} finally {
				//待機終了する
				waitingThreads--;
			}
		}

		//ロックする
		mutex = lock;
		// Re-entry by the owner only raises times, and super.lock() is called on every successful
		// entry, including re-entry.
		mutex2 = thread;
		times++;
		super.lock();

		//トレース
		if (DEBUG) {
			// This number stays on the stack until the next unlock, which pops every stored number
			// at once.
			_orders.push(strOrder);
			super.trace(strOrder, "Locked");
		}
    }
    
    /**
     * PrimaryKeyMutexをアンロックします。<p>
     * <p>未ロックのPrimaryKeyMutexに対して行おうとした場合、
     * またはロック中と異なるキーを指定した場合に例外が発生する。
     * @param key lock対象となるPrimary Key値
     * @exception IllegalStateException 未ロック時、ロック中と異なるキーの指定時。
     */
    public final synchronized void unlock(Object key) {
   		ArrayList list = null;
		String strOrder = null;

		//トレース
		if (DEBUG) {
			list = new ArrayList();

			// An unlock that finds no recorded order number is traced with order -1.
			if (0 == _orders.size()) {
				super.trace("-1", "Unlocking");
			}
			
			//関連ロッキングを「アンドゥ」する（注意：位置入替不可）
			while (0 < _orders.size()) {
				// All numbers are popped before the ownership checks below, so even an unlock that
				// throws empties the stack.
				strOrder = (String)_orders.pop();
				super.trace(strOrder, "Unlocking");
				list.add(strOrder);
			}
		}
		
		//ロック解除可能かをチェックする
		if (null == mutex && null == mutex2) {
			super.traceIllegalUnlock();
			throw new IllegalStateException("The current thread was unlocked illegally, this thread has not been locked.");
		}
		// Only the key is compared here; the calling thread is not checked against the owner.
		if (!mutex.equals(key)) {
			super.traceUnexpectedUnlock();
			throw new IllegalStateException("The current thread was unlocked unexpectedly, this thread has been locked by the other thread.");
		}

		//ロックを解除する
		times = 0;
		// A single unlock releases the lock fully, whatever the re-entry count was.
		mutex = null;
		mutex2 = null;
		super.unlock();

		//トレース
		if (DEBUG) {
			Iterator ite = list.iterator();
			while (ite.hasNext()) {
				super.trace((String)ite.next(), "Unlocked");
			}
		}

		//待機中のスレッドがあれば通知する
		if (null == mutex && null == mutex2 && 0 < waitingThreads) {
			// Wakes every waiter. Each one re-checks the loop condition in lock, so one takes the
			// lock and the rest wait again for their remaining time.
			super.notifyAll();
		}
    }

	/**
     * ヘッダーの表示文字列。<p>
     */
    public final static String HEADER = "[PrimaryKeyMutex]";

    /**
     * このクラスに固有のトレース表示情報を与えます。<p>
     */
    @Override
    public final String getHeader() {
		return HEADER;
    }

    /**
     * ロックオブジェクトを返します。<p>
     */
    @Override
    public final Object getMutex() {
		return mutex;
    }

    /**
     * ロック回数を返します。<p>
     */
    @Override
    public final int getTimes() {
		return times;
    }

    /**
     * ロックを待っているスレッドの数を返します。<p>
     */
    @Override
    public final int getWaitingThreads() {
		return waitingThreads;
    }

    /**
     * タイムアウト時間を返します。<p>
     */
    @Override
    public final long getTimeout() {
		return timeout;
    }

    /**
     * トレース時に表示するオーダー番号として利用します。<p>
     */
    private static long _counter = 0;
    private final static synchronized String _current() {
		return String.valueOf(_counter);
    }
    private final static synchronized String _increment() {
		// Wraps from Long.MAX_VALUE back to 1, so order numbers are never 0 or negative.
		_counter = Long.MAX_VALUE == _counter ? 1 : _counter + 1;
		return String.valueOf(_counter);
    }

    /**
     * ロックを起動した番号（すべて）を格納します。<p>
     */
    private final Stack _orders = new Stack();
    
    // バリアブル宣言  
	private int  invocationCnt = 0;           // invocation数
	private boolean	successRemove = false;  // remove成功フラグ
    
    // フラグ操作メソッド(in)
    public synchronized boolean in(){
    	
    	// remove成功フラグがtrueなら加算しない
    	if(successRemove){
    		// Once successRemove has been called, new invocations are refused and not counted.
    		return false;
    	}
    	
    	// invocationカウントを加算する
        invocationCnt++;  
    	
        return true;
    }    

    // フラグ操作メソッド(out)
    public synchronized boolean out(boolean checkInvocationCount) {
    	// Only calls passing true lower the count. When it reaches 0 with the removal flag set,
    	// the flag is cleared and true is returned once. For example, two in() calls, then
    	// successRemove(), then out(true) returns false and a second out(true) returns true.
    	if(checkInvocationCount) {  // remove成功
    		invocationCnt--;
    		if ( (invocationCnt == 0) && successRemove ){
    			successRemove = false;
    			return true;
    		}
    	}
		return false;
    }
    
	// フラグ操作メソッド(remove成功)
    public synchronized void successRemove(){
    	successRemove = true;
    }
    
    // スレッドごとに実行中のEntityContextImplを保持するMap
    final private Map		invokeThreadMap		= new HashMap ();
    
    /**
     * 実行スレッドに対してエンティティ用のコンテキストを開始します。<p>
     * <p>実行スレッドに別のコンテキストが登録済みの場合、その呼び出し回数を引き継ぐ。
     * @param	ctx		開始するエンティティコンテキスト。
     * @exception Exception 呼び出し回数の引き継ぎ・加算に失敗した場合。
     */
    public void startContext( EntityContextImpl ctx ) throws Exception{
    	Thread executeTrd = Thread.currentThread();

        // The map is guarded by its own monitor rather than this object's, so context bookkeeping
        // does not block lock or unlock.
        synchronized( invokeThreadMap ){
            EntityContextImpl oldcertx = (EntityContextImpl)invokeThreadMap.get(executeTrd);
            // A thread with no context is given this one; an equal context that is already
            // registered is kept as it is.
            if(oldcertx == null) {
                invokeThreadMap.put(executeTrd, ctx);
            } else if(!ctx.equals(oldcertx)) {
                // 別のコンテキストから呼び出し回数を引き継ぐ
                invokeThreadMap.put(executeTrd, ctx);
                // A different context replaces the old one and takes over its invocation count.
                ctx.inheritInvokeCount(oldcertx);
            }
        }
        // The count is raised outside the map lock in every case, including re-entry with the same
        // context.
        ctx.upInvokeCount();
    }
                                 
    public void endContext(EntityContextImpl ctx) {
        Thread executeTrd = Thread.currentThread();
        
        // reduce invoke count
        int usedRef = ctx.downInvokeCount();
        
        // no reference
        if(usedRef == 0) {
            // Acts only when the count has dropped to 0. Without reentry information, the thread's
            // entry is dropped; otherwise the entry is replaced with the context returned by
            // removeBeforeContxt.
            if(!ctx.checkReentrant(true)){
                // remove reentrant table
                synchronized ( invokeThreadMap ){
                    invokeThreadMap.remove(executeTrd);
                }
            } else {
                // restore previous context
                synchronized ( invokeThreadMap ){
                    invokeThreadMap.put(executeTrd, ctx.removeBeforeContxt() );
                }
            }
            // Reentry data is cleared after either branch has updated the map.
            ctx.clearReentrantInfo();
        }
    }
}
