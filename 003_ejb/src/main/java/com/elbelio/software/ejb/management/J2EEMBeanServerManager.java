/*
 * Creates, starts, stops and releases named JMX MBeanServers for the container, each exposed
 * through an RMI JMX connector server. Server names come from a comma-separated system property,
 * plus one optional user-defined server. That server's name and domain are validated and written
 * back as per-server properties, so both kinds go through the same creation loop. For each name,
 * an enabled property and a domain property decide whether a server is built and with which
 * default domain. The connector reuses the container's RMI server port, socket factories and
 * registry host and port. Results live in two static HashMaps keyed by name, and the start, stop,
 * release and lookup methods act only on what createMBeanServer put there.
 */
package com.elbelio.software.ejb.management;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.rmi.jrmp.RMIJrmpSocketManager;

import java.net.InetAddress;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.naming.Context;

/**
 * 1つのJVMで起動しているEJBコンテナのJ2EEオブジェクトMBeanに対してアクセスするための
 * MBeanServerを管理します。
 */
public class J2EEMBeanServerManager {

//Properties
	private static final String MBEAN_PROP_PREFIX = "ejbserver.management.jmx";
	/**
	 * Per-server keys are built as prefix + "." + name + suffix, so a name "a" reads
	 * "ejbserver.management.jmx.a.enabled" and "ejbserver.management.jmx.a.domainName"; this
	 * namelist key holds the comma-separated names.
	 */
	private static final String MBEAN_PROP_NAMELIST = MBEAN_PROP_PREFIX + ".namelist";
	private static final String MBEAN_SERVER_ENABLED = ".enabled" ;         // MBeanServerの開始を制御するプロパティのサフィクス
	private static final String MBEAN_SERVER_DOMAINNAME = ".domainName";    // MBeanServer名に付加するドメイン名のプロパティのサフィクス
	private static final String MBEAN_LIST_SEPARATOR = ",";                 // MBeanServer名リストのセパレータ
	private static final String MBEAN_PROP_SEPARATOR = ".";                 // プロパティ名のセパレータ

	/****ユーザが定義するMBeanServerのプロパティ関係*****/
	// 有効／無効を制御するプロパティ、有効（true）/無効（false）、
	// デフォルト false（無効）
	private static final String USER_MBEAN_PROP_ENABLED =
		"ejbserver.server.jmx" + ".userMBeanServer" + ".enabled";

	// MBeanServer名
	// デフォルト値は "userjmx"
	// "j2ee_"はシステムで作成するMBean用(例com.prirelia.management.j2ee)で
	// 使用しているため,先頭の文字を使用不可とする
	private static final String USER_MBEAN_PROP_NAME =
		"ejbserver.server.jmx" + ".userMBeanServer" + ".name";

	// ドメイン名
	// デフォルト値は "user.domain"
	// "com.prirelia"システムで作成するMBean用で
	// 使用しているため,先頭の文字を使用不可とする
	private static final String USER_MBEAN_PROP_DOMAINNAME =
		"ejbserver.server.jmx" + ".userMBeanServer" + ".defaultDomainName";

	private static final String USER_MBEAN_DEFAULT_NAME = "userjmx";
	private static final String MBEAN_DEFAULT_DOMAIN_NAME = "com.prirelia.management.j2ee";
	private static final String USER_MBEAN_DEFAULT_DOMAINNAME = "user.domain";

	/**
	 * In addUserMBean a user server name starting with this prefix, or a user domain starting with
	 * the next one, is rejected with a warning and replaced by the user default.
	 */
	private static final String MBEAN_PRIRELIA_NAME_PREFIX = "j2ee_";
	private static final String MBEAN_PRIRELIA_DOMAIN_NAME_PREFIX = "com.prirelia";

	private static final String JMX_SERVICE_URL1 = "service:jmx:rmi://";
	private static final String JMX_SERVICE_URL2 = "/jndi/rmi://";
	private static final String JMX_SERVICE_URL_SEPARATOR = ":";
	private static final String JMX_SERVICE_URL_SEPARATOR2 = "/";

