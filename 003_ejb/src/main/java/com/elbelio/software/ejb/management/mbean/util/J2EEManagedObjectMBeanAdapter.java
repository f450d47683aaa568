/*
 * Base of the adapter hierarchy: a RequiredModelMBean that acts as its own managed resource. The
 * constructor resolves the J2EE type through MBeanResource, installs ModelMBeanInfo for that type
 * and registers itself as an object reference. The MBean server and ObjectName become known only
 * in preRegister. On successful registration, postRegister hands statistics providers to
 * StatsManager. The throwISEx helpers prefix messages with a fixed message ID, while the
 * throwISExWithID helpers use the message as given.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.EventProvider;
import com.elbelio.software.ejb.management.J2EEManagedObject;
import com.elbelio.software.ejb.management.StateManageable;
import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.RequiredModelMBean;

/**
 * 簡易アダプタクラス
 *
 */
public abstract class J2EEManagedObjectMBeanAdapter extends RequiredModelMBean
		implements J2EEManagedObject {
	/**
	 * Logger
	 */
	private final static Logger LOG = LogUtil.getLogger();

	/**
	 * 統計情報の収集レベルが「標準」であることを表す定数
	 */
	public static final int STATS_LEVEL_STANDARD = StatsManager.StatsLevelEnum.STANDARD.num;

	/**
	 * 統計情報の収集レベルが「最小」であることを表す定数
	 */
	public static final int STATS_LEVEL_MINIMUM = StatsManager.StatsLevelEnum.MINIMUM.num;

	/**
	 * Set in preRegister and cleared when registration fails. Subclass queries turn a null value
	 * into an IllegalStateException.
	 */
	private MBeanServer m_mbs;

	/**
	 * Holds the name returned by the superclass registration step rather than the requested one.
	 */
	private ObjectName m_objectName;

	/**
	 * Resolved once at construction. It is the key for the model info, statistics availability,
	 * statistics level and notification types.
	 */
	private String m_j2eeType;

	/**
	 * 統計情報利用可能性
	 */
	private boolean m_statsAvailable = false;

	/**
	 * <p>
	 * コンストラクタ
	 * </p>
	 * <p>
	 * <ol>
	 * <li>MBeanのJ2EE管理タイプを決定する</li>
	 * <li>MBeanインターフェースを基にModelMBeanInfoを作成する</li>
	 * <li>ManagedResourceとして登録する</li>
	 * </ol>
	 * </p>
	 *
	 * @exception RuntimeOperationsException
	 *                予期せぬ内部エラー
	 * @exception MBeanException
	 *                予期せぬエラー
	 */
	public J2EEManagedObjectMBeanAdapter() throws RuntimeOperationsException,
			MBeanException {
		if (LOG.isMntDbg()) {
			LOG.traceFB("");
		}

		// Runs inside every subclass constructor. A null result means MBeanResource does not
		// recognise this instance, and construction fails.
		m_j2eeType = MBeanResource.getJ2eeType(this);

		// 取得ができなかった場合、予期せぬエラー
		if (m_j2eeType == null) {
			throw new RuntimeOperationsException(new IllegalArgumentException(
					"MBean class is unknown."),
					"Exception occurred trying to initialize the MBean.");
		}

		// 統計情報の利用可能性を取得
		m_statsAvailable = MBeanResource.isStatsAvailable(m_j2eeType);

		// MBeanインターフェースを基にModelMBeanInfoを作成
		setModelMBeanInfo(getModelMBeanInfo(m_j2eeType));

		// ManagedResourceとして登録する
		try {
			// The "ObjectReference" resource type makes the model MBean invoke attributes and
			// operations on this object itself.
			setManagedResource(this, "ObjectReference");

		} catch (Exception e) {
			// Any failure to set the resource is wrapped in MBeanException. trcFE returns the
			// exception so it can be thrown in the same statement.
			throw LOG.trcFE(new MBeanException(e));
		}

		if (LOG.isMntDbg()) {
			LOG.traceFE("");
		}
	}

	/**
	 * MBeanServerに登録する際に実行される。
	 * @throws Exception
	 */
	@Override
	public ObjectName preRegister(MBeanServer mbs, ObjectName name) throws Exception {
		// Stored before delegating so that the server is available to getServer and getJavaVMs
		// once registration completes.
		m_mbs = mbs;

		// preRegisterはSuperクラスのメソッドを利用するためObjectNameを取得
		m_objectName = super.preRegister(mbs, name);

		return m_objectName;
	}

	/**
	 * MBeanServerに登録した後に実行される。
	 * @param registrationDone
	 */
	@Override
	public void postRegister(Boolean registrationDone) {
		// MBeanの登録成功/失敗の場合分け
		if (registrationDone) {
			// 統計情報をサポートするかの判定
			if (isStatisticsProvider() && isStatsAvailable()) {
				// サポートの場合、必要な設定を行う
				StatsManager manager = StatsManager.getInstance();
				// Runs only after a successful registration of a subclass that implements
				// StatisticsProvider and whose J2EE type has statistics available.
				manager.setStatsLevel(m_j2eeType, (StatisticsProvider) this);
			}
		} else {
			// MBeanの登録失敗の場合

			// 念のためフィールドの情報を破棄する
			m_mbs = null;
			// After a failed registration, getMBeanServer and getObjectName return null again.
			m_objectName = null;
		}

		// The superclass is notified in both the success and the failure case.
		super.postRegister(registrationDone);
	}

	/**
	 * mbeanserverから自身がderegisterされる直前にコールバックとして呼ばれる
	 */
	@Override
	public void preDeregister() throws Exception {
		super.preDeregister();
	}

	/**
	 * mbeanserverがderegisterする直後にコールバックとして呼ばれる
	 */
	@Override
	public void postDeregister() {
		super.postDeregister();
	}

	public final ObjectName getObjectName() {
		return m_objectName;
	}

	public final boolean isStateManageable() {
		// These three flags come only from the interfaces the concrete subclass implements.
		return (this instanceof StateManageable);
	}

	public final boolean isStatisticsProvider() {
		return (this instanceof StatisticsProvider);
	}

	public final boolean isEventProvider() {
		return (this instanceof EventProvider);
	}

	/**
	 * MBeanインターフェースを基に、ModelMBeanInfoオブジェクトを作成する
	 *
	 * @see MBeanResource#getModelMBeanInfo(String)
	 */
	protected ModelMBeanInfo getModelMBeanInfo(final String j2eeType) {
		// Called from the constructor, so an override runs before the subclass's own field
		// initialisers.
		return MBeanResource.getModelMBeanInfo(j2eeType);
	}

	/**
	 * {@inheritDoc}<br>
	 *
	 * 当該J2EE管理タイプの通知イベント種別を返す。無い場合は空の配列を返す。<br>
	 *
	 * @see MBeanResource#getNotificationTypes(String)
	 */
	public String[] getEventTypes() {
		final String[] notificationTypes = MBeanResource.getNotificationTypes(m_j2eeType);

		// A missing entry becomes an empty array, so callers never receive null.
		return (notificationTypes != null) ? notificationTypes : new String[0];
	}

	protected final boolean isStatsAvailable() {
		return m_statsAvailable;
	}

	/**
	 * MBeanサービス利用における統計情報収集レベルを取得
	 *
	 * @return 統計情報収集レベル
	 */
	protected final int getStatsLevel(final String j2eeType) {
		final StatsManager manager = StatsManager.getInstance();

		// Read from StatsManager on each call for the given type rather than cached.
		return manager.getStatsLevelInt(j2eeType);
	}

	public final MBeanServer getMBeanServer() {
		return m_mbs;
	}

	public final String getJ2eeType() {
		return m_j2eeType;
	}

	/**
	 * IllegalStateExceptionをスローする<br>
	 *
	 * KDJE53812-Eのメッセージ文字列を組み立てる<br>
	 *
	 * @param message
	 *            メッセージ文字列
	 */
	protected final void throwISEx(final String message) throws IllegalStateException {
	    // For example, throwISEx("x") throws with the message "KDJE53812-E x".
	    throw new IllegalStateException(String.format("%1$s %2$s","KDJE53812-E",message));
    }

    protected final void throwISEx(final String message, final Throwable cause) throws IllegalStateException {
        throw new IllegalStateException(String.format("%1$s %2$s","KDJE53812-E",message), cause);
    }
	
	/**
	 * IllegalStateExceptionをスローする<br>
	 *
	 * @param message
	 *            メッセージ文字列
	 */
	protected final void throwISExWithID(final String message) throws IllegalStateException {
		// Uses the message unchanged, for callers whose text already carries its own ID.
		throw new IllegalStateException(message);
	}

	/**
	 * IllegalStateExceptionをスローする<br>
	 *
	 * @param message
	 *            メッセージ文字列
	 * @param cause
	 *            例外オブジェクト
	 */
	protected final void throwISExWithID(final String message,
                                         final Throwable cause) throws IllegalStateException {
		throw new IllegalStateException(message, cause);
	}
}
