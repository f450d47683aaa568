/*
 * Sends java.util.logging records to the Windows Event Log or to syslog through the native
 * HntrSystemOperation calls, with one shared instance created lazily by getInstance. The
 * constructor runs initData first, which detects the OS and sets the default level, and then
 * configure, which reads properties for the "default" handler name and then for the handler's own
 * name. Each property is checked under the system-config prefix and then the user-config prefix,
 * so a valid later value replaces an earlier one. On Windows only the event source is read;
 * elsewhere the syslog option and facility are read. publish formats each record, registers the
 * event source, then opens, writes and closes the log for that one record.
 */
package com.elbelio.software.ejb.application.userlog;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.io.IOException;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import jp.co.elbelio.soft.hntrlib2.HntrSystemOperation;

/**
 * <pre>
 * 機能　　　ユーザーログ（CJLogXXXによる出力）のSysLogHandlerクラス
 *  　　　　 CJLogHandlerクラス(abstract)のサブクラスです。
 *           また、本クラスはSingleton Patternを使用し、
 *         このクラスのインスタンスを作成・取得するにはgetInstance()を使用します。
 * 備考      構造 継承Handler
 * </pre>
 */
public final class CJSysLogHandler extends CJLogHandler {
    /**
     * インスタンス
     */
    private static CJSysLogHandler myInstance = null;

    /**
     * アプリケーション名の最大長
     */
    private static final int APPNAME_LENGTH = 16;

    /**
     * アプリケーション名のデフォルト情報
     */
    private String defAppName = "user_app";

    /**
     * MsgIDのデフォルト情報
     */
    private String defMsgID = "0001";

    /**
     * セパレータのデフォルト情報
     */
    private String defSeparator = "|";

    /**
     * オプションデフォルト文字列
     */
    private String defOption = "DEFAULT";

    /**
     * オプション内部値
     */
    private int defOptionValue = 3; // PID&CONSOLE==0x03

    /**
     * ファシリティデフォルト文字列
     */
    private String defFacility = "DEFAULT";

    /**
     * ファシリティ内部値
     */
    private int defFacilityValue = 8; // USER==0x01 << 3

    /**
     * イベントソース名
     */
	private String eventSourceName = "NwOP Trace 2";
	
    /**
     * 現在Windowsか否かの判定
     */
	boolean osIsWindows = false;

    /**
     * CJSysLogHandlerオブジェクトを得る getInstance() Method
     * 
     * @return CJSysLogHandlerオブジェクト
     */
	public static CJSysLogHandler getInstance() throws IOException {
		// The first call creates the instance and every later call returns that same object,
		// whichever overload is used.
		if (myInstance == null)
			myInstance = new CJSysLogHandler(); // Singleton Pattern
		return myInstance;
	}

    /**
     * CJSysLogHandlerオブジェクトを得る getInstance(String) Method
     * 
     * @param str
     *            ユーザーログ識別名
     * @return CJSysLogHandlerオブジェクト
     */
	public static CJSysLogHandler getInstance(String str) throws IOException {
		// The name is used only when no instance exists yet; for example, after getInstance() a
		// call to getInstance("x") returns the unnamed instance and ignores "x".
		if (myInstance == null)
			myInstance = new CJSysLogHandler(str);
		return myInstance;
	}

    /**
	 * JavaのLoggingレベルをWindows Eventログやsyslogのレベルに変換する。
	 * 【仕様】
	 * ・level==SEVERE => LOG_ERR
	 * ・level==WARNING => LOG_WARNING
	 * ・上記以外 => LOG_INFO
	 * 【パラメータ】
	 * Level level … ログレベル
	 * 【戻り値】
	 * int … Windows Eventログやsyslogの対応レベル(syslog.hのSyslogレベル参照)
	 */
    private int getImportance(Level level) {
		// Compares references with the Level constants, so every other level, including FINE or a
		// separate Level object equal in value to SEVERE, maps to 6.
		if (level == Level.SEVERE)
			return 3; // LOG_ERR
		else if (level == Level.WARNING)
			return 4; // LOG_WARNING
		else
			return 6; // LOG_INFO
    }

    /**
     * OS判定とログレベルの初期化
     */
    private void initData() {
        // os.name can be null; the test is case-insensitive, so "Windows 10" sets osIsWindows.
        String OS_Name = System.getProperty("os.name");
        if (OS_Name != null && OS_Name.toUpperCase().indexOf("WINDOWS") >= 0)
            osIsWindows = true;
        // Sets the inherited default level before any property is read in configure.
        setLevel(DEF_LOG_LEVEL);
    }

