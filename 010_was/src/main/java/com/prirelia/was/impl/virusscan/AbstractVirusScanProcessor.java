/*
 * Drives one ICAP RESPMOD exchange per scan. doRespmod reads the server URL, OPTIONS holder and
 * timeout from the shared VirusScanInfo, and refuses the call if the OPTIONS answer does not list
 * RESPMOD. It then builds the ICAP and wrapped HTTP headers and uploads the source stream, either
 * through the connection's auto-preview mode or by copying it. Finally it hands the connection to
 * the subclass's createResult to read the reply. The source properties respmodRequestHeaders,
 * noContentResponseAllowed and doPreview tune the exchange, and a wrongly typed value aborts it
 * with a VirusScanException; a static formatter and cache shared by all instances supply the HTTP
 * date headers.
 */
package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.icap.Headers;
import com.prirelia.was.impl.net.icap.IcapURLConnection;
import com.prirelia.was.virusscan.VirusScanException;
import com.prirelia.was.virusscan.VirusScanResult;
import com.prirelia.was.virusscan.VirusScanSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * <p>
 * VirusScan機能のAPIを実装する際の補助クラス．
 * VirusScan機能の<code>VirusScanner#scan(VirusScanSource)</code>メソッドの実装では本クラスのインスタンスを利用する．
 * </p>
 *
 */
public abstract class AbstractVirusScanProcessor {

    /** このクラス名 */
    private static final String CLASSNAME = AbstractVirusScanProcessor.class.getName();

    /**
     * <p>
     * フィールド：VirusScan機能で必要となる情報
     * </p>
     * <p>
     * 初期値：null
     * </p>
     */
    private VirusScanInfo info;

    /**
     * <p>
     * コンストラクタ
     * </p>
     * 
     * @param info VirusScan機能で必要となる情報
     */
    protected AbstractVirusScanProcessor(VirusScanInfo info) {
        // The info object is required because every doRespmod call reads its URL, OPTIONS holder
        // and timeout from it; the processor keeps no other state of its own.
        final String METHODNAME = "AbstractVirusScanProcessor";
        Log.entering(CLASSNAME, METHODNAME);
        // 引数チェック
        Utilities.nullCheck(info);

        this.info = info;

        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * <p>
     * <code>VirusScanner#scan(VirusScanSource)</code>メソッドの実処理
     * </p>
     * 
     * @exception IOException 入出力エラー
     * @exception VirusScanException スキャン処理エラーが発生した場合
     */
    public VirusScanResult doRespmod(VirusScanSource source) throws IOException, VirusScanException {
        // The method, headers and flags are all set on the connection before it is connected or
        // its output stream is taken, and the result is read only after the upload branch
        // finishes.
        final String METHODNAME = "doRespmod";
        Log.entering(CLASSNAME, METHODNAME);
        // 引数チェック
        Utilities.nullCheck(source);
        // ICAPサーバのURL取得
        URL url = info.getURL();
        // A getURL that yields null stops the scan here, before any connection is opened.
        Utilities.nullCheck(url);
        // ICAPコネクションを開く．
        IcapURLConnection conn = (IcapURLConnection) url.openConnection();
        // Holder経由でOPTIONSの最新情報を取得する．
        OptionsHolder optionsHolder = info.getOptionsHolder();
        Utilities.nullCheck(optionsHolder);
        // The holder is reached through info on every call, so each scan works from the holder's
        // current OPTIONS answer rather than one kept in this processor.
        Options options = optionsHolder.updateIfModified(null);

        // OPTIONSのレスポンスヘッダで受け取ったMapをセットする．
        Map optResHdrs = options.getResponseHeaders();
        // Writing the headers back onto info lets users of the scanner see the OPTIONS response
        // headers behind the latest scan.
        info.setOptResHeaders(optResHdrs);

        // OPTIONSの呼び出しの際にメソッドが許可されていなかったならば例外をスローする．
        if (!options.isSupportedMethod("RESPMOD")) {
            // Message 00219 is filled with the method name and written to both the message and
            // trace logs before the scan is refused.
            Message msg = Message.get("00219");
            String text = msg.text("RESPMOD");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new VirusScanException(text);
        }

        // メソッドセット
        conn.setRequestMethod("RESPMOD");

        // RESPMODのリクエストヘッダを取得する（VirusScanSourceのプロパティから）．
        Map respReqHdrs = getRespmodReqHdrs(source);

        // タイムアウト値を取得する．
        int timeout = info.getTimeout();

        // タイムアウト値とRESPMODのリクエストヘッダをセットする．
        Utilities.configureIcapURLConnection(conn, timeout, respReqHdrs);

        // HTTPリクエストヘッダを生成する（RESPMODのリクエストブロック用のヘッダ）．
        Headers httpReqHdrs = createHttpRequestHeaders(source);
        // HTTPレスポンスヘッダを生成する（RESPMODのレスポンスブロック用のヘッダ）．
        Headers httpResHdrs = createHttpResponseHeaders();

        // それぞれセットする．
        conn.setHttpRequestHeaders(httpReqHdrs);
        conn.setHttpResponseHeaders(httpResHdrs);

        // 「204 No Content」を返すかどうか．
        boolean noContentResponseAllowed = options.isSupportNoContentResponse();
        // A 204 reply is allowed only when the source property and the server's OPTIONS both say
        // so; for example, a source value of true with a server value of false leaves the
        // connection flag unset.
        boolean noContentResponse = getNoContentResponse(source);
        LogUtil.logSourceInfo("noContentResponseAllowed", Boolean.toString(noContentResponseAllowed));
        if (noContentResponse && noContentResponseAllowed) {
            conn.setNoContentResponseAllowed(true);
        }

        // プレビュー処理を行うかどうか．
        boolean doPreview = getDoPreview(source);
        LogUtil.logSourceInfo("doPreview", Boolean.toString(doPreview));
        // プレビュー幅
        int previewSize = -1;
        // The initial -1 is overwritten at once; a -1 returned by OPTIONS is treated below as
        // having no preview size.
        previewSize = options.getPreviewSize();

        // VirusScanSourceからデータを取得する（イメージの処理に移る）．
        InputStream is = source.getInputStream();
        Utilities.nullCheck(is);

        // ICAPサーバとの通信を開始する．
        LogUtil.logBeforeIcapConnection("RESPMOD", url);
        // Preview runs only when the source sets doPreview to true and OPTIONS supplied a size; if
        // either is missing, the full copy branch is chosen.
        if (doPreview && previewSize != -1) {
            // プレビュー処理を行う場合
            conn.setPreview(previewSize);
            // In preview mode the connection is given the source stream to send itself, so output
            // is switched off, no output stream is opened here, and connect starts the exchange.
            conn.setAutoPreviewMode(is);
            conn.setDoOutput(false);
            conn.connect();
        } else {
            // プレビュー処理を行わない場合
            conn.setDoOutput(true);
            // Without preview, the whole stream is copied through a 1024-byte buffer; for example,
            // 2500 bytes delivered in full reads are written as 1024, 1024 and 452, then read
            // returns -1 and the output stream is closed.
            OutputStream os = conn.getOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int len = is.read(buf, 0, buf.length);
                if (len == -1) {
                    os.close();
                    break;
                }
                os.write(buf, 0, len);
            }
        }

        // createResult is the subclass hook that reads the server's reply, and it runs only once
        // the upload has finished.
        VirusScanResult result = createResult(conn);

        Log.exiting(CLASSNAME, METHODNAME);
        return result;
    }

