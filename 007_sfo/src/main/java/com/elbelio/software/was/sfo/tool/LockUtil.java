package com.elbelio.software.was.sfo.tool;

import java.util.LinkedList;

/**
 *
 *
 * ロック制御用クラス
 *
 *
 */
final public class LockUtil
{

	/** 待ちタイムアウト */
	private long timeout = 0;
	/** ロック中フラグ */
	private boolean locked = false;
	/** 強制解放中フラグ */
	private boolean released = false;
	/** 待ちリスト */
	private LinkedList lockList = null;

	/**
	 * 待ちタイムアウト（秒）を指定してインスタンスを生成します
	 *
	 * @param timeout 待ちタイムアウト
	 * @exception IllegalArgumentException 不正なパラメータが指定された場合
	 */
	public LockUtil(int timeout) {
		lockList = new LinkedList();
		if (timeout <  0)
			throw new IllegalArgumentException("Must be positive integer or zero. (value = " + timeout + ")");
		//タイムアウト値を１／１０００秒単位に変換する
		this.timeout = (long)timeout * 1000;// sec to ms.
	}

	/**
	 *
	 * ロックを待たせているスレッド数を取得します
	 *
	 * @return ロックを待たせているスレッド数
	 */
	synchronized public int getLockCount( ) {
		return lockList.size();
	}

	/**
	 *
	 *  ロックを取得する<br>
	 *  ロックが別に取得されている場合は、ロック開放を待ち合わせる
	 *
	 * @return ロック待ち中にタイムアウトした場合以外は true
	 * @exception ForceReleaseLockException ロック待ち中に、リリースされた場合
	 */
	public boolean lock() throws ForceReleaseLockException {
		Ticket ticket = null;
		synchronized(this){
			//強制解放中の場合、ロックが取得出来ないため例外をスローする
			if (released)
				throw new ForceReleaseLockException("already fource released");

			//ロック解放中の場合は、ロックを取得して　true を返す
			if(!locked){
				locked = true;
				return true;
			}

			//ロック取得中の場合はリストに　Ticket　を登録する
			ticket = new Ticket();
			lockList.addLast(ticket);
		}

		//ロック開放待ち処理　タイムアウトの場合は false を返す
		boolean notified = ticket.waitThread(timeout);

		synchronized(this){
			//ロックオブジェクト内のスレッドリストに自分自身の Ticket オブジェクトが残っている場合
			if (!notified) {
				//  タイムアウトのロック対象スレッド自身を削除する
				lockList.remove(ticket);
			}
		}

		// On true, ownership was handed over directly: locked stayed true through the hand-off.
		return notified;
	}

	/**
	 * ロックが取得可能かどうかを判定し、可能な場合はロックを取得する
	 *
	 * @return ロックが取得できた場合は true
	 */
	public boolean possibleLock() {
		synchronized(this){
			//ロック解放中の場合は、ロックを取得して　true を返す
			if(!locked){
				locked = true;
				return true;
			}
			else{
				return false;
			}
		}
	}

	/**
	 *
	 *ロックを開放する
	 *
	 * @exception IllegalStateException 既にロックが解放されている場合
	 */
	public void unlock(){
		Ticket resumeTicket= null;

		synchronized(this){
			//既にロックが開放状態だったら例外を投げる
			if (!locked)
				throw new IllegalStateException("not locked");

			//待ちリストが空の場合フラグを倒して処理を終わる
			if (lockList.size() == 0) {
				locked = false;
				return;
			}

			//待ちリストの先頭からリソースを取得して待ちリストをつめる
			resumeTicket = (Ticket)lockList.removeFirst();
		}

		//スレッド開放処理
		//（Ticketのイベントをシグナル状態にする）
		//すでにタイムアウトで開放済みの場合は再度リストのポップを行う
		if (resumeTicket.resumeThread()) {   // if the ticket was notified in lock time, return.
			return;
		} else {
			resumeTicket = null;
			// The popped waiter already timed out, so the next one is tried; this ends once the
			// list is empty and locked is cleared.
			unlock();
		}
	}

	/**
	 *
	 * ロックが取得されている場合は、true を返す
	 *
	 * @return ロックされていない場合は false を返す
	 */
	synchronized public boolean isLocked( ) {
		return locked;
	}


	/**
	 *
	 *待ち中のスレッド全てを強制解放します<br>
	 *ロックが取得されていない場合は強制解放済みにするだけで -1 を返す
	 *
	 * @return 強制解放したスレッド数
	 */
	synchronized public int releaseLock( ) {
		//強制解放済みにする
		released = true;
		// released is set even when -1 is returned, so later lock calls throw until recycle.
		if (!locked)
			return -1;

		int size = lockList.size();
		Ticket ticket = null;
		//リスト内部のTicketで待ち合わせている、ロック待ちスレッドを全て開放する
		for (int i=0; i < size; i = i + 1) {
			ticket = (Ticket)lockList.get(i);
			ticket.forceResumeThread();
		}

		//リストから全ての　Ticket　を削除する。
		lockList.clear();
		locked = false;
		return size;
	}

	/**
	 *
	 * オブジェクトの内部状態を初期化します<br>
	 *
	 * 現在初期化するリソース<br>
	 * lockedフラグ
	 * releasedフラグ
	 * 待ちリスト
	 */
	public void recycle() {
		locked = false;
		released = false;
		lockList.clear();
	}

}
