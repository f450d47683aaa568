package jp.co.elbelio.soft.hntrlib2;

/**
 * HNTRLib2用システムに関する処理をするためのクラス
 */
public class HntrSystemOperation {
    /**
     * 状態のクラス変数 <br>
     */
    private static boolean cs_isAvailable = false;

    /**
     * ロックオブジェクト
     */
    private static final Object m_lockForFileClear = new Object();

    /* ---------- openSysLog()のoptionの値 ---------- */
    public static final int LOG_PID = 0x01;     // ログにプロセスID を含める
    public static final int LOG_CONS = 0x02;    // syslog()でログ吐き出しに失敗したらコンソールに出力
    public static final int LOG_NDELAY = 0x08;  // すぐにログ吐き出し
    public static final int LOG_NOWAIT = 0x10;  // 子プロセスを生成時にwait()しない
    public static final int LOG_OPTS_DEFAULT = 0x03; // デフォルトオプション(PID, CONS)

    /* ---------- openSysLog()のfacilityの値 ---------- */
    public static final int LOG_USER   = (1<<3);
    public static final int LOG_MAIL   = (2<<3);
    public static final int LOG_DAEMON = (3<<3);
    public static final int LOG_AUTH   = (4<<3);
    public static final int LOG_LPR    = (5<<3);
    public static final int LOG_LOCAL0 = (16<<3);
    public static final int LOG_LOCAL1 = (17<<3);
    public static final int LOG_LOCAL2 = (18<<3);
    public static final int LOG_LOCAL3 = (19<<3);
    public static final int LOG_LOCAL4 = (20<<3);
    public static final int LOG_LOCAL5 = (21<<3);
    public static final int LOG_LOCAL6 = (22<<3);
    public static final int LOG_LOCAL7 = (23<<3);
    public static final int LOG_FACILITY_DEFAULT = LOG_USER;

    /* ---------- putToSysLog()のpriorityの値(下位3ビットの値) ---------- */
    public static final int LOG_EMERG   = 0;   /* emergency(緊急) */
    public static final int LOG_ALERT   = 1;   /* alert(応急) */
    public static final int LOG_CRIT    = 2;   /* critical(致命的) */
    public static final int LOG_ERR     = 3;   /* error(エラー) */
    public static final int LOG_WARNING = 4;   /* warning(警告) */
    public static final int LOG_NOTICE  = 5;   /* notice(通知) */
    public static final int LOG_INFO    = 6;   /* informational(情報) */

    /* ---------- putToSysLogWithTid()のtidの書式の値 ---------- */
    public static final int LOG_TID_X = 0x01;     // トレッドID を% 0xに従って出力
    public static final int LOG_TID_D = 0x02;     // トレッドID を% 0dに従って出力
    public static final int LOG_TID_08X = 0x04;   // トレッドID を% 08Xに従って出力
    public static final int LOG_TID_016X = 0x08;  // トレッドID を% 016Xに従って出力

    /**
     * クラスロード用 <br>
     */
    static {
        try {
            // Same library as HntrSystemLog. Each class runs its own load attempt and keeps its
            // own flag.
            System.loadLibrary("hntr2sys");
            cs_isAvailable = true;
        } catch (Throwable e) {
            System.out.println(e);
            cs_isAvailable = false;
        }
    }

    /**
     * 自アプリケーションのプロセスのPIDを取得
     * 
     * @return プロセスのPID ライブラリをロードできなかった時：0
     */
    public static synchronized long getPid() {
        // Synchronized on the class object, which is a different lock from m_lockForFileClear.
        if ( cs_isAvailable ) {
            return cs_getPid();
        }
        // 0 is the fallback when the library did not load, never a real PID from this branch.
        return 0;
    }

    /**
     * 指定したパスよりも古いファイルを削除
     * 
     * @param pszPath
     *            パス(ディレクトリorファイル)
     * @param unDays
     *            パスで指定したファイルが今日を含めて指定した日数よりも古い場合に削除。 0の場合は、すべてのファイルを削除。
     * 
     * @return リターンコード： 0：正常(対象ファイルなしの場合も含む) -1：pszPathにNULLを指定された場合 -2：ファイル削除失敗
     */
    public static int fileClearByTime(String pszPath, int unDays) {
        if ( cs_isAvailable ) {
            // Both file-clear methods share one lock, so deletions by age and by count never run
            // at the same time in this JVM.
            synchronized (HntrSystemOperation.m_lockForFileClear) {
                return cs_fileClearByTime(pszPath, unDays);
            }
        }
        // Same -1 as the code documented for a null path, so the two causes cannot be told apart
        // by the return value.
        return -1;
    }

    /**
     * 指定したパスに存在するファイルを指定したファイル数になるまで新しい順番から削除
     * 
     * @param pszPath
     *            パス(ディレクトリorファイル)
     * @param unNo
     *            残すファイル数
     * 
     * @return リターンコード： 0：正常(対象ファイルなしの場合も含む) -1：pszPathにNULLを指定された場合 -2：ファイル削除失敗
     */
    public static int fileClearByNum(String pszPath, int unNo) {
        if ( cs_isAvailable ) {
            // Shares the lock with fileClearByTime. Only the native call is held under it.
            synchronized (HntrSystemOperation.m_lockForFileClear) {
                return cs_fileClearByNum(pszPath, unNo);
            }
        }
        return -1;
    }

