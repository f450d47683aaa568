/*
 * Mutable event record that the framework fills and hands to EasySetupEventListener.putEvent. It
 * carries an int kind (the ES_ codes), a return value, the task's property set, message texts, an
 * exception, a message ID, a message category (the T_ codes) and the input values. Every field
 * starts as -1 or null, and clear() puts them back, so one instance can be reused event after
 * event. Framework keeps one shared instance and clears it before filling each event.
 */
package com.prirelia.cscmng.framework;

import java.util.Properties;

/**
 * putEvent(EasySetupInfo esi)に渡すパラメータです。
 * 
 * Easy Setup### Bがタスクの開始/終了、Easy Setup### Vがタスクの開始/終了/異常終了/
 * レジストリのコマンド出力/レジストリのエラー出力/スクリプトファイルのエコーにより 本クラスのputEventが呼び出されます。
 * Easy Setup### Eが全タスクの終了/異常終了により本クラスのputEventが呼び出されます。
 */
public class EasySetupInfo {

	/**
	 * タスクの開始。
	 */
	public static final int ES_START = 1;

	/**
	 * タスクの終了。
	 */
	public static final int ES_END = 2;

	/**
	 * タスクの異常終了。
	 */
	public static final int ES_ABNORMAL = 3;

	/**
	 * レジストリのコマンド出力。
	 */
	public static final int ES_SYSTEMOUT = 4;

	/**
	 * レジストリのエラー出力。
	 */
	public static final int ES_SYSTEMERR = 5;

	/**
	 * スクリプトファイルのエコー。
	 */
	public static final int ES_ECHO = 6;

	/**
	 * Easy Setupフレームワークからのメッセージ。
	 */
	public static final int ES_FWMSG = 90;

	/**
	 * ログメッセージの種別を表す定数です。プロセス開始を表します。
	 */
	public static final String T_PB = "PB";

	/**
	 * ログメッセージの種別を表す定数です。プロセス終了を表します。
	 */
	public static final String T_PE = "PE";

	/**
	 * ログメッセージの種別を表す定数です。開発用イベントを表します。
	 */
	public static final String T_EV = "EV";

	/**
	 * ログメッセージの種別を表す定数です。エラーを表します。
	 */
	public static final String T_ER = "ER";

	/**
	 * ログメッセージの種別を表す定数です。入力項目の処理開始を表します。
	 */
	public static final String T_IFB = "IFB";

	/**
	 * ログメッセージの種別を表す定数です。入力項目処理終了を表します。
	 */
	public static final String T_IFE = "IFE";

	/**
	 * ログメッセージの種別を表す定数です。バックアップ処理開始を表します。
	 */
	public static final String T_FB = "FB";

	/**
	 * ログメッセージの種別を表す定数です。バックアップ処理終了を表します。
	 */
	public static final String T_FE = "FE";

	/**
	 * ログメッセージの種別を表す定数です。データ取得を表します。
	 */
	public static final String T_DT = "DT";

	/**
	 * ログメッセージの種別を表す定数です。コマンド実行処理開始を表します。
	 */
	public static final String T_CFI = "CFI";

	/**
	 * ログメッセージの種別を表す定数です。コマンド実行処理終了を表します。
	 */
	public static final String T_DFI = "DFI";

	/**
	 * ログメッセージの種別を表す定数です。サービス開始処理開始を表します。
	 */
	public static final String T_CSO = "CSO";

	/**
	 * ログメッセージの種別を表す定数です。サービス開始処理終了を表します。
	 */
	public static final String T_DSO = "DSO";

	/**
	 * ログメッセージの種別を表す定数です。サービス停止処理開始を表します。
	 */
	public static final String T_CTH = "CTH";

	/**
	 * ログメッセージの種別を表す定数です。サービス停止処理終了を表します。
	 */
	public static final String T_DTH = "DTH";

	/**
	 * ログメッセージの種別を表す定数です。その他を表します。
	 */
	public static final String T_ETC = "ETC";

	/**
	 * 種類。
	 */
	private int m_type = -1;

	/**
	 * 戻り値。
	 */
	private int m_rtn = -1;

	/**
	 * タスク情報。
	 */
	private Properties m_task = null;

	/**
	 * Message text attached through setMsg; null until set and again after clear().
	 */
	private String m_msg = null;

	/**
	 * Framework-side message text; Framework fills it with a text from the message manager for
	 * each ES_FWMSG event it sends.
	 */
	private String m_fwmsg = null;

	/**
	 * Exception carried with the event; null when none was set.
	 */
	private Exception m_e = null;

	/**
	 * Message ID, reached through setCSCMsgID and getCSCMsgID.
	 */
	private String m_cscmsg = null;

	/**
	 * Message category, holding one of the T_ string codes above; Framework sets T_IFB, T_IFE or
	 * T_ETC.
	 */
	private String m_cscmsgtype = null;

	/**
	 * Input values (variable name to value) for the event.
	 */
	private Properties m_input = null;

	/**
	 * 種類を設定します。
	 * 
	 * @param value
	 *            種類の設定値
	 */
	public void setType(int value) {
		// Holds one of the ES_ codes; -1 means no kind has been set yet.
		m_type = value;
	}

	/**
	 * 種類を返します。
	 * 
	 * @return type 種類
	 */
	public int getType() {
		return m_type;
	}

	/**
	 * タスク情報です。
	 * 
	 * @param value
	 *            タスク情報の設定値
	 */
	public void setTask(Properties value) {
		m_task = value;
	}

	/**
	 * タスク情報を返します。
	 * 
	 * @return task タスク情報
	 */
	public Properties getTask() {
		return m_task;
	}

	/**
	 * Easy Setup実行時の戻り値です。
	 * 
	 * @param value
	 *            戻り値の設定値
	 */
	public void setRtn(int value) {
		// Return value of the run; stays -1 until set.
		m_rtn = value;
	}

	/**
	 * 戻り値を返します。
	 * 
	 * @return rtn 戻り値
	 */
	public int getRtn() {
		return m_rtn;
	}

	public void setMsg(String msg) {
		m_msg = msg;
	}

	public String getMsg() {
		return m_msg;
	}

	public void setException(Exception e) {
		m_e = e;
	}

	public Exception getException() {
		return m_e;
	}

	public void setFWMsg(String msg) {
		m_fwmsg = msg;
	}

	public String getFWMsg() {
		return m_fwmsg;
	}

	public void setCSCMsgID(String cscmsg) {
		m_cscmsg = cscmsg;
	}

	public String getCSCMsgID() {
		return m_cscmsg;
	}

	public void setCSCMsgType(String cscmsgtype) {
		m_cscmsgtype = cscmsgtype;
	}

	public String getCSCMsgType() {
		return m_cscmsgtype;
	}

	public void setInputProperties(Properties in) {
		m_input = in;
	}

	public Properties getInputProperties() {
		return m_input;
	}

	/**
	 * Resets every field to the value of its initializer (-1 for the two ints, null for the rest).
	 * The instance can then be refilled without stale data from the previous event.
	 */
	public void clear() {
		m_type = -1;
		m_rtn = -1;
		m_task = null;
		m_msg = null;
		m_fwmsg = null;
		m_e = null;
		m_cscmsg = null;
		m_cscmsgtype = null;
		m_input = null;
	}

}
