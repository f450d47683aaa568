/*
 * Manages the queue destinations of one deployed connector module. It binds one reference object
 * per queue in a JNDI namespace, and it optionally creates a queue connection factory. Queue
 * definitions come from one of two sources: a properties file named by the connector's
 * QueueConfigFileName config property, or entries pushed in at run time through registerQueueInfo
 * and kept in a static table keyed by connector name. startModule reads the definitions, binds
 * every queue and, when the managed connection factory class is an EndpointAdmin, creates the
 * factory. stopModule undoes these steps in the same order and clears the instance flags.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.ext.jms1_3_1.endpoint.QueueInfoException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ApplicationNamespace;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.ResourceInstallerImpl;
import com.elbelio.software.ejb.server.ConnectorClassLoader;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEModuleDeploymentContext;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Per-module instance. It holds the namespaces to bind into and tracks what it has bound. The
 * static members (the shared table and the loader) are seen by every instance.
 */
public class DestinationManager
{

	/**
	 * Prefix written into debug and error log entries to identify this class.
	 */
	private static final String TERM_CLASS_NAME = "DestinationManager";

	/**
	 * キューの属性設定ファイルから読み込むキュー定義の最大数
	 */
	public static final int NUM_QUEUE_COUNT_MAX = 256 * 80;

	// ＜デプロイメント・ディスクリプタ関連用語＞

	public static final String TERM_DOT = ".";
	/**
	 * Separator placed after each invalid property key when the keys are joined into one warning.
	 */
	private static final String TERM_SPACE1 = " ";

	/**
	 * 入出力リソースコネクタ
	 * デプロイメント・ディスクリプタにおける、アウトバウンドリソースアダプタの
	 * デプロイメント・ディスクリプタの設定項目を特定するための用語
	 */

	// ----------------------
	// QueueConfigFileName
	// ----------------------
	public static final String TERM_QUEUE_CONFIG_FILE_NAME =
		"QueueConfigFileName";

	// ----------------------
	// QueueImplClass
	// ----------------------
	public static final String TERM_QUEUE_IMPL_CLASS = "QueueImplClass";

	// ----------------------
	// Queue
	// ----------------------
	public static final String TERM_QUEUE = "Queue";

	// ----------------------
	// DisplayName
	// ----------------------
	private static final String TERM_DISPLAY_NAME = "DisplayName";

	// ----------------------
	// QueueName
	// ----------------------
	public static final String TERM_QUEUE_NAME = "QueueName";

	// ----------------------
	// QueueManagerName
	// ----------------------
	public static final String TERM_QUEUE_MANAGER_NAME = "QueueManagerName";

	/**
	 * キューオブジェクトの JNDI 名使用される拡張子
	 *( コネクタの JNDI ルートからの ) QueueName 値の後に操作され、
	 * 物理キューを表すキューオブジェクトの JNDI 名となる
	 */
	public static final String TERM_QUE_JNDI_EXTENSION = "__que";

	/**
	 * QueueInfoNotifierインターフェース名
	 */
	public static final String TERM_QUEUEINFONOTIFIER_INTERFACE_NAME =
		"com.elbelio.software.ejb.ext.jms1_3_1.endpoint.QueueInfoNotifier";

	/**
	 * QueueConnectionFactoryを生成する対象であることを示すインターフェース名
	 */
	public static final String TERM_ENDPOINTADMIN_INTERFACE_NAME =
		"com.elbelio.software.ejb.ext.jms1_3_1.endpoint.EndpointAdmin";

	//	 Jndi登録につかう "DisplayName" として許可される英数字の正規表現
	private static final Pattern VALID_QUEUE_DISPLAY_NAME_PATTERN =
		Pattern.compile("[a-zA-Z_0-9]+");

	/**
	 * Definitions resolved by startModule or last set by registerQueueInfo. It stays null until
	 * one of them runs.
	 */
	private QueueConfigInfo queueConfigInfo = null;

	/**
	 * Shared across all instances and keyed by sanitized connector display name. registerQueueInfo
	 * fills it, the static getQueueConfigInfo reads it when no config file is used, and stopModule
	 * removes the connector's entry.
	 */
	private static Hashtable queueInfoTable = new Hashtable();

	/**
	 * Reason text passed with the error that is raised when a config file yields no usable queue.
	 */
	private static final String MESSAGE_REASON_NOT_FOUND_QUEUE_INFORMATION =
		"Queue information was not found";

	// これまでJNDI登録されたキューのDisplayName一覧
	ArrayList registeredQueues = new ArrayList();

	/**
	 * Class loader of the connector module, used to load the managed connection factory and
	 * EndpointAdmin classes.
	 */
	private final ClassLoader moduleLoader;
	/**
	 * When non-null, every bind and unbind goes here. Otherwise applicationNamespace is used, so
	 * at least one of the two must be set before queues are bound.
	 */
	private final ContainerNamespace containerNamespace;
	/**
	 * May be null. In that case the sanitized application name stays null, and containerNamespace
	 * must carry the bindings.
	 */
	private final ApplicationNamespace applicationNamespace;

	/**
	 * getQueueConfigInfo メソッドから接続管理系のCLASSLOADER参照するためのフィールド
	 */
	private static ClassLoader mcfImplLoader;

	/**
	 * キューのJNDI登録が1件以上成功したかどうか
	 */
	private boolean namespaceRegistered = false;;

	/**
	 *  EndpointAdminインタフェースを継承の管理ファクトリクラスであれば、QCFを生成する。
	 */
	private EndpointManager endpointManager;

	/**
	 * Set only after the queue connection factory is created, so stopModule deletes the factory
	 * only when it exists.
	 */
	private boolean endpointManagerStarted = false;;

