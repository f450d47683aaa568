package com.elbelio.software.ejb.ext.jndi;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 *   <p><b>概要説明</b></p>
 *     JNDI が使用する定数のクラス
 */
public final class Static {
	/**
	 * The private constructor means the class only serves its static members.
	 */
	private Static(){};

	/**
	 * サーバ用JNDI使用時のログ格納の有効/無効
	 */
	public static final boolean LOG = System.getProperty( Static.NAME_SERVERSIDE, Static.VALUE_SERVERSIDE).equals("true");

	/**
	 * シンボル(:)
	 */
	public static final char SYMBOL_COLON      = ':';
	/**
	 * シンボル(,)
	 */
	public static final char SYMBOL_COMMA      = ',';
	
	/**
	 * シンボル(@)
	 */
	public static final char SYMBOL_COMMERCIALAT = '@';
	
	/**
	 * シンボル(%)
	 */
	public static final char SYMBOL_PERCENTSIGN  = '%';
	
	/**
	 * シンボル(.)
	 */
	public static final char SYMBOL_PERIOD      = '.';
	
	/**
	 * シンボル(/)
	 */
	public static final char SYMBOL_SLANT       = '/' ;
	
	/**
	 * シンボル(#)
	 */
	public static final char SYMBOL_SQUARE      = '#';
	
	/**
	 * 文字列分離の区切り文字列
	 */
	public static final String ENUMERATOR = ",";
	
	/**
	 * リンク名の記述文字コード
	 */
	public static final String CODESET = "8859_1";

	//--------------------
	// Schemata/URLs/Ports
	//--------------------
	/**
	 * corbalocのスキーマ文字列
	 */
	public static final String CORBALOC_SCHEMA = "corbaloc";

	/**
	 * corbalocのトークン文字列
	 */
	public static final String CORBALOC = CORBALOC_SCHEMA + SYMBOL_COLON;

	/**
	 * corbalocがポートを指定しない場合に入れるポート番号の文字列
	 */
	public static final String CORBALOCPORT = "2809";

	/**
	 * corbanameのスキーマ文字列
	 */
	public static final String CORBANAME_SCHEMA = "corbaname";

	/**
	 * corbanameのトークン文字列
	 */
	public static final String CORBANAME = CORBANAME_SCHEMA + SYMBOL_COLON;

	/**
	 * corbaname がポートを指定しない場合に入れるポート番号
	 */
	public static final String CORBANAMEPORT = "2809";

	/**
	 * 置き換えのための空文字列
	 */
	public static final String EMPTY = "";

	/**
	 * iiop スキーマ文字列
	 */
	public static final String IIOP_SCHEMA = "iiop";

	/**
	 * iiop のトークン文字列
	 */
	public static final String IIOP = IIOP_SCHEMA + "://";
	
	/**
	 * iiop がポートを指定しない場合に入れるポート番号の文字列
	 */
	public static final String IIOPPORT = "900";

	/**
	 * iioploc の location に入れるスキーマ文字列
	 */
	public static final String IIOPLOC_SCHEMA = "iioploc";
	
	/**
	 * iioploc のトークン文字列
	 */
	public static final String IIOPLOC = IIOPLOC_SCHEMA + "://";
	
	/**
	 * iioploc がポートを指定しない場合に入れるポート番号の文字列
	 */
	public static final String IIOPLOCPORT = "9999";

	/**
	 * iiopname の location に入れるスキーマ文字列
	 */
	public static final String IIOPNAME_SCHEMA = "iiopname";
	
	/**
	 * iiopname のトークン文字列
	 */
	public static final String IIOPNAME = IIOPNAME_SCHEMA + "://";
	
	/**
	 * iiopname がポートを指定しない場合に入れるポート番号の文字列
	 */
	public static final String IIOPNAMEPORT = "9999";

	/**
	 * location に入れるスキーマ文字列
	 */
	public static final String IIOPTOKEN = IIOP_SCHEMA+":";

	/**
	 * IOR文字列の接頭辞
	 */
	public static final String IOR = "IOR:";

	//--------
	// Strings
	//--------
	
	/**
	 * ホスト未設定時の文字列 (localhost)
	 */
	public static final String LOCALHOST = "localhost";

	/**
	 * バージョンのメジャーバージョンの文字列　(1)
	 */
	public static final String MAJORVERSION = "1";
	
	/**
	 * バージョンのマイナーバージョンの文字列 (0)
	 */
	public static final String MINORVERSION = "0";

	/**
	 * URLから消す必要のあるトークン文字列 (rir:)
	 */
	public static final String RIRTOKEN = "rir:";
	
