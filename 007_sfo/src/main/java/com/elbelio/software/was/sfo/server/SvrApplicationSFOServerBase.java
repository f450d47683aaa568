package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.GSessionIdNotFoundException;
import com.elbelio.software.was.sfo.core.InternalSFOServerException;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.core.SFOServerNegotiateException;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfo;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;
import com.elbelio.software.was.sfo.tool.SFOClientIdUtil;
import com.elbelio.software.was.sfo.tool.TimeFormatUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * アプリケーションごとのグローバルセッション管理を提供するクラスです。
 * @see SvrApplicationSFOServer
 */
public abstract class SvrApplicationSFOServerBase
                            implements SvrApplicationSFOServer, Runnable
{

    /*************************************************************************
     *
     * 定数
     *
     *************************************************************************/

    // サービス停止例外メッセージ: グローバルセッション作成(createSvrGSession)
    protected static final String OPERATION_DESP_GS_CREATE
                            = "create from the existing HTTP session";

    // サービス停止例外メッセージ: グローバルセッション作成＆ロック(createAndLockSvrGSession)
    protected static final String OPERATION_DESP_GS_CREATE_AND_LOCK
                            = "create from the initial HTTP session";

    // サービス停止例外メッセージ: グローバルセッション ロック(lockSvrGSession)
    protected static final String OPERATION_DESP_GS_LOCK
                            = "lock";

    // サービス停止例外メッセージ: グローバルセッション 取得＆ロック(getAndLockSvrGSession)
    protected static final String OPERATION_DESP_GS_GET_AND_LOCK
                            = "get";

    // サービス停止例外メッセージ: グローバルセッション アンロック(unlockAndUpdateSvrGSession)
    protected static final String OPERATION_DESP_GS_UNLOCK_AND_UPDATE
                            = "unlock";

    // サービス停止例外メッセージ: グローバルセッション 無効化(unlockAndInvalidateSvrGSession)
    protected static final String OPERATION_DESP_GS_UNLOCK_AND_INVALIDATE
                            = "invalidate";

    // サービス停止例外メッセージ: グローバルセッション アクセス時間更新(updateLastAccessTimeLockedSvrGSession)
    protected static final String OPERATION_DESP_GS_UPDATE_LATIME
                            = "update the last accessed time";

    // サービス内部例外メッセージ : グローバルセッションIDの重複
    private static final String INTERNAL_ERROR_REASON_DUPLICATE_GID
                            = "duplicate global session id";

    // サービス内部例外メッセージ : ロックの重複行為
    private static final String INTERNAL_ERROR_REASON_DUPLICATE_LOCK
                            = "duplicate lock";

    // サービス内部例外メッセージ : 無効なアンロック(未ロック)
    private static final String INTERNAL_ERROR_REASON_ILLEGAL_UNLOCK_NOT_LOCKED
                            = "Illegal unlock (not locked)";

    // サービス内部例外メッセージ : 無効なアンロック(ロックしたJ2EEサーバではない)
    private static final String INTERNAL_ERROR_REASON_ILLEGAL_UNLOCK_NOT_LOCKED_CLIENT
                            = "Illegal unlock (not locked J2EE server)";

    // グローバルセッションIDなし例外メッセージ : 登録なし

    private static final String GID_NOT_FOUND_REASON_NOT_REGISTERD
                            = "not registered";

    // グローバルセッションIDなし例外メッセージ : lock取得前に無効化された場合
    private static final String GID_NOT_FOUND_REASON_INVALIDATED_AFTER_SYNC_GSESSION
                            = "invalidated (after synchronized global session)";

    // グローバルセッションIDなし例外メッセージ : lock取得後に無効化された場合
    private static final String GID_NOT_FOUND_REASON_INVALIDATED_AFTER_LOCK
                            = "invalidated (after locked global session)";

    // グローバルセッションIDなし例外メッセージ : 同一ホストの別クライアントからの取得で無効化された場合
    private static final String GID_NOT_FOUND_REASON_INVALIDATED_DISUSED
                            = "invalidated (disused global session)";

    // all  attribute指定時のキー文字列
    private static final String INTERNAL_ALL_ATTRIBUTE_GSINFOKEY
                            = ";all attribute;";

    // all  attribute指定時のメッセージ文字列(RW)
    private static final String MSG_ALL_ATTRIBUTE_GSINFOKEY_RW
                            = "RW key(*)";

    // all  attribute指定時のメッセージ文字列(R)
    private static final String MSG_ALL_ATTRIBUTE_GSINFOKEY_R
                            = "R key(*)";

    // RW key指定時のメッセージ文字列の先頭
    private static final String MSG_RWKEY_STRING_PREFIX
                            = "RW key = ";

    // R key指定時のメッセージ文字列の先頭
    private static final String MSG_RKEY_STRING_PREFIX
                            = "R key = ";

    // グローバルセッション情報の文字タイプのメッセージ文字列
    private static final String MSG_REPLICATABLE_TYPE_STRING
                            = "String";

    // グローバルセッション情報のバイナリ配列タイプのメッセージ文字列
    private static final String MSG_REPLICATABLE_TYPE_BYTEARRAY
                            = "String or byte[]";

    // グローバルセッション情報のシリアライズ可能タイプのメッセージ文字列
    private static final String MSG_REPLICATABLE_TYPE_SERIALIZABLE
                            = "Serializable";

    // 接続済みのJ2EEサーバからの起動要求受信メッセージ
    private static final String MSG_RECIEVE_START_CONNECTED_SERVER
                            = "The start request was received from connected J2EE server.";

    // SvrApplicationSFOServer ステータス
    protected static final int UNINITIALIZED = 0;  // 未初期化状態
    /**
     * init sets STARTED only at its end, after the expire thread has been started; destroy sets
     * STOPPING and then STOPPED. The expire loop and processExpire treat either of the last two as
     * the signal to stop, and they read status without taking a lock.
     */
    protected static final int STARTED       = 1;  // 通常実行
    protected static final int STOPPING      = 2;
    protected static final int STOPPED       = 3;

    // SFO Server のバージョンを出力するためのメッセージ
    private static final String SFO_SERVER_APPLICATION_VERSION_MSG = "SFO server application version : ";

    // SFO Server のバージョン
    private static final String SFO_SERVER_APPLICATION_VERSION = "03-00-01";

    /*************************************************************************
     *
     * フィールド変数
     *
     *************************************************************************/

    // Server-Factory
    protected static SvrApplicationSFOServerFactory serverFactory
        = SvrApplicationSFOServerFactory.getInstance();

    // 参照カウンタ(本アプリケーションの参照を保持しているSFO Clientsの数)
    private int referenceCount = 0;
    /**
     * Monitor for referenceCount only. The counters do not take this instance's lock, so they
     * never wait on init or on the proxy methods.
     */
    private Object referenceCountSync = new Object();

    //
    // SFO Client から見てSFO Server側の機能仕様を反映したもの。
    // お互い、このクラスの情報をもとに、本アプリケーションについての
    // Server-Client間の設定が正しく行われているかをチェックする。
    //
    protected SFOApplicationInfo sfoApplicationInfo = null;

    //
    // SFO Server からみてSFO Client側の機能情報を保持したもの。
    // 各J2EEサーバー上のこのアプリケーションに対応するSFO Clientの
    // 情報をHashMapで保持する。
    // (本アプリケーションをdeployしている各J2EEサーバーごとに１つのSFO Clientが対応)
    //
    protected HashMap sfoApplicationProxys = null;

    //
    // 登録解除された SFOApplicationProxy を保持するマップ。
    // ログ出力用に SFO クライアントからの SFOApplicationProxy を保持しておく。
    //
    protected HashMap oldSFOApplicationProxys = null;

    // グローバルセッション管理マップ
    protected HashMap gSessions = null;

    // グローバルセッションの期限切れを監視するスレッド
    protected Thread expireThread = null;

    // グローバルセッション期限切れ処理同期用オブジェクト
    private Object expireSync = new Object();
    /**
     * Wait time of the expire loop in milliseconds, set in setupExpireThread as
     * gSessionCheckInterval * 1000L, so 60 seconds gives 60000. With 0, Object.wait(0) waits until
     * notified, and the loop then wakes only when stopExpireThread calls notify.
     */
    private long expireInterval = 0;

    // グローバルセッション管理用キャッシュ
    private SvrGSession[] svrGSessionsBuffer = null;
    // グローバルセッション期限切れ情報保持プール
    private ArrayList expireGSessionPool = new ArrayList(128);
    // グローバルセッション期限切れ処理実行中フラグ
    private boolean expireRunning = false;
    /**
     * Guards expireRunning and expireGSessionPool. releaseGSession holds it while it removes a map
     * entry and chooses between the pool and the factory, and processExpire holds it while it
     * drains the pool. An instance freed during a scan therefore cannot return to the factory and
     * be reused while it may still sit in the scan's snapshot array.
     */
    private Object expireRunningStatusSync = new Object();

    /**
     * Holds one of the four status constants. init and destroy write it, and the expire thread
     * polls it.
     */
    protected int status = UNINITIALIZED;

    /**
     * Check interval in seconds, read from SvrSFOConfig in init. It sets expireInterval and
     * appears in the expire thread's name.
     */
    protected int gSessionCheckInterval = 0;

    /**
     * Read from SvrSFOConfig. When true, a new client whose HTTP server id is already used by a
     * different J2EE server is accepted with warning KDJE34029-W instead of being refused with an
     * SFOServerNegotiateException.
     */
    protected boolean ignoreServerId = false;

    protected int maxInactiveInterval = 0;

    /**
     * Pool of SvrGSession instances, made in init. The create methods treat a null from
     * getSvrGSession as the pool being used up and turn it into OutOfMaxGSessionsException.
     * releaseGSession and processExpire hand freed instances back to it.
     */
    protected SvrGSessionFactory svrGSessionFactory = null;

    // Logger
    protected static Logger logger = Logger.getLogger("FailOver");

    // SFO Serverのバージョン出力用フラグ
    private static boolean versionPrinted = false;

    // SFO Serverのバージョン出力用のオブジェクト
    private static Object versionPrintSync = new Object();

    /**
     * アプリケーション情報を初期設定します。<br>
     * 既に初期設定済みの場合は、呼び出し元SFO Clientを登録します。
     * @param sfoApplicationInfo
     *                      アプリケーションの機能情報。
     * @param sfoClientId
     *                      Caller SFO ClientのSFO Client ID。
     * @param sfoApplicationProxy
     *                      コールバック参照。
     * @return true - 初回起動時<br>
     *         false - 既に初期設定がなされている時
     * @throws SFOServerNegotiateException
     *                      アプリケーションの機能が合致しない場合にスロー。
     * @throws RemoteException
     *                      Remote communication error.
     */
    public synchronized boolean init(SFOApplicationInfo sfoApplicationInfo,
                                     String sfoClientId,
                                     SFOApplicationProxy sfoApplicationProxy)
                                     throws SFOServerNegotiateException,
                                            RemoteException
    {
        // SFO Serverのバージョンを出力する
        printVersion();

        // Any status other than UNINITIALIZED means the application is already set up, so the
        // caller is only checked and registered, and the method returns false. A mismatch throws
        // from addSFOApplicationProxy before anything is logged.
        if (status != UNINITIALIZED) {
            // 既に起動済み
            addSFOApplicationProxy(sfoClientId, sfoApplicationProxy);
            // Reports the connection with the proxy count taken after registration. The values
            // come from the caller's own info argument, which has not been converted at this
            // point.
            logger.message(1L,
                "KDJE34007-I", new String[] {
                    sfoApplicationInfo.getJ2EEApplicationName(),
                    sfoApplicationInfo.getApplicationName(),
                    Integer.toString(getSFOApplicationProxyCount()),
                    Integer.toString(sfoApplicationInfo.getConnectionTimeout()),
                    sfoApplicationProxy.getJ2EEServerInfo().getIpAddress(),
                    sfoApplicationProxy.getJ2EEServerInfo().getJ2EEServerName()});
            return false;
        }

        // Converting first makes the stored info a WebSFOApplicationInfoEx2. The casts below and
        // in addSFOApplicationProxy rely on that type, and equals there compares two objects in
        // the same converted form.
        sfoApplicationInfo = convertSFOApplicationInfo(sfoApplicationInfo);

        this.sfoApplicationInfo = sfoApplicationInfo;

        // The check interval and the server-id rule are server-wide settings, not part of the
        // negotiated application info.
        gSessionCheckInterval = SvrSFOConfig.getInstance().getGSessionCheckInterval();
        ignoreServerId = SvrSFOConfig.getInstance().getIgnoreServerId();

        maxInactiveInterval = sfoApplicationInfo.getMaxInactiveInterval();

        // Both proxy maps exist only after the first init. getSFOApplicationProxy and
        // removeSFOApplicationProxy read them without a null check.
        sfoApplicationProxys    = new HashMap();
        oldSFOApplicationProxys = new HashMap();

        // グローバルセッションデータ管理領域の生成

        final int maxGSessions = sfoApplicationInfo.getMaxGSessions();
        // Initial capacity maxGSessions with load factor 1.0 means the map does not resize until
        // it holds more entries than its power-of-two capacity. For 1000 sessions the capacity is
        // 1024 and the threshold is 1024, so a full pool never triggers a rehash.
        gSessions = new HashMap(maxGSessions, 1.0F);
        // The pool takes the session limit, the per-session data size limit and the lock wait
        // timeout from the negotiated info, so every session it hands out works under these
        // limits.
        svrGSessionFactory
            = new SvrMemoryGSessionFactory(
                        maxGSessions,
                        sfoApplicationInfo.getMaxGSessionInfoSize(),
                        sfoApplicationInfo.getGSessionLockTimeout());
        svrGSessionFactory.init(sfoApplicationInfo);
        // Must run before the start call below, because it creates the Thread, sets expireInterval
        // and allocates the snapshot buffer that run and processExpire use.
        setupExpireThread(maxGSessions);

        // スレッド起動
        expireThread.start();

        // Call SFO Client の機能制限内容を更新しつつ、初期化済みとする。
        // また、機能情報をログに出力する。
        // (主要な機能情報あるいは機能に依存する環境値(グローバルセッション上限数など)のみが対象)

        if (1 == sfoApplicationInfo.getApplicationType()) {
            // The key lists are read through the Ex view; a plain WebSFOApplicationInfo is wrapped
            // so that both key getters are available.
            WebSFOApplicationInfoEx webSFOApplicationInfo = null;
            if (sfoApplicationInfo instanceof WebSFOApplicationInfoEx) {
                webSFOApplicationInfo = (WebSFOApplicationInfoEx)sfoApplicationInfo;
            } else {
                webSFOApplicationInfo = new WebSFOApplicationInfoEx((WebSFOApplicationInfo)sfoApplicationInfo);
            }

            // A list holding only the internal all-attribute marker is logged as "RW key(*)" or "R
            // key(*)". Otherwise the keys are joined with ';' after a prefix, so {"a","b","c"}
            // becomes "RW key = a;b;c", and an empty list gives just "RW key = ".
            String[] webKeyRWs = webSFOApplicationInfo.getGsInfoKeysRW();
            String[] webKeyRs  = webSFOApplicationInfo.getGsInfoKeysR();
            String webKeyRWsStr = null;
            String webKeyRsStr  = null;

            // メッセージ生成用バッファ
            StringBuffer buffer = new StringBuffer(256);

            // RW keys のキー情報の文字列を生成
            if (webKeyRWs.length == 1 && INTERNAL_ALL_ATTRIBUTE_GSINFOKEY.equals(webKeyRWs[0])) {
                // すべてのキーが指定された場合
                webKeyRWsStr = MSG_ALL_ATTRIBUTE_GSINFOKEY_RW;
            }
            else {

                // 出力文字列の先頭文字列を設定
                buffer.append(MSG_RWKEY_STRING_PREFIX);


                // セパレータ ';' で区切り、x;x;x の形式を作成
                for (int i=0; i < webKeyRWs.length; ++i) {
                    // The separator goes after every key but the last, so no trailing ';' is left.
                    buffer.append(webKeyRWs[i]);
                    if (i < webKeyRWs.length - 1) {
                        buffer.append(';');
                    }
                }

                // 取得した文字列をバインド
                webKeyRWsStr = buffer.toString();
            }

            // R keys のキー情報の文字列を生成
            if (webKeyRs.length == 1 && INTERNAL_ALL_ATTRIBUTE_GSINFOKEY.equals(webKeyRs[0])) {
                // すべてのキーが指定された場合
                webKeyRsStr = MSG_ALL_ATTRIBUTE_GSINFOKEY_R;
            }
            else {

                // バッファをクリア
                buffer.delete(0, buffer.length());

                // 出力文字列の先頭文字列を設定
                buffer.append(MSG_RKEY_STRING_PREFIX);

                // セパレータ ';' で区切り、x;x;x の形式を作成
                for (int i=0; i < webKeyRs.length; ++i) {
                    // The buffer was emptied just before, so the R list does not carry the RW text
                    // with it.
                    buffer.append(webKeyRs[i]);
                    if (i < webKeyRs.length - 1) {
                        buffer.append(';');
                    }
                }

                // 取得した文字列をバインド
                webKeyRsStr = buffer.toString();
            }

            // サポートするグローバルセッション情報データ型を設定
            // 優先順位は[1.Serializable,2.String/ByteArray,3.String]の順番
            String replicatableType = MSG_REPLICATABLE_TYPE_STRING;

            // The flags are checked from widest to narrowest. Serializable wins over the byte
            // array flag, and "String" is logged only when neither flag is on.
            if (((WebSFOApplicationInfoEx2)sfoApplicationInfo).getGsInfoTypeSerializableEnable()) {
                // シリアライズ
                replicatableType = MSG_REPLICATABLE_TYPE_SERIALIZABLE;
            }
            else if (((WebSFOApplicationInfoEx2)sfoApplicationInfo).getGsInfoTypeByteArrayEnable()) {
                // バイナリ配列
                replicatableType = MSG_REPLICATABLE_TYPE_BYTEARRAY;
            }

            // The negotiated settings are logged on the first start only; later clients are logged
            // through KDJE34007-I alone.
            logger.message(1L,
                "KDJE34003-I", new String[] {
                    webSFOApplicationInfo.getJ2EEApplicationName(),
                    webSFOApplicationInfo.getApplicationName(),
                    Integer.toString(webSFOApplicationInfo.getMaxGSessions()),
                    Integer.toString(webSFOApplicationInfo.getMaxGSessionInfoSize()),
                    Integer.toString(webSFOApplicationInfo.getMaxInactiveInterval()),
                    Integer.toString(webSFOApplicationInfo.getGSessionLockTimeout()),
                    webSFOApplicationInfo.getGSessionControl(),
                    webSFOApplicationInfo.getGIdCookieName(),
                    webSFOApplicationInfo.getGIdURLParamName(),
                    webKeyRWsStr,
                    webKeyRsStr,
                    replicatableType});

        // SFO Client の保持領域に自身を登録
        sfoApplicationProxys.put(sfoClientId, sfoApplicationProxy);

        // Marks setup as done. A later init call, which has to wait for this instance's lock, then
        // takes the registration branch.
        status = STARTED;

        logger.message(1L,
            "KDJE34007-I", new String[] {
                sfoApplicationInfo.getJ2EEApplicationName(),
                sfoApplicationInfo.getApplicationName(),
                Integer.toString(getSFOApplicationProxyCount()),
                Integer.toString(sfoApplicationInfo.getConnectionTimeout()),
                sfoApplicationProxy.getJ2EEServerInfo().getIpAddress(),
                sfoApplicationProxy.getJ2EEServerInfo().getJ2EEServerName()});

            // true tells the caller that this call performed the first start.
            return true;
        } else {
            // Only application type 1, which setupExpireThread names "web", is handled; any other
            // type reaches this throw.
            throw new IllegalArgumentException("this application type is not suported.");
        }
    }

    /**
     * このアプリケーションの期限切れ監視スレッドを停止し、
     * グローバルセッションを解放します。
     */
    public void destroy(){

        // STOPPING is set first so the expire loop ends and stopExpireThread's join returns before
        // the sessions are released below.
        status = STOPPING;

        // 期限切れ監視スレッドの停止要求
        stopExpireThread();

        // グローバルセッションの解放
        svrGSessionFactory.releaseSvrGSessions(gSessions);

        // The factory gets the whole map first; clearing it afterwards drops the entries that were
        // just released.
        gSessions.clear();

        logger.message(1L,
            "KDJE34027-I", new String[] {
                sfoApplicationInfo.getJ2EEApplicationName(),
                sfoApplicationInfo.getApplicationName()});

        status = STOPPED;
    }

    /*************************************************************************
     *
     * アプリケーション情報参照
     *
     *************************************************************************/

    public SFOApplicationInfo getSFOApplicationInfo() {

        return sfoApplicationInfo;
    }

    public int incrementReferenceCount() {

        synchronized (referenceCountSync) {
            // Post-increment returns the count before the change: from 0 it becomes 1, and the
            // call returns 0.
            return referenceCount++;
        }
    }

    public int decrementReferenceCount() {

        synchronized (referenceCountSync) {
            // Returns the count after the change, so the last release returns 0 and the factory
            // destroys the instance. For example, 1 becomes 0 and the call returns 0.
            return --referenceCount;
        }
    }

    /*************************************************************************
     *
     * 本アプリケーションインスタンス管理
     *
     *************************************************************************/

    /**
     * アプリケーション情報を登録する。
     * @param sfoClientId
     *                      呼び出し元SFO ClientのSFO Client ID。
     * @param sfoApplicationProxy
     *                      コールバック参照。
     * @throws IllegalArgumentException
     *                      アプリケーションタイプが有効な値以外だった場合にスロー。
     * @throws SFOServerNegotiateException
     *                      アプリケーションの機能が合致しない場合、
     *                      またはサーバーIDが重複した場合にスロー。
     * @throws RemoteException
     *                      Remote communication error.
     */
    private void addSFOApplicationProxy(String sfoClientId,
                                        SFOApplicationProxy sfoApplicationProxy)
                                        throws SFOServerNegotiateException,
        RemoteException {

        // アプリケーションタイプのチェック
        // 有効ではないアプリケーションタイプの場合は、登録処理を行わない。

        if (!isSupportApplicationType(sfoApplicationProxy.getSFOApplicationInfo())) {
            // Runs before any info is read or compared, so an unsupported type never reaches the
            // casts below.
            throw new IllegalArgumentException("this application type is not suported.");
        }

        // Call SFO Client の機能制限内容を取得。
        // 設定されている内容と異なった場合は例外とする。

        SFOApplicationInfo rcvCltInfo = sfoApplicationProxy.getSFOApplicationInfo();
        // The client's info is converted to the server's form before the comparison.
        // noticeSFOApplicationInfo is the server info placed in a negotiation exception. When
        // isConverted reports a conversion, it is brought down to the client's own type: the Ex
        // form if the client sent an Ex, otherwise the plain form.
        SFOApplicationInfo clientInfo = convertSFOApplicationInfo(rcvCltInfo);
        SFOApplicationInfo noticeSFOApplicationInfo = sfoApplicationInfo;
        if (((WebSFOApplicationInfoEx)clientInfo).isConverted()) {
            if (rcvCltInfo instanceof WebSFOApplicationInfoEx) {
                noticeSFOApplicationInfo = ((WebSFOApplicationInfoEx2)sfoApplicationInfo).getWebSFOApplicationInfoEx();
            }
            else {
                noticeSFOApplicationInfo =
                    ((WebSFOApplicationInfoEx)sfoApplicationInfo).getWebSFOApplicationInfo();
            }
        }

        // Any difference refuses the client. getCompareString builds the text describing the
        // difference, and that text is used in both the error log and the exception message.
        if (!sfoApplicationInfo.equals(clientInfo)) {
            J2EEServerInfo j2EEServerInfo = sfoApplicationProxy.getJ2EEServerInfo();
            String messageParam = sfoApplicationInfo.getCompareString(clientInfo);
            logger.message(1L,
                "KDJE34008-E", new String[] {
                    j2EEServerInfo.getIpAddress(),
                    j2EEServerInfo.getJ2EEServerName(),
                    messageParam});
            throw new SFOServerNegotiateException(
                "error: " + messageParam, noticeSFOApplicationInfo,
                sfoApplicationProxy.getJ2EEServerInfo());
        }

        // HTTPセッションIDに付加するサーバーIDが、すでに他のJ2EEサーバーで使われていないかチェック
        J2EEServerInfo clientJ2EEInfo = sfoApplicationProxy.getJ2EEServerInfo();
        String clientServerId = clientJ2EEInfo.getHttpServerId();
        // The values are copied into an array so that removing an entry inside the loop does not
        // disturb the iteration.
        Object[] proxys = sfoApplicationProxys.values().toArray();
        for (int i = 0; i < proxys.length; i++) {
            J2EEServerInfo registeredJ2EEInfo = ((SFOApplicationProxy) proxys[i]).getJ2EEServerInfo();
            String serverId = registeredJ2EEInfo.getHttpServerId();
            // Only a registered server that uses the same HTTP server id matters here.
            if (!serverId.equals(clientServerId)) {
                continue;
            }

            // Equal J2EE server info means the same server is connecting again. Its old proxy is
            // dropped and forced down, and the new proxy is stored after the loop.
            if (registeredJ2EEInfo.equals(clientJ2EEInfo)) {

                // 起動要求が、既に接続済みのSFO Clientからのものかチェック
                // 接続済みのものからの起動要求の場合は、その旨を通知して終了する

                SFOApplicationProxy proxy = (SFOApplicationProxy) proxys[i];

                // The very same proxy object asking again is refused with a RemoteException and is
                // not registered twice.
                if (sfoApplicationProxy == proxy) {

                    throw new RemoteException("The start request was received from connected J2EE server.");
                }

                // 同じJ2EEサーバーで立ち上げ済みのSFO Clientの情報を無効化する。

                // sfoClientID を取得するSFOApplicationInfo を取得
                SFOApplicationInfo proxySFOApplicationInfo = ((SFOApplicationProxy)proxys[i]).getSFOApplicationInfo();
                // The old entry is removed by the client id held in the old proxy's own info,
                // which can differ from the new caller's id.
                sfoApplicationProxys.remove(proxySFOApplicationInfo.getSFOClientId());
                ((SFOApplicationProxy)proxys[i]).forceDestroy();

                // Only the first matching registration is handled.
                break;

            } else {

                // A different J2EE server already uses this HTTP server id.
                if (!ignoreServerId) {

                    logger.message(1L,
                        "KDJE34026-E", new String[]{
                            clientJ2EEInfo.getIpAddress(),
                            clientJ2EEInfo.getJ2EEServerName(),
                            registeredJ2EEInfo.getIpAddress(),
                            registeredJ2EEInfo.getJ2EEServerName(),
                            serverId});

                    SFOServerNegotiateException exception = new SFOServerNegotiateException(
                        "invalid server id for http session. (reason = duplicate id)",
                        noticeSFOApplicationInfo, sfoApplicationProxy.getJ2EEServerInfo());
                    // Marks the refusal as a duplicate server id rather than a settings mismatch.
                    exception.setUsedServerId(true);

                    throw exception;
                } else {

                    // サーバーID重複例外をスローせず、警告を出力して起動を許可。

                    logger.message(1L,
                        "KDJE34029-W", new String[]{
                            clientJ2EEInfo.getIpAddress(),
                            clientJ2EEInfo.getJ2EEServerName(),
                            registeredJ2EEInfo.getIpAddress(),
                            registeredJ2EEInfo.getJ2EEServerName(),
                            serverId});

                    // With the check switched off, the loop ends at the first clash and the client
                    // is registered anyway.
                    break;
                }
            }
        }

        // put replaces any entry under the same client id. Taking the id out of the old map stops
        // a removed proxy from being kept under an id that is live again.
        sfoApplicationProxys.put(sfoClientId, sfoApplicationProxy);

        // 接続に成功したので ApplicationProxy 待避先から除外
        oldSFOApplicationProxys.remove(sfoClientId);
    }

    // アプリケーションタイプチェック

    private boolean isSupportApplicationType(SFOApplicationInfo appInfo) {
        // 1 is the only application type accepted anywhere in this class.
        if (1 == appInfo.getApplicationType()) {
            return true;
        }

        return false;
    }

    /**
     * SFOApplicationInfo を SvrApplicationSFOServer 用に変換する。
     * アプリケーション情報の型に合わせて、処理を振り分ける。
     *
     * @param sourceInfo                アプリケーション情報
     * @return                          SvrApplicationSFOServer 用の変換済みのアプリケーション情報
     *
     */

    private SFOApplicationInfo convertSFOApplicationInfo(SFOApplicationInfo sourceInfo) {

        // An Ex2 is returned as the same object. The other two types are wrapped step by step into
        // a new Ex2.
        if (sourceInfo instanceof WebSFOApplicationInfoEx2) {
            // すでに WebSFOApplicationInfoEx2 なので変換の必要なし
            return sourceInfo;
        }

        if (sourceInfo instanceof WebSFOApplicationInfoEx) {
            // WebSFOApplicationInfoEx なので WebSFOApplicationInfoEx2 に変換
            return new WebSFOApplicationInfoEx2((WebSFOApplicationInfoEx)sourceInfo);
        }

        // WebSFOApplicationInfo なので、WebSFOApplicationInfoEx2 に変換
        return new WebSFOApplicationInfoEx2(new WebSFOApplicationInfoEx((WebSFOApplicationInfo)sourceInfo));
    }

    /**
     * コールバック参照を取得する。
     * 接続中、退避済みの順に探し、見つからない場合はホストが一致する
     * 接続中のものを返す。
     * @param sfoClientId
     *                      呼び出し元SFO ClientのID。
     * @return              SFOApplicationProxyのコールバック参照。見つからない場合は null。
     */
    public synchronized SFOApplicationProxy getSFOApplicationProxy(String sfoClientId) {

        // The lookup order is the live map by id, then proxies removed earlier, then any live
        // proxy whose client id names the same host. Removed proxies are not searched by host.
        // Results feed log messages and lock-timeout details, and null is a valid result.
        SFOApplicationProxy sfoApplicationProxy =
            (SFOApplicationProxy)sfoApplicationProxys.get(sfoClientId);
        if (sfoApplicationProxy == null) {
            sfoApplicationProxy = (SFOApplicationProxy)oldSFOApplicationProxys.get(sfoClientId);
        }


        // IDで見つからない場合は、ホストの一致するものを探す

        if (sfoApplicationProxy == null) {
            // The host match uses each live proxy's own client id from its info, not the map key.
            Object[] connectingProxys = sfoApplicationProxys.values().toArray();

            SFOApplicationInfo proxySFOApplicationInfo = null;
            for (int i = 0; i < connectingProxys.length; i++) {

                proxySFOApplicationInfo = ((SFOApplicationProxy)connectingProxys[i]).getSFOApplicationInfo();
                String clientIdInMap = proxySFOApplicationInfo.getSFOClientId();

                // 指定されたクライアントIDとこのアプリケーションプロキシが保持するクライアントIDの
                // ホストが一致しているかを比較

                if (SFOClientIdUtil.equalsHost(sfoClientId, clientIdInMap)) {
                    sfoApplicationProxy =
                        (SFOApplicationProxy)connectingProxys[i];
                    break;
                }
            }
        }
        return sfoApplicationProxy;
    }

    /**
     * The removed proxy gets destroyLog and is kept in the old map, so later logs about sessions
     * it still owns can name its server. The id must be registered, because the removed value is
     * used directly.
     */
    public synchronized void removeSFOApplicationProxy(String sfoClientId) {

        // 後でログ出力が行えるように残しておく。
        SFOApplicationProxy sfoAppProxy = (SFOApplicationProxy)sfoApplicationProxys.remove(sfoClientId);
        sfoAppProxy.destroyLog();

        oldSFOApplicationProxys.put(sfoClientId, sfoAppProxy);
    }

    public synchronized int getSFOApplicationProxyCount() {

        return sfoApplicationProxys.size();
    }

    //
    // グローバルセッションID操作
    //

    /**
     * グローバルセッションIDに対応したグローバルセッションデータ（内部実装）を、
     * グローバルセッション管理マップから取得する。
     * @param sfoClientId   SFO ClientのユニークID
     * @param gSessionId    リモートJ2EEサーバ上の操作対象グローバルセッションID。
     * @param operation     リモート操作の種類(リモート操作メソッド名)
     * @return              グローバルセッションIDに対応したグローバルセッションデータ。
     * @throws GSessionIdNotFoundException
     *                      対応するグローバルセッションIDが存在しない場合。
     */
    private SvrGSession getSvrGSession(String sfoClientId,
                                       String gSessionId,
                                       String operation)
                                       throws GSessionIdNotFoundException {

        // begin() runs while the map lock is held, the same lock releaseGSession takes to remove
        // entries. A false from begin is reported like a missing entry, and no end() is owed for
        // it.
        synchronized (gSessions) {

            SvrGSession svrGSession
                = (SvrGSession)gSessions.get(gSessionId);

            if (svrGSession != null && svrGSession.begin()) {

                // 参照数＋1 済み

                return svrGSession;
            }
       }

       // Both an absent entry and a refused begin are reported with the "not registered" reason.
       String reason = GID_NOT_FOUND_REASON_NOT_REGISTERD;

       // The exception is built after the map lock is released, because the builder may take this
       // instance's lock.
       throw createGSessionIdNotFoundException(sfoClientId,
                                               gSessionId,
                                               operation,
                                               reason);
    }

    /**
     * グローバルセッションデータをロックし、その情報を取得する。
     * @param svrGSession   グローバルセッションデータ。
     * @param sfoClientId   呼び出し元SFO ClientのSFO Client ID。
     * @param gSessionId    操作対象グローバルセッションID。
     * @param operation     リモート操作の種類(リモート操作メソッド名)。
     * @return              グローバルセッション情報。
     */
    private byte[] getAndLockSvrGSession(SvrGSession svrGSession,
                                         String sfoClientId,
                                         String gSessionId,
                                         String operation)
                                         throws LockTimeoutException,
                                                InvalidatedException {

        try {

            // lock() runs outside the session monitor, so while this thread waits, other threads
            // can still enter the monitor, for instance to unlock or invalidate. Its failures come
            // back as the two exceptions caught below.
            svrGSession.lock();

            synchronized (svrGSession) {

                if (logger.isDebugCmpEnabled()) {
                    logger.log(128L,
                               "KDJE80512-I",
                               "GSession#"
                                   + operation
                                   + ": postInvoke lock(gsession="
                                   + svrGSession.toString()
                                   + ")");
                }

                // The session can have been invalidated while this thread waited, so validity is
                // checked again under the monitor. Only then is the caller recorded as the last
                // updater and the data returned.
                if (svrGSession.isValid()) {
                    // ロック正常取得時のみアクセス時間を更新し、情報を返す。
                    svrGSession.update(sfoClientId);

                    return svrGSession.getGSessionInfo();
                }
            }

        } catch (InvalidatedException e) {

            // An InvalidatedException from the wait is only debug-logged. Control then falls
            // through to the common throw below, with the "after lock" reason.
            if (logger.isDebugExpEnabled()) {
                logger.log(128L, "KDJE80505-E", e);
            }

        } catch (LockTimeoutException e) {

            if (logger.isDebugExpEnabled()) {
                logger.log(128L, "KDJE80505-E", e);
            }

            // The timeout details are filled in under the monitor, so the session's client id,
            // access time and data size are read together. The exception object from lock() is
            // reused, not replaced.
            synchronized (svrGSession) {

                // ロックタイムアウト時、リモート情報をログに出力する。

                throw setLockTimeoutException(e,
                                              sfoClientId,
                                              svrGSession,
                                              operation);
            }
        }

        // 無効化されていた場合は、InvalidatedException をスローする。

        String reason = GID_NOT_FOUND_REASON_INVALIDATED_AFTER_LOCK;

        // Reached when the lock was taken but the session was no longer valid, or when the wait
        // itself reported invalidation.
        throw createInvalidatedException(sfoClientId,
                                         gSessionId,
                                         operation,
                                         reason);
    }

    //
    // グローバルセッション操作
    //

    /**
     * グローバルセッションデータの登録。
     * ロックなしで登録します。
     * @param sfoClientId   SFO ClientのユニークID
     * @param gSessionId    グローバルセッションID。
     * @param gSessionInfo  登録するグローバルセッションデータ。
     * @throws OutOfMaxGSessionsException
     *                      グローバルセッション情報領域不足エラー。
     * @throws InternalSFOServerException
     *                      グローバルセッションデータIDの重複。
     */
    public void createSvrGSession(String sfoClientId,
                                  String gSessionId,
                                  byte[] gSessionInfo)
                                  throws OutOfMaxGSessionsException,
                                         InternalSFOServerException {

        // A null instance means the pool is used up, and nothing is put in the map.
        SvrGSession svrGSession = svrGSessionFactory.getSvrGSession();

        if (svrGSession == null) {

            throw createOutOfMaxGSessionsException(
                sfoClientId,
                OPERATION_DESP_GS_CREATE);
        }

        // The instance is filled before it is published in the map, so a reader never sees it half
        // set.
        svrGSession.init(sfoClientId, gSessionId, gSessionInfo);

        // グローバルセッションデータを更新

        SvrGSession registeredGSession = null;

        synchronized (gSessions) {

            // The check and the put run under one map lock, so two requests with the same id
            // cannot both be stored. The loser's new instance is invalidated and pooled, and the
            // error describes the session already registered.
            if (gSessions.containsKey(gSessionId)) {

                // the session taken for the duplicate goes back to the pool
                svrGSession.invalidate();
                svrGSessionFactory.releaseSvrGSession(svrGSession);
                registeredGSession = (SvrGSession)gSessions.get(gSessionId);
            } else {
                gSessions.put(gSessionId, svrGSession);
            }
        }

        // The error is built outside the gSessions lock, because it takes this instance's lock.
        if (registeredGSession != null) {
            // Minor code 0 marks the duplicate-id case in both create methods.
            throw createInternalSFOServerException(
                sfoClientId,
                registeredGSession,
                OPERATION_DESP_GS_CREATE,
                INTERNAL_ERROR_REASON_DUPLICATE_GID,
                0);
        }
    }

    /**
     * グローバルセッションデータの登録＆ロック。
     * 登録したグローバルセッションを呼び出し元がロックした状態にします。
     * @param sfoClientId   SFO ClientのユニークID
     * @param gSessionId    グローバルセッションID。
     * @param gSessionInfo  登録するグローバルセッションデータ。
     * @throws OutOfMaxGSessionsException
     *                      グローバルセッション情報領域不足エラー。
     * @throws InternalSFOServerException
     *                      グローバルセッションデータIDの重複。
     */
    public void createAndLockSvrGSession(String sfoClientId,
                                         String gSessionId,
                                         byte[] gSessionInfo)
                                         throws OutOfMaxGSessionsException,
                                                InternalSFOServerException {

        SvrGSession svrGSession = svrGSessionFactory.getSvrGSession();

        if (svrGSession == null) {

            throw createOutOfMaxGSessionsException(
                sfoClientId,
                OPERATION_DESP_GS_CREATE_AND_LOCK);
        }

        svrGSession.init(sfoClientId, gSessionId, gSessionInfo);

        // On the fresh, still unpublished instance, possibleLock is what leaves the session locked
        // for the caller. If it reports false, nothing is stored and IllegalStateException is
        // thrown.
        if (!svrGSession.possibleLock()) {

            throw new IllegalStateException(
                "create&lock: An attemp to create the gsession has failed.");

        } else {

            // グローバルセッションデータを更新

            SvrGSession registeredGSession = null;

            synchronized (gSessions) {

                // Same duplicate handling as createSvrGSession: the new, locked instance is
                // invalidated and pooled, and the existing one is reported.
                if (gSessions.containsKey(gSessionId)) {

                    svrGSession.invalidate();
                    svrGSessionFactory.releaseSvrGSession(svrGSession);
                    registeredGSession = (SvrGSession)gSessions.get(gSessionId);
                } else {
                    gSessions.put(gSessionId, svrGSession);
                }
            }

            // The error is built outside the gSessions lock, because it takes this instance's lock.
            if (registeredGSession != null) {
                throw createInternalSFOServerException(
                    sfoClientId,
                    registeredGSession,
                    OPERATION_DESP_GS_CREATE_AND_LOCK,
                    INTERNAL_ERROR_REASON_DUPLICATE_GID,
                    0);
            }
        }
    }

    /**
     * グローバルセッションデータをロックする。
     * @param sfoClientId   呼び出し元SFO ClientのSFO Client ID。
     * @param gSessionId    リモートJ2EEサーバ上の操作対象グローバルセッションID。
     * @return              リモートJ2EEサーバ上のグローバルセッション属性。
     *                      呼び出し元が最後の更新者の場合は null。
     * @throws LockTimeoutException
     *                      ロック待ちタイムアウトになった場合。
     * @throws GSessionIdNotFoundException
     *                      グローバルセッションIDに該当するグローバルセッションデータ、
     *                      または、グローバルセッションIDが存在しない場合。
     */
    public byte[] lockSvrGSession(String sfoClientId, String gSessionId)
                                  throws LockTimeoutException,
                                         GSessionIdNotFoundException,
                                         InvalidatedException,
                                         InternalSFOServerException {

        // Stays null until getSvrGSession succeeds. When that call throws, the finally block
        // passes null and releaseGSession does nothing.
        SvrGSession svrGSession = null;

        try {
            svrGSession
                = getSvrGSession(sfoClientId,
                        gSessionId,
                        OPERATION_DESP_GS_LOCK); // ここで参照数＋1

            // The checks and the quick path all run under the session monitor, so validity, lock
            // state and owner are read together.
            synchronized (svrGSession) {

                if (!svrGSession.isValid()) {

                    throw createInvalidatedException(
                        sfoClientId,
                        gSessionId,
                        OPERATION_DESP_GS_LOCK,
                        GID_NOT_FOUND_REASON_INVALIDATED_AFTER_SYNC_GSESSION);
                }

                // When the lock is free it is taken at once. If the caller was also the last
                // updater, its copy is current, so only update() runs and null is returned;
                // otherwise the caller becomes the recorded client and gets the data. For example,
                // client A updated last and locks again: it gets null. Client B locking the same
                // session gets the bytes.
                if (svrGSession.possibleLock()) {

                    if (svrGSession.getSFOClientId().equals(sfoClientId)) {

                        svrGSession.update();
                        return null;

                    }

                    svrGSession.update(sfoClientId);
                    return svrGSession.getGSessionInfo();
                }

                if (logger.isDebugCmpEnabled()) {
                    logger.log(128L,
                            "KDJE80511-I",
                            "GSession#"
                              + OPERATION_DESP_GS_LOCK
                              + ": preInvoke  lock(gsession="
                              + svrGSession.toString()
                              + ")");
                }
            }

            // The lock is busy, so the wait happens in getAndLockSvrGSession, outside the monitor.
            // That path always returns the data, even to the last updater.
            return getAndLockSvrGSession(svrGSession,
                                         sfoClientId,
                                         gSessionId,
                                         OPERATION_DESP_GS_LOCK);

        } finally {

            // Pairs with the begin() in getSvrGSession on every path, including exceptions, so the
            // reference count goes back down.
            releaseGSession(gSessionId, svrGSession);

        }
    }

    /**
     * グローバルセッションデータを取得＆ロックする。
     * @param sfoClientId   呼び出し元SFO ClientのSFO Client ID。
     * @param gSessionId    リモートJ2EEサーバ上の操作対象グローバルセッションID。
     * @return              リモートJ2EEサーバ上のグローバルセッション属性。
     * @throws LockTimeoutException
     *                      ロック待ちタイムアウトになった場合。
     * @throws GSessionIdNotFoundException
     *                      グローバルセッションIDに該当するグローバルセッションデータ、
     *                      または、グローバルセッションIDが存在しない場合。
     */
    public byte[] getAndLockSvrGSession(String sfoClientId, String gSessionId)
                                        throws LockTimeoutException,
                                               GSessionIdNotFoundException,
                                               InvalidatedException,
                                               InternalSFOServerException {

        SvrGSession svrGSession = null;

        try {

            svrGSession
                = getSvrGSession(sfoClientId,
                                 gSessionId,
                                 OPERATION_DESP_GS_GET_AND_LOCK); // ここで参照数＋1

            synchronized (svrGSession) {

                if (!svrGSession.isValid()) {

                    throw createInvalidatedException(
                        sfoClientId,
                        gSessionId,
                        OPERATION_DESP_GS_GET_AND_LOCK,
                        GID_NOT_FOUND_REASON_INVALIDATED_AFTER_SYNC_GSESSION);
                }

                // Unlike lockSvrGSession, this path always returns the data, even to the last
                // updater.
                if (svrGSession.possibleLock()) {

                    // ロックリクエストが可能な場合はデータを更新し、結果を返す

                    svrGSession.update(sfoClientId);

                    return svrGSession.getGSessionInfo();
                } else if (SFOClientIdUtil.equalsHost(sfoClientId, svrGSession.getSFOClientId())
                            && !sfoClientId.equals(svrGSession.getSFOClientId())) {

                    // 同じホストの別のクライアントがロックしている場合は、
                    // 不要になったグローバルセッションとして無効化し、例外をスローする。

                    svrGSession.invalidate();

                    // Reached when the lock is held by another client on the caller's host. The
                    // session is invalidated instead of waited for, and the caller gets
                    // GSessionIdNotFoundException with the "disused" reason. A lock held by the
                    // caller itself, or by a client on another host, goes to the wait instead.
                    throw createGSessionIdNotFoundException(
                        sfoClientId,
                        gSessionId,
                        OPERATION_DESP_GS_GET_AND_LOCK,
                        GID_NOT_FOUND_REASON_INVALIDATED_DISUSED);

                } else {

                    if (logger.isDebugCmpEnabled()) {
                        logger.log(128L,
                                "KDJE80511-I",
                                "GSession#"
                                  + OPERATION_DESP_GS_GET_AND_LOCK
                                  + ": preInvoke lock(gsession="
                                  + svrGSession.toString()
                                  + ")");
                    }
                    // 上記の条件に合致しない場合はロック待ちへ進む。
                }
            }

            // Only a lock held elsewhere reaches this wait, which runs outside the monitor.
            return getAndLockSvrGSession(svrGSession,
                                         sfoClientId,
                                         gSessionId,
                                         OPERATION_DESP_GS_GET_AND_LOCK);

        } finally {

            releaseGSession(gSessionId, svrGSession);
        }
    }

    /**
     * グローバルセッションデータを更新してアンロックする。
     * @param sfoClientId   呼び出し元SFO ClientのSFO Client ID。
     * @param gSessionId    リモートJ2EEサーバ上の操作対象グローバルセッションID。
     * @param gSessionInfo  リモートJ2EEサーバ上の操作対象グローバルセッションデータ。
     * @throws GSessionIdNotFoundException
     *                      グローバルセッションIDに該当するグローバルセッションデータ、
     *                      または、グローバルセッションIDが存在しない場合。
     * @throws InternalSFOServerException
     *                      無効なアンロック。
     *                      以下の２つのケースがあります。
     *                      (1)ロックされていないセッションへのアンロック。
     *                      (2)別サーバーによるロックのアンロック。
     */
    public void unlockAndUpdateSvrGSession(String sfoClientId,
                                           String gSessionId,
                                           byte[] gSessionInfo)
                                           throws GSessionIdNotFoundException,
                                                  InvalidatedException,
                                                  InternalSFOServerException {

        SvrGSession svrGSession = null;

        try {

            svrGSession
                = getSvrGSession(sfoClientId,
                                 gSessionId,
                                 OPERATION_DESP_GS_UNLOCK_AND_UPDATE); // ここで参照数＋1

            synchronized (svrGSession) {

                if (!svrGSession.isValid()) {

                    throw createInvalidatedException(
                        sfoClientId,
                        gSessionId,
                        OPERATION_DESP_GS_UNLOCK_AND_UPDATE,
                        GID_NOT_FOUND_REASON_INVALIDATED_AFTER_SYNC_GSESSION);
                }

                // The checks run in a fixed order: validity, then owner, then lock. An unlock by
                // another client reports minor code 3 even when the session is not locked; minor
                // code 2 only covers the owner's own unlock of an unlocked session.
                if (!svrGSession.getSFOClientId().equals(sfoClientId)) {

                    throw createInternalSFOServerException(
                        sfoClientId,
                        svrGSession,
                        OPERATION_DESP_GS_UNLOCK_AND_UPDATE,
                        INTERNAL_ERROR_REASON_ILLEGAL_UNLOCK_NOT_LOCKED_CLIENT,
                        3);
                }

                if (!svrGSession.isLocked()) {

                    throw createInternalSFOServerException(
                        sfoClientId,
                        svrGSession,
                        OPERATION_DESP_GS_UNLOCK_AND_UPDATE,
                        INTERNAL_ERROR_REASON_ILLEGAL_UNLOCK_NOT_LOCKED,
                        2);
                }

                // The new data and the caller id are stored before unlock, so a thread that gets
                // the lock next reads this update.
                svrGSession.update(sfoClientId, gSessionInfo);

                if (logger.isDebugCmpEnabled()) {
                    logger.log(128L,
                               "KDJE80513-I",
                               "GSession#"
                                + OPERATION_DESP_GS_UNLOCK_AND_UPDATE
                                + ": preInvoke unlock(gsession="
                                + svrGSession.toString()
                                + ")");
                }

                // The lock ends while the monitor is still held; a thread waiting in lock() inside
                // getAndLockSvrGSession can then go on.
                svrGSession.unlock();

                if (logger.isDebugCmpEnabled()) {
                    logger.log(128L,
                               "KDJE80514-I",
                               "GSession#"
                                + OPERATION_DESP_GS_UNLOCK_AND_UPDATE
                                + ": postInvoke unlock(gsession="
                                + svrGSession.toString()
                                + ")");
                }
            }

        } finally {

            releaseGSession(gSessionId, svrGSession);

        }
    }

    /**
     * ロック中のグローバルセッションデータを無効化する。
     * 既に無効化されている場合は何もしない。
     * @param sfoClientId       呼び出し元SFO Client の SFO Client ID
     * @param gSessionId        リモートJ2EEサーバ上の操作対象グローバルセッションID。
     * @throws GSessionIdNotFoundException
     *                      グローバルセッションIDに該当するグローバルセッションデータ、
     *                      または、グローバルセッションIDが存在しない場合。
     */
    public void unlockAndInvalidateSvrGSession(String sfoClientId, String gSessionId)
        throws GSessionIdNotFoundException, InvalidatedException, InternalSFOServerException {

        SvrGSession svrGSession = null;

        try {

            svrGSession
                = getSvrGSession(sfoClientId,
                                 gSessionId,
                                 OPERATION_DESP_GS_UNLOCK_AND_INVALIDATE); // ここで参照数＋1

            synchronized (svrGSession) {

                // An already invalid session is treated as done: the request is debug-logged and
                // returns without an exception, unlike the other operations.
                if (!svrGSession.isValid()) {

                    if (logger.isDebugCmpEnabled()) {
                        logger.log(128L, "KDJE80507-I",
                            "unlockAndInvalidateSvrGSession request was ignored because gsession was exactly invalidated. "
                            + "(gsession_id=" + gSessionId
                            + ",sfo_client_id=" + sfoClientId
                            + ",operation=" + OPERATION_DESP_GS_UNLOCK_AND_INVALIDATE
                            + ",reason=" + GID_NOT_FOUND_REASON_INVALIDATED_AFTER_SYNC_GSESSION
                            + ")");
                    }

                    return;
                }

                // Minor codes 5 and 4 mark a wrong owner and a missing lock for invalidation, in
                // the same check order as unlockAndUpdateSvrGSession.
                if (!svrGSession.getSFOClientId().equals(sfoClientId)) {

                    throw createInternalSFOServerException(
                        sfoClientId,
                        svrGSession,
                        OPERATION_DESP_GS_UNLOCK_AND_INVALIDATE,
                        INTERNAL_ERROR_REASON_ILLEGAL_UNLOCK_NOT_LOCKED_CLIENT,
                        5);
                }

                if (!svrGSession.isLocked()) {

                    throw createInternalSFOServerException(
                        sfoClientId,
                        svrGSession,
                        OPERATION_DESP_GS_UNLOCK_AND_INVALIDATE,
                        INTERNAL_ERROR_REASON_ILLEGAL_UNLOCK_NOT_LOCKED,
                        4);
                }

                // 無効化実施
                svrGSession.invalidate();
            }

        } finally {

            // An invalidated session stays in the map until this release, or a later one, sees
            // end() report false. Only then is the entry removed and the instance pooled.
            releaseGSession(gSessionId, svrGSession);

        }
    }

    /**
     * ロックされたセッションのアクセス時間を更新する。
     * @param sfoClientId   呼び出し元SFO Client の SFO Client ID
     * @param gSessionId    UpdateするロックされたセッションのID。
     * @throws GSessionIdNotFoundException
     *                      グローバルセッションIDが存在しない場合。
     */
    public void updateLastAccessTimeLockedSvrGSession(String sfoClientId,
                                                      String gSessionId)
                                       throws GSessionIdNotFoundException,
                                              InvalidatedException,
                                              InternalSFOServerException {

        SvrGSession svrGSession = null;

        try {

            svrGSession
                = getSvrGSession(sfoClientId,
                                 gSessionId,
                                 OPERATION_DESP_GS_UPDATE_LATIME);
                                                      // ここで参照数＋1

            synchronized (svrGSession) {

                if (!svrGSession.isValid()) {

                    throw createInvalidatedException(
                        sfoClientId,
                        gSessionId,
                        OPERATION_DESP_GS_UPDATE_LATIME,
                        GID_NOT_FOUND_REASON_INVALIDATED_AFTER_SYNC_GSESSION);
                }

                // Minor codes 7 and 6 mark a wrong owner and a missing lock for this operation.
                if (!svrGSession.getSFOClientId().equals(sfoClientId)) {

                    throw createInternalSFOServerException(
                        sfoClientId,
                        svrGSession,
                        OPERATION_DESP_GS_UPDATE_LATIME,
                        INTERNAL_ERROR_REASON_ILLEGAL_UNLOCK_NOT_LOCKED_CLIENT,
                        7);
                }

                if (!svrGSession.isLocked()) {

                    throw createInternalSFOServerException(
                        sfoClientId,
                        svrGSession,
                        OPERATION_DESP_GS_UPDATE_LATIME,
                        INTERNAL_ERROR_REASON_ILLEGAL_UNLOCK_NOT_LOCKED,
                        6);
                }

                // update() is called without a client id, so the recorded owner is kept while the
                // session is refreshed.
                svrGSession.update();
            }

        } finally {

            releaseGSession(gSessionId, svrGSession);

        }
    }

    /**
     * 不整合発生によるアプリケーション停止例外を作成する。
     * @param requestedSFOClientId
     *                      要求元のSFO Client ID。
     * @param gSession      発行要求の操作対象グローバルセッションデータ。
     * @param operation     リモート操作の種類(リモート操作メソッド名)。
     * @param reason        操作失敗のエラー理由文字列。
     * @param minorCode     例外のマイナーコード。
     * @return              不整合発生によるアプリケーション停止例外。
     */
    protected final InternalSFOServerException createInternalSFOServerException(
                                    String requestedSFOClientId,
                                    SvrGSession gSession,
                                    String operation,
                                    String reason,
                                    int minorCode) {

        // SFO Client ID から SFO Client を取得

        SFOApplicationProxy requestedProxy = getSFOApplicationProxy(requestedSFOClientId);

        // Both server fields stay null in the message parameters when no proxy is found for an id.
        String requestedJ2EEServerIpAddress = null;
        String requestedJ2EEServerName      = null;

        if (requestedProxy != null) {

            J2EEServerInfo requestedJ2EEServerInfo
                = requestedProxy.getJ2EEServerInfo();

            // リモートJ2EEサーバ情報

            requestedJ2EEServerIpAddress
                = requestedJ2EEServerInfo.getIpAddress();
            requestedJ2EEServerName
                = requestedJ2EEServerInfo.getJ2EEServerName();
        }

        // SFO Client ID から SFO Client を取得

        SFOApplicationProxy registeredProxy = getSFOApplicationProxy(gSession.getSFOClientId());

        String registeredJ2EEServerIpAddress = null;
        String registeredJ2EEServerName      = null;

        if (registeredProxy != null) {

            J2EEServerInfo registeredJ2EEServerInfo
                                = registeredProxy.getJ2EEServerInfo();
    
            // ロック登録リモートJ2EEサーバ情報
    
            registeredJ2EEServerIpAddress
                = registeredJ2EEServerInfo.getIpAddress();
            registeredJ2EEServerName
                = registeredJ2EEServerInfo.getJ2EEServerName();
        }

        // The message lists the session id, last access time, inactivity limit and data size
        // together with both servers. getGSessionInfo() must not be null here, since its length is
        // read.
        String[] messageParams = {sfoApplicationInfo.getJ2EEApplicationName(),
                                  sfoApplicationInfo.getApplicationName(),
                                  gSession.getGSessionId(),
                                  TimeFormatUtil.format(gSession.getLastAccessedTime()),
                                  Integer.toString(gSession.getMaxInactiveInterval()),
                                  Integer.toString(gSession.getGSessionInfo().length),
                                  requestedJ2EEServerIpAddress,
                                  requestedJ2EEServerName,
                                  registeredJ2EEServerIpAddress,
                                  registeredJ2EEServerName,
                                  operation,
                                  reason};

        // データ不整合エラーログを出力

        logger.message(1L, "KDJE34019-E", messageParams);

        // サービス停止例外をセットアップ
        return new InternalSFOServerException(minorCode);
    }

    /**
     * ロックタイムアウト例外に情報を設定する。
     * @param exception     ロックタイムアウト例外。
     * @param requestedSFOClientId
     *                      要求元のSFO Client ID。
     * @param gSession      ロック待ちタイムアウトが発生したグローバルセッションデータ。
     * @param operation     リモート操作の種類(リモート操作メソッド名)。
     * @return              ロックタイムアウト例外。
     */
    protected final LockTimeoutException setLockTimeoutException(
                                                LockTimeoutException exception,
                                                String requestedSFOClientId,
                                                SvrGSession gSession,
                                                String operation) {

        // SFO Client ID から SFOApplicationProxy を取得

        SFOApplicationProxy requestedProxy = getSFOApplicationProxy(requestedSFOClientId);

        String requestedJ2EEServerIpAddress = null;
        String requestedJ2EEServerName      = null;

        if (requestedProxy != null) {

            J2EEServerInfo requestedJ2EEServerInfo
                                = requestedProxy.getJ2EEServerInfo();

            // リモートJ2EEサーバ情報

            requestedJ2EEServerIpAddress
                = requestedJ2EEServerInfo.getIpAddress();
            requestedJ2EEServerName
                = requestedJ2EEServerInfo.getJ2EEServerName();
        }

        // SFO Client ID から SFOApplicationProxy を取得

        SFOApplicationProxy registeredProxy = getSFOApplicationProxy(gSession.getSFOClientId());

        String registeredJ2EEServerIpAddress = null;
        String registeredJ2EEServerName      = null;

        if (registeredProxy != null) {

            J2EEServerInfo registeredJ2EEServerInfo
                                = registeredProxy.getJ2EEServerInfo();

            // ロック登録リモートJ2EEサーバ情報

            registeredJ2EEServerIpAddress
                = registeredJ2EEServerInfo.getIpAddress();
            registeredJ2EEServerName
                = registeredJ2EEServerInfo.getJ2EEServerName();
            // The exception carries the server that holds the session, not the requester, and only
            // when that proxy is found.
            exception.setIp(registeredJ2EEServerIpAddress);
            exception.setServerName(registeredJ2EEServerName);
        }

        String[] messageParams = {sfoApplicationInfo.getJ2EEApplicationName(),
                                  sfoApplicationInfo.getApplicationName(),
                                  gSession.getGSessionId(),
                                  TimeFormatUtil.format(gSession.getLastAccessedTime()),
                                  Integer.toString(gSession.getMaxInactiveInterval()),
                                  Integer.toString(gSession.getGSessionInfo().length),
                                  requestedJ2EEServerIpAddress,
                                  requestedJ2EEServerName,
                                  registeredJ2EEServerIpAddress,
                                  registeredJ2EEServerName,
                                  operation};

        // ロックタイムアウトログを出力
        logger.message(1L, "KDJE34016-W", messageParams);
        // The same exception object is returned so the caller can throw it directly.
        return exception;
    }

    /**
     * グローバルセッションID不存在例外を作成する。
     * @param requestedSFOClientId
     *                      要求元のSFO Client ID。
     * @param gSessionId    操作対象グローバルセッションID。
     * @param operation     リモート操作の種類(リモート操作メソッド名)。
     * @param reason        理由文字列。
     * @return              グローバルセッションID不存在例外。
     */
    protected final GSessionIdNotFoundException createGSessionIdNotFoundException(
                                                    String requestedSFOClientId,
                                                    String gSessionId,
                                                    String operation,
                                                    String reason) {

        // The proxy lookup and the warning log run only when warning messages are enabled; the
        // exception is built either way.
        if (logger.isWarningMsgEnabled()) {

            // SFO Client ID から SFO Clientを取得

            SFOApplicationProxy requestedProxy = getSFOApplicationProxy(requestedSFOClientId);

            String requestedJ2EEServerIpAddress = null;
            String requestedJ2EEServerName      = null;

            if (requestedProxy != null) {

                J2EEServerInfo requestedJ2EEServerInfo
                                    = requestedProxy.getJ2EEServerInfo();

                // リモートJ2EEサーバ情報

                requestedJ2EEServerIpAddress
                    = requestedJ2EEServerInfo.getIpAddress();
                requestedJ2EEServerName
                    = requestedJ2EEServerInfo.getJ2EEServerName();
            }

            String[] messageParams = {sfoApplicationInfo.getJ2EEApplicationName(),
                                      sfoApplicationInfo.getApplicationName(),
                                      gSessionId,
                                      requestedJ2EEServerIpAddress,
                                      requestedJ2EEServerName,
                                      operation};

            // グローバルセッションID不存在エラーログを出力
            logger.message(2L, "KDJE34017-W", messageParams);
        }

        StringBuffer expMessage = new StringBuffer(128);

        expMessage.append("operation=[");
        expMessage.append(operation);
        expMessage.append("],reason=[");
        expMessage.append(reason);
        expMessage.append("]");

        // The message has the form "operation=[lock],reason=[not registered]".
        return new GSessionIdNotFoundException(expMessage.toString());
    }

    /**
     * セッション無効化例外を作成する。
     * @param requestedSFOClientId
     *                      要求元のSFO Client ID。
     * @param gSessionId    操作対象グローバルセッションID。
     * @param operation     リモート操作の種類(リモート操作メソッド名)。
     * @param reason        理由文字列。
     * @return              セッション無効化例外。
     */
    protected final InvalidatedException createInvalidatedException(
                                         String requestedSFOClientId,
                                         String gSessionId,
                                         String operation,
                                         String reason) {

        if (logger.isWarningMsgEnabled()) {

            // SFO Client ID から SFO Clientを取得

            SFOApplicationProxy requestedProxy = getSFOApplicationProxy(requestedSFOClientId);

            String requestedJ2EEServerIpAddress = null;
            String requestedJ2EEServerName      = null;

            if (requestedProxy != null) {

                J2EEServerInfo requestedJ2EEServerInfo
                                    = requestedProxy.getJ2EEServerInfo();

                // リモートJ2EEサーバ情報

                requestedJ2EEServerIpAddress
                    = requestedJ2EEServerInfo.getIpAddress();
                requestedJ2EEServerName
                    = requestedJ2EEServerInfo.getJ2EEServerName();
            }

            String[] messageParams = {sfoApplicationInfo.getJ2EEApplicationName(),
                                      sfoApplicationInfo.getApplicationName(),
                                      gSessionId,
                                      requestedJ2EEServerIpAddress,
                                      requestedJ2EEServerName,
                                      operation};

            // グローバルセッション無効化エラーログを出力
            logger.message(2L, "KDJE34018-W", messageParams);
        }

        StringBuffer expMessage = new StringBuffer(128);

        expMessage.append("operation=[");
        expMessage.append(operation);
        expMessage.append("],reason=[");
        expMessage.append(reason);
        expMessage.append("]");

        // Same message form, for example "operation=[get],reason=[invalidated (after locked global
        // session)]".
        return new InvalidatedException(expMessage.toString());
    }

    /**
     * 分散リソース領域オーバーフロー例外を作成する。
     * @param requestedSFOClientId
     *                      要求元のSFO Client ID。
     * @param operation     リモート操作の種類(リモート操作メソッド名)。
     * @return              分散リソース領域オーバーフロー例外。
     */
    protected final OutOfMaxGSessionsException createOutOfMaxGSessionsException(
                                                    String requestedSFOClientId,
                                                    String operation) {

        if (logger.isWarningMsgEnabled()) {

            // SFO Client ID から SFO Clientを取得

            SFOApplicationProxy requestedProxy = getSFOApplicationProxy(requestedSFOClientId);

            String requestedJ2EEServerIpAddress = null;
            String requestedJ2EEServerName      = null;

            if (requestedProxy != null) {

                J2EEServerInfo requestedJ2EEServerInfo = requestedProxy.getJ2EEServerInfo();

                // リモートJ2EEサーバ情報

                requestedJ2EEServerIpAddress
                    = requestedJ2EEServerInfo.getIpAddress();
                requestedJ2EEServerName
                    = requestedJ2EEServerInfo.getJ2EEServerName();
            }

            String[] messageParams = {sfoApplicationInfo.getJ2EEApplicationName(),
                                      sfoApplicationInfo.getApplicationName(),
                                      Integer.toString(sfoApplicationInfo.getMaxGSessions()),
                                      requestedJ2EEServerIpAddress,
                                      requestedJ2EEServerName,
                                      operation};

            // 分散リソース領域オーバーフローエラーログを出力

            logger.message(2L, "KDJE34015-W", messageParams);
        }

        StringBuffer expMessage = new StringBuffer(128);

        expMessage.append("operation=[");
        expMessage.append(operation);
        expMessage.append("],max_sessions=");
        // For a limit of 1000, the message reads "operation=[create from the existing HTTP
        // session],max_sessions=1000".
        expMessage.append(sfoApplicationInfo.getMaxGSessions());

        return new OutOfMaxGSessionsException(expMessage.toString());
    }

    /**
     * SvrGSession.begin()時に増加するカウンタを一つ戻す。
     * end() が false を返した場合はグローバルセッション管理マップから削除し、
     * expire 処理中であればプールへ、そうでなければ SvrGSessionFactory へ戻す。
     * @param gSessionId    グローバルセッションID。
     * @param gSession      グローバルセッションデータ。
     */
    private void releaseGSession(String gSessionId, SvrGSession gSession) {

        // end() が false の場合はSvrGSessionインスタンスを再利用へ
        if (gSession != null && !gSession.end()) {

            // Holding expireRunningStatusSync across the map removal and the pool-or-factory
            // choice means processExpire cannot flip expireRunning or drain the pool in between.
            synchronized (expireRunningStatusSync) {

                final Object removedGSession;

                synchronized (gSessions) {
                    removedGSession = gSessions.remove(gSessionId);
                }

                // 通常はこの状態はありえないが、異常な呼び出しが行われた場合に
                // 不正な SvrGSession が GSessionFactory に戻されることを回避
                if (removedGSession == null) {
                    StringBuffer msgBuffer = new StringBuffer(128);
                    msgBuffer.append("An attempt to remove a gsession has failed. gid = ");
                    msgBuffer.append(gSessionId);
                    msgBuffer.append(", gsession = ");
                    msgBuffer.append(gSession.toString());

                    logger.log(1L, "KDJE80504-E", new IllegalStateException(msgBuffer.toString()));

                    // The error is logged and the call returns normally, so callers see no
                    // exception from the release.
                    return;
                }

                // Instances freed while a scan runs wait in the pool until processExpire hands
                // them to the factory at the end of the scan.
                if (expireRunning) {

                    // expire処理中である場合は、一旦リストアップし、
                    // expire処理終了後に使い回す。
                    expireGSessionPool.add(gSession);

                } else {

                    // expire処理が実行中ではない場合はそのまま SvrGSessionFactory に処理を委譲
                    svrGSessionFactory.releaseSvrGSession(gSession);
                }

            }
        }
    }

    /*************************************************************************
     *
     * 期限切れ管理スレッド
     *
     *************************************************************************/

    /**
     * グローバルセッション期限切れ監視スレッドを準備する。
     * @param maxGSessions  グローバルセッション上限数。
     */
    private void setupExpireThread(int maxGSessions) {

        // The thread name carries the type, the application names, the session limit and the check
        // interval, and it is printed in run's start and stop logs.
        StringBuffer buffer = new StringBuffer();
        buffer.append("SvrApplicationSFOServerBase[");
        buffer.append("type=");
        if (1 == sfoApplicationInfo.getApplicationType()) {
            buffer.append("web");
        }
        buffer.append("j2eeapp_name=");
        buffer.append(sfoApplicationInfo.getJ2EEApplicationName());
        buffer.append(",ap_name=");
        buffer.append(sfoApplicationInfo.getApplicationName());
        buffer.append(",max_sessions=");
        buffer.append(sfoApplicationInfo.getMaxGSessions());
        buffer.append(",check_interval=");
        buffer.append(gSessionCheckInterval);
        buffer.append("]");

        expireThread = new Thread(this);
        // As a daemon, the thread does not on its own keep the JVM running; destroy stops it
        // explicitly.
        expireThread.setDaemon(true);
        expireThread.setName(buffer.toString());
        // The interval is converted from seconds to milliseconds in long arithmetic, so a large
        // value does not overflow int. The buffer created next has room for every session the pool
        // allows, so toArray in processExpire can fill it in place.
        expireInterval = gSessionCheckInterval * 1000L;

        // 起動時に maxGSession と同じ容量の Array を生成しておく。
        svrGSessionsBuffer = new SvrGSession[maxGSessions];
    }

    /**
     * 一定間隔でグローバルセッションの期限切れチェックを実行する。
     */
    public void run() {

        StringBuffer buffer = new StringBuffer(128);
        buffer.append("thread start: name=");
        buffer.append(expireThread.getName());
        buffer.append(",hash=0x");
        buffer.append(Integer.toHexString(expireThread.hashCode()));
        buffer.append(",priority=");
        buffer.append(expireThread.getPriority());

        // Logs the thread's name, identity hash and priority once at start.
        logger.log(1L, "KDJE80502-I", buffer.toString());

        // The loop ends only after destroy sets STOPPING or STOPPED. Any Throwable from a scan is
        // caught below, so one failure does not end the thread.
        while (status != STOPPED && status != STOPPING) {
            try {
                synchronized (expireSync) {
                    // wait returns after expireInterval, or earlier when stopExpireThread calls
                    // notify.
                    expireSync.wait(expireInterval);
                }

                // Status is checked again after waking, so a stop request does not start another
                // scan.
                if (status != STOPPED && status != STOPPING) {
                    processExpire();
                }

            } catch (Throwable t) {
                // After a failure the flag is reset so later releases go to the factory again. The
                // buffer is emptied so it holds no stale session references.
                logger.log(1L, "KDJE80504-E", t);

                synchronized (expireRunningStatusSync) {
                    expireRunning = false;
                }

                Arrays.fill(svrGSessionsBuffer, null);
            }
        }

        buffer.delete(0, buffer.length());
        buffer.append("thread stop: name=");
        buffer.append(expireThread.getName());
        buffer.append(",hash=0x");
        buffer.append(Integer.toHexString(expireThread.hashCode()));
        buffer.append(",priority=");
        buffer.append(expireThread.getPriority());

        logger.log(1L, "KDJE80503-I", buffer.toString());
    }

    private void processExpire() {

        // expire処理開始
        synchronized (expireRunningStatusSync) {
            // Set before the snapshot is taken, so any session released from now on goes into the
            // pool instead of the factory.
            expireRunning = true;
        }

        // チェック対象のグローバルセッションの数
        int size = 0;

        synchronized (gSessions) {
            // size and the array are taken under the same map lock, so they match. toArray fills
            // the buffer when it is large enough, otherwise it returns a new array, which is then
            // kept as the buffer.
            size = gSessions.size();
            svrGSessionsBuffer = (SvrGSession[])gSessions.values().
                                toArray(svrGSessionsBuffer);
        }

        // One timestamp serves the whole scan, so each session is judged against the scan start,
        // not against the moment it is checked.
        long checkTime = System.currentTimeMillis();

        if (logger.isDebugCmpEnabled()) {
            StringBuffer msgBuffer = new StringBuffer(512);
            msgBuffer.append("Expire thread start: ");
            msgBuffer.append("J2EE application=");
            msgBuffer.append(sfoApplicationInfo.getJ2EEApplicationName());
            msgBuffer.append(",application name=");
            msgBuffer.append(sfoApplicationInfo.getApplicationName());
            msgBuffer.append(",gsessions=");
            msgBuffer.append(size);
            msgBuffer.append(",proxies=");
            msgBuffer.append(getSFOApplicationProxyCount());

            logger.log(128L, "KDJE80508-I", msgBuffer.toString());
        }

        SvrGSession svrGSession = null;
        String gSessionId = null;
        int invalidatedGSessions = 0;
        StringBuffer buffer = null;
        int counter = 0;

        final boolean isWarningMsg = logger.isWarningMsgEnabled();
        if (isWarningMsg) {
            buffer = new StringBuffer(4096);
        }

        // 期限切れでグローバルセッションが有効な場合は、無効化を行う。
        for (int i = 0; i < size; i++) {

            // A stop request ends the scan at the next session, without the summary logs below.
            if (status == STOPPING || status == STOPPED) {
                return;
            }

            // Each slot is cleared as it is read, so the buffer does not keep sessions alive
            // between scans.
            svrGSession = svrGSessionsBuffer[i];
            // キャッシュからは切り離しておく
            svrGSessionsBuffer[i] = null;

            // A false from begin means the session cannot be taken now; it is skipped, with no
            // release. A true result must be paired with the release in the finally block.
            if (svrGSession.begin()) { // SvrGSession の参照数が 1増加

                try {

                    synchronized (svrGSession) {
    
                        // The id is read before the validity check so that the finally block,
                        // which also runs on continue, releases under the right key.
                        gSessionId = svrGSession.getGSessionId();
        
                        if (!svrGSession.isValid()) {
    
                            // 次のループへ(グローバルセッションが既に無効化されている場合)
                            continue;
                        }
        
                        // 検証対象アクセス時間と期限切れ判定期限
        
                        long gsAccessTime = svrGSession.getLastAccessedTime();
        
                        int gsMaxInactiveInterval = svrGSession.getMaxInactiveInterval();
        
                        // With a limit of 1800 seconds the limit is 1800000 ms. A session last
                        // used 1800001 ms before checkTime expires; one used exactly 1800000 ms
                        // before does not, because the test is strictly greater.
                        long gsMaxInactiveIntervalMillis = gsMaxInactiveInterval * 1000L;
        
                        // 期限切れのグローバルセッションは無効化
        
                        if ((checkTime - gsAccessTime) > gsMaxInactiveIntervalMillis) {
        
                            // Lock state and waiting count are read before invalidate, so the log
                            // shows the session as it was.
                            boolean isLocked = svrGSession.isLocked();
        
                            int lockCount = 0;
        
                            if (isLocked) {
                                lockCount = svrGSession.getLockRequestCount();
                            }
    
                            svrGSession.invalidate();
        
                            ++invalidatedGSessions;
        
                            if (logger.isDebugCmpEnabled()) {
                                logger.log(128L, "KDJE80506-I", "Invalidated gsession: " + svrGSession.toString());
                            }
        
                            // ロック中のセッションが無効化された場合は WARNING で出力
    
                            if (isLocked) {
            
                                if (logger.isWarningMsgEnabled()) {
        
                                    // グローバルセッションを登録している SFOApplicationProxy の情報を抽出する
        
                                    String registeredJ2EEServerIpAddress = null;
                                    String registeredJ2EEServerName      = null;
        
                                    // The owner's server is found by client id, falling back to
                                    // removed proxies and then to a proxy on the same host; both
                                    // fields stay null when nothing is found.
                                    SFOApplicationProxy registeredProxy = getSFOApplicationProxy(svrGSession.getSFOClientId());
        
                                    if (registeredProxy != null) {
        
                                        J2EEServerInfo registeredJ2EEServerInfo = registeredProxy.getJ2EEServerInfo();
                
                                        // グローバルセッションを登録中のリモートJ2EEサーバ情報
                
                                        registeredJ2EEServerIpAddress
                                            = registeredJ2EEServerInfo.getIpAddress();
                                        registeredJ2EEServerName
                                            = registeredJ2EEServerInfo.getJ2EEServerName();
                
                                    }
                                    logger.message(2L, "KDJE34014-W", new String[] {
                                            sfoApplicationInfo.getJ2EEApplicationName(),
                                            sfoApplicationInfo.getApplicationName(),
                                            gSessionId,
                                            TimeFormatUtil.format(gsAccessTime),
                                            Integer.toString(gsMaxInactiveInterval),
                                            Integer.toString(lockCount),
                                            registeredJ2EEServerIpAddress,
                                            registeredJ2EEServerName });
        
        
                                }
        
                            } else {
                                // Expired sessions that were not locked are logged as information;
                                // locked ones are logged above as warnings that include the lock
                                // request count.
                                if (logger.isInformationMsgEnabled()) {
        
                                    // グローバルセッションを登録している SFOApplicationProxy の情報を抽出する
        
                                    String registeredJ2EEServerIpAddress = null;
                                    String registeredJ2EEServerName      = null;
        
                                    SFOApplicationProxy registeredProxy = getSFOApplicationProxy(svrGSession.getSFOClientId());
        
                                    if (registeredProxy != null) {
        
                                        J2EEServerInfo registeredJ2EEServerInfo = registeredProxy.getJ2EEServerInfo();
    
                                        // グローバルセッションを登録中のリモートJ2EEサーバ情報
    
                                        registeredJ2EEServerIpAddress
                                            = registeredJ2EEServerInfo.getIpAddress();
                                        registeredJ2EEServerName
                                            = registeredJ2EEServerInfo.getJ2EEServerName();
    
                                    }
        
                                    logger.message(4L, "KDJE34013-I", new String[] {
                                        sfoApplicationInfo.getJ2EEApplicationName(),
                                        sfoApplicationInfo.getApplicationName(),
                                        gSessionId,
                                        TimeFormatUtil.format(gsAccessTime),
                                        Integer.toString(gsMaxInactiveInterval),
                                        registeredJ2EEServerIpAddress,
                                        registeredJ2EEServerName });
        
                                }
                            }
    
                            // 無効化したIDを20件ごとにまとめて出力する
                            if (isWarningMsg) {
        
                                // Ids are collected while warning messages are enabled and sent
                                // twenty per message. For example, 45 invalidated sessions give
                                // two full messages from the loop and one with 5 ids at the end. A
                                // comma follows every id that does not complete a batch.
                                buffer.append(gSessionId);
                                if (++counter == 20) {
        
                                    logger.message(2L,
                                                   "KDJE34012-I",
                                                   new String[] {
                                                       sfoApplicationInfo
                                                           .getJ2EEApplicationName(),
                                                       sfoApplicationInfo
                                                           .getApplicationName(),
                                                       buffer.toString() });
        
                                    counter = 0;
                                    buffer.delete(0, buffer.length());
                                } else {
        
                                    buffer.append(',');
                                }
                            }
                        }
                    }
                } finally {
                    releaseGSession(gSessionId, svrGSession);
                }
            }
        }

        // 出力されずに残っているIDがあれば出力
        if (isWarningMsg && counter > 0) {

            // counter > 0 means the last id was followed by a comma, so the final character is
            // dropped: "a,b,c," becomes "a,b,c".
            int bufferLength = buffer.length();

            // 最後の","を削除
            buffer.delete(bufferLength - 1, bufferLength);

            logger.message(2L,
                           "KDJE34012-I",
                           new String[] {
                               sfoApplicationInfo.getJ2EEApplicationName(),
                               sfoApplicationInfo.getApplicationName(),
                               buffer.toString() });
        }

        int poolSize = 0;

        // Under the same lock that releaseGSession uses, the flag is cleared and the held-back
        // instances go to the factory in one step, so nothing freed during the scan stays in the
        // pool.
        synchronized (expireRunningStatusSync) {

            // expire処理終了
            expireRunning = false;

            // プールに貯めたSvrGSessionオブジェクトをSvrGSessionFactoryに戻す。

            poolSize = expireGSessionPool.size();
            for (int i = 0; i < poolSize; ++i) {

                SvrGSession pooledSvrGSession = (SvrGSession)expireGSessionPool.get(i);
                svrGSessionFactory.releaseSvrGSession(pooledSvrGSession);
            }

            expireGSessionPool.clear();
        }

        // Measured from checkTime, so it covers the scan, the batched logs and the pool drain.
        long processingTime = System.currentTimeMillis() - checkTime;

        if (logger.isDebugCmpEnabled()) {
            StringBuffer msgBuffer = new StringBuffer(512);
            msgBuffer.append("Expire thread end: ");
            msgBuffer.append("J2EE application=");
            msgBuffer.append(sfoApplicationInfo.getJ2EEApplicationName());
            msgBuffer.append(",application name=");
            msgBuffer.append(sfoApplicationInfo.getApplicationName());
            msgBuffer.append(",gsessions=");
            msgBuffer.append(size);
            msgBuffer.append(",invalidated by the watcher thread=");
            msgBuffer.append(invalidatedGSessions);
            msgBuffer.append(",invalidated by the request processing thread=");
            msgBuffer.append(poolSize - invalidatedGSessions);
            msgBuffer.append(",processing time(ms)=");
            msgBuffer.append(processingTime);
            msgBuffer.append(",proxies=");
            msgBuffer.append(getSFOApplicationProxyCount());

            logger.log(128L, "KDJE80509-I", msgBuffer.toString());
        }

        // The summary message is logged only when this scan invalidated at least one session.
        if (invalidatedGSessions > 0) {

            logger.message(1L,
                           "KDJE34011-I",
                           new String[] {
                               sfoApplicationInfo.getJ2EEApplicationName(),
                               sfoApplicationInfo.getApplicationName(),
                               Integer.toString(size),
                               Integer.toString(invalidatedGSessions),
                               Long.toString(processingTime) });
        }

        // 自アプリケーションをSvrApplicationSFOServerFactoryから削除できる場合に削除

        if ((size - invalidatedGSessions) == 0) {

            // Removal from the factory is tried when this scan invalidated every session it saw,
            // including a scan that found none. The check is repeated under this instance's lock,
            // for no connected proxy, and under the map lock, for an empty map. Invalidated
            // sessions leave the map only when released, and new ones may have been created in the
            // meantime.
            synchronized (this) {

                if (getSFOApplicationProxyCount() == 0) {

                    synchronized (gSessions) {

                        if (gSessions.size() == 0) {

                            StringBuffer msgBuffer = new StringBuffer(64);
                            msgBuffer.append("try remove SvrApplicationSFOServer: ");
                            msgBuffer.append("J2EE application = ");
                            msgBuffer.append(sfoApplicationInfo.getJ2EEApplicationName());
                            msgBuffer.append(", application name = ");
                            msgBuffer.append(sfoApplicationInfo.getApplicationName());

                            logger.log(1L,
                                       "KDJE80510-I",
                                       msgBuffer.toString());

                            // Reached only with no connected proxy and an empty map, both checked
                            // while the two locks are held.
                            serverFactory.removeSvrApplicationSFOServer(this);
                        }
                    }
                }
            }
        }
    }

    private void stopExpireThread() {
        synchronized (expireSync) {
            // Wakes the expire loop from its wait so it sees the stop status without waiting out
            // the interval.
            expireSync.notify();
        }

        // 監視スレッド自身から呼ばれた場合に join() すると
        // デッドロックとなるためチェックを行う。

        try {
            if (Thread.currentThread() != expireThread) {
                expireThread.join();
            }
        } catch (Throwable t) {
            // 例外はログに出力して続行
            logger.log(1L, "KDJE80504-E", t);
        }

        // expireRunning is cleared even when join failed or was skipped, so later releases go
        // straight to the factory.
        synchronized (expireRunningStatusSync) {

            // expire処理中断
            expireRunning = false;
        }
    }

    // SFO Serverのバージョン出力用メソッド
    private static final boolean printVersion() {

        synchronized(versionPrintSync) {
            // The flag is checked and set under one class-wide lock, so the version line is logged
            // once per loaded class even when several applications start at the same time. Only
            // that first call returns true.
            if (versionPrinted) {
                return false;
            }

            // バージョン出力
            logger.log(1L, "KDJE80520-I", SFO_SERVER_APPLICATION_VERSION_MSG +
                       SFO_SERVER_APPLICATION_VERSION);

            versionPrinted = true;
            return true;
        }
    }
}
