package com.elbelio.software.ejb.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * AP配備、起動を行う際に必要なデータ構造です。
 * 各特性（属性）情報を保持しています。
 */
public final class DeployInfo	implements Serializable {

	/**
	 * Serializable property bag; values are stored under the KEY_ constants below, and each key
	 * comment gives the value type the caller must cast to.
	 */
	private static final long serialVersionUID = 1L;

	public enum StartMode {
		SERVER,
		APP,
	}

	public enum TestMode {
		NORMAL,
		TEST,
	}

	public enum JSPCompile {
		/**
		 * The enum constants' declaration order fixes their ordinal values, so reordering changes
		 * ordinal() and compareTo results.
		 */
		NOT_PRECOMPILE,	// jspは事前コンパイルせずにデプロイする
		PRECOMPILE,		// jspを事前コンパイルしIN/OUT方式として実行する
						// アプリ配備時のJSPの事前コンパイルを行う。
	}

	public enum AppType{
		ARCHIVE,	// アーカイブ
		EXTRACT,	// 展開
	}

	/**
	 * 保存エリアです。
	 */
	private final Map<String, Object> map = new HashMap<String, Object>();

	/**
	 * Allowed Integer values for KEY_APPLICATION_CONTROL_TYPE.
	 */
	public static final int CONTROL_TYPE_NONE = 0;

	public static final int USER_APP = 1;

	public static final int SYSTEM_APP = 2;

	/**
	 * 配備記述子情報を保持するオブジェクトを格納するキーです。
	 * オブジェクトは、DeploymentDescriptorにキャストできます。
	 */
	public static final String KEY_DEPLOYMENT_DESCRIPTOR = "key_deployment_descriptor";

	/**
	 * 配備後のStart方法を示す値を格納するキーです。	値の型は,StartModeです。
	 */
	public static final String KEY_START_MODE = "key_start_mode";

	/**
	 * テストモードか否かを示す値を格納するキーです。	値の型は、TestModeです。
	 */
	public static final String KEY_TEST_MODE = "key_test_mode";

	/**
	 * JSPをコンパイルするか否かを指定する値を格納するキーです。	値の型は、JSPCompileです。
	 */
	public static final String KEY_JSP_PRECOMPILE = "key_jsp_precompile";

	/**
	 * AP配備時にアプリが格納されたアーカイブ作業用ルートディレクトリのパスが格納されている map と拡張子別のフラグが格納されている mapを格納するキーです。
	 * 格納されているアーカイブ作業用ルートディレクトリのパスは,以下の形態になります。
	 * [ドキュメントルート]/extract/[配備された時刻]
	 */
	public static final String KEY_APPLICATION_TYPE = "key_application_type";

	/**
	 * デプロイ対象のアプリにシステムでデプロイするファイルが含まれているか否かを示す値を格納するキーです。
	 * 値の設定は、以下の3つの値を用いることができます。
	 * (0) CONTROL_TYPE_NONE : デプロイ対象のアプリにシステムでデプロイするファイルが含まれていない事を示す。
	 * (1) USER_APP : デプロイ対象のアプリにユーザデプロイする分のファイルを含むことを示します。
	 * (2) SYSTEM_APP : デプロイ対象のアプリにシステムでデプロイする分のファイルを含むことを示します。
	 * この値が SYSTEM_APP の時には DDXMLFileの追加・削除はありません。
	 * KEY_APPLICATION_CONTROL_TYPE is Integer format.
	 */
	public static final String KEY_APPLICATION_CONTROL_TYPE = "key_application_control_type";

	/**
	 * EAR/WAR展開したPathが設定されたMAPを格納するキーです。
	 * KEY: ドキュメントルート直下のContextNameディレクトリ（ex.[Document root]/ContextName)
	 * Value: Path
	 */
	public static final String KEY_APPLICATION_EXTRACT_PATH_MAP = "key_application_extract_path_map";

	/**
	 * EARに含まれるWAR情報を格納するためのMapを格納するキーです。
	 * KEY: ContextRoot値
	 * Value: WarEntry情報を持つWarEntryObjectのインスタンス。
	 */
	public static final String KEY_WAR_FILES_MAP = "key_war_files_map";
	/**
	 * EARに含まれるXML情報を格納するためのMapを格納するキーです。
	 *  KEY: XMLファイル名
	 *  Value: XMLファイルに含まれるBeanName情報
	 */
	public static final String KEY_XML_FILES_MAP = "key_xml_files_map";
	/**
	 * WAR配備時に必要なWAR間CLASSPATH情報を格納するためのMapを格納するキーです。
	 */
	public static final String KEY_WAR_CLASSPATH = "key_war_classpath";
	/**
	 * WAR配備時に必要なスタブのCLASSPATH情報を格納するキーです。
	 */
	public static final String KEY_WAR_STUB_CLASSPATH = "key_war_stub_classpath";
	/**
	 * WAR配備時にMbeanのkey値を指定するキーです
	 */
	public static final String KEY_MBEAN = "key_mbean";
	/**
	 * 更新ファイルの一覧を保持しているテンポラリファイルの場所を格納します。
	 */
	public static final String KEY_UPDATE_LIST_FILE = "key_update_list_file";
	/**
	 * 再読み込みを行う場合の, 配備からの遅延時間を設定するキーです。
	 * This object is Long format. Value is seconds.
	 */
	public static final String KEY_RELOAD_DELAY = "key_reload_delay";
	/**
	 * 再読込モード
	 *  RECONFIG : 配備更新を反映します
	 *  FORCE : JSPフォルダ・WEB-INFフォルダ含め前環境を削除したのち、すべてのデプロイメントファイルの配備・反映を行います。
	 *
	 */
	public static final String KEY_RELOAD_FORCE = "key_reload_force";
	/**
	 * アプリケーションのコンテキストパスを表すキーです。
	 */
	public static final String KEY_EXPORT_CONTEXTROOT = "key_export_contextroot";

	/**
	 * WEBアプリケーションクラスローダを表すキーです。
	 */
	public final static String KEY_APPLICATION_CLASSLOADER = "key_application_classLoader";

	/**
	 * 設定情報の保存処理を行います。
	 * @param  key  保存する値を対応づけるキー
	 * @param  value  保存する値
	 */
		public final void put(String key, Object value){
			// valueにはnull値を格納可能。
			map.put(key, value);
		}

	/**
	 * 設定情報の取得処理を行います。
	 * @param  key  取得する値を対応づけるキー
	 * @return キーに対応付けられたオブジェクト
	 */
		final Object get(String key){
			// mapのvalue値にnull値が格納されていた場合、戻り値がnullなのか値がnullなのか判断をつけることができないため、
			// 値のnull格納可能について,呼出し元で判断する。
			return map.get(key);
		}
}
