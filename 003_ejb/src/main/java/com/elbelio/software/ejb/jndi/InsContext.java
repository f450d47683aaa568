/*
 * Maps JNDI Context operations onto a CORBA CosNaming naming context: each instance wraps one
 * NamingContext together with its slash-separated JNDI name, and each operation turns the JNDI
 * string into a NameComponent array with convert before calling the naming service. Lookups first
 * try the per-application and in-process internal namespaces and the transient context and object
 * caches held by JNDIObjectManager, then resolve remotely, wrap any naming context found in a new
 * InsContext and cache it. Bind, unbind, createSubcontext and destroySubcontext keep those caches
 * and internal namespaces in step with the remote bindings. Remote calls sit between
 * setRequestTimeout and restoreRequestTimeout on a per-instance ThreadModifier, and failures are
 * turned into javax.naming exceptions by mapException. The nested Bindings enumerates a context in
 * batches, and Parser builds compound names.
 */
package com.elbelio.software.ejb.jndi;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.ext.jndi.ProviderUrl;
import com.elbelio.software.ejb.ext.jndi.ServerEnvironment;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.prf.CprfTime;
import com.elbelio.software.ejb.rmi.ThreadModifier;
import com.elbelio.software.ejb.util.TestMode;

import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Binding;
import javax.naming.CannotProceedException;
import javax.naming.CommunicationException;
import javax.naming.CompositeName;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

import org.omg.CosNaming.BindingIterator;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
* <code>javax.naming.Context</code> interfaceをインプリメントしたCORBAネーミングコンテキスト<br>
* - クライアントからJNDIのメソッド呼び出しがあった場合に<br>
*   CORBAネーミングサービスにマッピングして実行する。<br>
* - CORBAネーミングコンテキストと1つのJNDIコンテキストが結び付く。<br>
*/
public final class InsContext extends BaseContext
{
	// 保守ログ
	private final JndiLogger mainteLog = JndiLog.maintenance();
	// メッセージログ
	private final JndiLogger messageLog = JndiLog.message();
	/**
	 * Debug logger that only rename writes to; the other operations log through mainteLog.
	 */
	private final JndiLogger tracker = JndiLog.tracker();


	// ----------
	// 定数定義
	// ----------
    private final static String PREFIX = "InsContext: "; 

	// ----------
	// フィールド
	// ----------

	/** 名前パーサ */
	private final NameParser parser = new Parser();

	/** ネーミングコンテキストの名前 */
	private String name;

	/** ネーミングコンテキスト */
	private NamingContext context;

	// システムプロパティから取得したデフォルトのProvider URL
	private static String defaultUrl = null;

	// リクエストタイムアウトの設定に使用する
	private ThreadModifier threadModifier;

	/** ローカル呼び出し機能の抑止を指定する */
	private final String PROPS_LOCAL_INVOCATION = "ejbserver.rmi.localinvocation.scope";
	/** ローカル呼び出し機能の抑止を指定する */
	private final String PROPS_LOCAL_INVOCATION_VALUE_NONE = "none";

	/** System Proeprties : Batch List Binding用 ("ejbserver.batch.service.enabled") */
	private static final String PROPS_BATCH_SERVICE_ENABLED = "ejbserver.batch.service.enabled";
	/** バッチアプリケーション動作フラグ */
	private static final boolean batchServiceEnabled;
	// バッチアプリケーション動作のチェック処理
	static {
		// Read once, when the class is initialised. Only the exact lowercase string "true" turns
		// batch mode on, so "TRUE", any other value or a missing property leaves it off.
		// setRequestTimeout uses the flag to choose between the batch timeout and Static.TIMEOUT.
		String value = System.getProperty(PROPS_BATCH_SERVICE_ENABLED);
		if ("true".equals(value)) {
			batchServiceEnabled = true;
		} else {
			batchServiceEnabled = false;
		}
	}

	// ----------
	// コンストラクタ
	// ----------

    private InsContext()
    {
    }
    
    /**
    * このコンストラクタは、環境設定のためのHashTableを引数にもち、
    * ネーミングコンテキストの指定はしない。
    * つまり、ネーミングコンテキストのルートでインスタンスを生成する。
    * <br>
     * @param env	環境変数
     * @throws NamingException 命名失敗
    */
    InsContext( Hashtable env )
    	throws NamingException
    {
    	// BaseContextクラスを継承
    	super(env);

        // 親クラスのコンストラクタには名前を渡さないで
        // ここで代入する
        if (mainteLog.onInformation())
        	mainteLog.information("KDJE27000-D",PREFIX+"InsContext(Hashtable) : name = ");
        // The root instance has an empty name, so complete() returns names resolved here unchanged
        // instead of adding a parent prefix.
        name = "";

        // 環境変数からProvider URLを取得する
        String addr = (String)environment.get(Context.PROVIDER_URL);
        // The provider URL comes first from the environment and then from the PROVIDER_URL system
        // property.
        if (null == addr) {
        	// defaultUrl is static and is filled from the system property only while it is still
        	// null. After it is set, later changes to the property are not seen by new root
        	// contexts.
        	if (null == defaultUrl) {
        		defaultUrl = System.getProperty(Context.PROVIDER_URL);
        	}

        	// Assigns and tests in one step, so addr holds the system-property value when the
        	// environment had none.
        	if (null == (addr = defaultUrl)) {
				// プロパティ指定がない場合はエラーとする。
				mainteLog.error("KDJE27007-E","InsContext","no provider url");
				// Without a provider URL no root context can be reached, so construction fails
				// here before any naming-service call.
				throw new javax.naming.ConfigurationException ("Provider URL Not Set");
        	}
        	// The internal namespaces and the object factory read the URL from the environment.
        	environment.put(Context.PROVIDER_URL, addr);
        }

        // recreateProviderUrl rewrites the URL, and the rewritten form is what setRootContext
        // connects to. The environment keeps the form it held before the rewrite.
        try {
			// エクセプションにならなければ、URLはOK
			addr = ProviderUrl.recreateProviderUrl(addr);
		} catch (MalformedURLException e) {
			// On a malformed URL, addr still holds the value before the rewrite, so the log entry
			// and the ConfigurationException both show what the caller supplied.
			ExceptionLog.putCatchTrace( "MalformedURLException", e,
										"com.elbelio.software.ejb.jndi.InsContext.InsContext",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										135 );
			if(mainteLog.onError()){
				String [] args = { "InsContext",
								   "invlid provider url.url = "+addr};
				mainteLog.error("KDJE27007-E",args);
			}
			// Reported as a configuration problem rather than a communication failure, because no
			// connection was attempted.
			throw new javax.naming.ConfigurationException ("Invalid URL : " + addr);
		}

        // ネーミングサービスのルートコンテキストを取得する
        setRootContext(addr);
    }

    /**
     * InsContextの生成に使用する
     * @param env 環境変数
     * @param context CORBA NamingContext
     * @param name	 JNDI名前
     */
    InsContext(
    	Hashtable env,
    	NamingContext context,
    	String name
    	)
    {
    	// BaseContextクラスを継承
    	super(env);

        // Used for child contexts: it makes no naming-service call and trusts the caller to pass
        // an already resolved NamingContext and that context's full JNDI name.
        if (mainteLog.onInformation())
        	mainteLog.information("KDJE27000-D",PREFIX+"InsContext(Hashtable, NamingContext, String) : name = "+name);

        // The name must be the full path from the root (for example "a/b"), because complete()
        // builds cache and internal-namespace keys from it.
        this.name = name;
        this.context = context;
    }

    // ----------
    // オーバーライドメソッド
    // lookup()
    // ----------