    /**
     * OSログを開く <br>
     * 
     * @param ident
     *            ログに記載される文字列の先頭(String型) 省略する場合、inullを設定する
     * @param option
     *            optionの値(int型)
     * LOG_OPTS_DEFAULT以外の値を指定する場合、openSysLog()で syslog(),setlogmask()を呼び出し、従来の出力をする(putToSysLog()を使った場合と同じ)
     * @param facility
     *            facilityの値(int型)
     */
    public static void openSysLog(String ident, int option, int facility) {
    	// When the library is missing the call silently does nothing, because there is no return
    	// value to report failure.
    	if ( cs_isAvailable ) {
            cs_hntr_openSysLog(ident, option, facility);
        }
    }

    /**
     * OSログを閉じる <br>
     */
    public static void closeSysLog() {
        if ( cs_isAvailable ) {
            cs_hntr_closeSysLog();
        }
    }

    /**
     * 引数で指定された文字列をOSログに出力 <br>
     * 
     * @param priority
     *            priorityの値(int型)
     * @param message
     *            ログに記録する文字列(String型)
     */
    public static int putToSysLog(int priority, String message) {
    	if ( cs_isAvailable ) {
    	    // These static calls keep no instance handle, so the log state is per process rather
    	    // than per object.
    	    return cs_hntr_putToSysLog(priority, message);
    	} else {
            return -1;
    	}
    }
    
    /**
     * イベントフィルタ設定(ビットマスク) <br>
     * 出力１つのみのビットマスクしか設定できない(priorityの引数で指定された priority 以下のログの出力可否が変わる)
     * 
     * @param mask
     *            ビットマスクの値
     * 
     * @return 変更前のビットマスク
     */		
    public static int setLogMask(int mask) {
        if ( cs_isAvailable ) {
            return cs_hntr_setLogMask(mask);
        } else {
            // Mask setters fall back to 0 here, while HntrSystemLog's mask setters return -1 in
            // the same case.
            return 0;
        }
    }    
    
    /**
     * イベントフィルタ設定(ビットマスク)。priorityで指定された priority 1つだけの出力可否を設定。
     * 
     * <br>
     * @param priority
     *            priorityの値(int型)
     * 
     * @return 変更前のビットマスク
     */
    public static int setLogMaskOnlyTo(int priority) {
        if ( cs_isAvailable ) {
            return cs_hntr_setLogMaskOnlyTo(priority);
        } else {
            return 0;
        }
    }    
    
    /**
     * イベントフィルタ設定(ビットマスク)。priorityで指定された priority 以下のレベルの出力可否を設定。
     * 
     * <br>
     * @param priority
     *            priorityの値(int型)
     * 
     * @return 変更前のビットマスク
     */
    public static int setLogMaskUpTo(int priority) {
        if ( cs_isAvailable ) {
            return cs_hntr_setLogMaskUpTo(priority);
        } else {
            return 0;
        }
    }        

    /**
     * イベントビューアのログの出力元の名前を設定(Windows専用) <br>
     * <br>
     * 
     * @param name
     *            相手側のアプリケーションの名前
     *            省略する場合、HNTR_INTERFACEHELPERを設定されたものとする(openlog()のidentとは無関係)
     * @return ローカルのエラーコード
     */	
    public static int setEventSrcName(String name) {
        if ( cs_isAvailable ) {
            return cs_hntr_setEventSrcName(name);
        } else {
            // Falls back to 0, the same value a successful native call may return.
            return 0;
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
    public static int putToSysLogWithTid(int priority, String ident, String message) {
        if ( cs_isAvailable ) {
            return cs_hntr_putToSysLogWithTid(priority, ident, message);
        } else {
            // Unlike the mask setters, the output methods report a missing library as -1.
            return -1;
        }
    }        
    
    /**
     * putToSysLogWithTid()のtidの出力形式を設定。(Windows専用) <br>
     * <br>
     * 
     * @param flag LOG_TID_X, LOG_TID_D, LOG_TID_08X, LOG_TID_016Xのいずれか
     * @param before トレッドIDの前に付ける文字列(String型)
     * @param after トレッドIDの後ろに付ける文字列(String型)
     * 
     * @return ローカルのエラーコード
     */			
    public static int setSysLogTidFormat(int flag, String before, String after) {
        if ( cs_isAvailable ) {
            return cs_hntr_setSysLogTidFormat(flag, before, after);
        } else {
            return -1;
        }
    }    
    
    // ネイティブメソッド定義
    private static native long cs_getPid();
    private static native int cs_fileClearByTime(String pszPath, int unDays);
    private static native int cs_fileClearByNum(String pszPath, int unNo);
    /**
     * Returns void, so open and close failures are not visible to callers.
     */
    private static native void cs_hntr_openSysLog(String ident, int  option, int  facility);
    private static native void cs_hntr_closeSysLog();
    private static native int cs_hntr_putToSysLog(int  priority, String  message);
    private static native int cs_hntr_setLogMask(int mask);
    private static native int cs_hntr_setLogMaskOnlyTo(int  priority);
    private static native int cs_hntr_setLogMaskUpTo(int  priority);
    private static native int cs_hntr_setEventSrcName(String  name);
    private static native int cs_hntr_putToSysLogWithTid(int  priority, String  ident, String  message);
    private static native int cs_hntr_setSysLogTidFormat(int  flag, String  before,  String  after);
}
