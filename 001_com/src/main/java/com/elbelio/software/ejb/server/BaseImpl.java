/*
 * Wraps each call a container-generated bean interface makes into its bean, and subclasses decide
 * local versus remote and the bean kind. A call first marks the thread's invocation type with
 * __setRemote or __setLocal. __beforeCall then checks that the bean still exists, checks
 * authorization and returns a ContainerTransaction; __beforeCallTX and __beforeCallSync prepare
 * the transaction and lock the context. Each opening step has a closing pair: __afterCallSync
 * unlocks, __afterCall finishes the transaction, maps the throwable and ends the method count, and
 * __endRemote or __endLocal restores the type. The fields bean, ctx and methodMonitor are shared,
 * and __shutdown clears all of them, after which calls are rejected as no-such-object.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.EJBInternalInterceptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.ejb.exception.LegacySystemExceptionChecker;
import com.elbelio.software.ejb.ejb.exception.SystemExceptionChecker;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.mbean.MBeanComponentRecorder;
import com.elbelio.software.ejb.mbean.TargetComponent;
import com.elbelio.software.ejb.mbean.TargetEnterpriseBean;
import com.elbelio.software.ejb.monitor.MonitorEnv;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Manager;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.sun.enterprise.Invocation;

import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.NoSuchObjectLocalException;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;

/**
 * コンテナ基底実装クラス.
 * <p>
 * リモートインターフェースの実装および、ローカルインターフェースの実装の共通処理を行う。これらのクラスは本クラスを継承すること。
 * コンテナ内部サービスを提供する。
 * <ol>
 * <li>リモート/ローカルインターフェース実装共通のコンテナ内部サービスメソッドを提供する。</li>
 * <li>コンテナ固有の例外マップ処理を提供する。システム例外は、コンテナ側で発行する例外にマップする。</li>
 * <li>ミドルウェアからのエラーハンドリングを提供する。</li>
 * </ol>
 */
public abstract class BaseImpl implements TargetComponent {

	// ==========================================================================
	// クラス変数
	// ==========================================================================

	protected final static boolean enableLog = false;

	protected final static String SESSPK_MSG = "Session bean has no primary key ";
	/**
	 * Detail text for the no-such-object exceptions that __beforeCall and __getInstance throw once
	 * bean has been cleared by __shutdown.
	 */
	protected final static String NSOE_MSG = "bean was removed or undeployed ";
	protected final static String CONCUR_MSG = "concurrent method call rejected ";
	protected final static String NULLCTX_MSG = "invalid context ";

	protected final static String HNDL_MSG = "getHandle failed ";

	protected final static String AUTHPASS_DG_MSG = "method authorization success ";
	protected final static String AUTHFAIL_DG_MSG = "method authorization failed ";

	/**
	 * Message used when ContainerSecurity.checkAccess denies a call: a local call gets an
	 * EJBException with it and a remote call a RemoteException.
	 */
	protected final static String NOPERM_MSG = "No Permission to call Method";

	protected final static String BEAN_RUNTIME_EX = "Runtime Exception in bean ";

	protected static final String UNEXPECTED_THROWABLE_MSG = "Unexpected Throwable ";
	protected static final String UNEXPECTED_EXCEPTION_MSG = "Unexpected Exception ";
	

	// ContainerTransaction生成時に出力するメッセージ
	private static final String ID_CONTAINER_TRANSACTION_INSTANCE_CREATED = "KDJE23013-I";
	/**
	 * The {0} placeholder is filled with the class name of the ContainerTransaction that
	 * __beforeCall obtained.
	 */
	private static final String MESSAGE_CONTAINER_TRANSACTION_INSTANCE_CREATED = "{0} instance has been created.";

	// ==========================================================================
	// インスタンス変数
	// ==========================================================================

	private EJBean bean = null;

	/**
	 * May be null. __getInstance then returns null, and __beforeCallSync throws
	 * IllegalStateException. The sync field below keeps the context that was actually locked, so
	 * the unlock still reaches it if ctx is replaced or cleared in between.
	 */
	private EJBContextImpl ctx = null;
	// ロック中のコンテキスト
	private EJBContextImpl sync = null;

	// 稼働中メソッド数モニタ
	private MethodCountMonitor methodMonitor = null;

	// for debug
	protected static final boolean exceptionDebug = System
			.getProperty("ejbserver.exception.debug", "false").equals("true");
	/**
	 * Read once when the class loads. When the property is "true", __beforeCall prints every
	 * invocation with its local or remote kind and the target method.
	 */
	protected static final boolean invocationDebug = System
			.getProperty("ejbserver.invocation.debug", "false").equals("true");

	// マネージメント情報収集 for mbean
	private String mbeanName = null;
	/**
	 * Set through __setComponentRecorder. While it is null, the timing end methods log (when ERR
	 * is set) and record nothing.
	 */
	private MBeanComponentRecorder recorder;
	private long resStartTime = 0;
	private long resEndTime = 0;
	private long methodStartTime = 0;
	private long methodEndTime = 0;