	/**
	 * 指定した名前をもつオブジェクトを返す。
	 */
	public final Object lookup(String str)
		throws NamingException
	{
		// Test-mode rewriting happens only here, so lookupLink and internal callers of
		// lookupInternal resolve names exactly as given.
		CprfTime prfInfo = null;
		String lookupName = null;
		try {
			//テスト用
			// $HITACHI_TEST を使って直接ネーミングサービスに引きに行くようにするためのもの。
			if (!TestMode.NOCHK_TESTMODE) {
				// Only the root context rewrites names; child contexts already sit inside the
				// rewritten namespace.
				if ("".equals(name)) {
					// Any test mode other than 1 leaves the name unchanged.
					if ( 1 != JndiTestMode.getTestmode() ) {
						lookupName = str;
					} else {	// 1
						// Names that already start with the test-root prefix (compared over
						// Static.NAMESPACE_TESTROOT_LEN characters) are kept as they are.
						if (str.regionMatches (0,
											   "$HITACHI_TEST",
											   0,
											   Static.NAMESPACE_TESTROOT_LEN)) {
							lookupName = str;
						// HITACHI_EJB で始まれば $HITACHI_TEST にかえる
						} else if (str.regionMatches (0,
													 "HITACHI_EJB",
													 0,
													 Static.NAMESPACE_ROOT_LEN)) {
							// Names that start with the normal root prefix are moved to the test
							// root by JndiTestMode.testmodeChangeString.
							lookupName = JndiTestMode.testmodeChangeString(str);
						} else {
							// Any other name is placed under the test root by adding the prefix
							// and a slash, so "ejb/Foo" becomes the prefix, "/" and then
							// "ejb/Foo".
							lookupName = "$HITACHI_TEST/" + str;
						}
					}
				} else {
					lookupName = str;
				}
			} else {
				lookupName = str;
			}
			//テスト追加ここまで
			if(BaseContext.PRF) prfInfo =
				prf_enter_A((short) -31229,null,lookupName,0);

			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"lookup(String) : name = "+lookupName);

			// Passing -1 tells lookupInternal that no monitor interval has been started yet, so it
			// opens one itself.
			Object obj = lookupInternal(lookupName,-1);

			if(BaseContext.PRF) prf_exit_A((short) -31228,prfInfo,
												null,lookupName,0);
			return obj;
		} catch (NamingException e) {
			if(BaseContext.PRF) prf_exception_A((short) -31228,prfInfo,
												null,lookupName,0,e);
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.lookup",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										225 );
			mainteLog.error("KDJE27139-E",er.toString());
			if(BaseContext.PRF) prf_exception_A((short) -31228,prfInfo,
												null,lookupName,0,er);
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	/**
	 * @param str	ネーミング名
	 * @param startTime 監視モニタのスタートタイム
	 * @return		ルックアップ結果
	 * @throws NamingException ルックアップ失敗
	 */
	private final Object lookupInternal(final String str, long startTime)
		throws NamingException
	{
		// Resolution order: a null name is rejected, an empty name yields a copy of this context,
		// HandleDelegate is special-cased, and then local namespaces and caches are tried before
		// the naming service.
		Object ret = null;

		// 監視モニタのスタートタイム取得
		if ( Monitor.MONITOR && -1 == startTime ) {
			// When monitoring is on and the caller passed -1, the interval starts here, so every
			// exit path below that records a hit or failure closes it.
			startTime = Monitor.begin();
		}

		if (null == str) {
			// ルックアップ失敗カウント
			if( Monitor.MONITOR ){
				Monitor.incrementFailureTimes();
				Monitor.end( startTime );
			}
			// A null name is counted as a lookup failure and rejected before any namespace is
			// touched.
			throw new javax.naming.InvalidNameException("Invalid Name : Null Name");
		} else if ("".equals(str)) {
			// ルックアップ成功カウント
			if( Monitor.MONITOR ){
				Monitor.incrementLocalHitTimes();
				Monitor.end( startTime );
			}
			// An empty name returns a new InsContext that shares this environment, NamingContext
			// and name, not this instance itself.
			return new InsContext(environment, context, name);
		} else if ("java:comp/HandleDelegate".equals(str)) {
			// HandleDelegateオブジェクトはJNDIオブジェクトマネージャから取得する。
			return JNDIObjectManager.getHandleDelegate();
		} else if (null == (ret = beforeLookup(str, startTime))) {
			try {
				// afterLookup runs only after a successful remote resolve, so objects returned
				// from local namespaces or caches are never cached again.
				ret = doLookup(str, startTime);
				afterLookup(str, ret);
			} catch (NamingException e) {
				throw e;
			}
		}

		if (mainteLog.onInformation())
			mainteLog.information("KDJE27000-D",PREFIX+"Return lookuped object : name = "+str);

		return ret;
	}

	/** 指定した名前をもつオブジェクトを返す前に実行する. */
	private final Object beforeLookup(String name, long startTime) throws NamingException {
		// Tries, in order: the per-application namespace (root only), the internal bean, reference
		// and remote namespaces, the context cache and then the object cache. Returns null when
		// all of them miss. The parameter name hides the field, so this.name is this context's own
		// path.
		Object obj = null;
		Object ret = null;
		// The internal namespaces and caches are keyed by the full path; the per-application
		// namespace below is keyed by the raw name.
		String newname = complete(name);

		InternalNamespaceForApp namespaceForApp=null;
		boolean bSaveEnv=false;		// javax.naming.Referenceable or javax.naming.Reference flag

		// Only the root context consults the per-application namespace.
		if ("".equals(this.name)) {
			// With no application lookup name on this thread, the per-application step is skipped.
			String appName = Util.getAppLookupName();
			if ( appName != null ) {
				namespaceForApp = JNDIObjectManager.getInternalNamespaceForApp( appName, JndiTestMode.getTestmode() );
				// テストもjarも
				 obj = namespaceForApp.getObjects().get(name);
				if (null != obj) {
					// A Reference or Referenceable is not returned directly. It falls through to
					// the object-factory step with bSaveEnv set, so that step also receives the
					// application namespace.
					if ( obj instanceof Reference || obj instanceof Referenceable ) {
						bSaveEnv = true;
					} else if (obj instanceof NamingManager.ResolvedObject){
						obj = ( ( NamingManager.ResolvedObject ) obj ).get();
					}
					// Plain or unwrapped entries are returned as they are, without any monitor
					// counts.
					if (!bSaveEnv) {
						namespaceLog("InternalNamespaceForApp", name, GET);
						return obj;
					}
				}
			}
		}

		// Internal Beanから名前を取得する(初回かつ、InternalBean時)
		if (null == obj &&
			!PROPS_LOCAL_INVOCATION_VALUE_NONE.equals(System.getProperty(PROPS_LOCAL_INVOCATION))		&&
			Static.INTERNAL_BEAN) {

			// The internal bean namespace is consulted only when the local invocation scope
			// property is not "none" and INTERNAL_BEAN is on. A hit is returned without going
			// through an object factory.
			obj = JNDIObjectManager.getInternalNamespace().getObject(environment).get(newname);

			if (null != obj) {		// lookupで見つかったらログをだす
				// ロガー出力
				namespaceLog("Internal Bean Namespace", newname, GET);
				// ルックアップ成功カウント
				if( Monitor.MONITOR ){
					Monitor.incrementLocalHitTimes();
					Monitor.end( startTime );
				}
				return obj;
			}
		}

		// Internal Referenceから名前を取得する(初回かつ、InternalReference時)
		if (null == obj && Static.INTERNAL_REFERENCE) {

		  // Only a resolved-object hit is returned at once, as its body. Any other non-null entry
		  // keeps obj set, which skips the remote namespace and sends the entry through the
		  // factory step below.
		  obj = JNDIObjectManager.getInternalNamespace().getReference(environment).get(newname);

		  // ロガー出力
		  namespaceLog("Internal Reference Namespace", newname, GET);

		  if (null != obj && obj instanceof NamingManager.ResolvedObject) {
			  // 監視モニタのスタートタイム取得
			  if( Monitor.MONITOR && -1 != startTime){
				  Monitor.end( startTime );
			  }
			  // ルックアップ成功カウント
			  if( Monitor.MONITOR ){
				  Monitor.incrementLocalHitTimes();
				  Monitor.end( startTime );
			  }
			  return ((NamingManager.ResolvedObject)obj).body;
		  }
		}

		// Internal Remoteから名前を取得する(初回かつ、InternalRemote時)
		if (!PROPS_LOCAL_INVOCATION_VALUE_NONE.equals(System.getProperty(PROPS_LOCAL_INVOCATION)) &&
			null == obj &&
			Static.INTERNAL_REMOTE) {

			// Uses the same local invocation condition as the bean namespace; a hit here is a
			// CORBA stub that still has to go through the factory.
			obj = JNDIObjectManager.getInternalNamespace().getRemote(environment).get(newname);

			// ロガー出力
			namespaceLog("Internal Remote Namespace", newname, GET);
		}

		// Any object still held here came from the reference or remote namespace, or is an
		// application Reference, and NamingManager.getObjectInstance turns it into the object the
		// caller receives.
		if (null != obj) {
			try {

				// A non-empty JavaContextLookupName in the thread environment is passed to the
				// factory through a cloned environment, so the shared environment of this context
				// is not changed.
				String lookupName = (String) ThreadState.getThreadEnv().get("JavaContextLookupName");

				if (lookupName != null && lookupName.length() > 0) {
					Hashtable envClone = (Hashtable) environment.clone();
					envClone.put("ejbserver.jndi.JavaContext.LookupName", lookupName);

					// デバッグログ出力
					if (mainteLog.onDebug()) {
						mainteLog.debug(PREFIX,
							"envClone : ejbserver.jndi.JavaContext.LookupName = " + envClone.get("ejbserver.jndi.JavaContext.LookupName"));
					}
					obj = NamingManager.getObjectInstance(obj, name, this, envClone);
				} else {
					// Application references also get the per-application namespace, so the
					// factory can resolve against it.
					if (bSaveEnv) {
						obj = NamingManager.getObjectInstance(obj, name, this, environment, namespaceForApp);
					} else {
						obj = NamingManager.getObjectInstance(obj, name, this, environment);
					}
				}
				if (mainteLog.onInformation())
					mainteLog.information("KDJE27000-D",PREFIX+"Change remote object into java object for found internal object : name = "+name);
				// 監視モニタのスタートタイム取得
				if( Monitor.MONITOR && -1 != startTime){
					Monitor.end( startTime );
				}
				// ルックアップ成功カウント
				if( Monitor.MONITOR ){
					Monitor.incrementLocalHitTimes();
					Monitor.end( startTime );
				}
				ret = obj;
			} catch (NamingException e) {
				ExceptionLog.putCatchTrace( "NamingException", e,
											"com.elbelio.software.ejb.jndi.InsContext.beforeLookup",
											"com/elbelio/software/ejb/jndi/InsContext.java",
											474 );
				String args[] = { name, e.toString() };
				mainteLog.error("KDJE27103-E",args);
				// 監視モニタのスタートタイム取得
				if( Monitor.MONITOR && -1 != startTime ){
					Monitor.incrementFailureTimes();
					Monitor.end( startTime );
				}
				throw e;
			} catch (Exception e) {
				ExceptionLog.putCatchTrace( "Exception", e,
											"com.elbelio.software.ejb.jndi.InsContext.beforeLookup",
											"com/elbelio/software/ejb/jndi/InsContext.java",
											487 );
				String args[] = { name, e.toString() };
				mainteLog.error("KDJE27104-E",args);
				// 監視モニタのスタートタイム取得
				if( Monitor.MONITOR && -1 != startTime ){
					Monitor.incrementFailureTimes();
					Monitor.end( startTime );
				}
				NamingException ne = new javax.naming.NamingException("Error Occurred Using Object Factory");
				ne.setRootCause(e);
				throw ne;
			}

			return ret;
		}

		// The caches are consulted only when Static.CACHE is on. The context cache holds raw
		// NamingContext references keyed by full path, and each hit is wrapped in a new
		// InsContext.
		if (Static.CACHE) {
			// NamingContext cachesから名前を取得する
			ret = JNDIObjectManager.getTransientNamespace().getContextCache(environment).get(newname);

			if (null != ret) {

				// ロガー出力
				namespaceLog("Context Cache", name, GET);
				// ルックアップ成功カウント
				if( Monitor.MONITOR ){
					Monitor.incrementCacheHitTimes();
					Monitor.end( startTime );
				}
				// キャッシュ上のオブジェクトの存在チェック
				if ( Static.ALWAYS_EXISTENCE_CHECK && ret instanceof org.omg.CORBA.Object ) {
					try {
						boolean non_existent = ((org.omg.CORBA.Object)ret)._non_existent();

						if ( non_existent ) {

							if(mainteLog.onDebug()) {
								mainteLog.debug(PREFIX, "_non_existent(key:[", newname, "]) = true." );
							}

							JNDIObjectManager.getTransientNamespace().getContextCache(environment).remove(newname);
							return null;
						} else {

							if(mainteLog.onDebug()) {
								mainteLog.debug(PREFIX, "_non_existent(key:[", newname, "]) = false." );
							}

							// JNDIオブジェクトを生成
							return new InsContext(environment, (NamingContext)ret, newname);
						}
					} catch( org.omg.CORBA.SystemException se ) {
						if(mainteLog.onDebug()) {
							mainteLog.debug("catch Exception : org.omg.CORBA.SystemException (" + se.toString() + ")" );
							mainteLog.debug(PREFIX + "_non_existent(key:[" + newname + "]) = true(SystemException)." );
						}

						JNDIObjectManager.getTransientNamespace().getContextCache(environment).remove(newname);
						return null;
					} catch (Throwable er) {
						ExceptionLog.putCatchTrace( "Throwable", er,
													"com.elbelio.software.ejb.jndi.InsContext.beforeLookup",
													"com/elbelio/software/ejb/jndi/InsContext.java",
													562 );
						mainteLog.error("KDJE27102-E", er.toString());
						if (er instanceof RuntimeException) {
							throw (RuntimeException)er;
						} else if (er instanceof Error) {
							throw (Error)er;
						}
						throw new RuntimeException("Unexpected Throwable", er);
					}
				} else {

				// JNDIオブジェクトを生成
				return new InsContext(environment, (NamingContext)ret, newname);

				}
			}

			// java:compなどのオブジェクト cachesから名前を取得する
			ret = JNDIObjectManager.getTransientNamespace().getObjectCache(environment).get(newname);
			// The object cache holds CORBA stubs stored by afterLookup. A hit is returned as it
			// is, without the object factory, after the same optional existence probe.
			if (null != ret) {

				// ロガー出力
				namespaceLog("Object Cache", name, GET);
				// ルックアップ成功カウント
				if( Monitor.MONITOR ){
					Monitor.incrementCacheHitTimes();
					Monitor.end( startTime );
				}
				// キャッシュ上のオブジェクトの存在チェック
				if ( Static.ALWAYS_EXISTENCE_CHECK && ret instanceof org.omg.CORBA.Object ) {
					try {
						boolean non_existent = ((org.omg.CORBA.Object)ret)._non_existent();

						if ( non_existent ) {

							if(mainteLog.onDebug()) {
								mainteLog.debug(PREFIX + "_non_existent(key:[" + newname + "]) = true." );
							}

							JNDIObjectManager.getTransientNamespace().getObjectCache(environment).remove(newname) ;
							return null;
						} else {

							if(mainteLog.onDebug()) {
								mainteLog.debug(PREFIX + "_non_existent(key:[" + newname + "]) = false." );
							}
							return ret;
						}
					} catch( org.omg.CORBA.SystemException se ) {
						if(mainteLog.onDebug()) {
							mainteLog.debug("catch Exception : org.omg.CORBA.SystemException (" + se.toString() + ")" );
							mainteLog.debug(PREFIX + "_non_existent(key:[" + newname + "]) = true(SystemException)." );
						}

						JNDIObjectManager.getTransientNamespace().getObjectCache(environment).remove(newname);
						return null;
					} catch (Throwable er) {
						ExceptionLog.putCatchTrace( "Throwable", er,
													"com.elbelio.software.ejb.jndi.InsContext.beforeLookup",
													"com/elbelio/software/ejb/jndi/InsContext.java",
													631 );
						mainteLog.error("KDJE27102-E", er.toString());

						if (er instanceof RuntimeException) {
							throw (RuntimeException)er;
						} else if (er instanceof Error) {
							throw (Error)er;
						}
						throw new RuntimeException("Unexpected Throwable", er);
					}
				} else {

				return ret;

				}
			}

		}

		// Reaching this point means every local source missed, so ret is null.
		return ret;
	}

	/** 指定した名前をもつオブジェクトを返す. */
	private final Object doLookup(String name, long startTime) throws NamingException {
		Object ret = null;

		// With caching on, a positive interval and the "check" clear option, a provider URL on the
		// blacklist fails at once without contacting the naming service.
		if( Static.CACHE ){
			if ( 0 < Static.INTERVAL ){

					// チェックモードのBlack List
					if ( Static.INTERVAL_CLEAR_OPTION.equals("check")){

						if (JNDIObjectManager.getTransientNamespace().isContainedBlacklist(environment)){
							throw new javax.naming.ConfigurationException( "Provider Not Found : " + environment.get(Context.PROVIDER_URL));
						}
					}
				}
			}

		try {
			// ネーミングサービスから名前を取得しORBオブジェクトを返す
			CprfTime prfInfo2 = null;
			try {
				// The timeout is set before the remote call, and the finally block below restores
				// it on every path.
				setRequestTimeout();		// RequestTimeout設定
				if(BaseContext.PRF) prfInfo2 =
					prf_enter_C((short) -31231,"NamingContextOperations.resolve()",name,16);
				// The name is converted relative to this context's NamingContext, not as a full
				// path.
				ret = context.resolve(convert(name));
				if(BaseContext.PRF) prf_exit_C((short) -31230,prfInfo2,"NamingContextOperations.resolve()",name,16);
				// ロガー出力
				namespaceLog("Global Namespace", name, GET);

				CprfTime prfInfo3 = null;
				boolean prfFlag_BP = true;
				try {
				// InsContextオブジェクトを生成
					if (mainteLog.onInformation())
						mainteLog.information("KDJE27000-D",PREFIX+"Check context or object : name = "+name);
					if(BaseContext.PRF) prfInfo3 =
						prf_enter_C((short) -31231,"NamingContextHelper.narrow()",name,16);
					// narrow succeeds only for naming contexts. BAD_PARAM means the result is an
					// ordinary object, so it is swallowed and ret keeps the raw CORBA object.
					NamingContext orbCtx = NamingContextHelper.narrow((org.omg.CORBA.Object)ret);
					prfFlag_BP = false;
					if(BaseContext.PRF) prf_exit_C((short) -31230,prfInfo3,"NamingContextHelper.narrow()",name,16);

					if (null != orbCtx) {
						// The child context gets the full path from complete(), for example "a"
						// plus "b/c" giving "a/b/c", so its later cache keys line up.
						ret = (Object)new InsContext(environment, orbCtx, complete(name));
					}
				} catch(org.omg.CORBA.BAD_PARAM ex) {
					if(BaseContext.PRF)
						if(prfFlag_BP==true)prf_exception_C((short) -31230,prfInfo3,"NamingContextHelper.narrow()",name,16,ex);
				}
			} catch (Exception e) {
				if(BaseContext.PRF) prf_exception_C((short) -31230,prfInfo2,"NamingContextOperations.resolve()",name,16,e);
				// 監視モニタのスタートタイム取得
				if( Monitor.MONITOR && -1 != startTime ){
					// ルックアップ失敗カウント
					Monitor.incrementFailureTimes();
					Monitor.end( startTime );
				}
				throw mapException(e, name);
			} finally {
				restoreRequestTimeout();	// RequestTimeout復元
			}

			try {
				// Only non-context results go through the object factory, which can turn a stub
				// into a Java object; InsContext results are returned as they are.
				if (!(ret instanceof InsContext)) {
					// Java Objectが生成される場合
					ret = NamingManager.getObjectInstance(ret, name, this, environment);
					if (mainteLog.onInformation())
						mainteLog.information("KDJE27000-D",PREFIX+"Change remote object into java object for global object : name = "+name);
				}

				// 監視モニタのスタートタイム計算
				if( Monitor.MONITOR && -1 != startTime ){
					Monitor.end( startTime );
				}

				return ret;
			} catch (NamingException e) {
				ExceptionLog.putCatchTrace( "NamingException", e,
											"com.elbelio.software.ejb.jndi.InsContext.doLookup",
											"com/elbelio/software/ejb/jndi/InsContext.java",
											773 );
				String args[] = { name, e.toString() };
				mainteLog.error("KDJE27105-E",args);
				// 監視モニタのスタートタイム取得
				if( Monitor.MONITOR && -1 != startTime ){
					// ルックアップ失敗カウント
					Monitor.incrementFailureTimes();
					Monitor.end( startTime );
				}
				throw e;

			} catch (Exception e) {
				ExceptionLog.putCatchTrace( "Exception", e,
											"com.elbelio.software.ejb.jndi.InsContext.doLookup",
											"com/elbelio/software/ejb/jndi/InsContext.java",
											786 );
				String args[] = { name, e.toString() };
				mainteLog.error("KDJE27106-E",args);
				// 監視モニタのスタートタイム取得
				if( Monitor.MONITOR && -1 != startTime ){
					// ルックアップ失敗カウント
					Monitor.incrementFailureTimes();
					Monitor.end( startTime );
				}
				NamingException ne
						= new javax.naming.NamingException("Error Occurred Using Object Factory");
				ne.setRootCause(e);

				throw ne;
			}

		} catch (CannotProceedException cpe) {
			// The remaining name is looked up on the context that NamingManager derives from the
			// exception.
			ret = getContinuationContext(cpe).lookup(cpe.getRemainingName());
		}
		return ret;
	}

	/** 指定した名前をもつオブジェクトを返した後に実行する. */
	private final void afterLookup(String name, Object ret) throws NamingException {
		// Only InsContext results and results still of type ObjectImpl after the factory are
		// cached; objects the factory turned into something else are not.
		if (Static.CACHE) {
			// NamingContext型で返った場合、NamingContextオブジェクトをキャッシュに登録する
			if (ret instanceof InsContext) {
				String newname = complete(name);
				// The local variable hides the field; it is the child's NamingContext, and that is
				// what the context cache stores.
				NamingContext context = ((InsContext)ret).context;
				JNDIObjectManager.getTransientNamespace().getContextCache(environment).put(newname, context);

				namespaceLog("Context Cache", name, PUT);
			}

			// ORBオブジェクト型で返った場合、javax.rmi.CORBA.Stubオブジェクトかもしれない。
			// もし、そうなら、キャッシュに登録してあげる。
			// 使いまわせるようにしてあげる
			if (ret instanceof org.omg.CORBA.portable.ObjectImpl) {
				String newname = complete(name);
				JNDIObjectManager.getTransientNamespace().getObjectCache(environment).put(newname, ret);

				namespaceLog("Object Cache", name, PUT);
			}
		}
	}

	// ----------
	// オーバーライドメソッド
	// bind()
	// ----------

	/**
	 * 指定した名前として、指定したオブジェクトをバインドする。
	 * @param  name  オブジェクト名。
	 * @param  obj  Object 型のオブジェクト。
	 */
	public final void bind(String name, Object obj)
		throws NamingException {

		// Name and value are checked first. beforeBindOrRebind returns true when it has already
		// made the remote binding; otherwise doBindOrRebind does it. Cache eviction runs in both
		// cases.
		try {
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"bind(String, Object) : name = "+name);
			throwExceptionIfNullName(name);
			throwExceptionIfEmptyName(name);
			throwExceptionIfNullValue(obj);

			// Binding前の処理を必要に応じて行う
			if (!beforeBindOrRebind(name, obj, true)) {
				doBindOrRebind(name, obj, true);
			}
			afterBindOrRebind(name, obj, true);
			return;
		} catch (NamingException e) {
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.bind",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										862 );
			mainteLog.error("KDJE27133-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// rebind()
	// ----------

	/**
	 * 指定した名前をもつオブジェクトを強制的に上書きする。
	 * @param name  オブジェクト名。
	 * @param obj  Object 型のオブジェクト。
	 */
	public final void rebind(String name, Object obj)
		throws NamingException {

		// Same pipeline as bind with bindFlag false, so an existing binding is replaced instead of
		// raising NameAlreadyBoundException.
		try {
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"rebind(String, Object) : name = "+name);
			throwExceptionIfNullName(name);
			throwExceptionIfEmptyName(name);
			throwExceptionIfNullValue(obj);

			// rebinding前の処理を必要に応じて行う
			if (!beforeBindOrRebind(name, obj, false)) {
				doBindOrRebind(name, obj,false);
			}
			afterBindOrRebind(name, obj, false);
			return;
		} catch (NamingException e) {
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.rebind",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										896 );
			mainteLog.error("KDJE27141-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// bind() / rebind() attach
	// ----------
	/** bind又は、rebind時に実行するメソッド */
	private final boolean beforeBindOrRebind(String str, Object obj, boolean bindFlag) throws NamingException {
		// Returns true when it has handled the binding itself (naming contexts, and CORBA objects
		// when INTERNAL_BEAN is on), and false to hand the object to doBindOrRebind.
		boolean ret = true;

		String newname = complete(str);

		// rebindする場合、エクスポート済みのリモートオブジェクトを削除する
		if (!bindFlag && !(obj instanceof Context) && !(obj instanceof org.omg.CORBA.Object)) {
			NamingManager.removeStateToUnbind(newname);
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"Removed exported remote object when rebind : name = "+newname);
		}

		// An InsContext is unwrapped to its NamingContext, so JNDI contexts are bound as CORBA
		// naming contexts.
		if (obj instanceof InsContext) {
			obj = ((InsContext)obj).context;
		}

		if (obj instanceof NamingContext) {
			// NamingContextなら
			try {
				setRequestTimeout();		// RequestTimeout設定
				NamingContext orb = NamingContextHelper.narrow((org.omg.CORBA.Object)obj);
				if (bindFlag) {
					// レジストリにBind
					context.bind_context(convert(str), orb);
				} else {
					// レジストリにRebind
					context.rebind_context(convert(str), orb);
				}
				// ロガー出力
				namespaceLog("Global Namespace", str, PUT);
			} catch(org.omg.CORBA.BAD_PARAM param) {
				ExceptionLog.putCatchTrace( "BAD_PARAM", param,
											"com.elbelio.software.ejb.jndi.InsContext.beforeBindOrRebind",
											"com/elbelio/software/ejb/jndi/InsContext.java",
											954 );
				// 不正なNamingContextは設定できない
				mainteLog.error("KDJE27107-E",param.toString());
				NamingException ne= new javax.naming.NotContextException("Name Not Context : " + str);
				ne.setRootCause(param);
				throw ne;
			} catch (Exception e) {
				throw mapException(e, str);
			} finally {
				restoreRequestTimeout();		// RequestTimeout復元
			}
			return ret;

		} else if (Static.INTERNAL_BEAN && obj instanceof org.omg.CORBA.Object) {
			// RMI/IOPのオブジェクトなら、同じプロセス内で再び解決できるように
			// Internal Beanに登録する。
			try {
				setRequestTimeout();		// RequestTimeout設定

				if (bindFlag) {
					// レジストリにBind
					context.bind(convert(str), (org.omg.CORBA.Object)obj);
				} else {
					context.rebind(convert(str), (org.omg.CORBA.Object)obj);
				}
			} catch (Exception e) {
				throw mapException(e, str);
			} finally {
				restoreRequestTimeout();		// RequestTimeout復元
			}
			// ロガー出力
			namespaceLog("Global Namespace", str, PUT);
			JNDIObjectManager.getInternalNamespace().getObject(environment).put(newname, obj);
			// ロガー出力
			namespaceLog("Inernal Bean Namespace", str, PUT);
		} else {
			// Anything else, such as a Java object that needs a state factory, is left to
			// doBindOrRebind.
			ret = false;
		}

		return ret;
	}

	/**
	 * Converts the object with the state factories, binds the result remotely, and for CORBA
	 * objects also records it in the internal reference or remote namespace.
	 */
	private final void doBindOrRebind(String name, Object obj, boolean bindFlag) throws NamingException {

		try {
			String newname = complete(name);
			try {

				setRequestTimeout();		// RequestTimeout設定

				// 入力さてれきたオブジェクトからreturned objectを生成(attach行為).
				// ただし、InsContextオブジェクトは生成しない
					environment.put("RemoteName", complete(name));
				// The full path is supplied to the state factory through the temporary RemoteName
				// entry, which is removed right after the call so later operations do not see it.
				Object stateToBind = NamingManager.getStateToBind(obj, name, this, environment);
				environment.remove("RemoteName");

				if (mainteLog.onInformation())
					mainteLog.information("KDJE27000-D",PREFIX+"Change java object into remote object : name = "+name);

				// A factory may return a JNDI context; its NamingContext is what gets bound.
				if (stateToBind instanceof InsContext) {
					// InsContextの場合、コンテキストを取り出す
					stateToBind = ((InsContext)stateToBind).context;
				}

				// A naming context is bound with bind_context/rebind_context, so later resolves
				// through it traverse into it as a context.
				if (stateToBind instanceof NamingContext) {
					NamingContext orb = NamingContextHelper.narrow((org.omg.CORBA.Object)stateToBind);

					// InsContext/org.omg.CosNaming.NamingContext型の場合
					if (bindFlag) {
						// JNDIとCORBAネーミングとをBind
						context.bind_context(convert(name), orb);
					} else {
						// JNDIとCORBAネーミングとをRebind
						context.rebind_context(convert(name), orb);
					}

					// ロガー出力
					namespaceLog("Global Namespace", name, PUT);
				} else if (stateToBind instanceof org.omg.CORBA.Object) {
					// オブジェクト対応付けが発生された場合、OMG.CORBAオブジェクトや、
					// RMI/IIOPのオブジェクトのstubが返るはず。
					if (bindFlag) {
						// JNDIとCORBAネーミングとをBind
						context.bind(convert(name), (org.omg.CORBA.Object)stateToBind);
					} else {
						// JNDIとCORBAネーミングとをRebind
						context.rebind(convert(name), (org.omg.CORBA.Object)stateToBind);
					}

					// ロガー出力
					namespaceLog("Global Namespace", name, PUT);

					// For a Referenceable, its Reference is kept in the internal reference
					// namespace so in-process lookups rebuild the object through a factory.
					// Otherwise, with INTERNAL_REMOTE on, the stub is kept in the internal remote
					// namespace.
					if (Static.INTERNAL_REFERENCE && obj instanceof Referenceable) {
						// まず、クライアントアプリで正しくリファレンスを解決できるように
						// このリファレンスをinternal referenceに保持させる。
						// InternalReferenceNamespace
						JNDIObjectManager.getInternalNamespace().getReference(environment).put(newname, ((Referenceable)obj).getReference());

						// ロガー出力
						namespaceLog("Internal Reference Namespace", name, PUT);
					} else if (Static.INTERNAL_REMOTE) {
						// そのうえで、InternalRemoteNamespaceを用意する
						// InternalRemoteNamespace
						JNDIObjectManager.getInternalNamespace().getRemote(environment).put(newname, (org.omg.CORBA.Object)stateToBind);

						// ロガー出力
						namespaceLog("Internal Remote Namespace", name, PUT);
					}
				} else {
					// Any state that is neither a naming context nor a CORBA object is rejected.
					// Because this is a RuntimeException, mapException rethrows it as it is.
					throw new IllegalArgumentException("Only CORBA Object");
				}

			} catch (Exception e) {
				throw mapException(e, name);
			} finally {
				restoreRequestTimeout();		// RequestTimeout復元
			}

		} catch (CannotProceedException cpe) {
			// On a federation boundary, the bind or rebind is repeated with the remaining name on
			// the continuation context.
			if (bindFlag) {
				getContinuationContext(cpe).bind(cpe.getRemainingName(), obj);
			} else {
				getContinuationContext(cpe).rebind(cpe.getRemainingName(), obj);
			}
		}

		return;
	}

	private final void afterBindOrRebind(String str, Object obj, boolean bindFlag) throws NamingException {
		// Evicts the full path and all of its descendants from both caches, so a replaced context
		// or stub is not served from the cache.
		if (Static.CACHE) {
			String name = complete(str);
			removeCache("Context Cache", JNDIObjectManager.getTransientNamespace().getContextCache(environment), name);
			removeCache("Object Cache", JNDIObjectManager.getTransientNamespace().getObjectCache(environment), name);
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"Removed cache after bind or rebind : name = "+name);
		}
	}

	// ----------
	// オーバーライドメソッド
	// unbind()
	// ----------

	/**
	 * 指定した名前をもつバインディングを、ネーミングコンテキストから削除する。
	 * @param name  オブジェクト名。
	 */
	public final void unbind(String name) throws NamingException {

		// Runs the empty beforeUnbind hook, then the remote unbind, then removes the name from the
		// internal namespaces and caches.
		try {
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"unbind(String) : name = "+name);
			throwExceptionIfNullName(name);
			throwExceptionIfEmptyName(name);

			// unbind前の処理を必要に応じて行う
			beforeUnbind(name);
			doUnbind(name);
			afterUnbind(name);
			return;
		} catch (NamingException e) {
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.unbind",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										1152 );
			mainteLog.error("KDJE27143-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// unbind() attach
	// ----------
	/** unbind前に処理を行うメソッド */
	private final void beforeUnbind(String name) throws NamingException {
	}

	/** unbindするメソッド */
	private final void doUnbind(String name) throws NamingException {
		// The exported remote object for the full path is removed before the remote unbind.
		try {
			// ネーミングサービスから名前を削除する
			try {
				setRequestTimeout();		// RequestTimeout設定

				String newname = complete(name);
				// エクスポート済みのリモートオブジェクトを削除する。
 				NamingManager.removeStateToUnbind(newname);
				if (mainteLog.onInformation())
					mainteLog.information("KDJE27000-D",PREFIX+"Removed exported remote object when unbind : name = "+name);

				// UnbindするアイテムはNamingContextでもありうる．
				context.unbind(convert(name));
			} catch (NotFound nf) {
				// 名前が見つからない場合，親コンテキストが存在しなければ
				// エラーとしている．
				int idx = name.lastIndexOf('/');
				// A missing name is not an error when its parent exists. For "a/b/c" the parent
				// "a/b" is looked up, and only a missing parent throws NameNotFoundException. A
				// single-component name that is missing is ignored.
				if (0 < idx) {
					String fname = name.substring(0, idx);
					try {
						// 存在しない場合はexceptionなので，そのままthrow
						lookupInternal(fname, -1);
					} catch (NameNotFoundException e) {
						throw e;
					}
				}
			} catch (Exception e) {
				throw mapException(e, name);
			} finally {
				restoreRequestTimeout();		// RequestTimeout復元
			}

		} catch (CannotProceedException cpe) {
			// The unbind is repeated with the remaining name on the continuation context.
			getContinuationContext(cpe).unbind(cpe.getRemainingName());
		}
	}

	/** unbindした後に実行するメソッド */
	private final void afterUnbind(String name) throws NamingException {
		// Clears the full path and its descendants from all three internal namespaces when
		// INTERNAL is on, so same-process lookups do not return a removed binding.
		if (Static.INTERNAL) {
			String newname = complete(name);
			removeCache("Internal Bean Namespace", JNDIObjectManager.getInternalNamespace().getObject(environment), newname);
			removeCache("Internal Reference Namespace", JNDIObjectManager.getInternalNamespace().getReference(environment), newname);
			removeCache("Internal Remote Namespace", JNDIObjectManager.getInternalNamespace().getRemote(environment), newname);
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"Removed internal namespace after unbind : name = "+newname);
		}

		// Clears the same keys from the transient caches when caching is on.
		if (Static.CACHE) {
			String newname = complete(name);
			removeCache("Context Cache", JNDIObjectManager.getTransientNamespace().getContextCache(environment), newname);
			removeCache("Object Cache", JNDIObjectManager.getTransientNamespace().getObjectCache(environment), newname);
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"Removed cache after unbind : name = "+newname);
		}
	}

	/**
	 * キャッシュを削除するメソッド。
	 * unbind時に使用される。
	 */
	private final void removeCache(String label, Cache c, String n) {
		// Null name or cache makes this a no-op. It removes the exact key and then every key
		// starting with the name plus "/": "a/b" removes "a/b" and "a/b/c" but not "a/bc". Only
		// the exact key's removal is logged conditionally; each descendant is logged.
		Enumeration en = null;
		if (null != n && null != c) {
			if (null != (en = c.keys())) {
				if (null != c.remove(n)) {
					namespaceLog(label, n, REMOVE);
				}

				String key = null;
				while (en.hasMoreElements()) {
					if (null != (key = (String)en.nextElement()) && key.startsWith(n + "/")) {
						c.remove(key);
						namespaceLog(label, key, REMOVE);
					}
				}
			}
		}
	}

	// ----------
	// オーバーライドメソッド
	// rename()
	// ----------

	/**
	 * 現在の名前のバインディングを削除し、同時に新しい名前のバインディングを生成する。
	 */
	public final void rename(String oldname, String newname)
		throws NamingException {

		// Rename is a lookup, then a bind, then an unbind. If bind fails the old name stays; if
		// unbind fails after bind, both names stay bound.
		try {
			if(tracker.onDebug()){
				String msg="rename(String, String) : old name = "+oldname+", new name = "+newname;
				tracker.debug(PREFIX+msg);
			}
			throwExceptionIfNullName(oldname);
			throwExceptionIfEmptyName(oldname);
			throwExceptionIfNullName(newname);
			throwExceptionIfEmptyName(newname);

			// doLookup goes straight to the naming service, skipping the local namespaces and
			// caches, so the current remote binding is what gets moved.
			Object src = doLookup(oldname, -1);
			bind(newname, src);
			unbind(oldname);
			// Re-caches the moved object under the new name, because unbind has just evicted cache
			// entries.
			afterLookup(newname, src);		// cacheの整合性のため

			return;
		} catch (NamingException e) {
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.rename",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										1317 );
			mainteLog.error("KDJE27142-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// list()
	// ----------

	/**
	 * ネーミングコンテキスト内に束縛されている全ての名前の<br>
	 * リストをNamingEnumeration型で返す。
	 */
	public final NamingEnumeration list(String name)
		throws NamingException
	{
		// Delegates to listBindings, so each element is a Binding that holds a looked-up object
		// rather than a plain NameClassPair.
		CprfTime prfInfo = null;
		if(BaseContext.PRF) prfInfo =
							prf_enter_B((short) -31227,null,name,16);
		try {
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"list(String) : name = "+name);

			NamingEnumeration list = listBindings(name);
			if(BaseContext.PRF) prf_exit_B((short) -31226,prfInfo,null,name,16);
			return list;
		} catch (NamingException e) {
			if(BaseContext.PRF) prf_exception_B((short) -31226,prfInfo,null,name,16,e);
			throw e;
		} catch (Throwable er) {
			if(BaseContext.PRF) prf_exception_B((short) -31226,prfInfo,null,name,16,er);
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.list",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										1360 );
			mainteLog.error("KDJE27137-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// listBindings()
	// ----------

	/**
	 * ネーミングコンテキスト内に束縛されている、オブジェクトの<br>
	 * バインディングリストを返す。<br>
	 */
	public final NamingEnumeration listBindings(String name)
		throws NamingException
	{
		CprfTime prfInfo = null;
		if(BaseContext.PRF) prfInfo =
			prf_enter_B((short) -31225,null,name,16);

		try {
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"listBindings(String) : name = "+name);
			throwExceptionIfNullName(name);

			// An empty name lists this context directly; any other name is first resolved and must
			// be a naming context.
			if (  "".equals(name) ) {

				Bindings bindings = new Bindings(this, environment);

				if(BaseContext.PRF) prf_exit_B((short) -31224,prfInfo,null,name,16);
				return bindings;

			} else {	// 指定した名前のコンテキストをlookupしてからリストを取得する
				Object obj = lookupInternal(name, -1);

				if (obj instanceof InsContext) {
					Bindings bindings = new Bindings((InsContext)obj, environment);
					if(BaseContext.PRF) prf_exit_B((short) -31224,prfInfo,null,name,16);
					return bindings;
				}
				// A name that resolves to an ordinary object is reported as NameNotFoundException
				// with its full path, not as NotContextException.
				throw new NameNotFoundException("Name Not Found : " + complete(name));
			}
		} catch (NamingException e) {
			if(BaseContext.PRF) prf_exception_B((short) -31224,prfInfo,null,name,16,e);
			throw e;
		} catch (Throwable er) {
			if(BaseContext.PRF) prf_exception_B((short) -31224,prfInfo,null,name,16,er);
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.listBindings",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										1421 );
			mainteLog.error("KDJE27138-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// destroySubcontext()
	// ----------

	/**
	 * ネーミングコンテキストを削除する。
	 */
	public final void destroySubcontext(String name)
		throws NamingException
	{
		// Same pattern as unbind: empty before-hook, the remote destroy and unbind, then a
		// context-cache eviction.
		try {
			if (mainteLog.onDebug())
				mainteLog.debug(PREFIX,"destroySubcontext(String) : name = ",name);
			throwExceptionIfNullName(name);
			throwExceptionIfEmptyName(name);

			beforeDestroySubcontext(name);
			doDestroySubcontext(name);
			afterDestroySubcontext(name);
			return;
		} catch (NamingException e) {
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.destroySubcontext",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										1460 );
			mainteLog.error("KDJE27136-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// destroySubcontext() attach
	// ----------
	/** destroySubcontext前に実行するメソッド */
	private final void beforeDestroySubcontext(String name) throws NamingException {
	}

	/** destroySubcontext時に実行するメソッド */
	private final void doDestroySubcontext(String name) throws NamingException {
		// Resolves the target first. A missing target is accepted as long as its parent exists,
		// the same rule unbind uses.
		InsContext ctx = null;
		Object target = null;
		try {
			// Uses lookupInternal, so the target can come from a cache entry.
			target = lookupInternal(name, -1);
		} catch (CannotProceedException cpe) {
			getContinuationContext(cpe).destroySubcontext(cpe.getRemainingName());
			return;
		} catch (NameNotFoundException nf) {
			// 対象が見つからない場合は、親コンテキストの存在を確認する.
			int idx = name.lastIndexOf('/');
			// For "a/b" the parent "a" is looked up; with no slash, or only a leading one, the
			// missing target is ignored.
			if (0 < idx) {
				String fname = name.substring(0, idx);
				try {
					// 存在しない場合はexceptionなので，そのままthrow
					target = lookupInternal(fname, -1);
				} catch (NameNotFoundException e) {
					throw e;
				}
			}
			return;
		} catch (NamingException e) {
			throw e;
		}

		// The remote context is destroyed before its binding is removed. A non-empty context
		// raises NotEmpty, which mapException turns into ContextNotEmptyException, and the binding
		// is then kept.
		if (null != target && target instanceof InsContext) {
			ctx = (InsContext)target;
			try {
				// ネーミングサービスから名前を削除する
				ctx.context.destroy();
			} catch (Exception e) {
				throw mapException(e, name);
			}

			// 名前のバインディングを削除する
			unbind(name);
			return;
		}

		// 対象がコンテキストでない場合は失敗
		throw new javax.naming.NotContextException("Name Not Context : " + name);
	}

	/** destroySubcontext実行後に実行するメソッド */
	private final void afterDestroySubcontext(String name) throws NamingException {
		// Removes only the exact context-cache key; the unbind above has already evicted the name
		// and its descendants.
		if (Static.CACHE) {
			String newname = complete(name);
			JNDIObjectManager.getTransientNamespace().getContextCache(environment).remove(newname);
		}
		return;
	}

	// ----------
	// オーバーライドメソッド
	// createSubcontext()
	// ----------

	/**
	 * 指定した名前をもつ新しいコンテキストを作成し、バインドする。
	 */
	public final Context createSubcontext(String name)
		throws NamingException {

		// beforeCreateSubcontext always returns null, so every call creates the context remotely
		// and caches it.
		try {
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"createSubcontext(String) : name = "+name);
			throwExceptionIfNullName(name);
			throwExceptionIfEmptyName(name);

			Context ctx = null;

			// createSubcontext前の処理を必要に応じて行う.
			if (null == (ctx = beforeCreateSubcontext(name))) {

				// コンテキスト作成実行
				ctx = doCreateSubcontext(name);

				afterCreateSubcontext(name,ctx);
			}

			return (Context)ctx;

		} catch (NamingException e) {
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.createSubcontext",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										1558 );
			mainteLog.error("KDJE27135-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// createSubcontext() attach
	// ----------
	/** createSubcontext()前に実行するメソッド */
	private final Context beforeCreateSubcontext(String name) throws NamingException {
		return null;
	}

	/** createSubcontext()の時実行するメソッド */
	private final Context doCreateSubcontext(String name) throws NamingException {
		Context ret;

		try {
			try {
				// bind_new_context creates and binds the child in one remote call; an existing
				// name surfaces as NameAlreadyBoundException through mapException.
				setRequestTimeout();		// RequestTimeout設定
				// 新しくネーミングコンテキストを作成する
				NamingContext orctx = context.bind_new_context(convert(name));
				// この時点でbindされ、下のコンテキストへのアクセス準備が整う。

				// JNDIコンテキストを作成する
				ret = (Context)new InsContext(environment, orctx, complete(name)); 
			} catch (Exception e) {
				throw mapException(e, name);
			} finally {
				restoreRequestTimeout();		// RequestTimeout復元
			}
		} catch (CannotProceedException cpe) {
			// The creation is repeated with the remaining name on the continuation context.
			ret = getContinuationContext(cpe).createSubcontext(cpe.getRemainingName());
		}
		return ret;
	}

	/** createSubcontextの後に実行するメソッド */
	private final void afterCreateSubcontext(String name, Context ctx) throws NamingException {
		// The new child's NamingContext is cached under its full path, so a following lookup hits
		// the context cache.
		if (Static.CACHE) {
			String newname = complete(name);
			NamingContext orctx = ((InsContext)ctx).context;
			// 生成したコンテキストのNamingContextをcacheする.
			JNDIObjectManager.getTransientNamespace().getContextCache(environment).put(newname, orctx);
		}
		return;
	}

	// ----------
	// オーバーライドメソッド
	// lookupLink()
	// ----------

	/**
	 * 指定した名前が参照しているオブジェクトを返す。<br>
	 * <p/>
	 * 全ての名前はオンザフライで解決される。<br>
	 * つまり、シンボリックリンクはなく、CORBAネーミングサービスもこれらをサポートしていない。<br>
	 * lookupLink(String)は単にlookup(String)を実装する。<br>
	 * <p/>
	 * @param  name  オブジェクト名。
	 */
	public final Object lookupLink(String name)
		throws NamingException {

		// Resolves exactly like lookup, but without test-mode name rewriting or profiling hooks.
		try {
			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"lookupLink(String) : name = "+name);

			return lookupInternal(name, -1);
		} catch (NamingException e) {
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.lookupLink",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										1632 );
			mainteLog.error("KDJE27140-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// オーバーライドメソッド
	// getNameParser()
	// ----------
	/**
	 * 指定した名前の名前付け構文を司るNameParserを返す。
	 * @param name NameParserが必要な名前
	 */
	public final NameParser getNameParser(String name)
		throws NamingException {

		if (mainteLog.onInformation())
			mainteLog.information("KDJE27000-D",PREFIX+"getNameParser(String) : name = "+name);
		// The same stateless parser instance is returned whatever name is passed.
		return (NameParser)parser;
	}

	// ----------
	// オーバーライドメソッド
	// getNameInNamespace()
	// ----------
	/**
	 * Returns the full name of this context within its own namespace.
	 * @return  name  フルネーム
	 */
	public final String getNameInNamespace()
		throws NamingException {

		if (mainteLog.onInformation())
			mainteLog.information("KDJE27000-D",PREFIX+"getNameInNamespace() : name = "+name);
		// The root context returns an empty string; a child returns the full path it was created
		// with.
		return name;
	}

	// ----------
	// オーバーライドメソッド
	// close()
	// ----------

	/**
	 * This method closes this context.
	 * <br>
	 */
	public final void close()
		throws NamingException
	{
		// Only the base class close runs; the wrapped NamingContext and the caches are left as
		// they are.
		try {
				String name = this.name;

			if (mainteLog.onInformation())
				mainteLog.information("KDJE27000-D",PREFIX+"close() : name = "+name);

			super.close();

			return;
		} catch (NamingException e) {
			throw e;
		} catch (Throwable er) {
			ExceptionLog.putCatchTrace( "Throwable", er,
										"com.elbelio.software.ejb.jndi.InsContext.close",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										1691 );
			mainteLog.error("KDJE27134-E",er.toString());
			if (er instanceof RuntimeException) {
				throw (RuntimeException)er;
			} else if (er instanceof Error) {
				throw (Error)er;
			}
			throw new RuntimeException("Unexpected Throwable", er);
		}
	}

	// ----------
	// プライベートメソッド
	// setRootContext()
	// namespaceLog()
	// ----------

    /**
     * 指定したPROVIDER_URLからネーミングサービスのルートコンテキストを取得する。
     */
    private final void setRootContext(String provider_url)
        throws NamingException
    {
        // With caching on, the root NamingContext is cached per environment under key "", so later
        // contexts with the same environment skip the string_to_object round trip.
        org.omg.CORBA.Object orbobj;

		if (Static.CACHE ) {
			if( 0 < Static.INTERVAL ){
				if ( Static.INTERVAL_CLEAR_OPTION.equals("check")){
					// A provider recorded as unreachable in check mode fails here at once.
					if (JNDIObjectManager.getTransientNamespace().isContainedBlacklist(environment)){
						throw new javax.naming.ConfigurationException( "Provider Not Found : " + environment.get(Context.PROVIDER_URL));
					}
				}
			}
			Cache ctxCache = JNDIObjectManager.getTransientNamespace().getContextCache(environment);
			context = (NamingContext)ctxCache.get("");

			if (null == context) {
				try {
					setRequestTimeout();		// RequestTimeout設定
					// string_to_object parses the provider URL into an object reference; a null
					// result is treated as an unreachable naming service.
					orbobj = JNDIObjectManager.getORB().string_to_object(provider_url);

					if (orbobj == null) {
						throw new CommunicationException("Could not find Naming Service : "+provider_url);
					}

					// narrow returns a naming context only if the reference is one; a null result
					// is reported as CommunicationException.
					context = NamingContextHelper.narrow(orbobj);
					if (context == null)
						throw new CommunicationException("Could not find Naming Service : "+provider_url);

				} catch (Exception e) {
					// In check mode a failed connection adds the provider URL, followed by ";", to
					// the blacklist, so later constructions fail fast in the check above.
					if( 0 < Static.INTERVAL ){
						// チェックモードである場合
						if ( Static.INTERVAL_CLEAR_OPTION.equals("check")){
							JNDIObjectManager.getTransientNamespace().addBlacklist(provider_url+";"+"");
						}
					}
		 			throw mapException(e, "");
		 		} finally {
					restoreRequestTimeout();		// RequestTimeout復元
		 		}
		 		// Cached only after a successful narrow, so a failed attempt is retried on the
		 		// next construction unless the provider was blacklisted.
		 		ctxCache.put("", context);
			}

		} else {
			// CORBAネーミングサービスと接続する
			try {
				setRequestTimeout();		// RequestTimeout設定
				// Without caching, every root construction contacts the naming service.
				orbobj = JNDIObjectManager.getORB().string_to_object(provider_url);

				if (orbobj == null) {
					throw new CommunicationException("Could not find Naming Service : "+provider_url);
				}

				context = NamingContextHelper.narrow(orbobj);
				if (context == null)
					throw new CommunicationException("Could not find Naming Service : "+provider_url);

			} catch (Exception e) {
				throw mapException(e, "");
			} finally {
				restoreRequestTimeout();		// RequestTimeout復元
			}
		}

		return;
	}

	/**
	 * Logs only at information level. GET, PUT and REMOVE select the message id, and any other
	 * type falls back to the REMOVE message.
	 */
	private final void namespaceLog(String label, String name, int type) {
		if (mainteLog.onInformation()) {
			String[] args = { label, name };
			String messageId;
			switch (type) {
			case GET:
				messageId="KDJE27008-I";
				break;
			case PUT:
				messageId="KDJE27009-I";
				break;
			case REMOVE:
				messageId="KDJE27010-I";
				break;
			default:
				messageId="KDJE27010-I";
			}
			mainteLog.information(messageId,args);
		}
	}


	// ----------
	// パブリックメソッド
	// changeNameStr()
	// ----------

	/** 
	 * ネーミングサービスのバインド名をJNDIオブジェクトネームに変換する。
	 * @param naming ネーミングサービスのバインド名
	 * @return JNDIオブジェクトネーム
	 */
	public static final String changeNameStr(final String naming) {

		// Turns a naming-service binding name into a JNDI name by walking "/"-separated
		// components. In each component the first "." is copied as is, and a backslash (three in
		// compat mode) is inserted before each later dot: "a.b.c" becomes "a.b\.c". A trailing "/"
		// adds no empty component.
		StringBuffer jname = new StringBuffer(256);

		String str1 = null;
		int idx1 = 0;
		int idx2 = 0;
		int idx3 = 0;
		boolean loop = false;
		boolean one = true;

		// idx1 is the next slash and idx2 the start of the current component; the loop ends after
		// the last component.
		idx1 = naming.indexOf("/");

		for (;;) {
			// No slash is left. A name ending in "/" stops here, so "x/" yields "x". An empty
			// string fails at charAt(-1) with StringIndexOutOfBoundsException.
			if (0 > idx1) {	// 「/」の検索にひっかからなくなると、
				// 一応「/」で終わっていないか確かめる
				if (naming.charAt(naming.length() - 1) == '/')	// 「/」で終わったらループをぬける
					break;

				// The text after the last slash is the final component.
				loop = true;
				str1 = naming.substring(idx2, naming.length());
			} else {	// ひっかかるとき
				// Takes the component up to the slash and moves the start past it.
				str1 = naming.substring(idx2, idx1);
				idx2 = idx1 + 1;
				idx1 = naming.indexOf("/", idx2);
			}

			// ... . ...というエントリであった時の処理を行う
			idx3 = str1.indexOf('.');

			// Adds a separator before every component except the first.
			if (one)	// 最初のスラッシュの処理を行わないためにある
				one = false;
			else
				jname.append("/");

			// The part before the first dot is copied first; for "a.b.c" that is "a".
			if (0 <= idx3) {
				// 0タグの切り出し
				jname.append(str1.substring(0, idx3));

				// 数タグの切り出し
				int idx4 = idx3;
				// A component ending in its first dot, such as "a.", contributes only "a", so the
				// dot is dropped.
				if (str1.length() > idx4 + 1) {
					// For "a.b.c": idx4=1 and idx5=3, so ".b" is added, then the backslash, then
					// ".c" after the loop.
					int idx5 = str1.indexOf('.', idx4 + 1);
					while (-1 < idx5) {
						jname.append(str1.substring(idx4, idx5));
						// Compat mode inserts three backslash characters instead of one.
						if (Static.NAME_CONVERT_COMPAT) {
							jname.append("\\\\\\");
						} else {
							jname.append('\\');
						}
						idx4 = idx5;
						idx5 = str1.indexOf('.', idx4 + 1);
                	}
                	// Appends everything from the last dot found to the end of the component.
                	jname.append(str1.substring(idx4));
				}

            // その他のエントリの処理
            } else {
                // A component with no dot is copied unchanged.
                jname.append(str1);
            }

			if (loop)
				break;
		}	// forEnd

		return jname.toString();
	}
	// ----------
	// プライベートメソッド
	// convert(final String)
	// convert(final NameComponent []) static
	// escape() static
	// unescape() static
	// isEscapeable(final char) static
	// ----------
	private static final NameComponent[]
	convert(final String str)
	{
		// StringTokenizer drops empty tokens, so "a//b" and "/a/b/" both give two components. Each
		// token is split at its first dot: "x.y.z" gives id "x" and kind "y.z", "x." gives kind
		// "", and "x" gives kind "".
		StringTokenizer st = new StringTokenizer(str, "/");
		NameComponent[] nc = new NameComponent[st.countTokens()];
		int n = 0;
		String id = null;
		String kind = null;
		String rawNs = null;
		int idx = 0;

		// Compat mode also escapes backslashes and dots inside id and kind, so kind "y.z" is
		// passed as "y\.z".
		if (Static.NAME_CONVERT_COMPAT) {
			while (st.hasMoreTokens())
			{
				rawNs = st.nextToken();

				if (0 <= (idx = rawNs.indexOf('.'))) {
					id = escape(rawNs.substring(0, idx));
					kind = rawNs.length() > idx + 1 ? escape(rawNs.substring(idx + 1)) : "";
				} else {
					id = escape(rawNs);
					kind = "";
				}

				nc[n++] = new NameComponent(id, kind);
			}
		} else {
			while (st.hasMoreTokens())
			{
				rawNs = st.nextToken();

				if (0 <= (idx = rawNs.indexOf('.'))) {
					id = rawNs.substring(0, idx);
					kind = rawNs.length() > idx + 1 ? rawNs.substring(idx + 1) : "";
				} else {
					id = rawNs;
					kind = "";
				}

				nc[n++] = new NameComponent(id, kind);
			}
		}
		return nc;
	}

	/**
	 * NameComponent型をString型に変換する。<br>
	 * @param components ネーミングコンポーネント
	 * @return			JNDIオブジェクトネーム
	 */
	private static final String convert(final NameComponent[] components) {
		// Reverse of the string form: each component becomes id, or id "." kind when kind is
		// non-empty, joined by "/". {("x","y"),("z","")} gives "x.y/z".
		final StringBuffer nbuf = new StringBuffer();

		// Compat mode unescapes id and kind, so a malformed escape raises
		// IllegalArgumentException.
		if (Static.NAME_CONVERT_COMPAT) {
			int i;
			for (i = 0;i < components.length;i++) {
				if (0 < i)
					nbuf.append("/");

				final StringBuffer ebuf = new StringBuffer();
				ebuf.append(unescape(components[i].id));

		                if (null != components[i].kind && !"".equals(components[i].kind)) {
					ebuf.append('.');
					ebuf.append(unescape(components[i].kind));
		                }
				nbuf.append(ebuf.toString());
			}
		} else {
			int i;
			for (i = 0;i < components.length;i++) {
				if (0 < i)
					nbuf.append("/");

				final StringBuffer ebuf = new StringBuffer();
				ebuf.append(components[i].id);

		                if (null != components[i].kind && !"".equals(components[i].kind)) {
					ebuf.append('.');
					ebuf.append(components[i].kind);
		                }

				nbuf.append(ebuf.toString());
			}
		}

		return nbuf.toString();
	}

	private static final String escape(final String raw) {
		// Strings without a dot, backslash or slash are returned unchanged. Otherwise each of
		// those characters gets a backslash before it: "a.b" becomes "a\.b".
		if (0 <= raw.indexOf('.') || 0 <= raw.indexOf('\\') || 0 <= raw.indexOf('/')) {
			final StringBuffer escaped = new StringBuffer();
			final int len = raw.length();
			int i;
			for (i = 0;i < len;i++) {
				char c = raw.charAt(i);
				if (isEscapeable(c))
					escaped.append('\\');
				escaped.append(c);
			}
			return escaped.toString();
		}

		return raw;
	}

	/**
	 * Each backslash must be followed by a backslash, dot or slash, which is kept without the
	 * backslash: "a\.b" becomes "a.b". A trailing backslash or any other escaped character throws
	 * IllegalArgumentException.
	 */
	private static final String unescape(final String escaped) {
		if (0 > escaped.indexOf('\\'))
			return escaped;

		// エスケープ文字を検出
		final StringBuffer unescaped = new StringBuffer();
		final int len = escaped.length();
		int i;
		for (i = 0;i < len;i++) {
			char c = escaped.charAt(i);
			if ('\\' == c) {
				// リーディングキャラクター
				if (i + 1 < len)
					c = escaped.charAt(++i);
				else    // 単独でエスケープ文字（エラー)
					throw new IllegalArgumentException("Unescaped at End of Component" + " : " + escaped);
				// エスケープのコードチェック
				if (isEscapeable(c))
					unescaped.append(c);
				else    // JNDIオブジェクトネームとして不正な文字（エラー)
					throw new IllegalArgumentException("Invalid Character Being Escaped" + " : " + escaped);
			} else {
    				// エスケープ文字ではない
				unescaped.append(c);
			}
		}
		return unescaped.toString();
	}

	/**
	 * The characters escaped by escape and accepted after a backslash by unescape.
	 */
	private static final boolean isEscapeable(final char c) {
		switch (c) {
		case '\\':
		case '.' :
		case '/' :	// JNDIオブジェクトネーム構文のため
			return true;

		default:
			return false;
		}
	}

	/**
	 * 指定したJNDIオブジェクトネームの続きに存在するJNDIオブジェクトネームを生成する。
	 * @param post	ネーミングサービスに登録されている名前
	 * @return		JNDIオブジェクトネーム
	 */
	public final String complete(String post) {
		// Builds the full path used as the key for the caches and internal namespaces: in context
		// "ejb", "Foo" becomes "ejb/Foo"; at the root, "Foo" stays "Foo".
		return "".equals(name) ? post : name + "/" + post;
	}

	/**
	 * CORBAネーミングコンテキストを返す。
	 */
	public final NamingContext getNamingContext() {
		// Bindings uses this to list the wrapped context.
		return context;
	}

	// ----------
	// ログ種別
	// ----------
	private static final int GET = 1;
	private static final int PUT = 2;
	private static final int REMOVE = 3;

	// ----------
	// プライベートメソッド
	// mapException()
	// case Exception
	// case NotFound
	// case InvalidName
	// case AlreadyBound
	// case NotEmpty
	// case CannotProceed
	// case UnknownException
	// ----------
	private final NamingException mapException(final Exception e, String name) {
		// Returns the NamingException for the caller to throw, except for RuntimeExceptions, which
		// are thrown from here. The order matters: JNDI exceptions pass through first, and CORBA
		// system exceptions are translated only when Static.EXCEPTION is off.
		NamingException ne = null;

		if (e instanceof javax.naming.NamingException) {
			// ネーミング例外：JNDIロガーに出力
			ExceptionLog.putCatchTrace( "NamingException", e,
										"com.elbelio.software.ejb.jndi.InsContext.mapException",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2106 );
			String args[] = { name, e.toString() };
			mainteLog.error("KDJE27115-E",args);
			return (NamingException)e;
		}
		else if ( !Static.EXCEPTION && e instanceof org.omg.CORBA.SystemException) {
			ExceptionLog.putCatchTrace( "org.omg.CORBA.SystemException", e,
										"com.elbelio.software.ejb.jndi.InsContext.mapException",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2115 );
			String args[] = { name, e.toString() };
			mainteLog.error("KDJE27112-E",args);
			// CORBAシステム例外
			if (Static.CACHE) {
				if (mainteLog.onDebug())
					mainteLog.debug(PREFIX, "mapException occurred. Remove transient object and context cache");
				// An empty name (the root or setRootContext) drops this environment's context and
				// object caches entirely; otherwise only the given key and its descendants are
				// evicted.
				if(name.equals("")){
					JNDIObjectManager.getTransientNamespace().removeContextCache(environment);
					JNDIObjectManager.getTransientNamespace().removeObjectCache(environment);
				}else{
					removeCache("Context Cache",JNDIObjectManager.getTransientNamespace().getContextCache(environment), name);
					removeCache("Object Cache",JNDIObjectManager.getTransientNamespace().getObjectCache(environment), name);
				}
			}

			// COMM_FAILURE, OBJECT_NOT_EXIST and TRANSIENT become CommunicationException.
			// BAD_PARAM, INV_OBJREF, NO_IMPLEMENT and OBJ_ADAPTER become ConfigurationException.
			// Any other system exception becomes a plain NamingException.
			if (e instanceof org.omg.CORBA.COMM_FAILURE) {
				// 通信失敗
				ne = new javax.naming.CommunicationException("Cannot Connect Naming Service : "
																+ (String)environment.get(Context.PROVIDER_URL));
			} else if (e instanceof org.omg.CORBA.BAD_PARAM) {
				ne = new javax.naming.ConfigurationException("Provider Not Found : " + (String)environment.get(Context.PROVIDER_URL));
			} else if (e instanceof org.omg.CORBA.INV_OBJREF) {
				ne = new javax.naming.ConfigurationException("Provider Not Found : " + (String)environment.get(Context.PROVIDER_URL));
			} else if (e instanceof org.omg.CORBA.NO_IMPLEMENT) {
				ne = new javax.naming.ConfigurationException("Provider Not Found : " + (String)environment.get(Context.PROVIDER_URL));
			} else if(e instanceof org.omg.CORBA.OBJECT_NOT_EXIST){
				ne = new javax.naming.CommunicationException("Object Not Exist : "+name);
			} else if (e instanceof org.omg.CORBA.TRANSIENT) {
				ne = new javax.naming.CommunicationException("Transient : "+ name);
			}else if(e instanceof org.omg.CORBA.OBJ_ADAPTER){
				ne = new javax.naming.ConfigurationException("Object Not Exist : "+name);
			} else {
				ne = new javax.naming.NamingException("Unexpected CORBA Error Occurred");
			}
		} else if (e instanceof NotFound) {
			// 対象が見つからない
			String flag;
			// NotFound is logged only at debug level when the environment is a ServerEnvironment
			// or the deterrence property is "on", and as an error otherwise; either way it becomes
			// NameNotFoundException.
			if ((environment instanceof ServerEnvironment) ||
				(null != (flag = (String)environment.get("ejbserver.jndi.NotFoundException.deterrence")) && flag.equals("on"))) {
				if (mainteLog.onDebug()) {
					mainteLog.debug("KDJE27116-E", new String[] { name, e.toString() });
				}
			} else {
				ExceptionLog.putCatchTrace( "NotFound", e,
											"com.elbelio.software.ejb.jndi.InsContext.mapException",
											"com/elbelio/software/ejb/jndi/InsContext.java",
											2200 );
				String args[] = { name, e.toString() };
				mainteLog.error("KDJE27116-E", args);
			}
			ne = new javax.naming.NameNotFoundException("Name Not Found : "+name);
		} else if (e instanceof InvalidName) {
			// JNDIとして正しくない命名規則
			ExceptionLog.putCatchTrace( "InvalidName", e,
										"com.elbelio.software.ejb.jndi.InsContext.mapException",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2216 );
			String args[] = { name, e.toString() };
			mainteLog.error("KDJE27117-E",args);
			ne = new javax.naming.InvalidNameException("Invalid Name : "+name);
		} else if (e instanceof AlreadyBound) {
			// すでにbindされている
			ExceptionLog.putCatchTrace( "AlreadyBound", e,
										"com.elbelio.software.ejb.jndi.InsContext.mapException",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2224 );
			String args[] = { name, e.toString() };
			mainteLog.error("KDJE27118-E",args);
			ne = new javax.naming.NameAlreadyBoundException("Name Already Bound : "+name);
		} else if (e instanceof NotEmpty) {
			// 削除できないくらい、空ではない
			ExceptionLog.putCatchTrace( "NotEmpty", e,
										"com.elbelio.software.ejb.jndi.InsContext.mapException",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2232 );
			String args[] = { name, e.toString() };
			mainteLog.error("KDJE27119-E",args);
			ne = new javax.naming.ContextNotEmptyException("Context Not Empty : "+name);
		} else if (e instanceof CannotProceed) {
			// ThrowCannotProceed
			ExceptionLog.putCatchTrace( "CannotProceed", e,
										"com.elbelio.software.ejb.jndi.InsContext.mapException",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2240 );
			String args[] = { name, e.toString() };
			mainteLog.error("KDJE27120-E",args);
			// The resolved prefix is the name minus the unresolved rest: for "a/b/c" with rest
			// "b/c" it is "a/". The exception carries an InsContext for the CORBA context reached
			// so far and the rest as a CompositeName.
			String rn = convert(((CannotProceed)e).rest_of_name);
			CompositeName crn = null;
			try {
				crn = new CompositeName(rn);
			} catch (InvalidNameException ie) {
				// A rest that is not a valid composite name is returned as the
				// InvalidNameException itself.
				return ie;
			}

			ne = new javax.naming.CannotProceedException("Cannot Proceed : " + rn);
			String analyzed;
			analyzed = name.substring(0, name.length() - rn.length());
			ne.setResolvedObj(new InsContext(environment, ((CannotProceed)e).cxt, complete(analyzed)));
			ne.setRemainingName(crn);
		} else if ( e instanceof RuntimeException ) {
			// With Static.EXCEPTION on, CORBA system exceptions arrive here. For those, the exact
			// key (or the whole caches for an empty name) is evicted before the exception is
			// rethrown as it is.
			ExceptionLog.putCatchTrace( "RuntimeException", e,
										"com.elbelio.software.ejb.jndi.InsContext.mapException",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2265 );
			String args[] = { name, e.toString() };
			mainteLog.error("KDJE27113-E",args);

			if( Static.CACHE && e instanceof org.omg.CORBA.SystemException ){
				if ( mainteLog.onDebug()) {
					mainteLog.debug( PREFIX + "mapException occurred. Remove transient object and context cache");
				}

				if ( name.equals("")) {
					JNDIObjectManager.getTransientNamespace().
										removeContextCache(environment) ;
					JNDIObjectManager.getTransientNamespace().
										removeObjectCache(environment) ;
				} else {
					JNDIObjectManager.getTransientNamespace().
										getContextCache(environment).
										remove( name );
					JNDIObjectManager.getTransientNamespace().
										getObjectCache(environment).
										remove( name );
				}
			}

			throw (RuntimeException)e;

		} else {
			ExceptionLog.putCatchTrace( "Exception", e,
										"com.elbelio.software.ejb.jndi.InsContext.mapException",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2294 );
			// 不明例外
			String args[] = { name, e.toString() };
			mainteLog.error("KDJE27114-E",args);
			// Any other checked exception becomes a generic NamingException; every returned
			// exception keeps the original as its root cause.
			ne = new javax.naming.NamingException("Unknown Error Occurred");
		}

		ne.setRootCause(e);
		return ne;
	}

	/**
	 * CannotProceedExceptionから継続コンテキストを取得するメソッド。
	 */
	private final Context getContinuationContext(CannotProceedException cpe)
		throws NamingException
	{
		// Asks NamingManager for the context that continues past a federation boundary.
		Context ctx;

		// ServiceProviderからJNDIオブジェクトを取得する。
		try {
			ctx = NamingManager.getContinuationContext(cpe);
		} catch (CannotProceedException ce) {
			Object obj = ce.getResolvedObj();
			// If the retry fails and the resolved object is a Reference whose "nns" address holds
			// a Context, this is reported as NameNotFoundException carrying the original remaining
			// name and root cause; otherwise the failure is rethrown.
			if (obj instanceof Reference &&
				 ((Reference)obj).get("nns").getContent() instanceof Context) {
				// リンクとして保持されている
				// つまりコンテキストが取得されている
				NamingException ne = new NameNotFoundException("Reference Not Found : " + cpe.getRemainingName().toString());
				ne.setRootCause(cpe.getRootCause());
				ne.setRemainingName(cpe.getRemainingName());
				throw ne;
			}
			throw ce;
		}

		return ctx;
	}

	/**
	 * ネーミングサービスへのアクセス時のリクエストタイムアウト時間を設定する。<br>
	 */
	private final void setRequestTimeout() {
		// The ThreadModifier is obtained lazily once per instance. Batch mode uses the batch JNDI
		// timeout, and any other mode uses Static.TIMEOUT.
		try {
			if (threadModifier == null) {
				threadModifier = ThreadModifier.getInstance(JNDIObjectManager.getORB());
			}
			// Batchアプリの場合：Batch用のRequestTimeout値を設定
			if (batchServiceEnabled ) {
				threadModifier.setRequestTimeout(Static.getBatchJndiRequestTimeout());
			// Batchアプリ以外の場合：設定されたタイムアウト時間
			} else {
				threadModifier.setRequestTimeout(Static.TIMEOUT);
			}
		} catch (Throwable e) {
			ExceptionLog.putCatchTrace( "Throwable", e,
										"com.elbelio.software.ejb.jndi.InsContext.setRequestTimeout",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2355 );
			// 致命的なエラーとしてメッセージを出力する。
			messageLog.error("KDJE47112-E");
			mainteLog.error("KDJE27102-E", e.toString());
			// Any failure is treated as fatal and surfaced as IllegalStateException, so the remote
			// call that would follow is not made.
			throw new IllegalStateException("KDJE47112-E: A fatal error occurred during a JNDI method call. Restart the J2EE Server and CORBA Naming Service.");
		}
	}

	/**
	 * ネーミングサービスへのアクセス時のリクエストタイムアウト時間を元に戻す。<br>
	 */
	private final void restoreRequestTimeout() {
		// Relies on setRequestTimeout having created threadModifier; if it has not, the resulting
		// error ends in the same IllegalStateException.
		try {
			threadModifier.restoreRequestTimeout();
		} catch (Throwable e) {
			ExceptionLog.putCatchTrace( "Throwable", e,
										"com.elbelio.software.ejb.jndi.InsContext.restoreRequestTimeout",
										"com/elbelio/software/ejb/jndi/InsContext.java",
										2371 );
			messageLog.error("KDJE47112-E");
			mainteLog.error("KDJE27102-E", e.toString());
			throw new IllegalStateException("KDJE47112-E: A fatal error occurred during a JNDI method call. Restart the J2EE Server and CORBA Naming Service.");
		}
	}

	// ----------
	// スタティッククラス
	// JNDIのBindingsクラスのインプリメンテーションクラス.
	// ----------
	final static class Bindings implements NamingEnumeration
	{

		// ----------
		// フィールド
		// ----------
		private InsContext context;
		/**
		 * The environment supplies the batch size; the context is used for the listing, for
		 * lookups of each element and for error mapping.
		 */
		private Hashtable environment;
		/**
		 * Overridden by Context.BATCHSIZE when it parses as an integer; an unparsable value is
		 * ignored and 100 stays.
		 */
		private int batchsize = 100;	// デフォルトバッチサイズに
 		private BindingListHolder listholder;
		private BindingIteratorHolder iteratorholder;
		private BindingIterator iterator;

		/**
		 * more is true while the server iterator may hold bindings; counter indexes the next entry
		 * of the current batch in listholder.
		 */
		private boolean more = false;
		private int counter = 0;
		// 保守ログ
		private final JndiLogger mainteLog = JndiLog.maintenance();
		private Bindings() {}

		/**
		 * JNDIのリストをしようする場合、ネーミングサービスからの取径された
		 * Bindingsリストは、JNDIオブジェクトの実体をもたない。<br>
		 * スラッシュとピリオドを用いる人間が読みやすいネーミングリストが必要な場合は、
		 * ここからインスタンスが生成される。<br>
		 * @param context	ネーミングサービスからの取得したオブジェクトリスト
		 * @param environment  初期環境設定内容
		 */
		Bindings(InsContext context, Hashtable environment)
			throws NamingException
		{
			// Requests zero bindings up front, so every binding arrives through the iterator in
			// batches fetched by reset. A null iterator leaves more false and the enumeration
			// empty.
			this.context = context;
			this.environment = environment;

			// バッチサイズを設定する
			String bs = (String)environment.get(Context.BATCHSIZE);
			if (null != bs) {
				try {
					batchsize = Integer.parseInt(bs);
				} catch (NumberFormatException nfe) {
					// nothing
				}
			}

			// リストを生成する
			listholder = new BindingListHolder();
			iteratorholder = new BindingIteratorHolder();

			try {
				CprfTime prfInfo2 = null;
				// リストを取得する
				try {
					context.setRequestTimeout();		// RequestTimeout設定

					if(BaseContext.PRF) prfInfo2=
						BaseContext.prf_enter_C((short) -31231,"NamingContextOperations.list()",null,16);
					context.getNamingContext().list(0, listholder, iteratorholder);
					if(BaseContext.PRF) BaseContext.prf_exit_C((short) -31230,prfInfo2,"NamingContextOperations.list()",null,16);

				} catch (Exception e) {
					if(BaseContext.PRF) BaseContext.prf_exception_C((short) -31230,prfInfo2,"NamingContextOperations.list()",null,16,e);
					// Failures are mapped with the listed context's full name.
					throw context.mapException(e, context.name);
				} finally {
					context.restoreRequestTimeout();		// RequestTimeout復元
				}

				iterator = iteratorholder.value;

				if (null != iterator) {
					// Enumeretionの準備
					reset();
				}
			} catch (NamingException e) {
				throw e;
			}
		}

		// ----------
		// パブリックメソッド
		// next()
		// hasMore()
		// nextElement()
		// hasMoreElements()
		// close()
		// finalize()
		// ----------

		/**
		 * エレメントの有無の再チェックをしつつ、次のエレメントを返す。
		 * @return		次のオブジェクト
		 * @exception NamingException 例外エラー
		 */
		public final Object next()
			throws NamingException
		{
			// Refills the batch when it is used up. The name of each element is converted back to
			// a JNDI string relative to the listed context and looked up through that context, so
			// each element costs a lookup.
			String name = "";
			Object obj = null;

			if (more && listholder.value.length <= counter) {
				// 必要に応じてバッチ処理
				reset();
			}
			if (more && listholder.value.length > counter) {
				// 名前を取得
				name = convert(listholder.value[counter++].binding_name);
				obj = context.lookup(name);

				// オブジェクトを生成
				return (Object)new Binding(name, obj);
			} else {
				// Raised once more is false or the refill returned no entries.
				throw new java.util.NoSuchElementException("No More Objects");
			}
		}

		/**
		 * エレメントの有無をする。
		 * @return	まだエレメントがあるか?
		 * @exception NamingException 例外エラー
		 */
		public final boolean hasMore()
			throws NamingException
		{
			boolean hasmore = false;

			// Asks the server for a new batch only when the current one is used up.
			if (more) {
				// 必要呼応バッチ処理
				if (listholder.value.length > counter)
					hasmore = true;
				else
					hasmore = reset();
			}

			return hasmore;
		}

		/**
		 * JNDIアクセス用のメソッド
		 * @return リストのエレメントを返す
		 */
		public final Object nextElement() {
			// Adapts next to Enumeration by turning a NamingException into NoSuchElementException
			// after logging it.
			Object nextObj = null;

			try {
				nextObj = next();
			} catch (NamingException ne) {
				ExceptionLog.putCatchTrace( "NamingException", ne,
											"com.elbelio.software.ejb.jndi.InsContext.Bindings.nextElement",
											"com/elbelio/software/ejb/jndi/InsContext.java",
											2478 );
				mainteLog.error("KDJE27108-E",ne.toString());
				throw new java.util.NoSuchElementException("No More Objects");
			}

			return nextObj;
		}

		/**
		 * JNDIアクセス用のメソッド
		 * @return エレメントがあるかどうか
		 */
		public final boolean hasMoreElements() {
			boolean result = false;

			try {
				// Any listing failure is reported as no more elements.
				result = hasMore();
			} catch (NamingException ne) {
				result = false;
			}

			return result;
		}

		/**
		 * リストを閉じる(CORBA interfaceのdispose)
		 */
		public final void close() {
			// Destroys the server-side iterator and clears the reference, so further calls report
			// no elements and a second close does nothing.
			more = false;

			if (null != iterator) {
				iterator.destroy();
				iterator = null;
			}

			return;
		}

		/**
		 * GCに対してメモリが開放できるようにdisposeする。
		 */
		protected final void finalize() {
			// Releases the server-side iterator if the caller never closed the enumeration.
			close();
		}

		// ----------
		// プライベートメソッド
		// reset()
		// ----------

		/**
		 * 次のバッチのバインディングリストを取得する。
		 * @return	まだエレメントがあるか
		 * @exception NamingException	例外エラー
		 */
		private final boolean reset()
			throws NamingException {

			// next_n fills listholder with up to batchsize bindings and returns false when none
			// remain. With 250 bindings and batchsize 100, the batches are 100, 100 and 50, and
			// then false. A failure clears more and throws NamingException.
			try {
				more = iterator.next_n(batchsize, listholder);
				counter = 0;	// カウンタも初期化
			} catch (Exception e) {
				ExceptionLog.putCatchTrace( "Exception", e,
											"com.elbelio.software.ejb.jndi.InsContext.Bindings.reset",
											"com/elbelio/software/ejb/jndi/InsContext.java",
											2518 );
				mainteLog.error("KDJE27109-E",e.toString());
				more = false;
				NamingException ne = new javax.naming.NamingException("Failed Getting Binding List");
				ne.setRootCause(e);
				throw ne;
			}

			return more;
		}

	}	// Bindingクラス終わり

	/**
	 * Stateless, which lets each context hold one shared instance.
	 */
	static final class Parser
	implements NameParser {

		/**
		 * 指定した名前に記述されている名前付け構文をパースし、<code>Name</code>オブジェクトを返す。<br>
		 * @param str   パースする構文。
		 * @return      パースした構文を表現する <code>Name</code> オブジェクト。
		 */
		public final Name parse(String str)
			throws NamingException {
			// Parses with the compound-name syntax from Static.SYNTAX.
			return (Name)new CompoundName(str, Static.SYNTAX);
		}
	}

}
