/*
 * Runs a deployed application client inside the server on a remote request and reports the outcome
 * as a status object instead of throwing. invokeApplicationClient parses the flag arguments, opens
 * the archive, finds the named client descriptor and its main class, builds a class loader over
 * the deployed application's EJB jars and Stubs directory, and swaps that loader in as the
 * thread's context class loader. It then hands off to invokeRunMethod, which reflectively calls
 * run(String[], PrintStream, PrintStream) on a new instance of the main class. That call happens
 * while the thread environment holds the application and client names, and the result's getType
 * and getReason become the returned status. The URL list is cached per instance and the TestUtil
 * class is cached statically, so both carry over from one call to the next.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationArchivist;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.ArchiveException;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.server.deployment.AppClientContainerService;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * AppClientContainerServerの実装
 */

public class AppClientContainerServer implements AppClientContainerService {
    
   /**
	* アプリケーションクライアントタイプを示す文字列
	*/
	private static final String TYPE = "-hejb_appclient_type";

   /**
	* アプリケーションファイル名を示す文字列
	*/
	private static final String CLIENT = "-client";

   /**
	* アプリケーションクライアント名を示す文字列
	*/
	private static final String NAME = "-name";

   /**
	* 異常終了を表すexit code
	*/
	private final int exitCode = 1;    
    
   /**
	* cts用クラスローダーで使う、URLの配列
	*/
	private URL[] ctsURLs = null;

   /**
	* cts用にキャッシュするTestUtilクラス
	*/
	private static Class ctsTestUtil = null;

	/** EJBサーバ. */
	private EJBServer mEJBServer;

	/** デバッグフラグ */
	private static final boolean debug =
		System.getProperty("ejbserver.appclientcontainerserver.debug", "false")
			.equals("true");
			
	/**
	 * Read once when the class loads. The cts branch splits this value on File.pathSeparator into
	 * one URL per entry, while the other branch turns the whole string into a single File URL.
	 */
	private static final String mAdditionalClassPath = System
		.getProperty("ejbserver.deploy.additionalClassPath");

	/** リモートプロトコル通信ロギア */
	private Logger mRMISvLogger = Logger.getLogger("sun.rmi.server.call");

	/** リモートプロトコル種別 */
	private int mProtocolKind = ProductInfo.getProtocolKind();
	
    
    /**
     * コンストラクタ
     * @param server EJBサーバ
     * @exception RemoteException リモート例外
     */
    public AppClientContainerServer(EJBServer server) throws RemoteException{
		// The export path depends on the protocol kind read at construction. Kind 1 exports under
		// a service name and package, and any other kind goes through DeployPortableRemoteObject.
		if (mProtocolKind == 1){
	        EJBPortableRemoteObject.exportObject(
				this,
				"AppClientContainerService",
				"com.elbelio.software.ejb.server.deployment");
		} else {
			DeployPortableRemoteObject.exportObject(this);
		}
		// Later used to look up the deployed container application and to build the path of its
		// Stubs directory.
		mEJBServer = server;
	}