	/**
	 * Read once at class load. Timing is collected only when this flag and the per-instance
	 * doStatistics are both true.
	 */
	protected static final boolean doManaged = System.getProperty(
			"ejbserver.instrumentation.enabled", "false").equals("true");
	// Rewrite with Application-Specific Setting
	protected boolean doStatistics = false;

	// for the debug messages
	protected static final boolean mbeanDebug = System.getProperty(
			"ejbserver.mbean.debug", "false").equals("true");

	protected static final String MBEAN_FACT = "com.elbelio.software.ejb.mbean.MBeanFactoryImpl";

	/**
	 * True unless the property is set to something other than "false". With no property it is
	 * true; with the property set to "true" it is false.
	 */
	protected static final boolean inactiveAutoClose = System.getProperty(
			"ejbserver.ejb.inactive.autoclose.disabled", "false").equals("false");

	protected static final boolean entityBeanSyncDebug = Boolean.getBoolean("ejbserver.ejb.entitybean.sync.debug");

	/**
	 * Gates the error log calls made when statistics cannot be recorded.
	 */
	private static final boolean ERR = LogOutput.MTLOG_ERROR;
	/**
	 * Passed to the interceptor's replyPoint so it can classify the throwable of a finished call.
	 */
	private static final SystemExceptionChecker systemExceptionChecker;
	static {
		systemExceptionChecker = new LegacySystemExceptionChecker();
	}

	// スレッド状態に設定する呼び出し種別
	protected static final String INVOCATIONTYPE = "invocationType";
	/**
	 * Values stored under INVOCATIONTYPE in the thread-state Hashtable by __setRemote and
	 * __setLocal.
	 */
	protected static final String REMOTEINVOCATION = "remote";
	protected static final String LOCALINVOCATION = "local";

	// ==========================================================================
	// コンストラクタメソッド
	// ==========================================================================

