/*
 * Builds and normalizes naming-service provider URLs into the corbaname::host:port form, and
 * checks whether the naming service named by the provider URL property responds. createProviderUrl
 * checks separate schema, host and port strings. recreateProviderUrl rewrites an existing URL and
 * stores each answer in the shared urls table. getDefaultProviderUrl uses the host and port fixed
 * in Static. isAlive resolves the URL through the JNDI ORB and reports false on any failure.
 */
package com.elbelio.software.ejb.ext.jndi;

import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.jndi.util.JndiLog;
import com.elbelio.software.ejb.jndi.util.JndiLogger;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.MessageLogger;

import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;

import org.omg.CORBA.SystemException;

/**
 *   <p><b>概要説明</b></p>
 *      provider url を生成または再生成するためのinterfaceを提供するクラス
 */
public final class ProviderUrl {
	private ProviderUrl(){}

	
	
	/**
	 * Cache for recreateProviderUrl, keyed by the URL exactly as given and shared by all threads;
	 * Hashtable locks each get and put, and the code here never removes entries.
	 */
	private static final Hashtable urls = new Hashtable(3, (float) 0.75);
	/**
	 *
	 * <p><b>概要説明</b>:<br>
	 *   指定したプロトコル，ホスト名，ポート名からprovider urlを生成する．<br>
	 * </p>
	 * @param schema protocol
	 * @param host String host name
	 * @param port String port number
	 * @return String provider url<BR>
	 * 			生成したprovider url ロケーション情報を表す文字列
	 * @exception MalformedURLException provider url が生成できない場合に送出される．
	 *
	 */
	public static final String createProviderUrl(String schema, String host, String port) throws MalformedURLException {
		// Only iiop, iioploc, iiopname, corbaloc and corbaname are accepted. The null test comes
		// first, so equals is never called on null.
		if ((schema == null) || (schema.equals(Static.EMPTY)) ||
				(!(schema.equals(Static.IIOP_SCHEMA)) && !(schema.equals(Static.IIOPLOC_SCHEMA)) &&
				!(schema.equals(Static.IIOPNAME_SCHEMA)) && !(schema.equals(Static.CORBALOC_SCHEMA)) &&
				!(schema.equals(Static.CORBANAME_SCHEMA)))) {
			throw new MalformedURLException(Static.ERROR_INVALIDSCHEMA + schema);
		}
		if ((host == null) || (host.equals(Static.EMPTY))) {
			throw new MalformedURLException(Static.ERROR_INVALIDHOST + host);
		}
		if ((port == null) || (port.equals(Static.EMPTY))) {
			throw new MalformedURLException(Static.ERROR_INVALIDPORT + port);
		}

		// A port above the range throws MalformedURLException from inside this try, and the
		// NumberFormatException handler does not catch it. For example, "900" and "0" pass,
		// "70000" and "-1" fail the 0 to 0xffff (65535) check, and "9x" fails parsing and is
		// reported as a non-numeric port.
		try {
			int cPort = Integer.parseInt(port);
			if ((0 > cPort) || (0xffff < cPort)) {
				throw new MalformedURLException(Static.ERROR_INVALIDPORT + port);
			}
		} catch (NumberFormatException nfe) {
			throw new MalformedURLException(Static.ERROR_NONNUMERICPORT + port);
		}
		// The schema only decides whether the conversion message is logged. The result is
		// corbaname whatever schema was given, and a corbaname input is converted without a
		// message.
		if (!(schema.equals(Static.CORBANAME_SCHEMA))){
			String[] array={"\"" + schema + "\"", "\"" + Static.CORBANAME_SCHEMA + "\""};	
			MessageLogger.log(1L,"KDJE47000-I","Specified url schema {0} is converted into default url schema {1}",array);
		}
		// CORBANAME already ends in a colon, so schema iiop, host h1 and port 900 give
		// "corbaname::h1:900".
		return Static.CORBANAME + Static.SYMBOL_COLON + host + Static.SYMBOL_COLON + port;
	}

	/**
	 *
	 * <p><b>概要説明</b>:<br>
	 *   デフォルトのprovider url (corbaname::ホスト名:ポート名)を生成する．<br>
	 *   ポート名は JRE のNameService のデフォルトのポート名(900)を使用する．<br>
	 *   ホスト名は JVM が稼動しているコンピュータとなる．<br>
	 * @return String provider url<BR>
	 * 			生成したprovider url ロケーション情報を表す文字列
	 * @see Static
	 *
	 */
	public static final String getDefaultProviderUrl() {
		// The host comes from Static.HOST, which is fixed at class load, so a later change to the
		// host property is not seen here.
		return Static.CORBANAME + Static.SYMBOL_COLON + Static.HOST + Static.SYMBOL_COLON + Static.IIOPPORT;
	}
	
