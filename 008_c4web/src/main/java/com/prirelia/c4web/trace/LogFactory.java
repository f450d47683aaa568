package com.prirelia.c4web.trace;

/**
 * ログ機能用オブジェクト生成クラス.<br>
 * Logのシングルトンインスタンスを管理する。
 */
public class LogFactory {

    /** Logクラス */
    private static Log cs_instance = null;

    /** シングルトンインスタンス取得<br>
     * new Log()
     * @param instanceId　Logインスタンス管理用のＩＤ
     * @return ログ機能用オブジェクト.
     */
    public static synchronized Log getLog(String instanceId) {
        // One Log is shared by all callers; instanceId is ignored when creating it.
        if (cs_instance == null) {
            cs_instance = new Log();
        }
        return cs_instance;
    }
    
    /** シングルトンインスタンス取得<br>
     * new Log(filename)
     * @param instanceId　Logインスタンス管理用のＩＤ
     * @param filename トレースファイル名.
     * @return ログ機能用オブジェクト.
     */
    public static synchronized Log getLog(String instanceId, String filename) {
        // filename applies only if this is the first call; later calls get the existing Log
        // unchanged.
        if (cs_instance == null) {
            cs_instance = new Log(filename);
        }
        return cs_instance;
    }

    /** シングルトンインスタンス取得<br>
     * new Log(bInit)
     * @param instanceId　Logインスタンス管理用のＩＤ
     * @param bInit ログ取得を行わない場合、false.
     * @return ログ機能用オブジェクト.
     */
    public static synchronized Log getLog(String instanceId, boolean bInit) {
        if (cs_instance == null) {
            cs_instance = new Log(bInit);
        }
        return cs_instance;
    }

    /**
     * 指定したインスタンスのログを解放する.
     * @param instanceId Logインスタンス管理用のＩＤ
     */
    public static void releaseLog(String instanceId) {
        // Only this ID is finalized; the shared instance stays in place.
        if (cs_instance != null) {
            cs_instance.finalizeServer(instanceId);
        }
    }

    /**
     * ログを解放する.<br>
     * システム起動・終了用のSystemInitTermProcess で終了時に呼び出される。<br>
     * Exception が発生しても無視するように。
     */
    public static void releaseLog() {

        try {
            // If no Log was ever created, the NullPointerException is caught and ignored.
            // cs_instance is not cleared afterwards.
            cs_instance.finalizeLog();
        } catch(Exception ex) {
            // 例外は無視する
        }
    }

}