   /**
	* 引数にタイプ(ctsの時はさらにアプリケーションクライアント
	* の機能タイプ)、ファイル名、アプリケーションクライアント名が与えられるので、
	* 指定されたアプリケーションクライアントを起動する。
	* アプリケーションクライアントは即時起動される。
	* <p>
	* <br> ＜引数のフォーマット＞
	* <br>-hejb_appclient_type タイプ
	* <br>-client アプリケーションファイル
	* <br>-name アプリケーションクライアント名
	* <br>cts用testcase名称(ctsの場合のみ)
	* <br>[addtional parameters]
	*
	*
	* @param theLine スクリプトの引数
	* @return AppClientContainerStatus 実行結果を返す
	*/
    public AppClientContainerStatus invokeApplicationClient(String[] theLine)
		throws RemoteException {
		// Set only on the path that reaches the run call; every earlier failure returns its own
		// status directly.
		AppClientContainerStatus status = null;

		// For protocol kind 2, the request and the reply are logged at FINER. The outer finally
		// makes sure the reply line is written on every return path.
		if (mProtocolKind == 2) {
			mRMISvLogger.finer("Receive Request");
		}
		try {
			//引数のチェック
			String appClientType = null;
			String appName = null;
			String appClientName = null;
			String[] appArgs = null;
			// Collects, in order, every token that is not one of the three flags, such as the cts
			// test case name and any additional parameters. These become the argument array passed
			// to run.
			Vector vec = new Vector();
			
			// An empty argument array fails at once with exit code 1.
			if (theLine.length < 1) {
				return new AppClientContainerStatus(
											exitCode,
											"FAILED:  Can't find parameter.");
			}
			int index = 0;
			// Each flag takes the next token as its value, and a flag that repeats overwrites the
			// earlier value. Example: {"-client","a.ear","-name","c1","-p","t.jte"} gives appName
			// "a.ear", appClientName "c1", and extra arguments [-p, t.jte].
			while (index < theLine.length) {
				String param = theLine[index++];
				if (param.equals(TYPE)) {
					// If the flag is the last token, it has no value, so the call fails instead of
					// reading past the end of the array.
					if (index < theLine.length) {
						appClientType = theLine[index++];
					}
					else {
						removeArgsVec(vec);
						return new AppClientContainerStatus(
										exitCode,
										"FAILED:  Can't find application client type.");
					}
				}
				else if (param.equals(CLIENT)) {
					if (index < theLine.length) {
						appName = theLine[index++];
					}
					else {
						removeArgsVec(vec);
						return new AppClientContainerStatus(
										exitCode,
										"FAILED:  Can't find application file name.");
					}
				}
				else if (param.equals(NAME)) {
					if (index < theLine.length) {
						appClientName = theLine[index++];
					}
					else {
						removeArgsVec(vec);
						return new AppClientContainerStatus(
										exitCode,
										"FAILED:  Can't find application client name.");
					}
				}
				else {
					vec.add(param);
				}
			}

			// The extra arguments are copied into their own array before the collector is emptied,
			// so appArgs keeps them.
			appArgs = getAppArgs(vec);
			removeArgsVec(vec);

            // Only the file name and the client name are required here. A missing type passes this
            // check and is rejected later as an invalid client type.
            if (appName == null) {
				return new AppClientContainerStatus(
							exitCode,
							"FAILED:  Can't find application file name parameter.");
			}
			if (appClientName == null) {
				return new AppClientContainerStatus(
							exitCode,
							"FAILED:  Can't find application client name parameter.");
			}
			//起動時チェック終了。
			
			// 指定のアプリケーションを開く。
			File appFile = new File(appName);

			Application appObject = null;
			try {
				// An IOException and an ArchiveException map to different failure messages. A null
				// archive result is checked separately below.
				appObject = ApplicationArchivist.open(appFile);
			}
			catch (IOException e) {
				ExceptionLog.putCatchTrace("IOException",e,
						"com.elbelio.software.ejb.server.AppClientContainerServer.invokeApplicationClient",
						"com/elbelio/software/ejb/server/AppClientContainerServer.java", 159);
				ExceptionLog.putStackTraceLog(e);
				return new AppClientContainerStatus(
								exitCode,
								"FAILED:  Can't find application file.");
			}
			catch (ArchiveException e) {
				ExceptionLog.putCatchTrace("ArchiveException",e,
						"com.elbelio.software.ejb.server.AppClientContainerServer.invokeApplicationClient",
						"com/elbelio/software/ejb/server/AppClientContainerServer.java", 166);
				ExceptionLog.putStackTraceLog(e);
				return new AppClientContainerStatus(
								exitCode,
								"FAILED:  Can't open application file.");
			}

			if (appObject == null) {
				return new AppClientContainerStatus(
							exitCode,
							"FAILED:  Invalid application file.");
			}

			// アプリケーション名を取得
			String appAPPName = getApplicationName(appObject);
			// The application name is needed twice: sanitized, it locates the deployed container,
			// and as is, it goes into the thread environment as AppName.
			if (appAPPName == null || appAPPName.length() == 0) {
				return new AppClientContainerStatus(
							exitCode,
							"FAILED:  Can't find application name.");
			}

			// Clientデスクリプタを取得。
			ApplicationClientDescriptor appClientDescriptor =
				getAppClientDescriptor(appObject, appClientName);
			// getAppClientDescriptor returns the first descriptor whose name equals the requested
			// client name exactly, or null if none matches.
			if (appClientDescriptor == null) {
				return new AppClientContainerStatus(
							exitCode,
							"FAILED:  Can't find application client descriptor.");
			}

			// mainクラス名を取得。
			String mainClassName = getMainClassName(appClientDescriptor);
			if (mainClassName == null || mainClassName.length() == 0) {
				return new AppClientContainerStatus(
							exitCode,
							"FAILED:  Can't find main class name.");
			}

			// ctsの場合に必要な処理
			if ("cts".equals(appClientType)) {
				// For a cts client whose main class ends in "APIClient", the real test class comes
				// from a property file named by the argument after "-p". Example: extra arguments
				// [-p, ts.jte] load ts.jte, and its test_classname value replaces mainClassName.
				if (mainClassName.endsWith("APIClient")) {
					String propFileName = null;
					for (int i = 0; i < appArgs.length; i++) {
						if (appArgs[i].equals("-p")) {
							propFileName = appArgs[i + 1];
							break;
						}
					}
					try {
						FileInputStream fin = new FileInputStream(propFileName);
						Properties props = new Properties();
						props.load(fin);
						mainClassName = props.getProperty("test_classname");
					}
					catch (IOException e) {
						ExceptionLog.putCatchTrace("IOException",e,
								"com.elbelio.software.ejb.server.AppClientContainerServer.invokeApplicationClient",
								"com/elbelio/software/ejb/server/AppClientContainerServer.java", 226);
						ExceptionLog.putStackTraceLog(e);
						return new AppClientContainerStatus(
									exitCode,
									"FAILED:  Can't find property file.");
					}
				}
			}

			// プロパティからソケットバインディングの指定を取得する。
	        String visibPoint = null;
			// The default is "everytime". Only the value "once", in any letter case, leads to
			// loading and caching the TestUtil class below.
			visibPoint = System.getProperty(
										"ejbserver.cts.socketbinding",
										"everytime");

			// クラスローダーを作成する。
			AppClientContainerClassLoader loader = null;
			try {
				if ("cts".equals(appClientType)) {
					// The URL list is built on the first cts call and reused by later calls on
					// this instance, but each call still gets a fresh loader.
					if (ctsURLs == null) {
						Vector vec2 = new Vector();
						if (mAdditionalClassPath != null) {
							StringTokenizer st = new StringTokenizer(
								mAdditionalClassPath, File.pathSeparator);
							while (st.hasMoreTokens()){
								vec2.addElement(new File(
									st.nextToken()).toURI().toURL());
							}
						}
						ctsURLs = new URL[vec2.size()];
						vec2.toArray(ctsURLs);
					}
					loader = new AppClientContainerClassLoader(ctsURLs);
					// TestUtil is loaded only when no copy is cached yet and the mode is "once".
					// It is kept in a static field, so every instance and every later call share
					// that one Class object.
					if (null == ctsTestUtil && visibPoint.equalsIgnoreCase("once")) {
						try {
							ctsTestUtil = loader.loadClass("com.sun.cts.util.TestUtil");
						}
						catch (ClassNotFoundException e) {
							ExceptionLog.putCatchTrace("ClassNotFoundException",e,
									"com.elbelio.software.ejb.server.AppClientContainerServer.invokeApplicationClient",
									"com/elbelio/software/ejb/server/AppClientContainerServer.java", 262);
							ExceptionLog.putStackTraceLog(e);
							return new AppClientContainerStatus(
								exitCode,
								"FAILED:  Class \"TestUtil\" is not found.");
						}
						if (debug) { SysMsgLog.println("AppClientContainerServer: TestUtil class is loaded."); }
					}
					loader.setLoadedClass(ctsTestUtil);
				}
				else {
					// A client that is not cts starts from an empty URL list, plus the additional
					// class path as a single entry if that property is set.
					loader = new AppClientContainerClassLoader(new URL[0]);
					if (mAdditionalClassPath != null){
						loader.addPath(
							new File(mAdditionalClassPath).toURI().toURL());
					}
				}
				// サニタイズしたアプリ名を取得する。
				String cAppName = FileUtil.sanitize(appAPPName);
				// コンテナアプリケーションを取得する。
				EJBApplication container = mEJBServer.find(cAppName, 0);
				// If no deployed application matches, the client cannot be run, because its EJB
				// jars and stubs come from that container.
				if (container == null) {
					return new AppClientContainerStatus(
								exitCode,
								"FAILED:  Can't find application.");
				}
				// EJB-Jarをクラスパスに追加する。
				JarService service = container.getJarService();
				// Client jars are added first, then the EJB jars, then the Stubs directory.
				JarDescriptor[] descs = service.getEJBClientJars();
				for (int i = 0; i < descs.length; i++) {
					loader.addPath(descs[i].getJarURL());
				}
				JarDescriptor[] descs2 = service.getEJBJars();
				for (int i = 0; i < descs2.length; i++) {
					loader.addPath(descs2[i].getJarURL());
				}
				// コンテナアプリのスタブをクラスパスに追加する。
				if (appAPPName != null) {
					// Example: container path "/srv/c" and sanitized name "shop" give the URL of
					// /srv/c/shop/Stubs on a system whose separator is "/".
					loader.addPath(new File(mEJBServer.getContainerPath()
									+ File.separator
									+ cAppName
									+ File.separator
									+ "Stubs").toURI().toURL());
				}
				// クラスパス表示 for debug
				if (debug) {
					URL[] tmp = loader.getURLs();
					for (int i = 0; i < tmp.length; i++) {
						SysMsgLog.println("AppClientContainerServer: added URL to classpath. URL=" + tmp[i]);
					}	
				}
			}
			catch (MalformedURLException e) {
				ExceptionLog.putCatchTrace("MalformedURLException",e,
						"com.elbelio.software.ejb.server.AppClientContainerServer.invokeApplicationClient",
						"com/elbelio/software/ejb/server/AppClientContainerServer.java", 316);
				ExceptionLog.putStackTraceLog(e);
				return new AppClientContainerStatus(
								exitCode,
								"FAILED:  Invalid application file url.");
			}

			// クラスローダーを切り替える。
			ClassLoader old =
				Thread.currentThread().getContextClassLoader();
			// The previous context loader is saved first so the finally block can restore it. That
			// block restores it only when it was non-null, and it always passes the new loader to
			// FactoryCacheCleaner.clean.
			Thread.currentThread().setContextClassLoader(loader);
			try {

				Class clazz = null;
				try {
					// 起動するクラスを取得する。
					clazz = loader.loadClass(mainClassName);
				}
				catch (ClassNotFoundException e) {
					ExceptionLog.putCatchTrace("ClassNotFoundException",e,
							"com.elbelio.software.ejb.server.AppClientContainerServer.invokeApplicationClient",
							"com/elbelio/software/ejb/server/AppClientContainerServer.java", 331);
					ExceptionLog.putStackTraceLog(e);
					return new AppClientContainerStatus(
									exitCode,
									"FAILED:  Can't find main class.");
				}
				// 引数からProperty作成
				if (null != ctsTestUtil) {
					try {
						Class eetest = loader.loadClass("com.sun.cts.harness.EETest");
						if (eetest.isAssignableFrom(clazz)) {
							// theLine.getClass() serves only as the String[] class object, so this
							// finds getTestPropsFromArgs(String[]) declared on EETest.
							Method m = eetest.getDeclaredMethod(
							    		"getTestPropsFromArgs",
							    		new Class[]{theLine.getClass()});
							m.setAccessible(true);
							// A throwaway instance of the main class turns the extra arguments
							// into Properties. These are written into TestUtil's static testProps
							// field, so any exception in this block fails the whole call.
							Properties prop = (Properties)m.invoke(
							    		clazz.newInstance(),
							    		new Object[]{appArgs});
					    
							// TestUtilクラスにプロパティをセット
							Field f = ctsTestUtil.getDeclaredField("testProps");
							f.setAccessible(true);
							f.set(null,prop); 
							if (debug) { SysMsgLog.println("Property is set. contents=" + prop); }
						}
					
					} catch (Exception e1) {
						ExceptionLog.putCatchTrace("Exception",e1,
								"com.elbelio.software.ejb.server.AppClientContainerServer.invokeApplicationClient",
								"com/elbelio/software/ejb/server/AppClientContainerServer.java", 359);
						ExceptionLog.putStackTraceLog(e1);
						return new AppClientContainerStatus(
									exitCode,
									"FAILED:  Can not set property.");
					}
				}
				// メソッドを実行する。
				if (null != appClientType && appClientType.equals("cts")) {
					status = invokeRunMethod(clazz,
										appArgs,
										appAPPName,
										appClientName);
				}
				else {
					status = new AppClientContainerStatus(
									exitCode,
									"FAILED:  Invalid application client type.");
				}
			}
			finally {
				//元に戻す。
				if (null != old) {
					Thread.currentThread().setContextClassLoader(old);
				}
				FactoryCacheCleaner.clean(loader);
			}
            // The status is returned only after the finally block has restored the loader and
            // cleaned the factory caches.
            return status;
		}
		finally {
			// Reached on every return from the try, including the early failure returns, so each
			// logged request is paired with a reply line.
			if (mProtocolKind == 2) {
				mRMISvLogger.finer("Send Reply");
			}
		}
	}