    /**
     * <p>
     * HTTPリクエスト・ヘッダの作成．
     * </p>
     * 
     * @param source スキャン対象
     * @return リクエスト・ヘッダ
     * @exception VirusScanException スキャン処理エラーが発生した場合
     */
    protected Headers createHttpRequestHeaders(VirusScanSource source) throws VirusScanException {
        final String METHODNAME = "createHttpRequestHeaders";
        Log.entering(CLASSNAME, METHODNAME);
        // The request block is built from constants alone; the source argument is not read here.
        Headers httpReqHdrs = new Headers();
        // リクエスト・ライン
        httpReqHdrs.setHeaderField(null, "");
        // ホスト名（仮で「localhost」）
        httpReqHdrs.addHeaderField("Host", "localhost");
        // UA情報
        httpReqHdrs.addHeaderField("User-Agent", "PrireliaWAS/7.50");

        Log.exiting(CLASSNAME, METHODNAME);
        return httpReqHdrs;
    }

    /**
     * <p>
     * HTTPレスポンス・ヘッダの作成．
     * </p>
     * 
     * @return レスポンス・ヘッダ
     */
    protected Headers createHttpResponseHeaders() {
        final String METHODNAME = "createHttpResponseHeaders";
        Log.entering(CLASSNAME, METHODNAME);
        // The response block presents the data as a 200 response with octet-stream content,
        // chunked and uncached, with Date and Last-Modified both set to the same cached timestamp.
        Headers httpResHdrs = new Headers();
        // レスポンス・ライン
        httpResHdrs.setHeaderField(null, "HTTP/1.1 200 OK");
        // 現在タイムスタンプ形式の日付文字列取得
        String dateString = getDateString();
        // Date
        httpResHdrs.addHeaderField("Date", dateString);
        // Last-Modified: Dateと同じ値にしておく．
        httpResHdrs.addHeaderField("Last-Modified", dateString);
        // Content-Type
        httpResHdrs.addHeaderField("Content-Type", "application/octet-stream");
        // Transfer-Encoding
        httpResHdrs.addHeaderField("Transfer-Encoding", "chunked");
        // Cache-Control
        httpResHdrs.addHeaderField("Cache-Control", "no-cache");

        Log.exiting(CLASSNAME, METHODNAME);
        return httpResHdrs;
    }

    /**
     * <p>
     * 結果の作成．
     * </p>
     * 
     * @param conn ICAPコネクション
     * @return 結果
     * @exception IOException 入出力エラー
     * @exception VirusScanException スキャン処理エラーが発生した場合
     */
    protected abstract VirusScanResult createResult(IcapURLConnection conn)
                                                                           throws IOException, VirusScanException;

