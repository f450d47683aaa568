/*
 * Wraps stub calls with performance-trace output and sets a rebind policy on the calling thread
 * for the length of the call. A putTraceEnter variant writes the entry trace when tracing is
 * enabled and then applies the policy. putTraceExit and putTraceException write the exit trace and
 * then restore the policy, so each enter must be paired with one of them. Two settings drive the
 * policy: the rebind policy from EJBPropertyChecker, and ejbserver.container.rebindpolicy when the
 * batch service is enabled. The ThreadModifier fields are created lazily and shared by all calls.
 */
package com.elbelio.software.ejb.ext.util;

import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.rmi.CORBA.OrbHandle;
import com.elbelio.software.ejb.rmi.ThreadModifier;
import com.elbelio.software.ejb.server.EJBPropertyChecker;
import com.elbelio.software.ejb.util.CprfWrapper;

/*
 * スタブ向けに性能解析トレースの出力と、リバインドポリシーの設定・復元を行うクラスです。
 */
public class CprfProcessor {
	/**
	 * Modifier bound to the ORB from JNDIObjectManager. It is created the first time either policy
	 * path needs it.
	 */
	private static ThreadModifier threadModifier;
	/**
	 * Modifier bound to the server ORB from OrbHandle. It is created and used only when SERVERSIDE
	 * is true.
	 */
	private static ThreadModifier threadModifierSv;
	/**
	 * True only when ejbserver.client.clientside is exactly "false"; an unset property counts as
	 * client side.
	 */
	private static final boolean SERVERSIDE = System.getProperty(
								"ejbserver.client.clientside","true").equals("false");
	/**
	 * The value is copied once when this class initializes, so later changes to
	 * EJBPropertyChecker.rebindpolicy are not seen here.
	 */
	private static final String REBNDPLY = EJBPropertyChecker.rebindpolicy;
	private static final String PROPS_BATCH_SERVICE_ENABLED = "ejbserver.batch.service.enabled";
    private static final String PROPS_REBIND_POLICY = "ejbserver.container.rebindpolicy";
	/**
	 * A null value, or any value other than "true", turns the batch path off.
	 */
	private static final boolean batchServiceEnabled = "true".equals(System.getProperty(PROPS_BATCH_SERVICE_ENABLED));
			
 	/*
  	* CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * (グループID/ポイントコード:[F]:[W])
	 * 
	 * @param interfaceName　トレース対象となるOTSのインタフェース名
	 * @param methodName　　　トレース対象となるOTSのMethod名
	 * @param methoDataName　トレース対象となるOTSから呼び出されるMethod名
	 * 
	 * @return なし
	 * 
	 */
	public static void putTraceEnter(String interfaceName, String methodName, String methoDataName) {
		// Trace failures are logged and not rethrown, so setRebindPolicy still runs whether or not
		// tracing works.
		if ( CprfWrapper.PRF_ENABLED ) {
			try {
				CprfWrapper.putTraceEnterForStub(interfaceName, methodName, methoDataName);
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ext.util.CprfProcessor.putTraceEnter", "com/elbelio/software/ejb/ext/util/CprfProcessor.java", 63);
			} // try-catch
		} // if
		setRebindPolicy();
	} // putTraceEnter(String, String, String)
	
	/*
	 * CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * (グループID/ポイントコード:[F]:[X])
	 * 
	 * @param interfaceName　トレース対象となるOTSのインタフェース名
	 * @param methodName　　　トレース対象となるOTSのMethod名
	 * @param methoDataName　トレース対象となるOTSから呼び出されるMethod名
	 * 
	 * @return なし
	 * 
	 */
	public static void putTraceExit(String interfaceName, String methodName, String methoDataName) {
		if ( CprfWrapper.PRF_ENABLED ) {
			try {
				// Passes code 0 with the names. putTraceException instead passes 1, null names and
				// the throwable.
				CprfWrapper.putTraceExitForStub(0, interfaceName, methodName, methoDataName, null);
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ext.util.CprfProcessor.putTraceExit", "com/elbelio/software/ejb/ext/util/CprfProcessor.java", 87);
			} // try-catch
		} // if
		// The policy is restored after the trace, mirroring putTraceEnter, which sets the policy
		// after its trace.
		restorePolicy();
	} // putTraceExit(String, String, String)
	