    /**
     *　オプション文字列チェック
     *
     * @param sysProps
     *            システムプロパティ
     * @param hndlrName
     *            ユーザーログ識別名
     */
    private void checkAndSetOptions(LogManager sysProps, String hndlrName) {
        // The system-config prefix is read first and the user-config prefix second, so a valid
        // user value replaces the system one.
        checkAndSetOptions(sysProps, CJLogManager.getSysconfSymbol(), hndlrName);
        checkAndSetOptions(sysProps, CJLogManager.getUsrconfSymbol(), hndlrName);
    }

    /**
     *　オプション文字列チェック
     *
     * @param sysProps
     *            システムプロパティ
     * @param pkey
     *            prefixキー
     * @param hndlrName
     *            ユーザーログ識別名
     */
    private void checkAndSetOptions(LogManager sysProps, String pkey,
            String hndlrName) {
        String key = CJLogManager.getPrefixWithSymbol(pkey,
                hndlrName)
                + ".option";
        // The current defOption is passed as the fallback value for this key.
        String oVal = CJLogManager.getStringProperty(sysProps, key, defOption);
        if (oVal != null) {
            // split takes a regular expression, so the bar is escaped; "PID | NOWAIT" becomes "PID
            // " and " NOWAIT", which trim to 0x01 and 0x10, giving 0x11.
            String[] oVal2 = oVal.split("\\|"); // ＜Note＞|は"\\|"と指定しないとOR演算子に使われてしまう
            int wVal = 0;
            for (int i = 0; i < oVal2.length; i++) {
                oVal2[i] = oVal2[i].trim();
                if (oVal2[i].equals("PID")) {
                    wVal |= 0x0001;
                } else if (oVal2[i].equals("CONSOLE")) {
                    wVal |= 0x0002;
                } else if (oVal2[i].equals("NODELAY")) {
                    wVal |= 0x0008;
                } else if (oVal2[i].equals("NOWAIT")) {
                    wVal |= 0x0010;
                } else if (oVal2[i].equals("DEFAULT")) {
                    wVal |= 0x0003;
                } else {
                    //不正な値
                    wVal = 0;
                    // One unknown token zeroes the whole mask and stops the loop, so "PID|FOO"
                    // yields 0 even though PID was valid; an empty string splits to one empty
                    // token and also yields 0.
                    break;
                }
            }
            // Zero marks invalid input; a warning is logged and both defOption and defOptionValue
            // keep their previous values.
            if (wVal == 0) { //異常値の場合
                CJLogManager.getCJLogErrorManager().outKDJE30410W(
                        key,
                        oVal,
                        defOption);
                return;
            }
            // Stores the untrimmed string as read, together with the combined bit mask.
            defOption = oVal; // 正常な値をセットし直す
            defOptionValue = wVal;
        }
    }

    /**
     *　ファシリティ文字列チェック
     *
     * @param sysProps
     *            システムプロパティ
     * @param hndlrName
     *            ユーザーログ識別名
     */
    private void checkAndSetFacility(LogManager sysProps, String hndlrName) {
        // Same order as the option check: system prefix first, then user prefix.
        checkAndSetFacility(sysProps, CJLogManager.getSysconfSymbol(), hndlrName);
        checkAndSetFacility(sysProps, CJLogManager.getUsrconfSymbol(), hndlrName);
    }