	/**
	 * @param moduleLoader
	 * ConnectorClassLoader
	 * @param containerNamespace
	 * @param applicationNamespace
	 */
	public DestinationManager(
		ClassLoader moduleLoader,
		ContainerNamespace containerNamespace,
		ApplicationNamespace applicationNamespace)
	{
		// The namespaces are fixed for the lifetime of the instance. Start and stop must therefore
		// bind and unbind in the same namespace.
		this.moduleLoader = moduleLoader;
		this.containerNamespace = containerNamespace;
		this.applicationNamespace = applicationNamespace;

		if (LogUtil.LOG_DEBUG)
		{
			LogUtil.debug(
				"KDJE28511-D",
				new Object[] {
					TERM_CLASS_NAME
						+ "(ClassLoader, ContainerNamespace, ApplicationNamespace)" });
		}
	}

	/**
	 * 非同期メッセージのコンシューマを管理するモジュールをアクティブにします.
	 * @param deploymentContext
	 * @param queueEnabled キューを有効にする場合true
	 * @throws Throwable キューの属性設定ファイルの読み込み時に問題があった場合
	 */
	public final void startModule(
		J2EEModuleDeploymentContext deploymentContext,
		boolean queueEnabled)
		throws Throwable
	{
		// The descriptor is looked up under the environment key "deployment.descriptor"; its name
		// and config properties drive everything below.
		ConnectorDescriptor connectorDescriptor =
			(ConnectorDescriptor) deploymentContext.getFromEnvironment(
				"deployment.descriptor");

		String sanitizedApplicationName = null;

		// Without an application namespace the application name stays null. It is then only passed
		// on to the reference objects and to log messages.
		if (applicationNamespace != null)
		{
			sanitizedApplicationName =
				FileUtil.sanitize(applicationNamespace.getApplicationName());
		}

		// The sanitized connector name is both the JNDI name prefix and the queueInfoTable key, so
		// stopModule and registerQueueInfo must derive it the same way.
		String sanitizedConnectorDisplayName =
			FileUtil.sanitize(connectorDescriptor.getName());

		// Stores the module loader in the static field read by the static getQueueConfigInfo and
		// checkManagedConnectionFactoryImpl. It must run before the call below, and the instance
		// started most recently supplies the value for all callers.
		this.mcfImplLoader = moduleLoader;

		// With queues disabled, no definitions are read and nothing is bound. The EndpointAdmin
		// check further down still runs.
		if (!queueEnabled)
		{
			LogUtil.message("KDJE48214-I", null);
		}
		else
		{
			LogUtil.message("KDJE48215-I", null);

			// 		----------------------
			// 		QueueConfigInfoの取得
			// 		queueConfigFileName が指定されていなければinterfaceList取得
			// 		QueueInfoNotifier/EndpointAdminが指定されていれば接続管理系セットアップ
			// 		----------------------
			try
			{
				// Any failure here (missing property, missing file, no valid queue, empty table
				// entry) leaves startModule before any queue is bound or a factory is created.
				queueConfigInfo =
					getQueueConfigInfo(connectorDescriptor, true);

			}
			catch (Exception e)
			{
				throw e;
			}

			//      各々の For ループ中で動作するキューオブジェクトは、該当する
			//　　QueueConfigInfo.queueImplClassNameフィールドに含まれている名前と同じ
			//      であるキューオブジェクトを Reference 型のインスタンスに設定する。
			//
			//　　同 Reference 型のインスタンスは JNDI に登録される。同キューオブジェクトの
			//　　JNDI 名には QueueName の値が用いられる。
			String queueImplClassName = queueConfigInfo.getQueueImplClassName();
			// Each display name is bound on its own, so one failure does not stop the others.
			Set allQueueDisplayNames = queueConfigInfo.getAllQueueDisplayNames();
			Iterator it = allQueueDisplayNames.iterator();
			while (it.hasNext())
			{
				String queueDisplayName = (String) it.next();
				try
				{
					// JNDI登録実行
					registerQueueJndiName(
						queueImplClassName,
						sanitizedConnectorDisplayName,
						queueDisplayName,
						sanitizedApplicationName);
				}
				catch (Throwable t)
				{
					// A failed bind is logged with the queue's JNDI name and then skipped. The
					// display name is not recorded, so stopModule will not try to unbind it.
					ExceptionLog.putCatchTrace(
						"Throwable",
						t,
						"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationManager.startModule",
						"com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationManager.java",
						175);

					if (LogUtil.LOG_ERROR)
					{
						LogUtil.error(
							"KDJE28590-E",
							new Object[] {
								TERM_CLASS_NAME,
								String.valueOf(t),
								sanitizedConnectorDisplayName });
					}
					// The warning variant follows the namespace in use; the application-namespace
					// form also carries the application name.
					if (containerNamespace != null)
					{
						LogUtil.message(
							"KDJE48212-W",
							new Object[] {
								getQueueJndiName(
									sanitizedConnectorDisplayName,
									queueDisplayName) });
					}
					else
					{
						LogUtil.message(
							"KDJE48201-W",
							new Object[] {
								getQueueJndiName(
									sanitizedConnectorDisplayName,
									queueDisplayName),
								sanitizedApplicationName });
					}
					//クラッシュさせない
				}
			}
			//           ------------------------
			//           NamespaceRegister確認
			//           ------------------------
			if (!(this.namespaceRegistered))
			{
				// namespaceRegistered is set by each successful bind. For example, if one of three
				// queues binds, deployment continues, but if all three fail, the error below
				// aborts it.
				LogUtil.message(
					"KDJE48548-E",
					new Object[] { sanitizedConnectorDisplayName });
				// Raised only after the warning above has been logged, with the connector name as
				// its parameter.
				throw new LocalDeploymentException(
					"KDJE48548-E",
					ConnectorMessageUtil.getValue("KDJE48548-E"),
					new Serializable[] { sanitizedConnectorDisplayName });
			}
		}

		//     ----------------------
		//     Endpoint管理クラスの場合QCFを作成
		//     ----------------------

		String defaultMcfImpl =
			connectorDescriptor.getManagedConnectionFactoryImpl();

		// Runs whether or not queues were enabled. Any failure in this block, including the class
		// lookup in isEndpointAdmin, is only logged, and the module starts without a factory.
		try
		{
			// True only when the configured managed connection factory class directly declares the
			// EndpointAdmin interface.
			if (isEndpointAdmin(defaultMcfImpl))
			{
				// The factory is registered under the connection factory JNDI name derived from
				// the sanitized connector name; stopModule derives the same name to delete it.
				endpointManager = new EndpointManager();
				// JNDI名を生成
				String qcfDisplayName =
					ResourceInstallerImpl.getCFJndiName(
						sanitizedConnectorDisplayName);
				// QCF生成＋登録
				this.endpointManager.createQueueConnectionFactory(
					qcfDisplayName,
					sanitizedConnectorDisplayName,
					sanitizedApplicationName,
					containerNamespace,
					applicationNamespace);
				// Set last, so a failure during creation leaves the flag false and stopModule
				// skips the deletion.
				endpointManagerStarted = true;
			}

		}
		catch (Throwable t)
		{
			// Swallowed after logging; startModule still returns normally.
			ExceptionLog.putCatchTrace(
				"Throwable",
				t,
				"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationManager.startModule",
				"com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationManager.java",
				220);

			if (LogUtil.LOG_ERROR)
			{
				LogUtil.error(
					"KDJE28590-E",
					new Object[] {
						TERM_CLASS_NAME,
						String.valueOf(t),
						sanitizedConnectorDisplayName });
			}
		}
	}