	/**
	 *
	 * <p><b>概要説明</b>:<br>
	 *   指定したprovider urlから，corbaname::形式のものを再生成する．再生成結果はキャッシュされる．
	 * </p>
	 * @param url 指定したprovider url<br>
	 *   ロケーション情報を表す文字列
	 * @return String 再生成したprovider url
	 * @exception MalformedURLException provider urlが生成できない場合に送出される．
	 *
	 */
	public static final String recreateProviderUrl(String url) throws MalformedURLException {
		// A cached answer returns before any parsing or logging, so the conversion message is
		// logged only once for each distinct url. A null url makes Hashtable.get throw
		// NullPointerException.
		String cache = (String) urls.get(url);
		if (null != cache) {
			return cache;
		}
		InsUrl strURL = new InsUrl(url);
		String providerUrl = null;

		// Strings that start with "corbaname:" or "corbaloc:" are cached and returned unchanged.
		// Every other form is rebuilt from its parsed addresses.
		if (url.startsWith(Static.CORBANAME) || url.startsWith(Static.CORBALOC)) {
			providerUrl = url;
			urls.put(url, providerUrl);
			return providerUrl;
		}
		Vector addresses = strURL.getAddresses();
		if ((addresses == null) || (addresses.size() == 0)) {
			throw new MalformedURLException("Failed to recreate provider url. url = " + url);
		}
		// Only the first parsed address is kept; any further addresses do not appear in the
		// result.
		InsUrl.Address address = (InsUrl.Address) addresses.get(0);
		providerUrl = Static.CORBANAME + Static.SYMBOL_COLON + address.getHost() + Static.SYMBOL_COLON + address.getPort();
		{
			String[] array={"\"" + strURL.getSchema() + "\"", "\"" + Static.CORBANAME_SCHEMA + "\""};
			MessageLogger.log(1L,"KDJE47000-I","Specified url schema {0} is converted into default url schema {1}",array);
		}
			
		urls.put(url, providerUrl);
		return providerUrl;
	}

	/**
	 *
	 * <p><b>概要説明</b>:<br>
	 *   ネーミングサービスのprovider urlの形式を示す．<br>
	 * </p>
	 * @return String 形式<br>
	 *         ネーミングサービスのprovider urlの形式
	 *
	 */
	public static final String getUsageMessage() {
		return Static.CORBANAME + "::[host_name]:[port_number]" + Static.SYMBOL_SQUARE + "[link_name]";
	}

	/**
	 *
	 * <p><b>概要説明</b>:<br>
	 *   システムプロパティの provider url で指定したネームサービスが稼動しているかどうかをチェックする．<br>
	 * </p>
	 * @return boolean チェック結果<br>
	 *         true: 稼働中, false: 稼動していない
	 *
	 */
	public static final boolean isAlive() {
		boolean result = false;
		try {
			// A SystemException from the ORB is taken to mean the service is not running and is
			// only traced at debug level. Any other Throwable is written to the exception and
			// maintenance logs. In both cases the result stays false.
			String providerUrl = System.getProperty(Context.PROVIDER_URL);
			org.omg.CORBA.Object ns = JNDIObjectManager.getORB().string_to_object(providerUrl);
			result = !ns._non_existent();
		} catch (SystemException se) {
			if (tracker.onDebug()) {
				tracker.debug("catch Exception : " + se.toString());
				tracker.debug(PREFIX + "NamingService _non_existent() = true");
			}
		} catch (Throwable thr) { 
			ExceptionLog.putCatchTrace(
				"Throwable", thr, "com.elbelio.software.ejb.ext.jndi.ProviderUrl.isAlive", 
				"com/elbelio/software/ejb/ext/jndi/ProviderUrl.java", 151);
			mainteLog.error("KDJE27102-E", thr.toString());
		}
		return result;
	}

	/**
	 * These static fields are set when the class initializes, before any method here can run, so
	 * isAlive may use them even though they are declared below it.
	 */
	private static final JndiLogger tracker = JndiLog.tracker();
	private static final JndiLogger mainteLog = JndiLog.maintenance();
	private static final String PREFIX = "ProviderUrl" + Static.TOKEN + " ";
}