	/** コンストラクタ. */
	public BaseImpl() {
		// Every constructor goes through __initialize, so methodMonitor is always derived from the
		// bean given here.
		__initialize(null, null);
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param b
	 *            EJBean
	 */
	public BaseImpl(final EJBean b) {
		__initialize(b, null);
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param b
	 *            EJBean
	 * @param ctxx
	 *            EJBContextImpl
	 */
	public BaseImpl(final EJBean b, final EJBContextImpl ctxx) {
		__initialize(b, ctxx);
	}

	// ==========================================================================
	// プロトタイプ定義
	// ==========================================================================

	/**
	 * 対象Beanがローカルインターフェースの場合にtrue;<br>
	 * そうでない場合にfalse.
	 * 
	 * @return <code>true</code> ローカルの場合<br>
	 *         <code>false</code> リモートの場合
	 */
	protected abstract boolean __isLocal();

	/**
	 * 対象BeanがEntityBeanの場合にtrue;<br>
	 * そうでない場合にfalse.
	 * 
	 * @return <code>true</code> EntityBeanの場合<br>
	 *         <code>false</code> そうでない場合
	 */
	protected abstract boolean __isEntity();

	/**
	 * 対象BeanがSessionBeanの場合にtrueを返す;<br>
	 * そうでない場合にfalseを返す.
	 * 
	 * @return <code>true</code> SessionBeanの場合<br>
	 *         <code>false</code> そうでない場合
	 */
	protected abstract boolean __isSession();

	/**
	 * 対象BeanがStatelessSession bean である場合にtrueを返す;<br>
	 * そうでない場合(Stateful Session Bean, Entity Bean が対象の場合)にfalseを返す
	 * 
	 * @return <code>true</code> ステートレスSEbean の場合<br>
	 *         <code>false</code> 別BeanTypeの場合
	 */
	protected abstract boolean __isStateless();

	/**
	 * 対象Bean が Statefull Session Bean である場合にtrueを返す;<br>
	 * そうでない場合(Stateless Session Bean, Entity Bean が対象の場合)にfalseを返す
	 * 
	 * @return <code>true</code> StatefullSEBeanの場合<br>
	 *         <code>false</code> 別BeanTypeの場合
	 */
	protected abstract boolean __isStateful();

	/**
	 * 内部クラス初期化処理.
	 * 
	 * @param b
	 *            EJBean
	 * @param ctxx
	 *            EJBContextImpl
	 */
	protected final void __initialize(final EJBean b, final EJBContextImpl ctxx) {
		// Setting the bean also caches or clears methodMonitor, so the two stay consistent.
		__setBaseBean(b);
		__setBaseCtx(ctxx);
	}

	// ==========================================================================
	// 基本的メソッド定義
	// ==========================================================================

	/**
	 * EJBeanオブジェクトを取得する.
	 * 
	 * @return EJBeanオブジェクト
	 */
	public final EJBean __getEJBean() {
		return bean;
	}

	/**
	 * EJBeanオブジェクトをセットする.
	 * 
	 * @param b
	 *            EJBeanオブジェクト
	 */
	protected final void __setBaseBean(final EJBean b) {
		bean = b;

		if (null != bean) {
			// Cached so that later calls do not look it up again. When the bean is null this
			// becomes null too, which makes __setRemote and __setLocal reject new calls.
			methodMonitor = bean.getMethodMonitor();
		} else {
			methodMonitor = null;
		}
	}

	/**
	 * EJBeanオブジェクトを取得する.
	 * 
	 * @return EJBeanオブジェクト
	 */
	protected final EJBean __getBaseBean() {
		return bean;
	}

	/**
	 * EJBContextImplオブジェクトをセットする.
	 * 
	 * @param c
	 *            EJBContextImplオブジェクト
	 */
	protected final void __setBaseCtx(final EJBContextImpl c) {
		ctx = c;
	}

	/**
	 * EJBContextImplオブジェクトを取得する.
	 * 
	 * @return EJBContextImplオブジェクト
	 */
	protected final EJBContextImpl __getBaseCtx() {
		return ctx;
	}

	/**
	 * MethodMonitorを取得する.
	 * 
	 * @return MethodMonitorオブジェクト
	 */
	protected final MethodCountMonitor __getMethodCountMonitor() {
		return methodMonitor;
	}

	// ==========================================================================
	// 共通処理定義
	// ==========================================================================

	/**
	 * メソッド開始前処理.<br>
	 * Beanの削除状態と認可をチェックし、トランザクションオブジェクトを生成します。<br>
	 * コンテナインターフェースが呼ばれた後、実際の処理に入る前に呼ばれます。
	 * 
	 * @param methodID
	 *            メソッドID
	 * @return ContainerTransactionオブジェクト
	 * @exception Exception
	 *                処理中のエラー
	 */
	protected ContainerTransaction __beforeCall(
			final int methodID) throws Exception {
		if (invocationDebug) {
			String info = null;
			if (__isLocal()) {
				info = "Local interface invocation on ";
			} else {
				info = "Remote interface invocation on ";
			}
			SysMsgLog.println(info + this + " method "
					+ bean.getMethodList().getMethod(methodID));
		}

		// Reads bean under the same monitor as the synchronized __shutdown, so a call that races
		// with removal fails with the kind of exception that matches the interface.
		synchronized (this) {
			if (null == bean) {
				if (__isLocal()) {
					throw new NoSuchObjectLocalException(NSOE_MSG);
				} else {
					throw new NoSuchObjectException(NSOE_MSG);
				}
			}
		}
		// When the useBSS flag is set and an ORB is available, the security context is established
		// before the authorization check below.
		if (HiCSIv2Static.useBSS && __getOrb() != null) { 
		    HiCSIv2Manager.getInstance(__getOrb()).setSecurityContext();
		}
		// The Invocation carries the target Method, its transaction attribute and the local flag.
		// checkAccess uses it, and it is later stored in the thread-local together with the
		// transaction.
		final Invocation ops = EJBThreadLocal.createInvocation(
		        ContainerTransaction.getCurrentMethod(bean, methodID),
		        ContainerTransaction.getTransactionAttribute(bean, methodID),
		        __isLocal());

		 // 認可チェック
		if (ContainerSecurity.checkAccess(bean, methodID, ops)) {
			// A transaction object is obtained only after authorization passes, so a denied call
			// creates no transaction and does not start a method count.
			final ContainerTransaction tranx = ContainerTransaction.getInstance(
					bean, ctx, methodID);

			ErrorLogger.log(128L, ID_CONTAINER_TRANSACTION_INSTANCE_CREATED, MESSAGE_CONTAINER_TRANSACTION_INSTANCE_CREATED, new String[]{
					tranx.getClass().getName()
			});

			// 稼働中メソッド数モニタ機能
			methodMonitor.startMethod();

			// Registers the invocation and its transaction for this thread. The returned tranx
			// must be handed to __afterCall, which ends the method count started above.
			EJBThreadLocal.setInvocation(ops, tranx);
			return tranx;
		} else {
			// Authorization failure: a local interface gets an unchecked EJBException and a remote
			// one a RemoteException.
			if (this.__isLocal()) {
				throw new EJBException(NOPERM_MSG);
			} else {
				throw new RemoteException(NOPERM_MSG);
			}
		}
	}

	/**
	 * コンテナ管理トランザクションの開始前処理.<br>
	 * コンテナインターフェースが呼ばれた後、実際の処理に入る前に呼ばれます。
	 * 
	 * @param tranx
	 *            ContainerTransactionオブジェクト
	 * @exception Exception
	 *                処理中のエラー
	 */
	protected void __beforeCallTX(final ContainerTransaction tranx)
			throws Exception {
		// Delegates as a non-reentrant call.
		__beforeCallTX(tranx, false);
	}

	/**
	 * コンテナ管理トランザクションの開始前処理.<br>
	 * コンテナインターフェースが呼ばれた後、実際の処理に入る前に呼ばれます。
	 * 
	 * @param tranx
	 *            ContainerTransactionオブジェクト
	 * @param reentrant
	 *            再入呼び出し用の前処理を行う
	 * @exception Exception
	 *                処理中のエラー
	 */
	protected void __beforeCallTX(final ContainerTransaction tranx,
			final boolean reentrant) throws Exception {
		// A null tranx is accepted and skips transaction preparation; __afterCall treats null the
		// same way.
		if (null != tranx) {
			if (reentrant) {
				tranx.beforeCallReentrant();
			} else {
				tranx.beforeCallTX();
			}
		}
	}

	// コンテキストをロックする
	protected synchronized boolean __beforeCallSync() {
		// Locks the current context and remembers it in sync. Runtime exceptions and Errors from
		// lock() pass through unchanged, and any other throwable is wrapped in an
		// IllegalStateException that keeps it as the cause.
		try {
			final EJBContextImpl ctxx = __getBaseCtx();
			if (null == ctxx) {
				throw new IllegalStateException("EnterpriseBean does not exist");
			} else {
				ctxx.lock();
			}
			// Set only after lock() returned, so __afterCallSync never unlocks a context whose
			// lock failed.
			sync = ctxx;
			return true;
		} catch (final RuntimeException iex) {
			throw iex;
		} catch (final Error err) {
			throw err;
		} catch (final Throwable t) {
			throw (IllegalStateException) new IllegalStateException(
					"Unexpected error occurred at invocation lock").initCause(t);
		}
	}

	// release synchronize
	protected synchronized void __afterCallSync(final boolean need) {
		try {
			// need should be the value __beforeCallSync returned. That method returns true or
			// throws, so false means no lock was taken.
			if (true == need) {
				final EJBContextImpl ctxx = sync;
				ctxx.unlock();
				// sync is dropped only when getTimes() reports 0 after this unlock, so nested
				// locks on the same context keep it for the outer release.
				if (0 == ctxx.getTimes()) {
					sync = null;
				}
			}
		} catch (final Throwable t) {
			// Any failure is logged and swallowed, so releasing the lock never replaces the call's
			// own result or exception.
			ExceptionLog.putCatchTrace("Throwable", //$NON-NLS-1$
					t,
					"com.elbelio.software.ejb.server.BaseImpl.__afterCallSync", //$NON-NLS-1$
					"com/elbelio/software/ejb/server/BaseImpl.java", 291); //$NON-NLS-1$
		}
	}

	/**
	 * メソッド終了後処理.<br>
	 * 内部でException、Errorが発生した場合、その変換後の値が返ります。<br>
	 * コンテナインターフェースが呼ばれて、実際の処理が終わった後に呼ばれます。
	 * 
	 * @param tranx
	 *            ContainerTransactionオブジェクト
	 * @param ex
	 *            発生したThrowableオブジェクト
	 * @return 変換後の例外
	 */
	protected Exception __afterCall(final ContainerTransaction tranx,
			Throwable ex) {
		// Delegates as a non-reentrant call.
		return __afterCall(tranx, ex, false);
	}

	/**
	 * メソッド終了後処理.<br>
	 * 内部でException、Errorが発生した場合、その変換後の値が返ります。<br>
	 * コンテナインターフェースが呼ばれて、実際の処理が終わった後に呼ばれます。
	 * 
	 * @param tranx
	 *            ContainerTransactionオブジェクト
	 * @param ex
	 *            発生したThrowableオブジェクト
	 * @param reentrant
	 *            再入呼び出し用の後処理を行う
	 * @return 変換後の例外
	 */
	protected Exception __afterCall(final ContainerTransaction tranx,
			Throwable ex, final boolean reentrant) {
		// 削除済み・処理中の例外はそのまま返す
		if ((ex instanceof NoSuchObjectException)
				|| (ex instanceof NoSuchObjectLocalException)
				|| (ex instanceof OBJECT_NOT_EXIST)
				|| (ex instanceof MethodInProgressException)) {
			// Removal and in-progress exceptions skip BSS clearing, transaction completion and
			// mapping. Only the running-method count is ended before they are returned unchanged.
			methodMonitor.endMethod();
			return (Exception) ex;
		}

		// Mirrors the security context set in __beforeCall: when BSS is on and an ORB exists, the
		// assertion is cleared after the call.
		if (HiCSIv2Static.useBSS && __getOrb() != null) { 
		    HiCSIv2Manager.getInstance().clearAssertion();
		}

		// Completes the container transaction with the bean's throwable, or null on success, and
		// picks the reentrant variant when asked.
		try {
			if (null != tranx) {
				if (reentrant) {
					tranx.afterCallReentrant(ex);
				} else {
					tranx.afterCallTX(ex);
				}
			}
		} catch (final Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", //$NON-NLS-1$
					t,
					"com.elbelio.software.ejb.server.BaseImpl.__afterCall", //$NON-NLS-1$
					"com/elbelio/software/ejb/server/BaseImpl.java", 335); //$NON-NLS-1$
			LogOutput.maintenanceLogError(
					"KDJE24400-E", new String[]{ null == bean ? "no EJBean"
							: bean.getBeanName(), t.getMessage()});

			// A failure while completing the transaction replaces ex only when the call succeeded
			// or threw an application exception. For example, if the bean threw a checked
			// exception and afterCallTX throws a RuntimeException, the RuntimeException is what
			// gets mapped, while a system exception from the bean keeps precedence.
			if ((null == ex) || __isApplicationException(ex)) {
				ex = t;
			}
		}
		// Stays null when the call and its completion both succeeded, and the caller reads null as
		// success.
		Exception result = null;
		if (null != ex) {
			if (null != tranx) {
				// The transaction may rewrite the throwable first, and its result then goes
				// through the container's own system and application mapping.
				ex = tranx.mapException(ex);
			}
			result = __mapException(ex, bean);
		}

		// Ends the count that __beforeCall started, whether or not an exception is returned.
		methodMonitor.endMethod();

		return result;
	}

	/**
	 * throwableがシステム例外かどうか判定する.
	 * 
	 * @param t
	 *            Throwableオブジェクト
	 * @return <code>true</code> システム例外の場合<br>
	 *         <code>false</code> そうでない場合
	 */
	protected final boolean __isSystemException(final Throwable t) {
		// Only RemoteException, RuntimeException and Error count as system exceptions. Checked
		// exceptions, and also null since instanceof is false, count as application exceptions.
		return ((t instanceof RemoteException) || (t instanceof RuntimeException) || (t instanceof Error)) ? (true)
				: (false);
	}

	/**
	 * throwableがアプリ例外かどうか判定する.
	 * 
	 * @param t
	 *            Throwableオブジェクト
	 * @return <code>true</code> アプリ例外の場合<br>
	 *         <code>false</code> そうでない場合
	 */
	protected final boolean __isApplicationException(final Throwable t) {
		return (__isSystemException(t)) ? (false) : (true);
	}

	/**
	 * Throwableをコンテナ例外にマップする.
	 * 
	 * @param t
	 *            Throwableオブジェクト
	 * @param b
	 *            EJBeanオブジェクト
	 * @return マップされた例外
	 */
	protected final Exception __mapException(final Throwable t,
			final EJBean b) {
		// A system exception is logged and wrapped by ExceptionMapper into the local or remote
		// form. An application exception is logged and returned as it is, so the client sees the
		// bean's own checked exception.
		if (__isSystemException(t)) {
			LogOutput.maintenanceLogError(
					"KDJE24401-E", new String[]{ null == b ? "no EJBean"
							: b.getBeanName(), null == t ? "no detail"
							: t.getMessage()});
			if (__isLocal()) {
				return ExceptionMapper.mapLocalException("System exception", t);
			} else {
				return ExceptionMapper.mapRemoteException("System exception", t);
			}
		}
		LogOutput.maintenanceLogError(
				"KDJE24402-E",
				new String[]{ null == b ? "no EJBean" : b.getBeanName(),
						null == t ? "no detail" : t.getMessage()});
		return (Exception) t;

	}

	/**
	 * 現在のインスタンスを取得する。
	 * @return 現在使われているインスタンス。コンテキストが無い場合はnull
	 * @exception NoSuchObjectException bean削除済み
	 */
	protected final Object __getInstance() throws NoSuchObjectException {
		// A removed bean throws, a missing context yields null, and otherwise the instance comes
		// from the context.
		if (null == bean) {
			if (__isLocal()) {
				throw new NoSuchObjectLocalException(NSOE_MSG);
			} else {
				throw new NoSuchObjectException(NSOE_MSG);
			}
		}
		if (null == ctx) {
			return null;
		}
		return ctx.getInstance();
	}

	/**
	 * EjbDescriptorオブジェクトを取得する.
	 * 
	 * @return EjbDescriptorオブジェクト
	 */
	protected final EjbDescriptor __getDescriptor() {
		// Returns null once the bean has been cleared.
		if (null != bean) {
			return bean.getEjbDescriptor();
		}
		return null;
	}

	/** タイムアウトを実行する。 */
	synchronized final void __timeout() {
		// Timeout handling is a shutdown. Any failure is logged and not propagated to the timer's
		// caller.
		try {
			__shutdown();
		} catch (final Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", //$NON-NLS-1$
					t,
					"com.elbelio.software.ejb.server.BaseImpl.__timeout", //$NON-NLS-1$
					"com/elbelio/software/ejb/server/BaseImpl.java", 445); //$NON-NLS-1$
			LogOutput.maintenanceLogError(
		    		"KDJE24413-E",  //$NON-NLS-1$ 
		    		new String[]{t.toString()}
 				);
		}
	}