	//コンテナが使用するRMIレジストリのホスト/ポート
	private static final String RMI_NAMING_HOST = "ejbserver.rmi.naming.host";
	private static final String RMI_NAMING_PORT = "ejbserver.rmi.naming.port";

// Member Variables
	// MBeanServer objects
	private static HashMap<String, Object> mBeanMap = new HashMap<>();
	/**
	 * Both maps are keyed by server name and filled only in createMBeanServer, back to back after
	 * the server and its connector were both built, so a name is in both maps or in neither.
	 */
	private static HashMap<String, Object> mJmxConnectorMap = new HashMap<>();

// Message IDs
	private static final String MESSAGE_KDJE17100_I_ID = "KDJE17100-I";
	private static final String MESSAGE_KDJE17101_I_ID = "KDJE17101-I";
	private static final String MESSAGE_KDJE17102_I_ID = "KDJE17102-I";
	private static final String MESSAGE_KDJE17103_I_ID = "KDJE17103-I";
	private static final String MESSAGE_KDJE17110_I_ID = "KDJE17110-I";
	private static final String MESSAGE_KDJE17111_I_ID = "KDJE17111-I";
	private static final String MESSAGE_KDJE17112_I_ID = "KDJE17112-I";
	private static final String MESSAGE_KDJE17113_I_ID = "KDJE17113-I";
	private static final String MESSAGE_KDJE53800_W_ID = "KDJE53800-W";
	private static final String MESSAGE_KDJE30065_E_ID = "KDJE30065-E";

	/**
	 * Read once at class load; only the exact lowercase string "true" turns on the console traces.
	 */
	private static boolean debug =
		System.getProperty(MBEAN_PROP_PREFIX + ".debug", "false").equals("true");