	/**
	 * スキーマと IP Address の切れ目 (:)
	 */
	public static final String TOKEN = ":";
	
	/**
	 * ポート未設定時の文字列と名前解析部の接続文字列 (iiop:1.0@localhost:2809)
	 */
	public static final String URL = IIOPTOKEN + //スキーマ
									MAJORVERSION + //メジャーバージョン
									SYMBOL_PERIOD + //.
									MINORVERSION + //マイナーバージョン
									SYMBOL_COMMERCIALAT + //@
									LOCALHOST + //ホスト
									TOKEN + //:
									CORBANAMEPORT; //ポート


	/**
	 * ホスト名
	 */
	public static final String HOST;

	/**
	 * 生成エラー：名前が空
	 */
	public static final String ERROR_EMPTYNAME = "Invalid Name : Empty Name";

	/**
	 * 生成エラー：データ量が不足
	 */
	public static final String ERROR_INSUFFICIENTSTRING = "Insufficient String : ";

	/**
	 * 生成エラー：非対応のスキーマ
	 */
	public static final String ERROR_INVALIDSCHEMA = "Invalid URL Schema : ";

	/**
	 * 生成エラー：非対応のアドレス
	 */
	public static final String ERROR_INVALIDHOST = "Invalid Host : ";

	/**
	 * 生成エラー：非対応のバージョン
	 */
	public static final String ERROR_INVALIDVERSION = "Invalid Version : ";
	
	/**
	 * 生成エラー：ポートNGメッセージ
	 */
	public static final String ERROR_INVALIDPORT = "Invalid Port : ";
	
	/**
	 * 生成エラー：無効のIOR
	 */
	public static final String ERROR_INVALIDIOR = "Invalid IOR : ";

	/**
	 * 生成エラー：無効のキー名
	 */
	public static final String ERROR_INVALIDKEY = "Invalid Key String : ";
	
	/**
	 * 生成エラー：無効の名前
	 */
	public static final String ERROR_INVALIDNAME = "Invalid Name : ";

	/**
	 * 生成エラー：無効の名前のエスケープ
	 */
	public static final String ERROR_INVALIDNAMEESCAPED = "Invalid Character Being Escaped : ";

	/**
	 * 生成エラー：無効の相対パス
	 */
	public static final String ERROR_INVALIDRELATIVEPATH = "Invalid Relative Path : ";

	/**
	 * 生成エラー：無効のトークン
	 */
	public static final String ERROR_INVALIDTOKEN = "Invalid Token : ";

	/**
	 * 生成エラー：無効のタイプ名
	 */
	public static final String ERROR_INVALIDTYPE = "Invalid Type : ";

	/**
	 * 生成エラー：無効のURL
	 */
	public static final String ERROR_INVALIDURL = "Invalid URL : ";
	
	/**
	 * 生成エラー：非数値のバージョン
	 */
	public static final String ERROR_NONNUMERICVERSION = "Non-numeric Version : ";

	/**
	 * 生成エラー：非数値のポート
	 */
	public static final String ERROR_NONNUMERICPORT = "Non-numeric Port : ";

	/**
	 * 生成エラー：非数値の文字列
	 */
	public static final String ERROR_NONNUMERICSTRING = "Non-numeric String : ";

	//
	// ログ退避に関する情報
	//
	/**
	 * JNDI使用サーバー設定キー
	 */
	public static final String NAME_SERVERHOST = "ejbserver.jndi.hostname";
	/**
	 * JNDI サーバー側ログ退避設定
	 */
	public static final String NAME_SERVERSIDE = "ejbserver.jndi.cache.serverside";
	/**
	 * JNDI サーバー側かつログ保存をしない場合の設定内容
	 */
	public static final String VALUE_SERVERSIDE = "false";
	
	static {
		// HOST is a blank final, so this block must assign it exactly once on every path. The
		// ejbserver.jndi.hostname property takes priority when it is set.
		String result = System.getProperty( NAME_SERVERHOST );
		// An unset property and an empty one are treated the same and both fall back to the local
		// machine's name.
		if ( result == null || result.length() == 0 ) {
			try {
				// Resolves the local machine through InetAddress and takes its host name.
				result = InetAddress.getLocalHost().getHostName();
			} catch ( UnknownHostException ignored ) {
				// If the local host cannot be resolved, "localhost" is used, so class
				// initialization does not fail for that reason.
				result = LOCALHOST;
			}
		}
		// This is the only assignment. ProviderUrl.getDefaultProviderUrl builds "corbaname::" plus
		// this value plus ":900".
		HOST = result;
	}

}