	/**
	 * 削除された時にEJBインスタンスとのコネクションを切る.
	 */
	synchronized final void __shutdown() {
		// Returning early on a null bean makes repeated shutdowns, such as a timeout after
		// removal, do nothing.
		if (null == bean) {
			return;
		}

		// Only a remote interface is exported, so only it is unexported. A failure is logged, and
		// the fields below are still cleared.
		if (!__isLocal()) {
			try {
				bean.getObjectAdapter().unexportObject(this);
			} catch (final Throwable t) {
				ExceptionLog.putCatchTrace("Throwable", //$NON-NLS-1$
						t,
						"com.elbelio.software.ejb.server.BaseImpl.__shutdown", //$NON-NLS-1$
						"com/elbelio/software/ejb/server/BaseImpl.java", 466); //$NON-NLS-1$
				LogOutput.maintenanceLogError(
			    		"KDJE24414-E",  //$NON-NLS-1$ 
			    		new String[]{t.toString()}
	 				);
			}
		}
		// Clearing all three makes later __beforeCall, __getInstance, __setRemote and __setLocal
		// calls reject the call.
		bean = null;
		ctx = null;
		methodMonitor = null;
	}

	// --------------------------------------------------------------------------
	// 具象メソッド
	// --------------------------------------------------------------------------

