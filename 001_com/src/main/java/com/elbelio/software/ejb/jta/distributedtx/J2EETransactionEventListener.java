/*
 * Listens for timeout and completion of one J2EETransaction. The constructor stores the
 * transaction id and, when PRF tracing is enabled, captures either the calling thread's text and
 * hash code (client side) or the root AP info (server side). beforeTimeout uses these values to
 * log the timeout, notifies enlisted resources on the server side only, and wraps the work in PRF
 * enter and exit traces. afterCompletion notifies resources outside compatibility mode and updates
 * the JTA resource MBean counters. beforeCompletion does nothing.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.application.prf.CprfTrace;
import com.elbelio.software.ejb.jta2.utility.TimeoutListener;
import com.elbelio.software.ejb.management.mbean.HJTAResource;
import com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.util.CprfWrapper;
import com.sun.enterprise.PoolManager;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.transaction.Status;
import javax.transaction.Synchronization;

/**
 * このクラスは,トランザクションマネージャから，トランザクションに関する以下の通知を受け取ります。<BR>
 * ・トランザクションタイムアウト通知<BR>
 * ・トランザクション完了通知<BR>
 * トランザクションタイムアウト通知を受け取った場合，以下の処理を行うようになっています。<BR>
 * ・タイムアウトが発生したことをメッセージにより通知します。<BR>
 * ・RAが保持しているこのトランザクションに対応づいたコネクションに対してタイムアウト通知を行います。<BR>
 * トランザクション完了通知を受け取った場合，以下の処理を行うようになっています。<BR>
 * ・RAが保持しているこのトランザクションに対応づいたコネクションに対してトランザクション完了通知を行います。<BR>
 */
 
 public class J2EETransactionEventListener implements TimeoutListener, Synchronization {

	/**
	 * コネクションプールの組み込み先特定処理の互換モードを
	 * サポートするかの設定値。
	 */
	private static final boolean CM_COMPATIBLEMODE_ENABLED =
		Boolean.getBoolean("ejbserver.connectionpool.compatibleMode.enabled");
		
	/**
	 * トランザクションのタイムアウト時に、PRFにより性能分析トレースを出力する
	 * タイミングで出力するTRACE IDです。
	 */
	public static final short TRACE_ID_TM_TXTIMEOUT_ENTER = (short)0x8819;
	
	/**
	 * トランザクションのタイムアウト時に、PRFにより性能分析トレースを出力する
	 * タイミングで出力するTRACE IDです。
	 */
	public static final short TRACE_ID_TM_TXTIMEOUT_RETURN = (short)0x8820;

	//Initial
	private final J2EETransaction j2eeTransaction;
	private final PoolManager poolManager;
	private final boolean isImportedTransaction;
	private final String j2eeComponentName;
	private final String j2eeApplicationName;

	//Runtime
	private String rootApInfo = null;
	private String threadString = null;
	private String threadHashCode = null;
	/**
	 * Stays -1 when the listener is built without a transaction.
	 */
	private long txId = -1;

	public J2EETransactionEventListener(J2EETransaction j2eeTransaction, PoolManager poolManager, 
							String j2eeComponentName, String j2eeApplicationName, boolean isImportedTransaction) {

		this.j2eeTransaction = j2eeTransaction;
		this.poolManager = poolManager;
		this.j2eeComponentName = j2eeComponentName;
		this.j2eeApplicationName = j2eeApplicationName;
		this.isImportedTransaction = isImportedTransaction;

		if (j2eeTransaction != null)
			txId = j2eeTransaction.getTxId();

		// Captured in the constructor, so the values describe the thread that created the
		// listener, not the thread that later delivers a callback.
		if (CprfWrapper.PRF_ENABLED) {
			if (J2EETransactionManagerImpl.CLIENT_SIDE) {
				Thread thd = Thread.currentThread();
				threadString = thd.toString();
				threadHashCode = Integer.toString(thd.hashCode());
			} else {
				rootApInfo = CprfTrace.getRootApInfo();
			}
		}
	}

	/*********************************
	********** TimeoutListener *******
	********************************/
	/**
	 *<p>
	 * トランザクションタイムアウト時に行う処理フロー
	 *•トランザクションのタイムアウト発生をコンソールに通知する。
	 *•トランザクションに登録されたコネクションに対し以下の処理を行う。
	 *•処理中のSQL文をコンソールに出力
	 *•処理中の命令をキャンセル
	 *•ユーザー側にタイムアウトを通知（例外）
	 *</p>
  	 */
	public void beforeTimeout() { 
		
		// Stays null when PRF is off or the transaction is imported; putTraceExitPRF skips a null
		// time.
		CprfTime entryTime = null;	// entering time for client side performance analysis trace
		if (CprfWrapper.PRF_ENABLED) {
			entryTime = putTraceEnterPRF();
		}
		 
		putTimeoutMessage();

		// Resources are notified only on the server side; on the client side only the message and
		// traces are produced.
		if (!J2EETransactionManagerImpl.CLIENT_SIDE) {	// the statement required only by server side.
			notifyTimeoutToResource();
		}
		
		if (CprfWrapper.PRF_ENABLED) {
			putTraceExitPRF(entryTime);
		}
	}

	public void beforeCompletion() {
		return;	//beforeCompletionでは何もしない
	}

  	 /**
  	 *<p>
  	 * トランザクション完了時に行う処理フロー
  	 *•最終結果をコネクションに通知する。
  	 *</p>
  	 */
	public void afterCompletion(int status) {

		if (!CM_COMPATIBLEMODE_ENABLED)
			j2eeTransaction.notifyTransactionCompletionToResource();
		
		// update JTA resource statistics
		HJTAResource jtaResource = MBeanControl.getJTAResourceMBean();
		if (jtaResource != null) {
			jtaResource.incrementCompletionCount();
			// Only STATUS_ROLLEDBACK adds to the rollback count; every status adds to the
			// completion count.
			if (status == Status.STATUS_ROLLEDBACK) {
				jtaResource.incrementRolledbackCount();
			}
		}
	}


	/************************
	********** PRIVATE *******
	************************/

	private void putTimeoutMessage() {
		if (J2EETransactionManagerImpl.CLIENT_SIDE) {
			J2EETMLog.putMessage(0,
										J2EETMMessage.KDJE31021,
										new Object[]{threadString, threadHashCode});
		} else {
			// On the server side no message is logged for imported transactions or when either
			// name is unknown.
			if (!isImportedTransaction && 
					j2eeComponentName != null && j2eeApplicationName != null) 
			{
		
				// A forced completion logs KDJE31016 instead of KDJE31002, with the same
				// arguments.
				if (j2eeTransaction.getForcedCompletion()) {
					J2EETMLog.putMessage(0,
											J2EETMMessage.KDJE31016,
											new Object[]{j2eeApplicationName, j2eeComponentName, Long.toString(txId), rootApInfo});
				} else {
					J2EETMLog.putMessage(0,
											J2EETMMessage.KDJE31002,
											new Object[]{j2eeApplicationName, j2eeComponentName, Long.toString(txId), rootApInfo});
				}
			}
		}
	}

	private void notifyTimeoutToResource() {

		// Compatibility mode hands the timeout to the pool manager. Otherwise the transaction
		// outputs its executed SQL first, then cancels its enlisted resources, then notifies them
		// of the timeout.
		if (CM_COMPATIBLEMODE_ENABLED) { //互換モードの場合

			if (J2EETMLog.enableAPITrace)
				J2EETMLog.putRequestTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionEventListener.notifyTimeoutToResource", 174,
											"PoolManager.transactionTimeout", "j2eeTransaction="+j2eeTransaction);

			poolManager.transactionTimeout(j2eeTransaction);

			if (J2EETMLog.enableAPITrace)
				J2EETMLog.putReceiveTrace("com.elbelio.software.ejb.jta.distributedtx.J2EETransactionEventListener.notifyTimeoutToResource", 181,
											"PoolManager.transactionTimeout");			

		} else {
			j2eeTransaction.outputExecutedSQL(rootApInfo);
			j2eeTransaction.cancelEnlistedResources();
			j2eeTransaction.notifyTimeoutToResource();
		}
	}

	/**
	 * PRFによる性能分析トレースを出力します。<br>
	 * rootApInfoからアプリケーション名を取得して設定します。
	 */
	private CprfTime putTraceEnterPRF() {
		CprfTime result = null;
		// An imported transaction gets no enter trace, which also suppresses the exit trace.
		if (!isImportedTransaction) {
			String appName = null;
			if (rootApInfo != null) {
				// The application name is the third non-empty token split on '/'. For example,
				// "x/y/app/z" gives "app", and so does "/x/y/app", because StringTokenizer skips
				// empty tokens. With fewer than three tokens the exception is swallowed and
				// appName stays null.
				StringTokenizer st = new StringTokenizer(rootApInfo, "/");
				try {
					st.nextToken();
					st.nextToken();
					appName = st.nextToken();
				} catch (NoSuchElementException ne) {
				}
			}
			result = CprfWrapper.putTraceEnter(TRACE_ID_TM_TXTIMEOUT_ENTER, appName, null);
		}
		return result;
	}
	
	/**
	 * @param entryTime putTraceEnterPRF() メソッドで取得した時刻
	 */
	private void putTraceExitPRF(CprfTime entryTime) {
		if(entryTime!=null) {
			CprfWrapper.putTraceExit(TRACE_ID_TM_TXTIMEOUT_RETURN, entryTime);
		}
	}
}