    /**
     *　ファシリティ文字列チェック
     *
     * @param sysProps
     *            システムプロパティ
     * @param pkey
     *            prefixキー
     * @param hndlrName
     *            ユーザーログ識別名
     */
    private void checkAndSetFacility(LogManager sysProps, String pkey,
            String hndlrName) {
        //   <b>syslog.h</b>参照のこと
        String key = CJLogManager.getPrefixWithSymbol(pkey,
                hndlrName)
                + ".facility";
        // Matching is exact and case-sensitive; each facility code is shifted left by 3, so DAEMON
        // gives 3 << 3 = 24, and DEFAULT gives the same value as USER, 8.
        String fcVal = CJLogManager.getStringProperty(sysProps, key, defFacility);
        if (fcVal != null) {
            if (fcVal.equals("USER")) { //USER==0x01 << 3
                defFacility = fcVal;
                defFacilityValue = 0x01 << 3;
            } else if (fcVal.equals("MAIL")) { //MAIL==0x02 << 3
                defFacility = fcVal;
                defFacilityValue = 0x02 << 3;
            } else if (fcVal.equals("DAEMON")) { //DAEMON==0x03 << 3
                defFacility = fcVal;
                defFacilityValue = 0x03 << 3;
            } else if (fcVal.equals("AUTH")) { //AUTH==0x04 << 3
                defFacility = fcVal;
                defFacilityValue = 0x04 << 3;
            } else if (fcVal.equals("LPR")) { //LPR==0x05 << 3
                defFacility = fcVal;
                defFacilityValue = 0x05 << 3;
            } else if (fcVal.equals("DEFAULT")) {
                defFacility = fcVal;
                defFacilityValue = 0x01 << 3;
            } else {
                // An unknown name leaves defFacility and defFacilityValue unchanged, and the
                // warning reports the value still in use.
                CJLogManager.getCJLogErrorManager().outKDJE30410W(
                        key,
                        fcVal,
                        defFacility);
            }
        }
    }

    /**
     *　イベントソース文字列チェック
     *
     * @param sysProps
     *            システムプロパティ
     * @param hndlrName
     *            ユーザーログ識別名
     */
    private void checkAndSetEventSource(LogManager sysProps, String hndlrName) {
        checkAndSetEventSource(sysProps, CJLogManager.getSysconfSymbol(), hndlrName);
        checkAndSetEventSource(sysProps, CJLogManager.getUsrconfSymbol(), hndlrName);
    }

    /**
     *　イベントソース文字列チェック
     *
     * @param sysProps
     *            システムプロパティ
     * @param pkey
     *            prefixキー
     * @param hndlrName
     *            ユーザーログ識別名
     */
	private void checkAndSetEventSource(LogManager sysProps, String pkey, 
        String hndlrName) {
		String key = CJLogManager.getPrefixWithSymbol(pkey, hndlrName) + ".eventsource";
        String fcVal = CJLogManager.getStringProperty(sysProps, key, eventSourceName);
		// setEventSrcName both validates and registers the name; off Windows it always succeeds.
		// On failure the previous eventSourceName is kept and a warning follows the error already
		// logged.
		if (setEventSrcName(fcVal)) 
			eventSourceName = fcVal;
		else
			CJLogManager.getCJLogErrorManager().outKDJE30410W(key, fcVal, eventSourceName);
	}

    /**
     * プロパティ　セット
     *
     * @param hndlrName
     *            ユーザーログ識別名
     */
    private void setProperties(String hndlrName) {
        // for HandlerName
        LogManager props = LogManager.getLogManager();

        // The capacity is only a sizing hint, the prefix length plus the name length.
        StringBuffer pkBuf = new StringBuffer(
                "ejbserver.application.userlog.CJLogHandler.".length()
                        + (hndlrName == null ? 0 : hndlrName.length()));
        pkBuf.append("ejbserver.application.userlog.CJLogHandler.");

        // A null or empty name reads nothing, so the handler keeps its current values.
        if (hndlrName != null && hndlrName.length() != 0) {
            pkBuf.append(hndlrName);

            // HandlerName専用プロパティ取得
            String pkey = pkBuf.toString();
            // Common properties are read first, so the getFormatter call below sees the configured
            // formatter.
            super.setProperties(props, pkey);

            defAppName = getAppName(props, pkey, defAppName);
            defMsgID = getMsgID(props, pkey, defMsgID);
            defSeparator = getSeparator(props, pkey, defSeparator);
            // The separator is passed on only when the formatter is a CJSimpleFormatter; other
            // formatters keep their own layout.
            if (getFormatter() instanceof CJSimpleFormatter)
                ((CJSimpleFormatter) getFormatter()).setSeparator(defSeparator); //区切り文字の設定

			// This relies on osIsWindows, which initData must already have set.
			if (osIsWindows)
				//イベントソース名取得→エラー判断、妥当性判定(フォーマット確認)
				checkAndSetEventSource(props, pkey);
			else {
				//オプション・ファシリティ取得→エラー判断、妥当性判定(フォーマット確認)
				checkAndSetOptions(props, pkey);
				checkAndSetFacility(props, pkey);
			}
        }
    }

