package jp.co.elbelio.soft.hntrlib2;

/**
 * HNTRLib2用OSログへのアクセスクラス <br/>
 * ※インスタンスの排他制御は各自実装すること<br/>
 */
public class HntrSystemLog {

    // 状態のクラス変数
    private static boolean cs_isAvailable = false;

    /**
     * Handle passed as the first argument to every instance-level native call. It starts at 0 and
     * this class never assigns it any other value.
     */
    private long m_instance = 0;

    // ---------- openSysLog() の optionの値 ----------
    public static final int LOG_PID = 0x01; // ログにプロセスID を含める
    public static final int LOG_CONS = 0x02; // syslog()でログ吐き出しに失敗したらコンソールに出力
    public static final int LOG_NDELAY = 0x08; // すぐにログ吐き出し
    public static final int LOG_NOWAIT = 0x10; // 子プロセスを生成時にwait()しない
    /**
     * Equals LOG_PID | LOG_CONS (0x01 | 0x02 = 0x03). Any other value switches openSysLog to the
     * syslog()/setlogmask() path described in its Javadoc.
     */
    public static final int LOG_OPTS_DEFAULT = 0x3; // デフォルトオプション(PID, CONS)
    /**
     * Sits above the low option bits, so it can be ORed with them, e.g. LOG_PID | LOG_TID =
     * 0x10001.
     */
    public static final int LOG_TID = 0x10000; // ログにトレッドIDを含める(Windows専用)

    // ---------- openSysLog() の facilityの値 ----------
    public static final int LOG_USER = (1 << 3);
    /**
     * Facility codes are shifted left 3 bits so the low 3 bits stay free for the priority. For
     * example, LOG_LOCAL0 = 16 << 3 = 128, and 128 | LOG_ERR = 131.
     */
    public static final int LOG_MAIL = (2 << 3);
    public static final int LOG_DAEMON = (3 << 3);
    public static final int LOG_AUTH = (4 << 3);
    public static final int LOG_LPR = (5 << 3);
    public static final int LOG_LOCAL0 = (16 << 3);
    public static final int LOG_LOCAL1 = (17 << 3);
    public static final int LOG_LOCAL2 = (18 << 3);
    public static final int LOG_LOCAL3 = (19 << 3);
    public static final int LOG_LOCAL4 = (20 << 3);
    public static final int LOG_LOCAL5 = (21 << 3);
    public static final int LOG_LOCAL6 = (22 << 3);
    public static final int LOG_LOCAL7 = (23 << 3);
    /**
     * Default facility is LOG_USER = 8.
     */
    public static final int LOG_FACILITY_DEFAULT = LOG_USER;

    /* ---------- putToSysLog()のpriorityの値(下位3ビットの値) ---------- */
    public static final int LOG_EMERG = 0; /* emergency(緊急) */
    /**
     * Priorities fit in the low 3 bits (0 to 7) and are combined with a facility by OR.
     */
    public static final int LOG_ALERT = 1; /* alert(応急) */
    public static final int LOG_CRIT = 2; /* critical(致命的) */
    public static final int LOG_ERR = 3; /* error(エラー) */
    public static final int LOG_WARNING = 4; /* warning(警告) */
    public static final int LOG_NOTICE = 5; /* notice(通知) */
    public static final int LOG_INFO = 6; /* informational(情報) */

    // ---------- putToSysLogWithTid()のtidの書式の値 ----------
    public static final int LOG_TID_X = 0x1; // トレッドID を% 0xに従って出力
    /**
     * The formats are separate bits, but setSysLogTidFormat's Javadoc asks for exactly one of
     * them.
     */
    public static final int LOG_TID_D = 0x2; // トレッドID を% 0dに従って出力
    public static final int LOG_TID_08X = 0x4; // トレッドID を% 08Xに従って出力
    public static final int LOG_TID_016X = 0x8; // トレッドID を% 016Xに従って出力

    // ---------- エラーコード ----------
    public static final int ERROR_NONE = 0; // 正常--エラー無し
    public static final int ERROR_ARGUMENT = 1; // 引数エラー
    /**
     * Negative, unlike the other error codes. Every wrapper also returns -1 when the library is
     * missing.
     */
    public static final int ERROR_LOAD = -1; // dllのロードに失敗
    public static final int ERROR_CLOSE_EVENTLOG = 100;
    public static final int ERROR_MALLOC = 101;
    public static final int ERROR_OPEN_EVENTLOG = 102;
    public static final int ERROR_REG_OPEN_KEY_EX = 103;
    public static final int ERROR_REPORT_EVENT = 104;
    