   /**
	* ベクタを初期化します
	*
	* @param theVec
	*/
	private void removeArgsVec(Vector theVec) {
		// Empties the argument collector before a failure status is returned.
		theVec.removeAllElements();
	}

   /**
	* アプリケーションのmainクラスの引数を取得します
	*
	* @param theVec
	* @return String[] アプリケーションのmainクラスの引数
	*/
 	private String[] getAppArgs(Vector theVec) {
 		// Sized to match the collector, so toArray fills this same array and its order matches the
 		// order of the tokens.
 		String[] tmpArray = new String[theVec.size()];
		tmpArray = (String[]) theVec.toArray(tmpArray);

		return tmpArray;
 	}

   /**
	* アプリケーション名を取得します
	*
	* @param theObj アプリケーションオブジェクト
	* @return アプリケーション名
	*/
	private String getApplicationName(Application theObj) {
		return theObj.getName();
	}

   /**
	* アプリケーションクライアントデスクリプタを
	* 取得します
	*
	* @param theObj アプリケーションオブジェクト
	* @param theString アプリケーションクライアント名
	* @return aDescriptor アプリケーションクライアントデスクリプタ
	*/
 	private ApplicationClientDescriptor getAppClientDescriptor(Application theObj, String theString) {
 		// A linear scan with String.equals; a descriptor whose getName returns null would throw
 		// here.
 		Set aDescriptor = theObj.getApplicationClientDescriptors();
 		Iterator end = aDescriptor.iterator();
 		while (end.hasNext()){
 			ApplicationClientDescriptor desc = (ApplicationClientDescriptor)end.next();
 			if (desc.getName().equals(theString)) {
 				return desc;
 			}
 		}
		return null;
	}