	/**
	 * 非同期メッセージのコンシューマを管理するモジュールを非アクティブにします.
	 * @param deploymentContext
	 * @throws LocalDeploymentException
	 */
	public final void stopModule(J2EEModuleDeploymentContext deploymentContext)
		throws LocalDeploymentException
	{
		// ----------------------
		// デプロイメント情報の取得
		// ----------------------
		ConnectorDescriptor connectorDescriptor =
			(ConnectorDescriptor) deploymentContext.getFromEnvironment(
				"deployment.descriptor");

		// サニタイズされた値を取得
		String sanitizedApplicationName = null;

		// The name is derived exactly as in startModule, so the unbind targets the same JNDI names
		// that were bound.
		if (applicationNamespace != null)
		{
			sanitizedApplicationName =
				FileUtil.sanitize(applicationNamespace.getApplicationName());
		}

		String sanitizedConnectorDisplayName =
			FileUtil.sanitize(connectorDescriptor.getName());

		// ----------------------------
		// 登録されたキューのJNDI名のバインディング削除
		// ----------------------------
		//   ここでのJNDI名は「キューオブジェクトのJNDI名」
		Iterator it = registeredQueues.iterator();
		// Only display names recorded by successful binds are visited. Each unbind failure is
		// logged and the loop moves on to the next name.
		while (it.hasNext())
		{
			String displayName = (String) it.next();
			try
			{
				unregisterQueueJndiName(
					sanitizedConnectorDisplayName,
					displayName,
					sanitizedApplicationName);
			}
			catch (Throwable t)
			{
				ExceptionLog.putCatchTrace(
					"Throwable",
					t,
					"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationManager.stopModule",
					"com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationManager.java",
					260);

				if (LogUtil.LOG_ERROR)
				{
					LogUtil.error(
						"KDJE28591-E",
						new Object[] {
							TERM_CLASS_NAME,
							String.valueOf(t),
							sanitizedConnectorDisplayName });
				}
				if (containerNamespace != null)
				{
					LogUtil.message(
						"KDJE48202-W",
						new Object[] {
							getQueueJndiName(
								sanitizedConnectorDisplayName,
								displayName) });
				}
				else
				{
					LogUtil.message(
						"KDJE48203-W",
						new Object[] {
							getQueueJndiName(
								sanitizedConnectorDisplayName,
								displayName),
							sanitizedApplicationName });
				}
				//クラッシュさせない
			}
		}

		// 最後にEndpointAdminがQCFをunbindする。
		if (endpointManagerStarted)
		{
			// The factory is removed after the queues and only if startModule created it.
			String qcfDisplayName =
				ResourceInstallerImpl.getCFJndiName(
					sanitizedConnectorDisplayName);

			// QCF登録削除
			this.endpointManager.deleteQueueConnectionFactory(
				qcfDisplayName,
				sanitizedConnectorDisplayName,
				containerNamespace,
				applicationNamespace);
		}

		// Drops the connector's entry in the shared table. A later lookup without a config file
		// fails until registerQueueInfo adds the entry again.
		queueInfoTable.remove(sanitizedConnectorDisplayName);

		// Resetting both flags lets the instance be started again.
		namespaceRegistered = false;
		endpointManagerStarted = false;
	}

	/**
	 * 既に取得済の有効なQueueConfigInfoを返す。
	 * @return 無ければnullを返す
	 */
	public QueueConfigInfo getQueueConfigInfo()
	{
		// Returns null until startModule has run with queues enabled or registerQueueInfo has been
		// called.
		return queueConfigInfo;
	}