    /**
     * 設定 void configure()
     */
    private void configure() {
        // for default
        setProperties("default");
        // for HandlerName
        setProperties(getHandlerName());

        // ログ出力
        CJLogManager.getCJLogErrorManager().outKDJE30402I(
                this.getClass().getName(),
                this.getHandlerName(),
                null,
                null,
                null,
                null,
                this.getLevel().toString(),
                null,
                this.getFilter(),
                this.getFormatter(),
                this.getEncoding(),
                this.defAppName,
                this.defMsgID,
                this.defSeparator, // 以上共通項目
                this.eventSourceName,
                this.defOption,
                this.defFacility // SysLogHandler固有
        );
    }

    /**
     * CJSysLogHandler()コンストラクタ
     * デフォルト情報の設定
     */
    private CJSysLogHandler() throws IOException {
        // initData must run first, because configure branches on osIsWindows; the other order
        // would read option and facility keys on Windows.
        initData();
        configure();
    }

    private CJSysLogHandler(String streamName) throws IOException {
        super(streamName);
        initData();
        configure();
    }

    /**
     * finalize()のオーバーライド
     */
    protected void finalize() throws IOException {
        // Closes the native syslog when the object is finalized; the superclass finalize is not
        // called.
        HntrSystemOperation.closeSysLog();
    }

    public boolean setEventSrcName(String name) {
		// The native call is made only on Windows, where a nonzero result is a failure.
		if (osIsWindows)
			if (HntrSystemOperation.setEventSrcName(name) != 0) {
				CJLogManager.getCJLogErrorManager().outKDJE30427E(name);
				return false;
			}
		return true;
	}

    /**
     * syslogを閉じる
     */
    public void close() {
        // Closes only the native log; publish reopens it for each record, so the handler still
        // writes after close.
        HntrSystemOperation.closeSysLog();
    }

    /**
     * 何もしない
     * 
     * @see com.elbelio.software.ejb.application.userlog.CJLogHandler#flush()
     */
    public void flush() {
    }

    /**
     * isLoggable(LogRecord)　のオーバーライド
     * @param record
     * @return true=ログ対象のメッセージ/false＝ログ対象外のメッセージ
     */
    public boolean isLoggable(LogRecord record) {
        // Delegates unchanged to the superclass test.
        return super.isLoggable(record);
    }

    /**
     * Windows Eventログまたはsyslogに出力
     */
    public synchronized void publish(LogRecord record) {
        // Filtered records return here before any formatting or native call.
        if (!isLoggable(record)) {
            return;
        }

        String wAppName = this.defAppName;
        String wMsgID = this.defMsgID;

        if (record instanceof CJLogRecord) {
            CJLogRecord cjRecord = (CJLogRecord) record;
            wAppName = (cjRecord.getAppName() != null) ? cjRecord.getAppName() : wAppName;
            wMsgID = (cjRecord.getMsgID() != null) ? cjRecord.getMsgID() : wMsgID ;
        }

        String line = null;
        try {
            // Without a formatter the raw message text is logged unformatted.
            Formatter f = getFormatter();
            if (f != null)
                line = f.format(record);
            else
                line = record.getMessage();
        } catch (Throwable e) {
            // Any Throwable from the formatter is traced, and the raw message is used so that the
            // record is still written.
            ExceptionLog.putCatchTrace(
                "Throwable",//String exception,
                e,//Throwable throwable,
                "com.elbelio.software.ejb.application.userlog.CJSysLogHandler.publish",//String method,
                "com/elbelio/software/ejb/application/userlog/CJSysLogHandler.java",//String file,
                664);//int lineNo
            line = record.getMessage();
        }

        // The event source is registered again for each record; on Windows a failure drops the
        // record after the error is logged.
        if (setEventSrcName(eventSourceName)) {
			// Opens with the configured name, option mask and facility; with the defaults that is
			// option 3 and facility 8.
			HntrSystemOperation.openSysLog(this.defAppName,
				defOptionValue, //option
				defFacilityValue //facility
			);
			// The level is mapped to a syslog priority, so WARNING is sent as 4; a nonzero result
			// is reported together with the text.
			if (HntrSystemOperation.putToSysLog(getImportance(record.getLevel()), line) != 0) {
				CJLogManager.getCJLogErrorManager().outKDJE30423E("EventLog/syslog", line);
			}
			// Closing after every record keeps nothing open between calls, and the synchronized
			// method keeps one thread's open, write and close together.
			HntrSystemOperation.closeSysLog();
        } 
    }
}
