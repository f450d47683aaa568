package com.elbelio.software.ejb.management.util;

/**
 * メッセージ・監査・トレースのログ出力機能に共通のログ出力インタフェイスです。
 *
 */
public interface Logger {

    /**
     * 監査ログのメッセージＩＤ：FB
     */
    static final String MAINT_MID_FB = "KDJE82100-I";

    /**
     * 監査ログのメッセージＩＤ：FE
     */
    static final String MAINT_MID_FE = "KDJE82101-I";

    /**
     * 監査ログのメッセージＩＤ：PB
     */
    static final String MAINT_MID_PB = "KDJE82102-I";

    /**
     * 監査ログのメッセージＩＤ：PE
     */
    static final String MAINT_MID_PE = "KDJE82103-I";

    /**
     * 監査ログのメッセージＩＤ：例外発生
     */
    static final String MAINT_MID_EC = "KDJE82104-I";

    /**
     * 監査ログのメッセージＩＤ：デバッグトレース
     */
    static final String MAINT_MID_DBG = "KDJE82105-I";

    /**
     * エラーレベルのメッセージログを出力します。<br>
     * @param key メッセージキー
     * @param values パラメータ
     */
    void msgErr(String key, Object... values);

    /**
     * 警告レベルのメッセージログを出力します。<br>
     * @param key メッセージキー
     * @param values パラメータ
     */
    void msgWarn(String key, Object... values);

    /**
     * お知らせレベルのメッセージログを出力します。<br>
     * @param key メッセージキー
     * @param values パラメータ
     */
    void msgInfo(String key, Object... values);

    /**
     * エラーレベルの監査ログを出力します。<br>
     * @param key メッセージキー
     * @param values パラメータ
     */
    void mntErr(String key, Object... values);

    /**
     * 警告レベルの監査ログを出力します。<br>
     * @param key メッセージキー
     * @param values パラメータ
     */
    void mntWarn(String key, Object... values);

    /**
     * お知らせレベルの監査ログを出力します。<br>
     * @param key メッセージキー
     * @param values パラメータ
     */
    void mntInfo(String key, Object... values);

    /**
     * デバッグレベルの監査ログを出力します。<br>
     * @param key メッセージキー
     * @param values パラメータ
     */
    void mntDbg(String key, Object... values);

    /**
     * スタックトレースのログ記録を要求します。<br>
     * @param e 例外
     */
    void putEx(Throwable e);

    /**
     * メソッドの開始を示すトレースを出力します。<br>
     * @param cls メッセージ
     */
    void traceFB(String cls);

    /**
     * メソッドの終了を示すトレースを出力します。<br>
     * @param cls メッセージ
     */
    void traceFE(String cls);

    /**
     * メソッドの終了を示すトレースを出力します。<br>
     * @param obj 戻り値
     * @param <T> 戻り値の型
     * @return objを返す
     */
    <T> T trcFE(T obj);

    /**
     * メソッドの終了を示すトレースを出力します。<br>
     * @param objs 配列
     * @param <T> 配列の型
     * @return objsを返す
     */
    <T> T[] trcFE(T[] objs);

    /**
     * PBトレースを出力します。<br>
     * @param cls メッセージ
     */
    void tracePB(String cls);

    /**
     * PEトレースを出力します。<br>
     * @param cls メッセージ
     */
    void tracePE(String cls);

    /**
     * 例外が発生したことを示すトレースを出力します。<br>
     * @param th 例外
     */
    void traceCE(Throwable th);

    /**
     * デバッグトレースを出力します。<br>
     * @param cls メッセージ
     */
    void traceDBG(String cls);

    /**
     * 警告レベルのログ出力に応答できるかどうかを返します。<br>
     * @return 応答できれば<code>true</code>、応答できなければ<code>false</code>を返す。
     */
    boolean isMsgWarn();

    /**
     * お知らせレベルのログ出力に応答できるかどうかを返します。<br>
     * @return 応答できれば<code>true</code>、応答できなければ<code>false</code>を返す。
     */
    boolean isMsgInfo();

    /**
     * デバッグレベルのログ出力に応答できるかどうかを返します。<br>
     * @return 応答できれば<code>true</code>、応答できなければ<code>false</code>を返す。
     */
    boolean isMsgDbg();

    /**
     * 警告レベルの監査ログ出力に応答できるかどうかを返します。<br>
     * @return 応答できれば<code>true</code>、応答できなければ<code>false</code>を返す。
     */
    boolean isMntWarn();

    /**
     * お知らせレベルの監査ログ出力に応答できるかどうかを返します。<br>
     * @return 応答できれば<code>true</code>、応答できなければ<code>false</code>を返す。
     */
    boolean isMntInfo();

    /**
     * デバッグレベルの監査ログ出力に応答できるかどうかを返します。<br>
     * @return 応答できれば<code>true</code>、応答できなければ<code>false</code>を返す。
     */
    boolean isMntDbg();

    /**
     * メッセージログのフォーマットを済ませた文字列を返します。<br>
     * @param key メッセージキー
     * @return フォーマット済みのメッセージ
     */
    String formatMsgRb(String key);

    /**
     * メッセージログのフォーマットを済ませた文字列を返します。<br>
     * @param key メッセージキー
     * @param values パラメータ群
     * @return フォーマット済みのメッセージ
     */
    String formatMsgRb(String key, Object... values);

    /**
     * 監査ログのフォーマットを済ませた文字列を返します。<br>
     * @param key メッセージキー
     * @return フォーマット済みのメッセージ
     */
    String formatMntRb(String key);

    /**
     * 監査ログのフォーマットを済ませた文字列を返します。<br>
     * @param key メッセージキー
     * @param values パラメータ群
     * @return フォーマット済みのメッセージ
     */
    String formatMntRb(String key, Object... values);
}