	/**
	 * DestinationManager.getQueueConfigInfo()メソッドは
	 * ConnectorDescriptor.getConfigProperties()メソッドで
	 * "QueueConfigFileName"レベルの設定項目を取得する。
	 *
	 * キューの属性設定ファイルが不要な場合は、queueInfoTableに登録済みの
	 * QueueConfigInfoインスタンスを返す。
	 * そうでなければ、"QueueConfigFileName"設定項目に設定されているファイルから
	 * QueueConfigInfoインスタンスを作成して返す。
	 *
	 * @param connectorDescriptor
	 * @param reportErrors エラーレポートするかどうか
	 * @return QueueConfigInfo インスタンス
	 * @exception LocalDeploymentException Queue アクセス属性設定ファイルが
	 *                                     存在しない場合
	 * @exception Exception
	 */
	public static final QueueConfigInfo getQueueConfigInfo(
		ConnectorDescriptor connectorDescriptor,
		boolean reportErrors)
		throws Exception, LocalDeploymentException
	{
		// QueueConfigInfoを取得したり、新規作成して返す
		QueueConfigInfo queueConfigInfo = null;
		// The file is read unless QueueConfigFileName is absent or empty and the managed
		// connection factory implements QueueInfoNotifier. Only that combination selects the
		// shared table.
		if (DestinationManager.needQueueConfigFile(
			connectorDescriptor,
			(ConnectorClassLoader) mcfImplLoader))
		{
			// キューの属性設定ファイルを取得
			// -----------------------------------------
			// QueueConfigFileNameのString値取得
			// -----------------------------------------
			Set configPropertyList = connectorDescriptor.getConfigProperties();
			// The first property named QueueConfigFileName wins, and any later duplicate is
			// ignored.
			String queueConfigFileName = null;
			Iterator configPropertyIt = configPropertyList.iterator();

			while (configPropertyIt.hasNext())
			{
				EnvironmentProperty configProperty =
					(EnvironmentProperty) configPropertyIt.next();

				if (configProperty
					.getName()
					.equals(TERM_QUEUE_CONFIG_FILE_NAME))
				{
					queueConfigFileName = configProperty.getValue();
					break;
				}
			}

			// Reached when the property is missing altogether. The error is logged and thrown
			// regardless of reportErrors.
			if (queueConfigFileName == null)
			{
				LogUtil.message("KDJE48549-E", null);
				throw new LocalDeploymentException(
					"KDJE48549-E",
					ConnectorMessageUtil.getValue("KDJE48549-E"));
			}

			// ---------------------
			// QueueConfigInfoの取得
			// ---------------------

			queueConfigInfo =
				DestinationManager.createConfigInfo(
					queueConfigFileName,
					reportErrors);

			// Logs the parsed definitions through their toString when debug logging is on.
			if (LogUtil.LOG_DEBUG)
			{
				String message =
					"DestinationManager.getQueueConfigInfo()"
						+ " read queue configuration file."
						+ ("\n" + queueConfigInfo.toString());

				LogUtil.debug("KDJE28511-D", new Object[] { message });
			}

		}
		else
		{// 管理ファクトリから接続

			// QueueInfoTableから該当するQueueConifigInfoを取得
			String sanitizedConnectorDisplayName =
				FileUtil.sanitize(connectorDescriptor.getName());
			// Entries exist here only after registerQueueInfo has been called for this connector
			// name.
			queueConfigInfo =
				(QueueConfigInfo) queueInfoTable.get(
					sanitizedConnectorDisplayName);

			//			QueueConfigInfoが無い、または空の場合
			if (queueConfigInfo == null || !queueConfigInfo.hasQueueInfos())
			{
				if (reportErrors)
				{
					LogUtil.message(
						"KDJE48216-E",
						new Object[] { sanitizedConnectorDisplayName });
				}
				throw new LocalDeploymentException(
					"KDJE48216-E",
					new Serializable[] { sanitizedConnectorDisplayName });
			}
			if (LogUtil.LOG_DEBUG)
			{
				String message =
					"DestinationManager.getQueueConfigInfo()"
						+ " get QueueConfigInfo from queue configuration table."
						+ ("\n" + queueConfigInfo.toString());

				LogUtil.debug("KDJE28511-D", new Object[] { message });
			}
		}

		return queueConfigInfo;
	}