	/** 呼び出し種別をリモートに設定し、以前の種別を返す. */
	protected final Object __setRemote() throws RemoteException {
		Object obj = null;
		// Rejects the call when the bean was removed, no monitor exists, or the monitor disables
		// new methods. The error goes to EJBExceptionProcesser with the application and bean
		// names, or "null" strings when the bean is gone.
		if ((null == bean) || (null == methodMonitor) || methodMonitor.isDisableNewMethods()) {
			final String[] params = (null != bean) ? new String[]{
					bean.container.getApplicationName(),
					bean.beanName} : new String[]{ "null",
					"null"};
			EJBExceptionProcesser.throwNoSuchObjectException("KDJE43130-E",params);
		}
		try {
			// The previous type is returned so __endRemote can restore it. For example, a remote
			// call made while the thread holds "local" returns "local" and sets "remote", and
			// __endRemote("local") puts it back; a null result makes __endRemote remove the key
			// instead.
			final Hashtable ht = EJBThreadLocal.getThreadState();

			obj = ht.get(INVOCATIONTYPE);
			ht.put(INVOCATIONTYPE, REMOTEINVOCATION);
		} catch (final Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", //$NON-NLS-1$
					t, "com.elbelio.software.ejb.server.BaseImpl.__setRemote", //$NON-NLS-1$
					"com/elbelio/software/ejb/server/BaseImpl.java", 510); //$NON-NLS-1$
			LogOutput.maintenanceLogError("KDJE24415-E",  //$NON-NLS-1$ 
					new String[]{t.toString()}
 				);
			// Any failure touching the thread state becomes a RemoteException with the original
			// throwable as its cause.
			throw new RemoteException("Unexpected error occurred at remote invocation setting", t); //$NON-NLS-1$
		}
		return obj;
	}

	/** 呼び出し種別を__setRemote前の状態に戻す. */
	protected final void __endRemote(final Object o) {
		// Failures are logged and not thrown, so restoring the type cannot mask the call's
		// outcome.
		try {
			final Hashtable ht = EJBThreadLocal.getThreadState();
			if (null != o) {
				ht.put(INVOCATIONTYPE, o);
			} else {
				ht.remove(INVOCATIONTYPE);
			}
		} catch (final Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", //$NON-NLS-1$
					t, "com.elbelio.software.ejb.server.BaseImpl.__endRemote", //$NON-NLS-1$
					"com/elbelio/software/ejb/server/BaseImpl.java", 534); //$NON-NLS-1$
			LogOutput.maintenanceLogError("KDJE24416-E",  //$NON-NLS-1$ 
					new String[]{t.toString()}
 				);
		}
	}

	/** 呼び出し種別をローカルに設定し、以前の種別を返す. */
	protected final Object __setLocal() throws EJBException {
		Object obj = null;
		// Same checks as __setRemote, but the rejection uses the local no-such-object form.
		if ((null == bean) || (null == methodMonitor) || methodMonitor.isDisableNewMethods()) {
			final String[] params = (null != bean) ? new String[]{
					bean.container.getApplicationName(),
					bean.beanName} : new String[]{ "null",
					"null"};
			EJBExceptionProcesser.throwNoSuchObjectLocalException("KDJE43130-E",params);
		}
		try {
			final Hashtable ht = EJBThreadLocal.getThreadState();
			obj = ht.get(INVOCATIONTYPE);
			ht.put(INVOCATIONTYPE, LOCALINVOCATION);
		} catch (final Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", //$NON-NLS-1$
					t, "com.elbelio.software.ejb.server.BaseImpl.__setLocal", //$NON-NLS-1$
					"com/elbelio/software/ejb/server/BaseImpl.java", 570); //$NON-NLS-1$
			LogOutput.maintenanceLogError("KDJE24417-E",  //$NON-NLS-1$ 
					new String[]{t.toString()}
 				);
			// A thread-state failure becomes an EJBException, since local interfaces use unchecked
			// exceptions.
			throw (EJBException) new EJBException(
					"Unexpected error occurred at local invocation setting").initCause(t); //$NON-NLS-1$
		}
		return obj;
	}

	/** 呼び出し種別を__setLocal前の状態に戻す. */
	protected final void __endLocal(final Object o) {
		// Same restore rule as __endRemote: a non-null previous value is put back and null removes
		// the key.
		try {
			final Hashtable ht = EJBThreadLocal.getThreadState();
			if (null != o) {
				ht.put(INVOCATIONTYPE, o);
			} else {
				ht.remove(INVOCATIONTYPE);
			}
		} catch (final Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", //$NON-NLS-1$
					t, "com.elbelio.software.ejb.server.BaseImpl.__endLocal", //$NON-NLS-1$
					"com/elbelio/software/ejb/server/BaseImpl.java", 594); //$NON-NLS-1$
			LogOutput.maintenanceLogError("KDJE24418-E",  //$NON-NLS-1$ 
					new String[]{t.toString()}
 				);
		}
	}

	/**
	 * boolean.
	 * 
	 * @param b
	 *            boolean
	 * @param now
	 *            boolean
	 * @return b
	 */
	protected final boolean __valueOf(final boolean b,
			final boolean now) {
		// Every primitive overload of __valueOf returns its first argument unchanged and ignores
		// now.
		return b;
	}

	/**
	 * char.
	 * 
	 * @param c
	 *            char
	 * @param now
	 *            boolean
	 * @return c
	 */
	protected final char __valueOf(final char c,
			final boolean now) {
		return c;
	}

	/**
	 * short.
	 * 
	 * @param s
	 *            short
	 * @param now
	 *            boolean
	 * @return s
	 */
	protected final short __valueOf(final short s,
			final boolean now) {
		return s;
	}

	/**
	 * int.
	 * 
	 * @param i
	 *            int
	 * @param now
	 *            boolean
	 * @return i
	 */
	protected final int __valueOf(final int i,
			final boolean now) {
		return i;
	}

	/**
	 * long.
	 * 
	 * @param l
	 *            long
	 * @param now
	 *            boolean
	 * @return l
	 */
	protected final long __valueOf(final long l,
			final boolean now) {
		return l;
	}

	/**
	 * byte.
	 * 
	 * @param b
	 *            byte
	 * @param now
	 *            boolean
	 * @return b
	 */
	protected final byte __valueOf(final byte b,
			final boolean now) {
		return b;
	}

	/**
	 * float.
	 * 
	 * @param f
	 *            float
	 * @param now
	 *            boolean
	 * @return f
	 */
	protected final float __valueOf(final float f,
			final boolean now) {
		return f;
	}

	/**
	 * double.
	 * 
	 * @param d
	 *            double
	 * @param now
	 *            boolean
	 * @return d
	 */
	protected final double __valueOf(final double d,
			final boolean now) {
		return d;
	}

	/**
	 * __setCollectStatistics.
	 * 
	 * @param doStatistics
	 *            boolean
	 */
	public void __setCollectStatistics(final boolean doStatistics) {
		// Per-instance switch that the timing methods check together with the class-wide doManaged
		// flag.
		this.doStatistics = doStatistics;
	}

	/**
	 * __setComponentRecorder.
	 * 
	 * @param recorder
	 *            MBeanComponentRecorder
	 */
	public void __setComponentRecorder(
			final MBeanComponentRecorder recorder) {
		this.recorder = recorder;
	}

	// ==========================================================================
	// エラーログ出力処理
	// ==========================================================================

	/**
	 * 例外ログを出力する.
	 * 
	 * @param t
	 *            Throwableオブジェクト
	 */
	protected void __logThrowable(final Throwable t) {
		try {
			// A failure while logging is reported through the maintenance log and is never
			// propagated.
			ExceptionLog.putStackTraceLog(t);
		} catch (final Throwable tt) { // ログ出力自体の失敗
			LogOutput.maintenanceLogError(
		    		"KDJE24580-E",  //$NON-NLS-1$ 
		    		new String[]{"BaseImpl.__logThrowable()", //$NON-NLS-1$
		    			tt.toString()}
 				);
		}
	}

	/**
	 * ORBオブジェクトを取得する.
	 * 
	 * @return ORBオブジェクト
	 */
	protected ORB __getOrb() {
		return bean.getOrb();
	}


	// マネージメント情報収集 for mbean
	protected long __responseTimeStart() {
		// Returns the current time in milliseconds only when statistics are on, and 0 otherwise.
		// The end methods read 0 as "not measured".
		if ((doManaged) && (doStatistics)) {
			final long time = System.currentTimeMillis();
			return time;
		}
		return 0;
	}

	/**
	 * __responseTimeEnd.
	 * 
	 * @param methodID
	 *            メソッドID
	 * @param resStartTime
	 *            応答時間計測の開始時刻
	 */
	protected void __responseTimeEnd(final int methodID,
			final long resStartTime) {
		if ((doManaged) && (doStatistics)) {
			// A start of 0 means timing was off at the start, so nothing is recorded even if
			// statistics were switched on since then.
			if (resStartTime == 0) {
				return;
			}
			if (recorder == null) {
				if (ERR) {
					com.elbelio.software.ejb.ejb.EJBLogger.KDJE24883(bean.getEJBName());
				}
				return;
			}

			final long resEndTime = System.currentTimeMillis();
			// For example, a start of 1000 and an end of 1250 give 250 ms, which is recorded both
			// for the whole bean and for the method found through methodID.
			final long resTime = resEndTime - resStartTime;
			if (mbeanDebug) {
				SysMsgLog.println("Response start/end/diff=" + resStartTime
																							+ "/" + resEndTime
																							+ "/" + resTime);

			}
			// accumuulate all bean methodID response time
			recorder.recordResponseTime(resEndTime, (int) resTime,
					"ResponseTime");

			// accumuulate to method response time
			final Method m = bean.getMethodList().getMethod(methodID);
			final EJBMethod m0 = bean.getEJBMethod(m);
			// Without an EJBMethod for this method, only the bean-wide value is recorded and an
			// error is logged.
			if (m0 != null) {
				m0.recordResponseTime(resEndTime, (int) resTime,
						"ResponseTime");
			} else {
				if (ERR) {
					com.elbelio.software.ejb.ejb.EJBLogger.KDJE24885(bean.getEJBName());
				}
			}
			return;
		}
	}

	/**
	 * __methodTimeStart.
	 * 
	 * @return methodStartTime
	 */
	protected long __methodTimeStart() {
		// Same rule as __responseTimeStart: a timestamp only when both statistics flags are set,
		// and 0 otherwise.
		if ((doManaged) && (doStatistics)) {
			final long time = System.currentTimeMillis();
			return time;
		}
		return 0;
	}

	/**
	 * __methodTimeEnd.
	 * 
	 * @param methodID
	 *            メソッドID
	 * @param methodStartTime
	 *            methodStartTime
	 */
	protected void __methodTimeEnd(final int methodID,
			final long methodStartTime) {
		if ((doManaged) && (doStatistics)) {
			// Like __responseTimeEnd: a zero start or a missing recorder records nothing.
			if (methodStartTime == 0) {
				return;
			}
			if (recorder == null) {
				if (ERR) {
					com.elbelio.software.ejb.ejb.EJBLogger.KDJE24887(bean.getEJBName());
				}
				return;
			}

			final long methodEndTime = System.currentTimeMillis();
			final long methodTime = methodEndTime - methodStartTime;
			if (mbeanDebug) {
				SysMsgLog.println("Method start/end/diff=" + methodStartTime
																							+ "/" + methodEndTime + "/" + methodTime);
			}
			// The bean-wide total is recorded first, then the per-method value when an EJBMethod
			// exists for methodID.
			recorder.recordEjbMethodTime(methodEndTime, (int) methodTime,
					"EjbMethodTime");
			final Method m = bean.getMethodList().getMethod(methodID);
			final EJBMethod m0 = bean.getEJBMethod(m);
			if (m0 != null) {
				m0.recordEjbMethodTime(methodEndTime, (int) methodTime,
						"EjbMethodTime");
			} else {
				if (ERR) {
					com.elbelio.software.ejb.ejb.EJBLogger.KDJE24889(bean.getEJBName());
				}
			}
			return;
		}
	}

	// ==========================================================================
	// InternalServerAPIインターフェース
	// ==========================================================================

	/**
	 * isRemoteInterface.
	 * 
	 * @return true/false
	 */
	public abstract boolean __isRemoteInterface();

	/**
	 * isRemote.
	 * 
	 * @return __isRemoteInterface()の結果
	 */
	public boolean __isRemote() {
		// Delegates to the subclass's answer.
		return __isRemoteInterface();
	}

	/**
	 * getTargetEnterpriseBean.
	 * 
	 * @return EJBean
	 * @see com.elbelio.software.ejb.server.BaseImpl#__getEJBean()
	 */
	public TargetEnterpriseBean __getTargetEnterpriseBean() {
		// Returns null after __shutdown has cleared the bean.
		return bean;
	}

	/**
	 * __startMonitor.
	 * 
	 * @return モニタを開始した場合true
	 */
	protected boolean __startMonitor() {
		// The result must be passed to __stopMonitor, so a monitor is stopped only if this call
		// started it.
		if (MonitorEnv.ENABLE_MONITER) {
			bean.startMonitor();
			return true;
		}
		return false;
	}

	/**
	 * __stopMonitor.
	 * 
	 * @param isStarted
	 *            モニタを開始済みかどうか
	 */
	protected void __stopMonitor(final boolean isStarted) {
		if (MonitorEnv.ENABLE_MONITER) {
			if (isStarted) {
				bean.stopMonitor();
			}
		}
	}

	/**
	 * __requestPoint.
	 * 
	 * @param methodName
	 *            メソッド名
	 * @throws RemoteException
	 */
	protected void __requestPoint(final String methodName) throws RemoteException {
		// Interceptor calls are made only when the interceptor flag is enabled.
		if (EJBInternalInterceptor.NEED_CALL_INTERCEPTOR) {
			EJBInternalInterceptor.requestPoint(methodName);
		}
	}

	/**
	 * __replyPoint.
	 * 
	 * @param methodName
	 *            メソッド名
	 * @param hasException
	 *            例外が発生したかどうか
	 * @param e
	 *            Throwable
	 */
	protected void __replyPoint(final String methodName,
			final boolean hasException, final Throwable e) {
		if (EJBInternalInterceptor.NEED_CALL_INTERCEPTOR) {
			// Passes the class-wide exception checker so the interceptor can tell system from
			// application exceptions.
			EJBInternalInterceptor.replyPoint(methodName, hasException, e,
					systemExceptionChecker);
		}
	}

}