    /**
     * クラスロード用 static 初期化子
     */
    static {
        // Loading the library once per class lets each method check one flag instead of catching a
        // link error on every call.
        try {
            System.loadLibrary("hntr2sys");
            cs_isAvailable = true;
        } catch (Throwable e) {
            System.out.println(e);
            // Reached only after a failed load, so all later calls return -1 without touching
            // native code.
            cs_isAvailable = false;
        }
    }

    /**
     * 初期化
     */
    public HntrSystemLog() {

	int ret = 0;
	// Without the library, the native creation call is skipped and ret stays 0.
	if ( cs_isAvailable ) {
	    ret = cs_hntr_createSysLog();
	}
	// A nonzero result from creation leaves the handle at 0.
	if ( ret != 0) {
	    m_instance = 0;
	}
    }

    /**
     * 後始末処理
     */	
    protected void finalize() { 

	int ret = 0;
	// Native cleanup is attempted only when the library loaded. Its return value is not used.
	if ( cs_isAvailable ) {
	    ret = cs_hntr_deleteSysLog(m_instance);
	}
    }

    /**
     * OSログを開く <br>
     * <br>
     * 
     * @param ident
     *            ログに記載される文字列の先頭(String型) 省略する場合、inullを設定する
     * @param option
     *            optionの値(int型) LOG_OPTS_DEFAULT以外の値を指定する場合、openSysLog()で
     *            syslog(),setlogmask()を呼び出し、従来の出力をする(putToSysLog()を使った場合と
     *            同じ)
     * @param facility
     *            facilityの値(int型)
     * 
     * @return ローカルのエラーコード
     */	
    public int openSysLog(String ident, int option, int facility) {
        if ( cs_isAvailable ) {
            // Returns the native result unchanged. -1 means the library did not load.
            return cs_hntr_openSysLog(m_instance, ident, option, facility);
        } else {
            return -1;
        }
    }

    /**
     * OSログを閉じる
     * 
     * @return ローカルのエラーコード
     */	
    public int closeSysLog() {
        if ( cs_isAvailable ) {
            return cs_hntr_closeSysLog(m_instance);
        } else {
            return -1;
        }
    }

    /**
     * 引数で指定された文字列をOSログに出力 <br>
     * <br>
     * 
     * @param priority
     *            priorityの値(int型)
     * @param ident
     *            ログに記載される文字列の先頭(String型) 省略する場合、nullを設定する
     * @param message
     *            ログに記録する文字列(String型)
     * 
     * @return ローカルのエラーコード
     */	
    public int putToSysLog(int priority, String ident, String message) {
        if ( cs_isAvailable ) {
            return cs_hntr_putToSysLog(m_instance, priority, ident, message);
        } else {
            return -1;
        }
    }

    /**
     * イベントフィルタ設定(ビットマスク) <br>
     * <br>
     * 
     * @param mask
     *            ビットマスクの値
     * 
     * @return 変更前のビットマスク
     */	
    public int setLogMask(int mask) {
        if ( cs_isAvailable ) {
            // The -1 fallback cannot be told apart from a previous mask whose value is -1.
            return cs_hntr_setLogMask(m_instance, mask);
        } else {
            return -1;
        }
    }

    /**
     * イベントフィルタ設定(ビットマスク)。priorityで指定された priority 1つだけの出力可否を設定。
     * 
     * <br>
     * 
     * @param priority
     *            priorityの値(int型)
     * 
     * @return 変更前のビットマスク
     */	
    public int setLogMaskOnlyTo(int priority) {
        if ( cs_isAvailable ) {
            return cs_hntr_setLogMaskOnlyTo(m_instance, priority);
        } else {
            return -1;
        }
    }

    /**
     * イベントフィルタ設定(ビットマスク)。priorityで指定された priority 以下のレベルの出力可否を設定。
     * 
     * <br>
     * 
     * @param priority
     *            priorityの値(int型)
     * 
     * @return 変更前のビットマスク
     */	
    public int setLogMaskUpTo(int priority) {
        if ( cs_isAvailable ) {
            return cs_hntr_setLogMaskUpTo(m_instance, priority);
        } else {
            return -1;
        }
    }