	/**
	 * 出口の性能測定トレースを確定します。
	 * (グループID/ポイントコード:[F]:[X])
	 * 
	 * @param dataName　　　　　　　　　ユーザPPにより設定される任意の情報
	 * @param throwable					トレース対象となるパス上で発生した例外
	 * 
	 * @return なし
	 * 
	 */	
	public static void putTraceException(String dataName, Throwable throwable) {
		if ( CprfWrapper.PRF_ENABLED ) {
			try {
				CprfWrapper.putTraceExitForStub(1, null, null, dataName, throwable);
			} catch (Throwable th) {
				ExceptionLog.putCatchTrace("Throwable", th, "com.elbelio.software.ejb.ext.util.CprfProcessor.putTraceException", "com/elbelio/software/ejb/ext/util/CprfProcessor.java", 110);
			} // try-catch
		} // if
		restorePolicy();
	} // putTraceException(String, Throwable)

 	/*
  	* CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * (グループID/ポイントコード:[F]:[W])
	 * 
	 * @param interfaceName　トレース対象となるOTSのインタフェース名
	 * @param methodName　　　トレース対象となるOTSのMethod名
	 * 
	 * @return なし
	 * 
	 */
	public static void putTraceEnter(String interfaceName, String methodName) {
		putTraceEnter(interfaceName, methodName, null);
	} // putTraceEnter(String, String)
	
	/*
	 * CORBAと関係のない部分で要する性能測定のトレースを取得します。
	 * (グループID/ポイントコード:[F]:[X])
	 * 
	 * @param interfaceName　トレース対象となるOTSのインタフェース名
	 * @param methodName　　　トレース対象となるOTSのMethod名
	 * 
	 * @return なし
	 * 
	 */
	public static void putTraceExit(String interfaceName, String methodName) {
		putTraceExit(interfaceName, methodName, null);
	} // putTraceExit(String, String)
	
	/**
	 * 出口の性能測定トレースを確定します。
	 * (グループID/ポイントコード:[F]:[X])
	 * 
	 * @param throwable					トレース対象となるパス上で発生した例外
	 * 
	 * @return なし
	 * 
	 */	
	public static void putTraceException(Throwable throwable) {
		putTraceException(null, throwable);
	} // putTraceException(Throwable)

	// リバインドポリシーが指定されていれば、スレッドに設定する
	private static void setRebindPolicy(){
		try{
			EJBPropertyChecker.checkBindProperty();
		}catch(IllegalStateException e){
			ExceptionLog.putCatchTrace("IllegalStateException", e,
					"com.elbelio.software.ejb.ext.util.CprfProcessor.setRebindPolicy", "com/elbelio/software/ejb/ext/util/CprfProcessor.java", 164);
			// A failed property check is rethrown as a new IllegalStateException with the same
			// message. The entry trace has already been written, but no policy has been set.
			throw new IllegalStateException(e.getMessage());
		}

		// An empty string counts as no policy. The client ORB modifier is always applied, and the
		// server modifier is applied only on the server side.
		if(REBNDPLY != null && !REBNDPLY.equals("")){
			if (threadModifier == null) {
				threadModifier = ThreadModifier.getInstance(JNDIObjectManager.getORB());
			}
			threadModifier.setRebindPolicy();
			if(SERVERSIDE){
				if(threadModifierSv == null) {
					threadModifierSv = ThreadModifier.getInstance(OrbHandle.getHandle().getOrb());
				}
				threadModifierSv.setRebindPolicy();
			}
		}
		
		// The property is read on every call. If both settings are present, the client modifier's
		// setRebindPolicy runs twice during one enter.
		if(batchServiceEnabled){
			String rebindPolicy = System.getProperty(PROPS_REBIND_POLICY);
			if(rebindPolicy != null && !rebindPolicy.equals("")){
				if (threadModifier == null) {
					threadModifier = ThreadModifier.getInstance(JNDIObjectManager.getORB());
				}
				threadModifier.setRebindPolicy();
			}
		}
	}

	// setRebindPolicyで設定したポリシーを元に戻す
		private static void restorePolicy(){
		// Undoes the steps of setRebindPolicy in reverse order: the batch path first, then the
		// main policy with its server-side modifier.
		if(batchServiceEnabled){
			String rebindPolicy = System.getProperty(PROPS_REBIND_POLICY);
			if(rebindPolicy != null && !rebindPolicy.equals("")){
				if (threadModifier == null) {
					threadModifier = ThreadModifier.getInstance(JNDIObjectManager.getORB());
				}
				threadModifier.restorePolicy();
			}
		}

		if(REBNDPLY != null && !REBNDPLY.equals("")){
			if(threadModifier == null) {
				threadModifier = ThreadModifier.getInstance(JNDIObjectManager.getORB());
			}
			threadModifier.restorePolicy();
			if(SERVERSIDE) {
				if(threadModifierSv == null) {
					threadModifierSv = ThreadModifier.getInstance(OrbHandle.getHandle().getOrb());
				}
				threadModifierSv.restorePolicy();
			}
		}	
	}
	
	
} // CprfProcessor
