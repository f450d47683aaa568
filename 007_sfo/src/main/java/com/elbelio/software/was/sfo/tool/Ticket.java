package com.elbelio.software.was.sfo.tool;

import com.elbelio.software.was.logger.Logger;

/**
*
*
* ロックを取得しているスレッドから、スレッドの待ち合わせをコントロールするクラス
*
*
*/
final class Ticket
{
   
    /** ロガー */
    private static Logger logger = Logger.getLogger("FailOver");
    
	/** スレッド待ち状態フラグ */
	private boolean notified = false;     // if the thread has been awaken by some lock, it is set to be true.
	/** タイムアウト発生フラグ */
	private boolean timeoutOccurred = false;
    /** ロック強制解放フラグ */
	private boolean released = false;
	
    /**
     *
     * スレッドの待ち合わせ開始をコールするメソッド<br>
     * 他スレッドからの開放もしくは、タイムアウトが発生するまで待ち状態になる。<br>
     * 他スレッドから通知された場合は true を、タイムアウトした場合は false を返す<br>
     *
     *
     * @param timeout タイムアウト（ミリ秒）
     *
     * @return 通知された場合は true を返す
     * @exception ForceReleaseLockException ロックが強制解放された場合
     */
	
	synchronized boolean waitThread(long timeout) throws ForceReleaseLockException {

		//　ロックオブジェクト所有者のスレッド強制解放指示が発行されている場合
		if (released)
			throw new ForceReleaseLockException("Fource Release : pre wait");

		// If resumeThread ran before this point, notified is already true and waiting is skipped,
		// so an early wake-up is not lost.
		if (!notified) {
			try {
			  wait(timeout);
			} catch (InterruptedException e) {
				logger.log(1L,"KDJE80504-E",e);
			}
			
			//　待ち合わせ中にスレッド強制解放指示が発行された場合
			if (released)
				throw new ForceReleaseLockException("Fource Release : post wait");
			
		  	// Set under the monitor so a later resumeThread returns false and unlock moves on to
		  	// the next waiter; an interrupt with no notify counts as a timeout too.
		  	if (!notified)  timeoutOccurred = true;
		}
		return notified;
	}

	/**
	 *
	 * Resume waiting thread.
	 * @return : if the thread has been awaked in lock time, return true. if not, return false.
	 */
	 
	synchronized boolean resumeThread(){
		//　ロックオブジェクト所有者のスレッド強制解放指示が発行されている場合
		//　待ちスレッドは既に解放されているので、すぐにtrueで返す
		if (released)
			return true;

		//タイムアウト発生時は中断処理を行わない
    	if (timeoutOccurred)
    		return false;

    	//スレッドの中断発行処理
    	notified = true;
    	notify();

    	return true;
	}

	  
	/**
	 *
	 *スレッドの待ちを強制解放させる<br>
	 *（ロックの強制解放処理で使用する）<br>
	 *
	 */
	synchronized void forceResumeThread() {
		released = true;
		// The waiter checks released after waking, so it throws ForceReleaseLockException instead
		// of returning.
		notify();
	}

}
