package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.virusscan.VirusScanException;
import com.prirelia.was.virusscan.VirusScanResult;
import com.prirelia.was.virusscan.VirusScanSource;
import com.prirelia.was.virusscan.VirusScanner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * VirusScan機能のAPIを実装する際のジェネリックなクラス．
 * </p>
 *
 */
public abstract class AbstractVirusScanner implements VirusScanner,
                                          VirusScanInfo {

    /** このクラス名 */
    private static final String CLASSNAME = AbstractVirusScanner.class.getName();

    /**
     * <p>
     * フィールド：ウイルススキャンサーバのホスト名
     * </p>
     * <p>
     * 初期値：null
     * </p>
     */
    private String host;

    /**
     * <p>
     * フィールド：ウイルススキャンサーバのポート番号
     * </p>
     * <p>
     * 初期値：-1
     * </p>
     */
    private int port = -1;

    /**
     * <p>
     * フィールド：コネクションタイムアウト
     * </p>
     * <p>
     * 初期値：0
     * </p>
     */
    private int timeout;

    /**
     * <p>
     * フィールド：OPTIONSリクエストに付加する独自ヘッダ
     * </p>
     * <p>
     * 初期値：null
     * </p>
     */
    private Map optReqHdrs;

    /**
     * <p>
     * プロパティを保持するMap
     * </p>
     */
    private Map prop;

    /**
     * OPTIONS情報を保持するクラス．
     */
    private OptionsHolder optionsHolder;

    /**
     * <p>
     * コンストラクタ
     * </p>
     * 
     * @param host ウイルススキャンサーバのホスト名
     * @param port ウイルススキャンサーバのポート番号
     */
    protected AbstractVirusScanner(String host, int port) {
        final String METHODNAME = "AbstractVirusScanner";
        Log.entering(CLASSNAME, METHODNAME);
        // 引数「host」チェック
        Utilities.nullCheck(host);
        this.host = host;
        // Logging happens after assignment, so the trace shows the values actually in effect.
        LogUtil.logScannerInfo("host", host);
        // The port is stored as given; -1 or other out-of-range values are not checked here.
        this.port = port;
        LogUtil.logScannerInfo("port", Integer.toString(port));
        prop = new HashMap();
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * <p>
     * タイムアウト値の設定．
     * </p>
     * 
     * @param timeout タイムアウト値（ミリ秒単位）
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
        LogUtil.logScannerInfo("timeout", Integer.toString(timeout));
    }

    /**
     * <p>
     * サーバへのOPTIONSリクエストに付加する独自ヘッダを指定する．
     * </p>
     * 
     * @param headers OPTIONSリクエストに付加する独自ヘッダ
     */
    public void setOptReqHeaders(Map headers) {
        optReqHdrs = headers;
    }

    /**
     * <p>
     * インスタンスの初期化
     * </p>
     * 
     * @exception IOException 入出力エラー
     * @exception VirusScanException スキャン処理エラーが発生した場合
     */
    public void init() throws IOException, VirusScanException {
        final String METHODNAME = "init";
        Log.entering(CLASSNAME, METHODNAME);
        // OptionsHolderをセットして，一度OPTIONSを取得する．
        optionsHolder = new OptionsHolder(this);
        // The first OPTIONS request is made here, so init() surfaces a server that cannot be
        // reached before any scan.
        Options options = optionsHolder.updateIfModified(null);

        Map optResHdrs = options.getResponseHeaders();
        // Same key as Constant.OPTIONS_RESPONSE_HEADERS, which setOptResHeaders later overwrites
        // on each scan.
        prop.put("optionsResponseHeaders", optResHdrs);
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * <p>
     * 指定されたイメージストリーム及びファイル名に対応する
     * <code>VirusScanSource</code>を作る．
     * <code>VirusScanSource</code>を作るためにさまざまな処理を行う場合がある．
     * </p>
     * 
     * @param is イメージのデータストリーム
     * @param filename イメージのファイル名
     * @return 生成された<code>VirusScanSource</code>
     * @exception IllegalArgumentException
     * <code>is</code>に<code>null</code>を指定した場合
     */
    public abstract VirusScanSource newSource(InputStream is,
                                              String filename) throws IllegalArgumentException;

    /**
     * <p>
     * VirusScan機能の<code>VirusScanner#scan(VirusScanSource)</code>メソッドの実装．
     * 抽象クラスの<code>AbstractVirusScanProcessor.doRespmod()</code>を呼び出す．
     * </p>
     * 
     * @exception IllegalArgumentException 引数に<code>null</code>を指定した場合
     * @exception IOException 入出力エラー
     * @exception VirusScanException スキャン処理エラーが発生した場合
     */
    public VirusScanResult scan(VirusScanSource source) throws IllegalArgumentException,
                                                       IOException,
                                                       VirusScanException {

        final String METHODNAME = "scan";
    	if (Log.TRACE.isInformationEnabled()) Log.entering(CLASSNAME, METHODNAME, 4L);

        // 引数「source」チェック
        Utilities.nullCheck(source, "source");

        // A new processor is made for every scan, so per-scan state is not shared between calls.
        AbstractVirusScanProcessor processor = newProcessor();
        VirusScanResult result = processor.doRespmod(source);

        if (Log.TRACE.isInformationEnabled()) Log.exiting(CLASSNAME, METHODNAME, 4L);
        return result;
    }

    /**
     * <p>
     * <code>AbstractVirusScanProcessor</code>インスタンスの取得．
     * </p>
     * 
     * @return <code>AbstractVirusScanProcessor</code>インスタンス
     */
    protected abstract AbstractVirusScanProcessor newProcessor();

    /**
     * <p>
     * 属性を取得する．指定された名称を持つ属性の値を返す．属性がない場合は<code>null</code>を返す．
     * </p>
     * 
     * @param name 属性名
     * @return 属性値
     */
    public Object getProperty(String name) {
        final String METHODNAME = "getProperty";
        Log.entering(CLASSNAME, METHODNAME);
        Object obj = prop.get(name);
        Log.exiting(CLASSNAME, METHODNAME);
        return obj;
    }

    /**
     * <p>
     * URLの取得．
     * </p>
     * 
     * <p>
     * VirusScan機能の具象クラスで実装する．
     * </p>
     * 
     * @return URL
     */
    public abstract URL getURL();

    /**
     * <p>
     * ホスト名の取得．
     * </p>
     * 
     * @return ホスト名
     */
    public String getHost() {
        return host;
    }

    /**
     * <p>
     * ポート番号の取得．
     * </p>
     * 
     * @return ポート番号
     */
    public int getPort() {
        return port;
    }

    /**
     * <p>
     * タイムアウト値の取得．
     * </p>
     * 
     * @return タイムアウト値（ミリ秒単位）
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * <p>
     * OPTIONSリクエストに付加する独自ヘッダの取得．
     * </p>
     * 
     * @return OPTIONSリクエストの独自ヘッダ
     */
    public Map getOptReqHdrs() {
        final String METHODNAME = "getOptReqHdrs";
        Log.entering(CLASSNAME, METHODNAME);
        if (optReqHdrs != null) {
            // getOptReqHdrsによって取得したMapを編集されないようにするため，
            // unmodifiableMapのインスタンスを返す．
            Map map = Collections.unmodifiableMap(optReqHdrs);
            Log.exiting(CLASSNAME, METHODNAME);
            return map;
        }
        Log.exiting(CLASSNAME, METHODNAME);
        return null;
    }

    /**
     * <p>
     * <code>OptionsHolder</code>の取得．
     * </p>
     * 
     * @return <code>OptionsHolder</code>
     */
    public OptionsHolder getOptionsHolder() {
        return optionsHolder;
    }

    /**
     * OPTIONSのレスポンスヘッダをMap形式でセットする．
     * 
     * @param optResHdrs OPTIONSのレスポンスヘッダ
     */
    public synchronized void setOptResHeaders(Map optResHdrs) {
        // Synchronized because concurrent scans each write the latest OPTIONS headers here;
        // getProperty reads the same map without locking.
        prop.put("optionsResponseHeaders", optResHdrs);
    }
}
