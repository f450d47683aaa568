/*
 * Holds the attribute key names used to read task properties and the message keys handed to
 * SFWMsgManager. It also provides static helpers that turn task properties into the arguments of
 * Runtime.exec. Numbered attributes follow one pattern: a count attribute such as argc or envc
 * gives N, and values are read from the base key with suffixes 0 to N-1, for example arg0 and
 * arg1. The helpers return null when the task is null or the attribute they need is absent.
 */
package com.prirelia.cscmng.framework.task;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Taskに対し共通で使用するメソッドを取りまとめたクラスです
 * 
 */
public class CommonTaskUtil {

	/**
	 * 外部タスクXMLでのtaskname属性のキー名
	 */
	public static final String TASKNAMEKEY = "taskname";
	/**
	 * 外部タスクXMLでのcont属性のキー名
	 */
	public static final String CONTKEY = "cont";
	/**
	 * 外部タスクXMLでのargc属性（arg属性の数）のキー名
	 */
	public static final String CMDARRAYCOUNTKEY = "argc";
	/**
	 * 外部タスクXMLでのコマンドライン引数の属性のキー名（<arg番号/>の部分）
	 */
	public static final String CMDARRAYKEY = "arg";
	/**
	 * 外部タスクXMLでのenvc属性（env属性の数）のキー名
	 */
	public static final String ENVPCOUNTKEY = "envc";
	/**
	 * 外部タスクXMLでの追加する環境変数の属性のキー名（<env番号/>の部分）
	 */
	public static final String ENVPKEY = "env";
	/**
	 * 外部タスクXMLでのdir属性のキー名
	 */
	public static final String DIRKEY = "dir";
	/**
	 * 外部タスクXMLでのtaskdesc属性のキー名
	 */
	public static final String TASKDESCKEY = "taskdesc";
	/**
	 * 外部タスクXMLでのmsgid属性のキー名
	 */
	public static final String MSGIDKEY = "msgid";
	/**
	 * 外部タスクXMLでのerrid属性のキー名
	 */
	public static final String ERRIDKEY = "errid";
	/**
	 * 外部タスクXMLでのmsgdetail属性のキー名
	 */
	public static final String MSGDETAILKEY = "msgdetail";
	/**
	 * 外部タスクXMLでのsrc属性のキー名
	 */
	public static final String SRCKEY = "src";
	/**
	 * 外部タスクXMLでのdest属性のキー名
	 */
	public static final String DESTKEY = "dest";
	/**
	 * 外部タスクXMLでのpropc属性（追加／上書きするプロパティの数）のキー名
	 */
	public static final String PROPCOUNTKEY = "propc";
	/**
	 * 外部タスクXMLでの追加／上書きするプロパティ名の属性のキー名（<propname番号/>の部分）
	 */
	public static final String PROPNAMEKEY = "propname";
	/**
	 * 外部タスクXMLでの追加／上書きするプロパティ値の属性のキー名（<propvalue番号/>の部分）
	 */
	public static final String PROPVALUEKEY = "propvalue";
	/**
	 * 外部タスクXMLでのdellc属性（削除するプロパティの数）のキー名
	 */
	public static final String DELCOUNTKEY = "dellc";
	/**
	 * 外部タスクXMLでの削除するプロパティ名の属性のキー名（<dellname番号/>の部分）
	 */
	public static final String DELNAMEKEY = "dellname";
	/**
	 * 外部タスクXMLでのlang属性のキー名
	 */
	public static final String LANGKEY = "lang";
	/**
	 * 外部タスクXMLでのtargetc属性のキー名
	 */
	public static final String TARGETCOUNTKEY = "targetc";
	/**
	 * 外部タスクXMLでのtargetname属性のキー名（<targetname番号/>の部分）
	 */
	public static final String TARGETNAMEKEY = "targetname";
	
	/**
	 * 外部タスクXMLでのretryc属性のキー名
	 */
	public static final String RETRY_COUNTKEY = "retryc";
	
	
	