	/**
	 * QueueConfigInfo型のインスタンスを作成します。
	 * @param queueConfigFileName アクセス属性設定ファイル名
	 * @param reportErrors エラーレポートするかどうか
	 * @return QueueConfigInfo型のインスタンス
	 * @exception LocalDeploymentException
	 */
	private static final QueueConfigInfo createConfigInfo(
		String queueConfigFileName,
		boolean reportErrors)
		throws Exception, LocalDeploymentException
	{
		//----------------------
		//接続アクセス属性設定ファイルの判定
		//----------------------
		QueueConfigInfo queueConfigInfo = null;
		// Reads a properties file of numbered queue entries into a new QueueConfigInfo. The file
		// must exist, must name a QueueImplClass, and must yield at least one valid queue.
		File queueConfigFile = null;
		Properties props = null;

		if (LogUtil.LOG_DEBUG)
		{
			String message =
				"DestinationManager.createConfigInfo()"
					+ " Loading queue configuration file from : "
					+ queueConfigFileName;
			LogUtil.debug("KDJE28511-D", new Object[] { message });
		}

		// ファイルの存在判定
		queueConfigFile = new File(queueConfigFileName);

		// A relative name is resolved against the process working directory, as java.io.File does.
		if (queueConfigFile.exists())
		{
			FileInputStream fis = new FileInputStream(queueConfigFile);
			BufferedInputStream bis = new BufferedInputStream(fis);

			props = new Properties();
			// Standard Properties format; the stream is closed right after loading.
			props.load(bis);
			bis.close();

			// ここでキューオブジェクトのインスタンス化に使用する
			// クラスの FQCN を取得しておく。
			String queueImplClassName =
				props.getProperty(TERM_QUEUE_IMPL_CLASS);

			// Queue接続アクセス属性設定ファイルにQueueImplClassNameの設定なし
			if (queueImplClassName == null
				|| "".equals(queueImplClassName))
			{
				// A missing or empty QueueImplClass aborts loading, because every reference object
				// needs that class name.
				LogUtil.message("KDJE48551-E", null);
				throw new LocalDeploymentException(
					"KDJE48551-E",
					ConnectorMessageUtil.getValue("KDJE48551-E"));
			}
			// Every queue read from this file shares this single implementation class.
			queueConfigInfo = new QueueConfigInfo(queueImplClassName);

			// Collects the keys of display names that fail validation. Entries are read as
			// Queue.1, Queue.2 and so on, up to 256 * 80 = 20480, and reading stops at the first
			// index without a DisplayName. For example, with Queue.1 and Queue.3 defined but no
			// Queue.2, only Queue.1 is read.
			List errorList = new ArrayList();

			// 全列挙されたアクセス属性、接続先情報プロパティを取得
			for (int i = 1;
				i <= DestinationManager.NUM_QUEUE_COUNT_MAX;
				i++)
			{
				// 	----------------------------
				// 	"DisplayName"プロパティの値を取得
				// 	----------------------------
				String queueDisplayName =
					props.getProperty(
						TERM_QUEUE
							+ DestinationManager.TERM_DOT
							+ Integer.toString(i)
							+ DestinationManager.TERM_DOT
							+ TERM_DISPLAY_NAME);

				// 列挙が終わった場合
				if (queueDisplayName == null
				|| "".equals(queueDisplayName) )
				{
					// 処理終了
					break;

				}
				// 	----------------------------
				// 	入力チェック
				// 	----------------------------
				if (!DestinationManager.isValidQueueDisplayName(
					queueDisplayName))
				{
					// Records the offending key, for example "Queue.4.DisplayName", for the
					// warning issued after the loop.
					errorList.add(
						TERM_QUEUE
							+ DestinationManager.TERM_DOT
							+ Integer.toString(i)
							+ DestinationManager.TERM_DOT
							+ TERM_DISPLAY_NAME);
					// An invalid name skips only this index; later indices are still read.
					continue;
				}

				//////////////////////////////////////////////////
				// Queueつき接続アクセス関連プロパティの値を取得
				/////////////////////////////////////////////////
				// ------------------------
				// "QueueName"プロパティから、QueueNameを取得
				// ------------------------
				String queueName =
					props.getProperty(
						TERM_QUEUE
							+ DestinationManager.TERM_DOT
							+ Integer.toString(i)
							+ DestinationManager.TERM_DOT
							+ TERM_QUEUE_NAME);

				// ------------------------
				// "QueueManagerName"プロパティから、QueueManagerNameを取得
				// ------------------------
				String queueManagerName =
					props.getProperty(
						TERM_QUEUE
							+ DestinationManager.TERM_DOT
							+ Integer.toString(i)
							+ DestinationManager.TERM_DOT
							+ TERM_QUEUE_MANAGER_NAME);

				// 接続先情報プロパティが正しく取得できなかったとき
				if (queueName == null
				|| "".equals(queueName))
				{
					// 処理を継続する
					continue;
				}

				// queueManagerNameが未設定の場合は空文字とする
				if (queueManagerName == null)
				{
					// A missing QueueManagerName becomes an empty string. A missing or empty
					// QueueName, by contrast, drops the entry silently, without adding it to
					// errorList.
					queueManagerName = "";
				}

				// 接続アクセス属性と接続先情報を紐づけて保持
				queueConfigInfo.registerQueueInfo(
					queueDisplayName,
					new QueueInfo(queueName, queueManagerName));
			}
			// The invalid keys are joined with a trailing space each, e.g. "Queue.2.DisplayName
			// Queue.5.DisplayName ". The warning is written only when reportErrors is true.
			if (errorList.size() > 0 && reportErrors)
			{
				StringBuffer sb = new StringBuffer();
				for (Iterator it = errorList.iterator(); it.hasNext();)
				{
					sb.append((String) it.next()).append(TERM_SPACE1);
				}
				LogUtil.message("KDJE48213-W", new Object[] { sb.toString()});
			}

			// If every entry was invalid or lacked a QueueName, the result is empty and loading
			// fails with the file's absolute path as a parameter.
			if (!(queueConfigInfo.hasQueueInfos()))
			{

				if (reportErrors)
				{
					LogUtil.message(
						"KDJE48200-E",
						new Object[] {
							MESSAGE_REASON_NOT_FOUND_QUEUE_INFORMATION,
							queueConfigFile.getAbsolutePath()});
				}
				throw new LocalDeploymentException(
					"KDJE48200-E",
					ConnectorMessageUtil.getValue("KDJE48200-E"),
					new Serializable[] {
						MESSAGE_REASON_NOT_FOUND_QUEUE_INFORMATION,
						queueConfigFile.getAbsolutePath()});
			}

		}
		else
		{
			//指定されたパス上にファイルが無い場合
			LogUtil.message(
				"KDJE48550-E",
				new Object[] { queueConfigFile });
			// A nonexistent path is always logged and thrown, regardless of reportErrors.
			throw new LocalDeploymentException(
				"KDJE48550-E",
				ConnectorMessageUtil.getValue("KDJE48550-E"),
				new Serializable[] { queueConfigFile });
		}
		return queueConfigInfo;
	}

	/**
	 * 指定されたDisplayNameがキューのDisplayName属性として有効か判定します。
	 * @param queueDisplayName 判定対象のDisplayName文字列
	 * @return 戻り値 true:キューのDisplayName属性として有効な場合
	 *                falseキューのDisplayName属性として無効な場合
	 */
	public static final boolean isValidQueueDisplayName(String queueDisplayName)
	{
		// The whole string must match, so "Q_1" is valid while "Q-1", "Q 1" and the empty string
		// are not. This keeps the JNDI name built from it to letters, digits and underscores.
		return VALID_QUEUE_DISPLAY_NAME_PATTERN
			.matcher(queueDisplayName)
			.matches();
	}

	/**
	 * Jndiにbindされているキューのオブジェクト名を返します。
	 * @param sanitizedConnectorDisplayName DDのDisplayNameタグの値
	 * @param sanitizedQueueDisplayName キューのDisplayName
	 * @return JNDI名：コネクタ名＋__＋キューのDisplayName＋__que
	 */
	public static final String getQueueJndiName(
		String sanitizedConnectorDisplayName,
		String sanitizedQueueDisplayName)
	{
		//sanitized ConnectorDisplayName + "__" + DisplayName + "__que"
		return sanitizedConnectorDisplayName
			+ "__"
			+ sanitizedQueueDisplayName
			+ TERM_QUE_JNDI_EXTENSION;
	}