    /** 日付フォーマッタ */
    private static SimpleDateFormat formatter;
    static {
        // The pattern together with Locale.US and the GMT zone yields the English day and month
        // names and zone label used in HTTP date headers.
        formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        TimeZone tz = TimeZone.getTimeZone("GMT");
        formatter.setTimeZone(tz);
    }

    /** 現在日付のキャッシュ用フィールド */
    private static long date;
    /** 現在日付文字列のキャッシュ用フィールド */
    private static String dateStr;

    /**
     * <p>
     * 現在日付文字列の取得．
     * </p>
     * 
     * @return 現在日付文字列
     */
    private static String getDateString() {
        final String METHODNAME = "getDateString";
        Log.entering(CLASSNAME, METHODNAME);
        long now = System.currentTimeMillis();
        // Locking on the shared formatter serializes both formatting, which SimpleDateFormat does
        // not make thread-safe, and updates to the static date and dateStr pair.
        synchronized (formatter) {
            // The string is reformatted only when more than 1000 ms have passed since the cached
            // time. The first call always formats because date starts at 0; calls at t and t+900
            // then share one string, while a call at t+1001 reformats.
            if (now - date > 1000) {
                Date nowDate = new Date(now);
                String nowStr = formatter.format(nowDate);
                dateStr = nowStr;
                date = now;
            }
            Log.exiting(CLASSNAME, METHODNAME);
            return dateStr;
        }
    }

    /**
     * <p>
     * {@link com.prirelia.was.impl.virusscan.VirusScanInfo VirusScanInfo}の取得．
     * </p>
     * 
     * @return <code>VirusScanInfo</code>オブジェクト
     */
    public VirusScanInfo getVirusScanInfo() {
        return info;
    }

    /**
     * RESPMODのリクエストヘッダを取得する．
     * 
     * @param source スキャン対象
     * @return RESPMODのリクエストヘッダ
     * @exception VirusScanException スキャン処理エラーが発生した場合
     */
    private Map getRespmodReqHdrs(VirusScanSource source) throws VirusScanException {
        final String METHODNAME = "getRespmodReqHdrs";
        Log.entering(CLASSNAME, METHODNAME);
        // A missing property leaves the result null; any value that is not a Map fails the cast
        // and is reported as message 00200 naming the property.
        Object re = source.getProperty("respmodRequestHeaders");
        Map respReqHdrs = null;
        try {
            if (re != null) {
                respReqHdrs = (Map) re;
            }
        } catch (ClassCastException e) {
            Message msg = Message.get("00200");
            String text = msg.text("respmodRequestHeaders");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new VirusScanException(text, e);
        }
        Log.exiting(CLASSNAME, METHODNAME);
        return respReqHdrs;
    }

    /**
     * 
     * <p>
     * VirusScanSourceのプロパティから「204 No Content」を返すかどうかを取得する．
     * </p>
     * 
     * @param source スキャン対象
     * @return 「204 No Content」を返すかどうか
     * @exception VirusScanException スキャン処理エラーが発生した場合
     */
    private boolean getNoContentResponse(VirusScanSource source) throws VirusScanException {
        final String METHODNAME = "getNoContentResponse";
        Log.entering(CLASSNAME, METHODNAME);
        // A missing flag defaults to false; a value that is not a Boolean, such as the String
        // "true", raises ClassCastException, which is turned into a VirusScanException.
        Object no = source.getProperty("noContentResponseAllowed");
        boolean noContentResponse = false;
        try {
            if (no != null) {
                Boolean noc = (Boolean) no;
                noContentResponse = noc.booleanValue();
            }
        } catch (ClassCastException e) {
            Message msg = Message.get("00200");
            String text = msg.text("noContentResponseAllowed");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new VirusScanException(text, e);
        }
        Log.exiting(CLASSNAME, METHODNAME);
        return noContentResponse;
    }

    /**
     * VirusScanSourceのプロパティからプレビュー処理を行うかどうかを取得する．
     * 
     * @param source スキャン対象
     * @return プレビュー処理を行うかどうか
     * @exception VirusScanException スキャン処理エラーが発生した場合
     */
    private boolean getDoPreview(VirusScanSource source) throws VirusScanException {
        final String METHODNAME = "getDoPreview";
        Log.entering(CLASSNAME, METHODNAME);
        // Same rules as the no-content flag: an absent value means false, and a non-Boolean value
        // aborts the scan.
        Object d = source.getProperty("doPreview");
        boolean doPreview = false;
        try {
            if (d != null) {
                Boolean dop = (Boolean) d;
                doPreview = dop.booleanValue();
            }
        } catch (ClassCastException e) {
            Message msg = Message.get("00200");
            String text = msg.text("doPreview");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new VirusScanException(text, e);
        }
        Log.exiting(CLASSNAME, METHODNAME);
        return doPreview;
    }

}