	/**
	 * 外部タスクXMLでのcomments属性のキー名
	 */
	public static final String COMMENTSKEY = "comments";
	/**
	 * 外部タスクXMLでのid属性のキー名
	 */
	public static final String TASKIDKEY = "id";
	/**
	 * 属性値中のカンマの、フレームワーク内部でのキー
	 */
	public static final String COMMA = "&COMMA&";
	/**
	 * 引数が不正
	 */
	public static final String ILLEGAL_PA = "SWFMSG001";
	/**
	 * 引数の属性値にnullを設定した場合または指定されたキーの値が取得出来ない場合
	 */
	public static final String ILLEGAL_PR = "SWFMSG002";
	/**
	 * 指定されたidが不正
	 */
	public static final String ILLEGAL_ID = "SWFMSG003";
	/**
	 * 指定されたidが複数存在する
	 */
	public static final String ILLEGAL_ID_OV = "SWFMSG004";
	/**
	 * スレッド生成に失敗した場合
	 */
	public static final String THREAD_MAKE = "SWFMSG005";
	/**
	 * スレッド削除に失敗した場合
	 */
	public static final String THREAD_DEL = "SWFMSG006";
	/**
	 * ファイル・ディレクトリが削除できない場合
	 */
	public static final String FAILD_F_D = "SWFMSG007";
	/**
	 * タスク開始に関するメッセージID
	 */
	public static final String TASK_START = "SWFMSG008";
	/**
	 * スクリプト編集開始に関するメッセージID
	 */
	public static final String SCRIPT_EDIT_START = "SWFMSG009";
	/**
	 * スクリプト編集終了に関するメッセージID
	 */
	public static final String SCRIPT_EDIT_STOP = "SWFMSG010";
	/**
	 * スクリプト編集実行に関するメッセージID
	 */
	public static final String SCRIPT_EDIT_EXE = "SWFMSG011";
	/**
	 * ロックに失敗した場合
	 */
	public static final String FAILD_LOCK = "SWFMSG012";
	/**
	 * 組で指定する引数の属性値が不正な場合
	 */
	public static final String ILLEGAL_PR_2 = "SWFMSG013";
	/**
	 * ファイル・ディレクトリが存在しない（読み込み／出力）が許可されていない場合
	 */
	public static final String FAILD_F_A = "SWFMSG014";
	/**
	 * ファイル・ディレクトリがコピーできない場合
	 */
	public static final String FAILD_F_C = "SWFMSG015";

	/**
	 * プロセス制御の環境情報で使用する環境名
	 */
	public static final String ENVNAME_CSC = "CSC";

	/**
	 * コンストラクタ
	 */
	private CommonTaskUtil() {
		// ここの処理無し
	}

	/**
	 * 指定された属性値を取得します（エラー時は何もしません）。
	 * 
	 * @param task
	 *            task情報が保持されたProperties
	 * @param key
	 *            キー
	 * @return 指定キーの属性値
	 */
	public static String getAttribute(Properties task, String key) {
		// Returns null for a null task or key instead of throwing, and also when the key is not
		// present.
		if (task == null || key == null)
			return null;
		String ret = task.getProperty(key);
		return ret;
	}

	/**
	 * コマンドライン引数作成
	 * 
	 * @param task
	 *            task情報が保持されたProperties
	 * @return コマンドライン引数
	 */
	public static String[] getCmdarray(Properties task) {
		if (task == null)
			return null;
		String cnt = task.getProperty(CommonTaskUtil.CMDARRAYCOUNTKEY);
		if (cnt == null)
			return null;
		// argc must parse as an int. A non-numeric value throws NumberFormatException, and a
		// negative one makes the array allocation throw.
		int count = Integer.parseInt(cnt);
		String[] ret = new String[count];
		// Suffixes start at 0, so argc=3 reads arg0, arg1 and arg2. A missing argN leaves null at
		// that index, which CommandTask checks for.
		for (int i = 0; i < count; i++) {
			ret[i] = task.getProperty(CommonTaskUtil.CMDARRAYKEY + i);
		}
		return ret;
	}

	/**
	 * 環境変数情報を作成を行います
	 * 
	 * @param task
	 *            task情報が保持されたProperties
	 * @return 環境変数情報
	 */
	public static String[] getEnvp(Properties task) {
		if (task == null)
			return null;

		int i;
		String envpcount = task.getProperty(CommonTaskUtil.ENVPCOUNTKEY);
		if (envpcount == null)
			return null;
		// envc must be numeric. A missing envc returns null above, so CommandTask passes null to
		// exec and the process inherits the environment unchanged.
		int count = Integer.parseInt(envpcount);
		// システムの環境変数
		Map<String, String> map = System.getenv();
		// 結果(システムの環境変数+追加の環境変数)
		String[] ret = new String[map.size() + count];
		// Every system variable is copied first as name=value, in the map's iteration order.
		Iterator<String> ite = map.keySet().iterator();
		i = 0;
		while (ite.hasNext()) {
			String name = (ite.next());
			String value = (map.get(name));
			ret[i++] = name + "=" + value;
		}
		// Added entries follow the system ones. With 40 system variables and envc=2, ret has 42
		// slots and env0 and env1 fill ret[40] and ret[41]. Values are copied verbatim, so they
		// must already be name=value, and a missing envN leaves a null slot.
		for (int j = 0; j < count; j++) {
			ret[i + j] = task.getProperty(CommonTaskUtil.ENVPKEY + j);
		}
		return ret;
	}

	/**
	 * 実行時カレントディレクトリ生成
	 * 
	 * @param task
	 *            task情報が保持されたProperties
	 * @return 実行時カレントディレクトリ
	 */
	public static File getDir(Properties task) {
		if (task == null)
			return null;

		String dir = task.getProperty(CommonTaskUtil.DIRKEY);
		if (dir == null)
			return null;

		// The path is not checked for existence here; a missing directory surfaces only when exec
		// fails with it.
		File ret = new File(dir);

		return ret;
	}
}