	/**
	 * デフォルトの管理ファクトリーの実装クラスがEndpointAdminを実装しているか確認
	 * @param defaultMcfImpl 管理コネクションファクトリの実装クラス名
	 * @return EndpointAdminを実装しているか否か
	 */
	private final boolean isEndpointAdmin(String defaultMcfImpl)
		throws Exception
	{

		//クラスのインターフェイス取得
		Class connectionFactoryImplClass =
			Class.forName(defaultMcfImpl, true, this.moduleLoader);

		// getInterfaces returns only the interfaces declared directly by this class, so an
		// EndpointAdmin inherited from a superclass is not detected.
		Class[] interfaces = connectionFactoryImplClass.getInterfaces();

		//デフォルトのmanagedConnectionFactoryImplに指定してあるクラスが
		//EndpointAdminのInterfaceを実装しているかさぐり
		List tmpList = new ArrayList(Arrays.asList(interfaces));
		// The comparison uses Class identity, so the interface must be loaded through the same
		// module loader as the implementation class to match.
		if (tmpList.contains(
			Class.forName(
				TERM_ENDPOINTADMIN_INTERFACE_NAME,
				true,
				this.moduleLoader)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * QueueConfigFileのロードが必要かを判定します.
	 * @param deploymentDescriptor
	 * @param connectorClassLoader
	 * @return boolean　return true ：Configファイルのロードが必要
	 * 　　　　　      return false：Configファイルのロードが不要
	 */
	public static final boolean needQueueConfigFile(
		ConnectorDescriptor deploymentDescriptor,
		ConnectorClassLoader connectorClassLoader)
		throws LocalDeploymentException
	{
		// DDのQueueConfigFileNameのConfigPropertyを探索
		// 指定がない場合はQueueInfoNotifierをImplしているのかを判定

		boolean notInstanciateQueueConfig = true;

		// Returns false only when the config file name is absent or empty and the factory declares
		// QueueInfoNotifier. Every other combination returns true, which makes the caller read the
		// file.
		if (DestinationManager.checkQueueConfigFileName(
			deploymentDescriptor)
			&& DestinationManager.checkManagedConnectionFactoryImpl(
				deploymentDescriptor,
				connectorClassLoader))
		{
			notInstanciateQueueConfig = false;
		}
		return notInstanciateQueueConfig;
	}

	/**
	 * ConnectorDescriptor.getConfigProperties()メソッドで取得した
	 * "QueueConfigFileName"設定項目の値が空または未設定かを判定する。
	 *
	 * @param deploymentDescriptor
	 * @return boolean　判定結果 true:"QueueConfigFileName"設定項目なしの場合
	 *                           false:"QueueConfigFileName"設定項目なありの場合
	 */
	public static final boolean checkQueueConfigFileName(
		ConnectorDescriptor deploymentDescriptor)
	{
		// QueueConfigFileNameが取得できなければtrueを返す。
		boolean configPropCheck = false;
		// Returns true when no QueueConfigFileName property exists or its value is empty; only the
		// first matching property is considered.
		Set configPropertyList = deploymentDescriptor.getConfigProperties();

		Iterator configPropertyIt = configPropertyList.iterator();

		String queueConfigFileName = null;

		while (configPropertyIt.hasNext())
		{
			EnvironmentProperty configProperty =
				(EnvironmentProperty) configPropertyIt.next();

			if (configProperty.getName().equals(TERM_QUEUE_CONFIG_FILE_NAME))
			{
				queueConfigFileName = configProperty.getValue();
				break;
			}
		}

		if (queueConfigFileName == null || "".equals(queueConfigFileName))
		{
			configPropCheck = true;
		}
		return configPropCheck;
	}

	/**
	 * ConnectorDescriptor.getManagedConnectionFactoryImpl()メソッドで
	 * 管理コネクションファクトリのクラスを取得し、 QueueInfoNotifierをImplしているか確認する。
	 *
	 * @param deploymentDescriptor
	 * @param connectorClassLoader
	 * @return boolean　戻り値　true:管理ファクトリがQueueInfoNotifierをImplしている場合
	 *                         false:QueueInfoNotifierをImplしていない場合
	 * @exception LocalDeploymentException クラスが見つからない場合
	 */
	private static final boolean checkManagedConnectionFactoryImpl(
		ConnectorDescriptor deploymentDescriptor,
		ConnectorClassLoader connectorClassLoader)
		throws LocalDeploymentException
	{

		// Unlike isEndpointAdmin, this method compares interface names as strings, so the match
		// does not depend on which loader defined the interface.
		boolean mcfImpl = false;
		ConnectorClassLoader tempLoader = null;

		String sanitizedMcfImpl =
			deploymentDescriptor.getManagedConnectionFactoryImpl();

		tempLoader = connectorClassLoader;

		try
		{
			// 	ローダ未指定時はmcfImplLoader、無ければサーバのコネクタクラスローダを使用
			if (tempLoader == null)
			{
				// Without a loader argument, the static loader set by startModule is preferred,
				// and the server-wide connector class loader is used as the last resort.
				if (mcfImplLoader !=  null)
				{
					tempLoader = (ConnectorClassLoader) mcfImplLoader;
				}
				else
				{
					tempLoader =
						(ConnectorClassLoader) EJBServer
							.getEJBServerInstance()
							.getConnectorClassLoader();
				}
			}

			// Only directly declared interfaces are examined, as in isEndpointAdmin.
			Class connectionFactoryImplClass =
				tempLoader.loadClass(sanitizedMcfImpl);

			Class interfaces[] = connectionFactoryImplClass.getInterfaces();

			for (int i = 0; i < interfaces.length; i++)
			{
				if (interfaces[i].getName().equals(
					TERM_QUEUEINFONOTIFIER_INTERFACE_NAME))
				{
					mcfImpl = true;
					break;
				}
			}

		}
		catch (ClassNotFoundException e)
		{
			ExceptionLog.putStackTraceLog(e);
			// An unknown factory class becomes a deployment error. The stack trace is logged, but
			// the original exception is not attached.
			throw new LocalDeploymentException(
				"KDJE48545-E",
				ConnectorMessageUtil.getValue("KDJE48545-E"));

		}
		return mcfImpl;
	}

	/**
	 * キューのアクセス属性を登録し、キューオブジェクトをJNDIに登録する.
	 *
	 * @param deploymentDescriptor
	 * @param displayName
	 * @param queueName
	 * @param queueConnectionFactoryImplClass
	 * @exception QueueInfoException
	 */
	public final void registerQueueInfo(
		ConnectorDescriptor deploymentDescriptor,
		String displayName,
		String queueName,
		String queueConnectionFactoryImplClass)
		throws QueueInfoException
	{

		// Adds or updates one queue in the shared table, makes the table entry this instance's
		// current definitions, then binds the queue in JNDI.
		QueueConfigInfo queueConfigInfo = null;

		String sanitizedApplicationName = null;

		if (applicationNamespace != null)
		{
			sanitizedApplicationName =
				FileUtil.sanitize(applicationNamespace.getApplicationName());
		}

		// ----------------------
		// コネクタDD策定のDisplayName
		// ----------------------
		String sanitizedConnectorDisplayName =
			FileUtil.sanitize(deploymentDescriptor.getName());

		//キューのアクセス
		String queueImplClassName = queueConnectionFactoryImplClass;

		// QueueInfoTableに登録済みであれば
		// QueueConfigInfoのインスタンスを取得
		queueConfigInfo =
			(QueueConfigInfo) queueInfoTable.get(sanitizedConnectorDisplayName);

		//QueueInfoTableに無ければ
		// QueueConfigInfoのインスタンスを新規作成
		if (queueConfigInfo == null)
		{
			// The table entry is created on first use with the given class name. On later calls
			// the existing entry keeps its original class, and the parameter is used only for this
			// queue's reference object.
			queueConfigInfo =
				new QueueConfigInfo(queueImplClassName);
			queueInfoTable.put(
				sanitizedConnectorDisplayName,
				queueConfigInfo);
		}

		// QueueInfoインスタンスの新規作成
		// queueManagerNameは空文字とする
		queueConfigInfo.registerQueueInfo(
			displayName,
			new QueueInfo(queueName, ""));

		//getQueueConfigInfo()からアクセス可能なキューのアクセス属性等の情報を保持
		this.queueConfigInfo = queueConfigInfo;


		// The table entry is updated before binding, so the queue stays registered in the table
		// even if the bind below fails.
		try
		{
			//jndi登録
			registerQueueJndiName(
				queueImplClassName,
				sanitizedConnectorDisplayName,
				displayName ,
				sanitizedApplicationName);
		}
		catch (Throwable t)
		{
			//ここで既に登録ずみといった例外ならReRaiseしない
			ExceptionLog.putCatchTrace(
				"Throwable",
				t,
				"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationManager.registerQueueInfo",
				"com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationManager.java",
				725);

			String message = t.getMessage();
			// A failure whose message is exactly "Already bound." is treated as success and only
			// traced. Any other failure is logged and rethrown.
			if (!("Already bound.".equals(message)))
			{
				//それ以外のエラーなら
				if (LogUtil.LOG_ERROR)
				{
					LogUtil.error(
						"KDJE28627-E",
						new Object[] {
							TERM_CLASS_NAME,
							String.valueOf(t),
							sanitizedConnectorDisplayName });
				}
				if (containerNamespace != null)
				{
					LogUtil.message(
						"KDJE48212-W",
						new Object[] {
							getQueueJndiName(
								sanitizedConnectorDisplayName,
								displayName) });
				}
				else
				{
					LogUtil.message(
						"KDJE48201-W",
						new Object[] {
							getQueueJndiName(
								sanitizedConnectorDisplayName,
								displayName),
							sanitizedApplicationName });
				}

				// Rethrown with the original message and the original exception's cause, not the
				// exception itself.
				throw new QueueInfoException(message, t.getCause());
			}

		}
	}

	/**
	 * register メソッドで呼び出される内部用メソッドです.
	 * @param queueImplClassName
	 * @param sanitizedConnectorDisplayName
	 * @param displayName
	 * @param sanitizedApplicationName
	 * @throws Throwable
	 */
	private final void registerQueueJndiName(
		String queueImplClassName,
		String sanitizedConnectorDisplayName,
		String displayName,
		String sanitizedApplicationName)
		throws Throwable
	{
		// Referenceインスタンスの設定
		QueueReferenceable referenceable = null;
		// The reference object carries the implementation class, connector, display name and
		// application name. It is bound under getQueueJndiName; for example, connector "conn" and
		// queue "Q1" give "conn__Q1__que".
		referenceable =
			new QueueReferenceable(
				queueImplClassName,
				sanitizedConnectorDisplayName,
				displayName,
				sanitizedApplicationName);

		// JNDI名を生成
		String queueJndiName =
			getQueueJndiName(sanitizedConnectorDisplayName, displayName);

		//---------------------------
		//キューオブジェクトの JNDI 名への登録
		//---------------------------
		if (LogUtil.LOG_INFORMATION)
		{
			// The information message differs by namespace; the application form adds the
			// application name.
			if (containerNamespace != null)
			{
				LogUtil.information(
					"KDJE28516-I",
					new Object[] { queueJndiName });
			}
			else
			{
				LogUtil.information(
					"KDJE28517-I",
					new Object[] { queueJndiName, sanitizedApplicationName });
			}
		}

		try
		{
			// Debug trace of the name and object about to be bound.
			if (LogUtil.LOG_DEBUG)
			{
				String message =
					"namespace.setResourceAdapter(String, Object) : "
						+ "queueJndiName = "
						+ queueJndiName
						+ ", referenceable = "
						+ referenceable
						+ " (at "
						+ TERM_CLASS_NAME
						+ ".registerQueueJndiName)";
				LogUtil.debug("KDJE28506-D", new Object[] { message });
			}

			// JNDI登録
			if (containerNamespace != null)
			{
				// The container namespace receives the reference through both setResourceAdapter
				// and setResourceAdapterTest. Only after binding returns is the display name
				// recorded and namespaceRegistered set, so a throw here leaves both unchanged.
				containerNamespace.setResourceAdapter(
					queueJndiName,
					referenceable);
				containerNamespace.setResourceAdapterTest(
					queueJndiName,
					referenceable);
			}
			else
			{
				// Used only when there is no container namespace; the application namespace must
				// then be non-null.
				applicationNamespace.setResourceAdapter(
					queueJndiName,
					referenceable);
			}
			//   登録されたDisplayNameをarrayListに追加
			registeredQueues.add(displayName);

			// 登録済みフラグを立てる
			namespaceRegistered = true;

			// Debug trace confirming the bind call returned.
			if (LogUtil.LOG_DEBUG)
			{
				String message =
					"namespace.setResourceAdapter(String, Object)"
						+ " : void"
						+ " (at "
						+TERM_CLASS_NAME
						+ ".registerQueueJndiName)";
				LogUtil.debug("KDJE28507-D", new Object[] { message });
			}
		}
		catch (Throwable t)
		{
			// Rethrown unchanged so that each caller applies its own logging and recovery.
			throw t;
		}
	}

	/**
	 * キュー接続情報のために使用されたアクセス属性情報をQueueConfigInfoから削除
	 * @param deploymentDescriptor
	 * @param displayName
	 */
	public final void unregisterQueueInfo(
		ConnectorDescriptor deploymentDescriptor,
		String displayName)
		throws QueueInfoException
	{
		// Removes one queue from the shared table entry and unbinds its JNDI name. Unlike
		// registerQueueInfo, every unbind failure is rethrown.
		String sanitizedApplicationName = null;

		if (applicationNamespace != null)
		{
			sanitizedApplicationName =
				FileUtil.sanitize(applicationNamespace.getApplicationName());
		}

		String sanitizedConnectorDisplayName =
			FileUtil.sanitize(deploymentDescriptor.getName());

		QueueConfigInfo queueConfigInfo =
			(QueueConfigInfo) queueInfoTable.get(
				sanitizedConnectorDisplayName);
		// A connector with no table entry is tolerated; the unbind is still attempted.
		if (queueConfigInfo != null)
		{
			queueConfigInfo.unregisterQueueInfo(displayName);

		}
		//	 JNDI登録解除
		try
		{
			// The display name is not removed from registeredQueues, so stopModule will attempt
			// this unbind again later.
			unregisterQueueJndiName(

				sanitizedConnectorDisplayName,
				displayName,
				sanitizedApplicationName);
		}
		catch (Throwable t)
		{
			ExceptionLog.putCatchTrace(
				"Throwable",
				t,
				"com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms.DestinationManager.unregisterQueueInfo",
				"com/elbelio/software/ejb/porting1_3_1/enterprise/resource/jms/DestinationManager.java",
				846);

			if (LogUtil.LOG_ERROR)
			{
				LogUtil.error(
					"KDJE28628-E",
					new Object[] {
						TERM_CLASS_NAME,
						String.valueOf(t),
						sanitizedConnectorDisplayName });
			}

			if (containerNamespace != null)
			{
				LogUtil.message(
					"KDJE48202-W",
					new Object[] {
						getQueueJndiName(
							sanitizedConnectorDisplayName,
							displayName) });
			}
			else
			{
				LogUtil.message(
					"KDJE48203-W",
					new Object[] {
						getQueueJndiName(
							sanitizedConnectorDisplayName,
							displayName),
						sanitizedApplicationName });
			}
			// Wrapped with the failure's message and its cause, after the warning has been logged.
			throw new QueueInfoException(t.getMessage(), t.getCause());
		}
	}

	/**
	 * キューオブジェクトのJNDI登録を解除します.
	 * @param sanitizedConnectorDisplayName
	 * @param displayName
	 * @param sanitizedApplicationName
	 */
	private final void unregisterQueueJndiName(
		String sanitizedConnectorDisplayName,
		String displayName,
		String sanitizedApplicationName)
		throws Throwable
	{

		// キューオブジェクトの JNDI 名
		String queueJndiName =
			getQueueJndiName(sanitizedConnectorDisplayName, displayName);

		//----------------------------
		// Unbinding の実行
		//----------------------------
		if (LogUtil.LOG_INFORMATION)
		{
			// The information message variant follows the namespace in use, as in
			// registerQueueJndiName.
			if (containerNamespace != null)
			{
				LogUtil.information(
					"KDJE28518-I",
					new Object[] { queueJndiName });
			}
			else
			{
				LogUtil.information(
					"KDJE28519-I",
					new Object[] { queueJndiName, sanitizedApplicationName });
			}
		}

		try
		{

			if (LogUtil.LOG_DEBUG)
			{
				String message =
					"namespace.removeResourceAdapter(String) : "
						+ "queueJndiName = "
						+ queueJndiName
						+ " (at "
						+ TERM_CLASS_NAME
						+ ".unregisterQueueJndiName)";
				LogUtil.debug("KDJE28506-D", new Object[] { message });
			}
			// Unbinds from the same namespace choice that was used for binding; with a container
			// namespace, only removeResourceAdapter is called.
			if (containerNamespace != null)
			{
				containerNamespace.removeResourceAdapter(queueJndiName);
			}
			else
			{
				applicationNamespace.removeResourceAdapter(queueJndiName);
			}
			if (LogUtil.LOG_DEBUG)
			{
				String message =
					"namespace.removeResourceAdapter(String)"
						+ " : void"
						+ " (at "
						+ TERM_CLASS_NAME
						+ ".unregisterQueueJndiName)";
				LogUtil.debug("KDJE28507-D", new Object[] { message });
			}

		}
		catch (Throwable t)
		{
			// Rethrown so the caller decides whether to continue or abort.
			throw t;
		}

	}

}