   /**
	* アプリケーションのmainクラスの名前を取得します
	*
 	* @param theObj アプリケーションクライアントデスクリプタ
 	* @return main class name アプリケーションのmainクラスの名前を取得します
	*/
 	private String getMainClassName(ApplicationClientDescriptor theObj) {
 		return theObj.getMainClassName();
 	}

   /**
	* アプリケーションクライアント内のrunメソッド呼び出します
	*
 	* @param theMainCls アプリケーションクライアントのmainクラス
 	* @param theArgs mainの引数
 	* @param theAPPName アプリケーション名
 	* @param theMainClsName アプリケーションクライアント名
 	* @return AppClientContainerStatus 実行結果を返す
	*/
 	private AppClientContainerStatus invokeRunMethod(
                        Class theMainCls,
                        String[] theArgs,
                        String theAPPName,
                        String theMainClsName) {
 		// These types must match getParams slot for slot. "[Ljava.lang.String;" is the JVM binary
 		// name of String[].
 		Class[] paramType = new Class[3];
 		try {
 			paramType[0] = Class.forName("[Ljava.lang.String;");
 			paramType[1] = Class.forName("java.io.PrintStream");
			paramType[2] = Class.forName("java.io.PrintStream");
 		} catch(ClassNotFoundException e) {
 			ExceptionLog.putCatchTrace("java.lang.ClassNotFoundException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 457);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Can't find run method parameter class type.");
 		}
 		Method run = null;
 		try {
 			// getMethod finds only public methods, inherited ones included, with exactly this
 			// parameter list.
 			run = theMainCls.getMethod("run", paramType);
 		}
 		catch(NoSuchMethodException e) {
 			ExceptionLog.putCatchTrace("java.lang.NoSuchMethodException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 468);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Can't find run method.");
 		}

 		// A run method that declares any checked exception is rejected before it is invoked.
 		if (run.getExceptionTypes().length != 0) {
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Invalid run method.");
 		}

 		Object[] params = getParams(theArgs);
		//スレッドLocal Stoleageにアプリ名とクライアント名をセット
 		setThreadLocal(theAPPName, theMainClsName);

 		Object retValue = null;
 		try {
 			// Each call creates a fresh instance through the no-arg constructor. The client writes
 			// to the server's own System.out and System.err.
 			retValue = run.invoke(theMainCls.newInstance(), params);
 		}
 		catch(InvocationTargetException e) {
 			ExceptionLog.putCatchTrace("InvocationTargetException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 491);
			ExceptionLog.putStackTraceLog(e);
			// An exception thrown inside run arrives wrapped in InvocationTargetException and
			// becomes a failure status, not a remote exception.
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Unjust invoke run metohd.");
 		}
 		catch(IllegalAccessException e) {
 			ExceptionLog.putCatchTrace("IllegalAccessException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 496);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Illegal access run metohd.");
		}
 		catch(InstantiationException e) {
 			ExceptionLog.putCatchTrace("InstantiationException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 501);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Can't create main class instance.");
		}
 		finally {
	 		removeThreadLocal(theAPPName, theMainClsName);//スレッドローカルのクリア
 		}

 		// Method.invoke returns null for a void method, so a run that returns void or null counts
 		// as invalid.
 		if (retValue == null) {
 			return new AppClientContainerStatus(
 						exitCode,
 						"FAILED:  Invalid run method.");
		}

		// 戻り値を取得
		Class clazz = retValue.getClass();

		Method getType = null;
		try {
			// The result type is unknown at compile time, so getType and getReason are found by
			// name on its runtime class and must be public and take no arguments.
			getType = clazz.getMethod("getType", null);
		}
		catch (NoSuchMethodException e) {
 			ExceptionLog.putCatchTrace("java.lang.NoSuchMethodException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 524);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Can't find getType method.");
		}
		Integer type = null;
		try {
			// ステータスを取得
			type = (Integer) getType.invoke(retValue, null);
		} catch(InvocationTargetException e) {
 			ExceptionLog.putCatchTrace("InvocationTargetException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 533);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Unjust invoke getType metohd.");
 		} catch(IllegalAccessException e) {
 			ExceptionLog.putCatchTrace("IllegalAccessException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 538);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Illegal access getType metohd.");
 		}
		Method getReason = null;
		try {
			// Looked up only after getType has succeeded. Any failure from here on still returns
			// exit code 1 with a message naming the failed step.
			getReason = clazz.getMethod("getReason", null);
		}
		catch (NoSuchMethodException e) {
 			ExceptionLog.putCatchTrace("java.lang.NoSuchMethodException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 550);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Can't find getReason method.");
		}
		String reason = null;
		try {
			// 理由を取得
			reason = (String) getReason.invoke(retValue, null);
		} catch(InvocationTargetException e) {
 			ExceptionLog.putCatchTrace("InvocationTargetException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 559);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Unjust invoke getReason metohd.");
 		} catch(IllegalAccessException e) {
 			ExceptionLog.putCatchTrace("IllegalAccessException",e,
 					"com.elbelio.software.ejb.server.AppClientContainerServer.invokeRunMethod",
 					"com/elbelio/software/ejb/server/AppClientContainerServer.java", 564);
			ExceptionLog.putStackTraceLog(e);
			return new AppClientContainerStatus(
						exitCode,
						"FAILED:  Illegal access getReason metohd.");
 		}
		// The client's own type becomes the exit code and its reason becomes the message. Example:
		// getType 0 and reason "Passed." give status (0, "Passed.").
		return new AppClientContainerStatus(type.intValue(), reason);
 	}

   /**
	* mainクラスの引数を取得します
	*
 	* @param theArgs mainの引数
 	* @return param mainクラスの引数
	*/
 	private Object[] getParams(String[] theArgs) {
 		// Order matches the parameter types looked up in invokeRunMethod: arguments, standard
 		// output, standard error.
 		Object []param = new Object[3];
 		param[0] = theArgs;
 		param[1] = System.out;
 		param[2] = System.err;

 		return param;
 	}

   /**
	* 与えられたパラメータフィルをスレッドLocal Stoleageにアプリ名とクライアント名をセット
	*
 	* @param theAPPName アプリケーション名
 	* @param theMainClsName アプリケーションクライアント名
	*/
	private void setThreadLocal(String theAPPName, String theMainClsName) {
		// Puts both entries into the table that ThreadState.getThreadEnv returns, replacing any
		// values already stored under these keys.
		Hashtable table = ThreadState.getThreadEnv();
		table.put("AppName", theAPPName);
		table.put("AppClientName", theMainClsName);
	}

   /**
	* スレッドローカルのクリア
	*
 	* @param theAPPName アプリケーション名
 	* @param theMainClsName アプリケーションクライアント名
	*/
	private void removeThreadLocal(String theAPPName, String theMainClsName) {
		// Removes both keys by fixed name; the passed names are not used in the removal.
		Hashtable table = ThreadState.getThreadEnv();
		table.remove("AppName");
		table.remove("AppClientName");
	}
}