	/**
	 * MBeanServerを作成します。
	 * @throws J2EEMBeanServerManagerException  MBeanServer作成時例外発生
	 */
	public	static void createMBeanServer() throws J2EEMBeanServerManagerException {
		// Warnings and failures go to the Message logger, progress messages to the Error logger,
		// the same split the other lifecycle methods use.
		Logger messageLogger = EJBLog.getInstance("Message");
		Logger errorLogger = EJBLog.getInstance("Error");

		String ServerName = null;
		// The outer catch wraps every Throwable, so an exception already wrapped inside is wrapped
		// again and the caller sees the inner exception's toString as the message.
		try{
			//プロパティからMBeanServer名のリストを取得する
			Vector vec = stringNamelistToVector();
			//ユーザ定義 MBeanServer が使用可能になっているならば添加する
			vec = addUserMBean(vec, messageLogger);
			//リスト文字列に指定されていない場合は何も行わない
			if(vec != null){
				javax.management.MBeanServer mBean = null;

				//コンテナのJMX用サーバの接続用URLに使用するRMIデーモンのホスト名とポート番号を取得する
				String serverHostName = null;
				// Every connector gets the same connector port and socket factories; only the last
				// path segment of the URL, the server name, differs between servers.
				String serverPortNo = null;
				//コンテナのRMIサーバ用ポートをJMX用サーバのバインドポートとして使用する
				serverPortNo = Integer.toString(RMIJrmpSocketManager.getServerSocketPort());
				//ホスト名はコンテナのＲＭＩレジストリのホストを使用するために設定
				serverHostName = System.getProperty(RMI_NAMING_HOST);
				// An unset or empty naming host falls back to the local host name; an
				// UnknownHostException from that lookup is wrapped by the outer catch.
				if(serverHostName == null || serverHostName.length() == 0){
					serverHostName = InetAddress.getLocalHost().getHostName();
				}
				String serverJndiPortNo  = System.getProperty(RMI_NAMING_PORT);
				RMIClientSocketFactory rmiClientSocketFactory =
					RMIJrmpSocketManager.getRMIClientSocketFactory();
				RMIServerSocketFactory rmiServerSocketFactory =
					RMIJrmpSocketManager.getRMIServerSocketFactory();

				// Servers are built in list order, and the first failure stops the loop, leaving
				// the servers built before it in the maps.
				for(int i=0; i<vec.size(); i++){

					ServerName = (String) vec.elementAt(i);

					if(debug){
						System.out.println("### MBeanServer ServerName=" + ServerName);
					}
					//MBeanServer開始と停止を制御するプロパティを取得
					boolean enabled;
					String enabled_str=null;
					enabled_str = System.getProperty(
						MBEAN_PROP_PREFIX + "." + ServerName +
						MBEAN_SERVER_ENABLED);

					//JMX用サーバー開始可否制御可能
					if(enabled_str != null){

						//大文字小文字の区別をしないため
						enabled_str = enabled_str.toLowerCase();
						// After lowercasing, "TRUE" counts as true; any other value such as "yes",
						// like a missing property, logs a warning and enables the server.
						if (((enabled_str.equals("true")) || (enabled_str.equals("false")))) {
							enabled =  enabled_str.equals("true");
						} else {
							//値の間違いは警告し、true（MBeanServerは有効）と設定
							messageLogger.logrb(1L,MESSAGE_KDJE53800_W_ID,new Object[]
								{MBEAN_PROP_PREFIX + "." + ServerName +
								MBEAN_SERVER_ENABLED, "true"});
							enabled = true;
						}
					}else {
						//プロパティの指定が無いのは警告とし、true（MBeanServerは有効）と設定
						messageLogger.logrb(1L,MESSAGE_KDJE53800_W_ID,new Object[]
							{MBEAN_PROP_PREFIX + "." + ServerName +
							MBEAN_SERVER_ENABLED, "true"});
						enabled = true;
					}
					//ドメイン名を取得するプロパティを取得
					String domain = null;
					// An empty value is handled like a missing one.
					domain = System.getProperty(
						MBEAN_PROP_PREFIX + "." + ServerName +
						MBEAN_SERVER_DOMAINNAME);
					//指定が無い場合はデフォルト値を設定
					if(domain == null || domain.length() <= 0){
						//プロパティの指定が無いのは警告とし、デフォルトのドメイン名を設定
						messageLogger.logrb(1L,MESSAGE_KDJE53800_W_ID,new String[]
							{MBEAN_PROP_PREFIX + "." + ServerName +
							MBEAN_SERVER_DOMAINNAME, MBEAN_DEFAULT_DOMAIN_NAME});
						domain = new String(MBEAN_DEFAULT_DOMAIN_NAME);
					}

					// Disabled servers are skipped without a log entry, so they never reach the
					// maps and lookups return null for them.
					if(enabled){

						// MBeanServerやJMXConnectorの接続情報を出力するメッセージ
						String jmxServiceURLStr = JMX_SERVICE_URL1 + serverHostName + JMX_SERVICE_URL_SEPARATOR + serverPortNo
						+ JMX_SERVICE_URL2 + serverHostName + JMX_SERVICE_URL_SEPARATOR
						+ serverJndiPortNo + JMX_SERVICE_URL_SEPARATOR2 + ServerName;
						errorLogger.logrb(1L, MESSAGE_KDJE17100_I_ID, new String[]
						{ServerName,domain,jmxServiceURLStr});
						//作成する
						try{
							// Creating through MBeanServerFactory keeps a reference in the factory
							// until releaseMBeanServer is called in removeMBeanServer.
							mBean = MBeanServerFactory.createMBeanServer(domain);
						}catch (Exception ex){
							messageLogger.logrb(1L, MESSAGE_KDJE30065_E_ID, new String[]
							{"MBeanServer", "created", ServerName, ex.getMessage()});
							throw new J2EEMBeanServerManagerException(ex.toString());
						}
						JMXConnectorServer mJmxConnector = null;
						try{

							HashMap environment = new HashMap();
							//RMIオブジェクトとしてリモートでアクセスを受け付けるための設定
							environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.rmi.registry.RegistryContextFactory");
							String provideURL = "rmi://" + serverHostName + JMX_SERVICE_URL_SEPARATOR + serverJndiPortNo;

							environment.put(Context.PROVIDER_URL, provideURL);
							environment.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, rmiClientSocketFactory);
							environment.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, rmiServerSocketFactory);
							JMXServiceURL url = new JMXServiceURL(jmxServiceURLStr);

							// JMXConnectorServerでMBeanServerを扱えるようにする
							mJmxConnector = JMXConnectorServerFactory.newJMXConnectorServer(url, environment, mBean);
						}catch (Exception ex){
							messageLogger.logrb(1L, MESSAGE_KDJE30065_E_ID,
									new String[]{"JMXConnector", "created", ServerName, ex.getMessage()});
							throw new J2EEMBeanServerManagerException(ex.toString());
						}
						//管理用MBeanServerに作成した情報を設定
						mBeanMap.put(ServerName, mBean);
						// A name listed twice replaces the server and connector stored for it
						// earlier.
						mJmxConnectorMap.put(ServerName, mJmxConnector);
						errorLogger.logrb(1L, MESSAGE_KDJE17101_I_ID, new String[]
						{ServerName,domain,jmxServiceURLStr});
					}
				}
			}
		} catch (Throwable all) {
			throw new J2EEMBeanServerManagerException(all.toString());
		}
	}

	/**
	 * JMXConnectorを開始します。
	 * @throws J2EEMBeanServerManagerException JMXConnector開始処理時例外発生
	 */
	public	static void startJMXConnector()throws J2EEMBeanServerManagerException {
		String ServerName = null;
		// HashMap key order, so start order is unspecified; before createMBeanServer the map is
		// empty and nothing happens.
		Iterator it = mJmxConnectorMap.keySet().iterator();
		try{
			while (it.hasNext()){
				ServerName = (String)it.next();
				Logger errorLogger = EJBLog.getInstance("Error");
				errorLogger.logrb(1L, MESSAGE_KDJE17102_I_ID, new String[]{ServerName});
				((JMXConnectorServer) mJmxConnectorMap.get(ServerName)).start();
				errorLogger.logrb(1L, MESSAGE_KDJE17103_I_ID, new String[]{ServerName});
			}
		} catch (Throwable all) {
			// The first failing connector aborts the loop: ServerName still holds its name for the
			// log, connectors started earlier keep running and later ones stay unstarted.
			EJBLog.getInstance("Message").logrb(1L, MESSAGE_KDJE30065_E_ID,
					new String[]{"JMXConnector", "started", ServerName, all.getMessage()});
			throw new J2EEMBeanServerManagerException(all.toString());
		}
	}

	/**
	 * 指定された名前（ServerName）の MBeanServer を返します。
	 * @param   serverName MBeanServer名
	 * @return  MBeanServer（該当する MBeanServer が無い場合は null）
	 */
	public static MBeanServer getMBeanServer(String serverName){
		MBeanServer mbserver = null;
		if (mBeanMap != null) {
			// Null for an unknown name, for a disabled server, or before createMBeanServer has
			// run.
			mbserver = (MBeanServer)mBeanMap.get(serverName);
		}
		return mbserver;
	}

	/**
	 * 指定された名前（ServerName）のMBeanServerの実在を確認します。
	 * @param   serverName MBeanServer名
	 * @return  true（MBeanServerが存在する） false（MBeanServerが存在しない）
	 */
	public static boolean isMBeanServer(String serverName){
		MBeanServer mbserver = null;
		boolean isMBeanServer = false;
		// Keys are never null here, so a null name gives false.
		mbserver = (MBeanServer)mBeanMap.get(serverName);
		if (mbserver != null) {
			isMBeanServer = true;
		}
		return isMBeanServer;
	}

	/**
	 * JMXConnectorを停止します。
	 * @throws Exception MBeanServer管理モジュール内例外
	 */
	public static void stopJMXConnector() throws Exception{
		String ServerName = null;
		Iterator it = mJmxConnectorMap.keySet().iterator();
		// Unlike startJMXConnector, a failure inside the loop body is logged and the loop goes on,
		// so each remaining connector still gets a stop attempt.
		while (it.hasNext()){
			try{
				ServerName = (String)it.next();
				Logger errorLogger = EJBLog.getInstance("Error");
				errorLogger.logrb(1L, MESSAGE_KDJE17110_I_ID, new String[]{ServerName});
				((JMXConnectorServer) mJmxConnectorMap.get(ServerName)).stop();
				errorLogger.logrb(1L, MESSAGE_KDJE17111_I_ID, new String[]{ServerName});
			}catch (Throwable all){
				EJBLog.getInstance("Message").logrb(1L, MESSAGE_KDJE30065_E_ID,
						new String[]{"JMXConnector", "stoped", ServerName, all.toString()});
			}
		}
	}

	/**
	 * 作成したすべての MBeanServer を解放します。
	 * @throws Exception MBeanServer管理モジュール内例外
	 */
	public static void removeMBeanServer()throws Exception{
		String ServerName = null;
		// Same continue-on-failure pattern; releaseMBeanServer drops the factory reference taken
		// at creation, and an IllegalArgumentException for a server the factory does not hold is
		// logged like any other failure.
		Iterator it = mBeanMap.keySet().iterator();
		while (it.hasNext()){
			try{
				ServerName = (String)it.next();
				Logger errorLogger = EJBLog.getInstance("Error");
				errorLogger.logrb(1L, MESSAGE_KDJE17112_I_ID, new Object[]{ServerName});
				MBeanServerFactory.releaseMBeanServer((MBeanServer)mBeanMap.get(ServerName));
				errorLogger.logrb(1L, MESSAGE_KDJE17113_I_ID, new Object[]{ServerName});
			}catch (Throwable all){
				EJBLog.getInstance("Message").logrb(1L, MESSAGE_KDJE30065_E_ID,
						new String[]{"MBeanServer", "removed", ServerName, all.toString()});
			}
		}
	}

	/**
	 * Returns null when the namelist property is missing or empty, which, with no user server,
	 * makes createMBeanServer do nothing. StringTokenizer skips empty tokens and does not trim, so
	 * "a,,b" gives [a, b] and "a, b" gives [a, " b"]; a value of only commas gives an empty,
	 * non-null Vector.
	 */
	private static Vector stringNamelistToVector(){
		String nameList = null;Vector vec = null;
		//プロパティから名前リストを取得
		nameList = System.getProperty(MBEAN_PROP_NAMELIST);
		if(debug){
			System.out.println("### MBeanServer NameList=" + nameList);
		}

		if (nameList != null){
			if (nameList.length() != 0){
				vec = new Vector();
				//取得した文字列リストをセパレータ","で分割
				StringTokenizer token = null;
				try{
					token = new StringTokenizer(nameList, MBEAN_LIST_SEPARATOR);
					//カンマ区切りのサーバ名を編集
					while (token.hasMoreTokens()) {
						vec.add(token.nextToken());
					}
				}catch (Throwable all){
				}
			}
		}

		return vec;
	}

	/**
	 * Appends the user-defined server when enabled, creating the Vector if the namelist gave null,
	 * and writes its enabled and domain properties so createMBeanServer reads them like those of
	 * any listed server; when disabled, vec is returned unchanged, possibly null.
	 */
	private static Vector addUserMBean(Vector vec, Logger messageLogger){

		String enabled_str = null;
		String name_str = null, domain_str = null;

		boolean enabled = false;
// MBeanServerの有効／無効の制御プロパティを取得
		enabled_str = System.getProperty(USER_MBEAN_PROP_ENABLED);
		if(enabled_str == null){
			enabled = false;
		} else {
			// No lowercasing here, unlike createMBeanServer: only the exact string "true" enables,
			// and "TRUE" logs a warning and disables.
			if ((enabled_str.equals("true")) || (enabled_str.equals("false"))) {
				enabled = enabled_str.equals("true");
			} else {
				//値の間違いは警告し、false（MBeanServerは無効）と設定
				messageLogger.logrb(1L,MESSAGE_KDJE53800_W_ID,new Object[]
					{USER_MBEAN_PROP_ENABLED, "false"});
				enabled = false;
			}
		}

		if(enabled){
//ユーザMBeanServer名を取得する
			name_str = System.getProperty(USER_MBEAN_PROP_NAME);
			// A missing name silently takes userjmx; an empty one or one such as j2ee_mine logs a
			// warning and also takes userjmx.
			if(name_str == null){
				name_str = USER_MBEAN_DEFAULT_NAME;
			} else {
				//NG条件とする名前は、"j2ee_"で始まる文字列（Cosminexusシステムで使用している）
				if(name_str.length() <= 0 || name_str.startsWith(MBEAN_PRIRELIA_NAME_PREFIX)){
					//値の間違いは警告し、デフォルト値を設定
					messageLogger.logrb(1L,MESSAGE_KDJE53800_W_ID,new Object[]
						{USER_MBEAN_PROP_NAME, USER_MBEAN_DEFAULT_NAME});
					name_str = USER_MBEAN_DEFAULT_NAME;
				}
			}
//ユーザMBeanServerのドメイン名を取得する
			domain_str = System.getProperty(USER_MBEAN_PROP_DOMAINNAME);
			// Missing, empty and reserved-prefix domains such as com.prirelia.x all end up as
			// user.domain, and in those cases the default is written back to the property.
			if(domain_str == null){
				domain_str = USER_MBEAN_DEFAULT_DOMAINNAME;
				//MBeans生成デフォルトドメイン名を設定
				System.setProperty(USER_MBEAN_PROP_DOMAINNAME, USER_MBEAN_DEFAULT_DOMAINNAME);
			} else {
				//NG条件とする名前は、"com.prirelia"で始まる文字列（Cosminexusシステムで使用している）
				if(domain_str.length() <= 0 || domain_str.startsWith(MBEAN_PRIRELIA_DOMAIN_NAME_PREFIX)){
					//値の間違いは警告し、デフォルト値を設定
					messageLogger.logrb(1L,MESSAGE_KDJE53800_W_ID,new Object[]
						{USER_MBEAN_PROP_DOMAINNAME, USER_MBEAN_DEFAULT_DOMAINNAME});
					//デフォルトドメイン名を設定
					domain_str = USER_MBEAN_DEFAULT_DOMAINNAME;
					//MBeans生成デフォルトドメイン名を設定
					System.setProperty(USER_MBEAN_PROP_DOMAINNAME, USER_MBEAN_DEFAULT_DOMAINNAME);
				}
			}

			//名前リストが指定されていない場合はユーザMBeanServerのみのリストとする
			if(vec == null){
				vec = new Vector();
			}
			// With defaults this then sets ejbserver.management.jmx.userjmx.enabled=true and
			// ejbserver.management.jmx.userjmx.domainName=user.domain, overwriting any earlier
			// values; a name already in the namelist ends up in the list twice.
			vec.add(name_str);
			// JMXのサーバ・プロパティ上でユーザMBeanServerを開始可能とする
			System.setProperty(MBEAN_PROP_PREFIX + "." + name_str + MBEAN_SERVER_ENABLED, "true");
			// JMXのサーバ・プロパティ上でユーザMBeanServerのドメイン名を設定する
			System.setProperty(MBEAN_PROP_PREFIX + "." + name_str + MBEAN_SERVER_DOMAINNAME, domain_str);
		}
		return vec;
	}
}