    /**
     * イベントビューアのログの出力元の名前を設定(Windows専用) <br>
     * <br>
     * 
     * @param name
     *            相手側のアプリケーションの名前
     *            省略する場合、HNTR_INTERFACEHELPERを設定されたものとする
     *            (openSysLog()のidentとは無関係)
     *            16bitアプリケーションの場合、EVENTHELPER=0を設定されたものとする
     * 
     * @return ローカルのエラーコード
     */	
    public int setEventSrcName(String name) {
        if ( cs_isAvailable ) {
            return cs_hntr_setEventSrcName(m_instance, name);
        } else {
            return -1;
        }
    }

    /**
     * 引数で指定された文字列をバックアップ/リストア用のログに出力。
     * 引数でトレッドID を指定したものを出力するため、 どのトレッドが出力したものかを確認できる。(Windows専用) <br>
     * <br>
     * 
     * @param priority
     *            priorityの値(int型)
     * @param ident
     *            ログに記載される文字列の先頭(String型) 省略する場合、nullを設定する
     * @param message
     *            ログに記録する文字列(String型)
     * 
     * @return ローカルのエラーコード
     */	
    public int putToSysLogWithTid(int priority, String ident, String message) {
        if ( cs_isAvailable ) {
            return cs_hntr_putToSysLogWithTid(m_instance, priority, ident, message);
        } else {
            return -1;
        }
    }

    /**
     * putToSysLogWithTid()のtidの出力形式を設定。(Windows専用) <br>
     * <br>
     * 
     * @param flag
     *            LOG_TID_X, LOG_TID_D, LOG_TID_08X, LOG_TID_016Xのいずれか
     * @param before
     *            トレッドIDの前に付ける文字列(String型)
     * @param after
     *            トレッドIDの後ろに付ける文字列(String型)
     * 
     * @return ローカルのエラーコード
     */	
    public int setSysLogTidFormat(int flag, String before, String after) {
        if ( cs_isAvailable ) {
            return cs_hntr_setSysLogTidFormat(m_instance, flag, before, after);
        } else {
            return -1;
        }
    }

    /**
     * OSログAPIから返却されたエラーコードを取得(Windows専用) <br>
     * <br>
     * 
     * @param seqno
     *            動作を識別するシーケンス番号(int型)
     * 
     * @return エラー発生時に取得したエラーコード
     */	
    public int getSysLogErrCode(int seqno) {
        if ( cs_isAvailable ) {
            // Static lookup that does not use the instance handle.
            return cs_hntr_getSysLogErrCode(seqno);
        } else {
            return -1;
        }
    }

    /**
     * OSログAPI名を取得 <br>
     * <br>
     * 
     * @param code
     *            エラーコード(int型) 戻り値を指定することができる。
     *            戻り値を指定する場合は、catchPath()やgetTraceErrCodeで取得したエラーコード(戻り値)を指定する。
     *            (負の値は指定できないが引数チェックはしないのでエラーとはしない) 戻り値以外を指定する場合は、
     *            API内限定のエラーコードを指定する。(その場合、エラーにはならないがAPI名は取得できない)
     * 
     * @return エラー発生時に取得したAPI名
     */	
    public int getSysLogErrApiName(int code) {
        // -1 is the unavailable-library result returned by the other methods, so it is answered
        // with -1 without calling native code.
        if ( (code == -1) || ( !cs_isAvailable ) ) {
            return -1;
        }
        return cs_hntr_getSysLogErrApiName(code);
    }

    // ネイティブメソッド定義
    private native int cs_hntr_createSysLog();
    /**
     * Native names and signatures must stay as they are. Renaming or retyping any of them breaks
     * JNI linking at the first call.
     */
    private native int cs_hntr_deleteSysLog(long instance);
    private native int cs_hntr_openSysLog(long instance, String ident, int option, int  facility);
    private native int cs_hntr_closeSysLog(long instance);
    private native int cs_hntr_putToSysLog(long instance, int  priority, String ident, String  message);
    private native int cs_hntr_setLogMask(long instance, int  mask);
    private native int cs_hntr_setLogMaskOnlyTo(long instance, int  priority);
    private native int cs_hntr_setLogMaskUpTo(long instance, int  priority);
    private native int cs_hntr_setEventSrcName(long instance, String  name);
    private native int cs_hntr_putToSysLogWithTid(long instance, int  priority, String  ident, String  message);
    private native int cs_hntr_setSysLogTidFormat(long instance, int  flag, String  before,  String  after);
    private native int cs_hntr_getSysLogErrCode(int  seqno);
    private native int cs_hntr_getSysLogErrApiName(int code);    
    
}
