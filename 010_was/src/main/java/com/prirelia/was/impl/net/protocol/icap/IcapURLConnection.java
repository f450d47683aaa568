/*
 * Sends ICAP requests through the standard URLConnection interface. Before connecting, callers set
 * ICAP request headers, preview options and, if wanted, an auto-preview stream. connect() checks
 * the preview options, wraps the inherited HTTP header fields in an Encapsulation, and takes a
 * client for the host and port from a shared static pool or opens a new one. Output, preview and
 * response calls then send the request lazily. getResponseCode() is the hub: it caches the
 * response code, ICAP headers, modified HTTP headers and input stream, and it keeps any failure so
 * it can be thrown again. disconnect() sends the client back to the pool when its reset reports it
 * reusable.
 */
package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.icap.Headers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.Collections;
import java.util.Map;

/**
 * ICAPのリクエストに利用できるHttpURLConnectionの実装クラス．
 *
 */
public class IcapURLConnection
  extends com.prirelia.was.impl.net.icap.IcapURLConnection {

  /**
   * Used as the class name in every Log.entering and Log.exiting call of this class.
   */
  private static final String CLASSNAME =
    IcapURLConnection.class.getName();

  /**
   * Shared by all instances. Clients are looked up by InetSocketAddress in setupIcapClient and put
   * back in releaseIcapClient.
   */
  private static ConnectionPool connectionPool = new ConnectionPool();

  /**
   * Assigned in setupIcapClient and set to null in releaseIcapClient. Methods that use it first
   * call connect() when not connected.
   */
  private IcapClient icapClient;
  private OutputStream output;
  /**
   * Filled by getResponseCode or performPreview only when doInput is true. getInputStream uses
   * null to mean the response has not been read yet.
   */
  private InputStream input;

  // リクエストのヘッダフィールド
  private Headers icapRequestHeaders = new Headers();
  // リクエストのエンキャプシュレーション
  private Encapsulation requestEncapsulation;
  // レスポンスのヘッダフィールド
  private Headers icapResponseHeaders;
  // 例外情報
  private Exception savedException;
  // 自動プレビュー用入力ストリーム
  private InputStream autoPreviewInput;

  /**
   * IcapURLConnectionを作成する．
   * @param url URL
   * @throws IOException 入出力エラーが発生した場合
   */
  protected IcapURLConnection(URL url) throws IOException {
    super(url);
  }

  /**
   * すでに接続済みの場合は例外をスローする．
   * @throws IllegalStateException 接続済みの場合
   */
  private void ensureNotConnected() throws IllegalStateException {
    // connected is inherited. Only connect() sets it to true, and only disconnect() sets it back
    // to false.
    if (connected) {
      Message msg = Message.get("00450");
      String text = msg.text();
      Log.TRACE.error(msg.id(), text);
      throw new IllegalStateException(text);
    }
  }

  /**
   * ICAPリクエストのヘッダフィールドの値を設定する．
   * @param key ヘッダフィールドのキー
   * @param value ヘッダフィールドの値
   * @see java.net.URLConnection#setRequestProperty
   */
  public void setRequestProperty(String key, String value) {
    Log.entering(CLASSNAME, "setRequestProperty");

    // The connected-state check runs before the null check, so after connect even a null key gives
    // IllegalStateException.
    ensureNotConnected();
    ImplUtils.checkNull(key, "key");

    icapRequestHeaders.setHeaderField(key, value);

    Log.exiting(CLASSNAME, "setRequestProperty");
  }

  /**
   * ICAPリクエストのヘッダフィールドの値を追加する．
   * @param key ヘッダフィールドのキー
   * @param value ヘッダフィールドの値
   * @see java.net.URLConnection#addRequestProperty
   */
  public void addRequestProperty(String key, String value) {
    Log.entering(CLASSNAME, "addRequestProperty");

    ensureNotConnected();
    ImplUtils.checkNull(key, "key");

    icapRequestHeaders.addHeaderField(key, value);

    Log.exiting(CLASSNAME, "addRequestProperty");
  }

  /**
   * リクエストに設定されたヘッダフィールドの値を取得する．
   * @param key ヘッダフィールドのキー
   * @return ヘッダフィールドの値
   * @see java.net.URLConnection#getRequestProperty
   */
  public String getRequestProperty(String key) {
    Log.entering(CLASSNAME, "getRequestProperty");

    // Reading request headers after connect also fails, which matches URLConnection's contract for
    // getRequestProperty.
    ensureNotConnected();

    String result = icapRequestHeaders.getHeaderField(key);

    Log.exiting(CLASSNAME, "getRequestProperty");

    return result;
  }

  /**
   * リクエストに設定されたヘッダフィールドの値のMapを取得する．
   * @return ヘッダフィールドのMap
   * @see java.net.URLConnection#getRequestProperties
   */
  public Map getRequestProperties() {
    Log.entering(CLASSNAME, "getRequestProperties");
    ensureNotConnected();

    Map result = icapRequestHeaders.getHeaderFields();

    Log.exiting(CLASSNAME, "getRequestProperties");

    return result;
  }

  /**
   * ICAPサーバと接続する．
   * 既に接続済みの場合は何もしない．
   * @throws IOException 入出力エラーが発生した場合
   * @see java.net.URLConnection#connect
   */
  public void connect() throws IOException {
    Log.entering(CLASSNAME, "connect");

    // 接続済みの場合は何もしない．
    if (!connected) {
      // The parameter array is built only when information logging is enabled.
      if (Log.TRACE.isInformationEnabled()) {
        Message msg = Message.get("00416");
        Object[] param = {
          url.toExternalForm(), method, Boolean.toString(doOutput),
          Boolean.toString(doInput), Integer.toString(previewLength),
          (autoPreviewInput != null) ? "on" : "off",
          Boolean.toString(noContentResponseAllowed)
        };
        String text = msg.text(param);
        Log.TRACE.info(msg.id(), text);
      }

      // Invalid preview options fail here, before a pooled client is taken or a socket is opened.
      checkPreviewSettings();
      // 自動プレビュー時もボディありとする．
      boolean body = doOutput || (autoPreviewInput != null);
      requestEncapsulation =
        new Encapsulation(method, httpRequestHeaders, httpResponseHeaders,
                          body);
      // Must come after requestEncapsulation is built, because setupIcapClient passes that object
      // to the client.
      setupIcapClient();

      // 例外情報とレスポンス情報をクリア
      savedException = null;
      // A responseCode of -1 tells getResponseCode that nothing has been read. Clearing here drops
      // results left from before a disconnect.
      responseCode = -1;
      responseMessage = null;
      icapResponseHeaders = null;
      modifiedHttpRequestHeaders = null;
      modifiedHttpResponseHeaders = null;

      // Set last, so if the preview check or client setup throws, connected stays false and a
      // later call tries connect() again.
      connected = true;
    }

    Log.exiting(CLASSNAME, "connect");
  }

  /**
   * プレビュー設定が正しいかどうかをチェックする．
   * @throws ProtocolException プレビュー設定が正しくない場合
   */
  private void checkPreviewSettings() throws ProtocolException {
    Log.entering(CLASSNAME, "checkPreviewSettings");

    // A previewLength of -1 means no preview. With a preview, OPTIONS is rejected. A manual
    // preview needs doOutput, and an auto preview forbids doOutput, so exactly one body source
    // exists.
    if (previewLength != -1) {

      if (method.equals("OPTIONS")) {
        Message msg = Message.get("00461");
        String text = msg.text(method);
        Log.TRACE.error(msg.id(), text);
        throw new ProtocolException(text);
      } else if (autoPreviewInput == null) {
        if (!doOutput) {
          Message msg = Message.get("00462");
          String text = msg.text();
          Log.TRACE.error(msg.id(), text);
          throw new ProtocolException(text);
        }
      } else {
        if (doOutput) {
          Message msg = Message.get("00469");
          String text = msg.text();
          Log.TRACE.error(msg.id(), text);
          throw new ProtocolException(text);
        }
      }

    } else {

      // An auto-preview stream without a preview length is rejected as inconsistent.
      if (autoPreviewInput != null) {
        Message msg = Message.get("00463");
        String text = msg.text();
        Log.TRACE.error(msg.id(), text);
        throw new ProtocolException(text);
      }
    }

    Log.exiting(CLASSNAME, "checkPreviewSettings");
  }

  /**
   * ICAPクライアントを設定または再利用する．
   * @throws IOException 入出力エラーが発生した場合
   */
  private void setupIcapClient() throws IOException {
    Log.entering(CLASSNAME, "setupIcapClient");

    String host = url.getHost();
    int port = url.getPort();
    // getPort() gives -1 when the URL has no port, so the URL handler's default port is used
    // instead.
    if (port == -1) {
      port = url.getDefaultPort();
    }
    int connectTimeout = getConnectTimeout();
    int readTimeout = getReadTimeout();

    // 再利用できるICAPクライアントを取得する．
    InetSocketAddress key = new InetSocketAddress(host, port);
    icapClient = connectionPool.getConnection(key);
    // A null result means no idle client is pooled for this address. Only a new client is
    // connected, and only it uses the connect timeout.
    if (icapClient == null) {
      icapClient = new IcapClient();

      if (Log.TRACE.isInformationEnabled()) {
        Message msg = Message.get("00417");
        Object[] param = {
          host, Integer.toString(port), Integer.toString(connectTimeout),
          Integer.toString(readTimeout)
        };
        String text = msg.text(param);
        Log.MESSAGE.info(msg.id(), text);
        Log.TRACE.info(msg.id(), text);
      }

      icapClient.connect(host, port, connectTimeout);
    }

    // These settings are applied to new and reused clients alike, so a pooled client never keeps
    // its previous request's method, URL or headers.
    icapClient.setReadTimeout(readTimeout);
    icapClient.setRequestMethod(method);
    icapClient.setRequestURL(url);
    icapClient.setNoContentResponseAllowed(noContentResponseAllowed);
    icapClient.setPreviewLength(previewLength);
    icapClient.setRequestProperties(icapRequestHeaders);
    icapClient.setRequestEncapsulation(requestEncapsulation);

    Log.exiting(CLASSNAME, "setupIcapClient");
  }

  /**
   * リクエストボディを書き込む出力ストリームを取得する．
   * @return リクエストボディを書き込むOutputStream
   * @throws IOException 入出力エラーが発生した場合，または出力が無効な場合
   */
  public OutputStream getOutputStream() throws IOException {
    Log.entering(CLASSNAME, "getOutputStream");

    if (! connected) {
      connect();
    }

    // Writing a body is refused unless doOutput was set before connect.
    if (! doOutput) {
      Message msg = Message.get("00464");
      String text = msg.text();
      Log.TRACE.error(msg.id(), text);
      throw new UnknownServiceException(text);
    }

    // doRequest runs only while the client reports it is waiting for a request, so a repeated call
    // does not send the request again.
    if (icapClient.isWaitingRequest()) {
      icapClient.doRequest();
    }
    output = icapClient.getOutputStream();

    Log.exiting(CLASSNAME, "getOutputStream");

    return output;
  }

  /**
   * レスポンスコードを取得し，エンキャプシュレーションの解析・一部の処理を行う．
   * @return レスポンスコード
   * @throws IOException 入出力エラーが発生した場合
   * @see java.net.URLConnection#getResponseCode
   */
  public int getResponseCode() throws IOException {
    Log.entering(CLASSNAME, "getResponseCode");

    // A cached code is returned only while the client is not waiting for another response.
    // Otherwise the response fields are cleared and the next response is read below.
    if (responseCode != -1) {
      if (icapClient != null && icapClient.isWaitingResponse()) {
        // 次のレスポンスを待っているので，レスポンス情報をクリア
        responseCode = -1;
        responseMessage = null;
        icapResponseHeaders = null;
        modifiedHttpRequestHeaders = null;
        modifiedHttpResponseHeaders = null;
      } else {
        Log.exiting(CLASSNAME, "getResponseCode");
        return responseCode;
      }
    }
    // A failure from an earlier attempt is thrown again without touching the client.
    // savedException is cleared only by connect(), so only after disconnect().
    if (savedException != null) {
      if (savedException instanceof IOException) {
        throw (IOException) savedException;
      }
      if (savedException instanceof RuntimeException) {
        throw (RuntimeException) savedException;
      }

      Message msg = Message.get("00001");
      String text = msg.text("savedException=" + savedException);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new RuntimeException(text);
    }

    try {
      if (! connected) {
        connect();
      }

      if (icapClient.isWaitingRequest()) {
        icapClient.doRequest();
      }
      // Still sending a preview at this point means performPreview was never called in manual
      // mode. Only auto-preview mode may go on from here.
      if (icapClient.isSendingPreview()) {
        if (autoPreviewInput == null) {
          // 自動プレビューモードでないプレビュー送信中はエラー
          Message msg = Message.get("00460");
          String text = msg.text();
          Log.TRACE.error(msg.id(), text);
          throw new ProtocolException(text);
        }

        // AutoPreviewer drives the preview from autoPreviewInput and then supplies the same
        // response fields that setupResponse reads from the client.
        AutoPreviewer ap = new AutoPreviewer(icapClient, autoPreviewInput);
        ap.doAutoPreview();

        // レスポンス情報をセット
        responseCode = ap.getResponseCode();
        responseMessage = ap.getResponseMessage();
        icapResponseHeaders = ap.getResponseHeaders();
        modifiedHttpRequestHeaders = ap.getModifiedHttpRequestHeaders();
        modifiedHttpResponseHeaders = ap.getModifiedHttpResponseHeaders();
        if (doInput) {
          input = ap.getResponseInput();
          // An EmptyInputStream takes the place of a null stream, so getInputStream has a stream
          // to return when the response has no body.
          if (input == null) {
            input = new EmptyInputStream();
          }
        }
      } else {
        icapClient.doResponse();

        // レスポンス情報をセット
        setupResponse();
        if (doInput) {
          input = icapClient.getInputStream();
          if (input == null) {
            input = new EmptyInputStream();
          }
        }
      }

    } catch (IOException e) {
      // Both exception kinds are saved before they are rethrown, so the header getters called
      // later see the same failure.
      savedException = e;
      throw e;
    } catch (RuntimeException e) {
      savedException = e;
      throw e;
    }

    Log.exiting(CLASSNAME, "getResponseCode");
    return responseCode;
  }

  /**
   * ICAPのレスポンスの情報をセットする．
   */
  private void setupResponse() {
    // When the client returns no response encapsulation, the modified header fields keep their
    // current values, which are null after connect or after the clearing in getResponseCode.
    responseCode = icapClient.getResponseCode();
    responseMessage = icapClient.getResponseMessage();
    icapResponseHeaders = icapClient.getResponseHeaders();

    Encapsulation enc = icapClient.getResponseEncapsulation();
    if (enc != null) {
      modifiedHttpRequestHeaders = enc.getHttpRequestHeaders();
      modifiedHttpResponseHeaders = enc.getHttpResponseHeaders();
    }
  }

  /**
   * RequestModを適用した場合の変更後のHTTPリクエストのヘッダを取得する．
   * @return 変更後のHTTPリクエストのヘッダ
   * @throws IOException 入出力エラーが発生した場合
   */
  public Headers getModifiedHttpRequestHeaders() throws IOException {
    Log.entering(CLASSNAME, "getModifiedHttpRequestHeaders");

    // レスポンスコードを取得すると，同時に変更後のリクエストヘッダが取得される。
    getResponseCode();

    Log.exiting(CLASSNAME, "getModifiedHttpRequestHeaders");
    return modifiedHttpRequestHeaders;
  }

  /**
   * RespModを適用した場合の変更後のHTTPレスポンスのヘッダを取得する．
   * @return 変更後のHTTPレスポンスのヘッダ
   * @throws IOException 入出力エラーが発生した場合
   */
  public Headers getModifiedHttpResponseHeaders() throws IOException {
    Log.entering(CLASSNAME, "getModifiedHttpResponseHeaders");

    // レスポンスコードを取得すると，同時に変更後のレスポンスヘッダが取得される。
    getResponseCode();

    Log.exiting(CLASSNAME, "getModifiedHttpResponseHeaders");
    return modifiedHttpResponseHeaders;
  }

  /**
   * レスポンスのエンキャプスレーションの本文部分を入力ストリームとして取得する．
   * @return 入力ストリーム
   * @throws IOException 入出力エラーが発生した場合
   */
  public InputStream getInputStream() throws IOException {
    Log.entering(CLASSNAME, "getInputStream");

    if (! connected) {
      connect();
    }

    // Reading is refused unless doInput is set.
    if (! doInput) {
      Message msg = Message.get("00465");
      String text = msg.text();
      Log.TRACE.error(msg.id(), text);
      throw new UnknownServiceException(text);
    }

    if (input == null) {
      // getResponseCodeの中で入力ストリームが設定される．
      getResponseCode();
      // Status 100 is an interim reply and carries no body to read. This also covers input left
      // unset after a preview that asked the caller to continue sending.
      if (responseCode == 100) {
        Message msg = Message.get("00468");
        String text = msg.text();
        Log.TRACE.error(msg.id(), text);
        throw new ProtocolException(text);
      }
    }

    Log.exiting(CLASSNAME, "getInputStream");
    return input;
  }

  /**
   * ICAPの自動プレビューモードで実行することを設定する．
   * @param contentBytes 自動でプレビューできる場合にプレビュー本文を含む入力ストリーム
   */
  public void setAutoPreviewMode(InputStream contentBytes) {
    // Must be called before connect, because connect reads this field for the preview check and
    // the body flag.
    ensureNotConnected();

    autoPreviewInput = contentBytes;
  }

  /**
   * プレビューデータの取り扱いをする．
   * @param hasMoreBytes {@code doPreview}処理完了後にストリームを開き続ける場合は{@code true}，閉じる場合は{@code false}
   * @throws ProtocolException プレビュー設定が誤っている場合
   * @throws IOException 入出力エラーが発生した場合
   */
  public void performPreview(boolean hasMoreBytes)
    throws IOException {
    Log.entering(CLASSNAME, "performPreview");

    if (! connected) {
      connect();
    }
    // performPreview is only for manual preview mode: a preview length must be set, and no
    // auto-preview stream may be set.
    if (previewLength == -1) {
      Message msg = Message.get("00466");
      String text = msg.text();
      Log.TRACE.error(msg.id(), text);
      throw new ProtocolException(text);
    }

    if (autoPreviewInput != null) {
      Message msg = Message.get("00470");
      String text = msg.text();
      Log.TRACE.error(msg.id(), text);
      throw new ProtocolException(text);
    }

    if (icapClient.isWaitingRequest()) {
      icapClient.doRequest();
    }
    // After doRequest the client must be in its preview-sending state. Any other state, such as a
    // preview already done, is a protocol error.
    if (! icapClient.isSendingPreview()) {
      Message msg = Message.get("00467");
      String text = msg.text();
      Log.TRACE.error(msg.id(), text);
      throw new ProtocolException(text);
    }

    icapClient.doPreview(hasMoreBytes);
    // The response to the preview is stored, so getResponseCode may later return it from the
    // cache.
    setupResponse();
    // If the client still expects the rest of the body, input stays null. The caller writes the
    // rest, and then getInputStream reads the final response through getResponseCode.
    if (! icapClient.isSendingContent()) {
      // コンテンツ送信中でなければ入力ストリームを取得する
      if (doInput) {
        input = icapClient.getInputStream();
        if (input == null) {
          input = new EmptyInputStream();
        }
      }
    }

    Log.exiting(CLASSNAME, "performPreview");
  }

  /**
   * ICAPのレスポンスヘッダの値を取得する．
   * @param name ヘッダフィールドの名前
   * @return 値（ヘッダが存在しない場合はnull）
   * @see java.net.URLConnection#getHeaderField(String)
   */
  public String getHeaderField(String name) {
    Log.entering(CLASSNAME, "getHeaderField(String)");
    String result;

    try {
      // As with URLConnection's header getters, an IOException is turned into a null result and
      // not thrown.
      getResponseCode();
      result = icapResponseHeaders.getHeaderField(name);
    } catch (IOException e) {
      result = null;
    }

    Log.exiting(CLASSNAME, "getHeaderField(String)");

    return result;
  }

  /**
   * ICAPのレスポンスヘッダの値のMapを取得する．
   * @return ヘッダフィールドのMap（レスポンスがない場合は空のMap）
   * @see java.net.URLConnection#getHeaderFields
   */
  public Map getHeaderFields() {
    Log.entering(CLASSNAME, "getHeaderFields");
    Map result;

    try {
      getResponseCode();
      result = icapResponseHeaders.getHeaderFields();
    } catch (IOException e) {
      // Collections.EMPTY_MAP is immutable, so callers cannot add entries to it.
      result = Collections.EMPTY_MAP;
    }

    Log.exiting(CLASSNAME, "getHeaderFields");

    return result;
  }

  /**
   * ICAPのレスポンスヘッダのindex番目のキーを取得する．
   * @param index キーの番号
   * @return キー（レスポンスがない場合はnull）
   * @see java.net.URLConnection#getHeaderFieldKey
   */
  public String getHeaderFieldKey(int index) {
    Log.entering(CLASSNAME, "getHeaderFieldKey");
    String result;

    try {
      getResponseCode();
      result = icapResponseHeaders.getHeaderFieldKey(index);
    } catch (IOException e) {
      result = null;
    }

    Log.exiting(CLASSNAME, "getHeaderFieldKey");

    return result;
  }

  /**
   * ICAPのレスポンスヘッダのindex番目の値を取得する．
   * @param index 値の番号
   * @return 値（レスポンスがない場合はnull）
   * @see java.net.URLConnection#getHeaderField(int)
   */
  public String getHeaderField(int index) {
    Log.entering(CLASSNAME, "getHeaderField(int)");
    String result;

    try {
      getResponseCode();
      result = icapResponseHeaders.getHeaderField(index);
    } catch (IOException e) {
      result = null;
    }

    Log.exiting(CLASSNAME, "getHeaderField(int)");

    return result;
  }

  /**
   * コネクションを切断し，利用していたリソースを解放／再利用可能にする．
   */
  public void disconnect() {
    Log.entering(CLASSNAME, "disconnect");

    // リソース解放。
    releaseIcapClient();

    // Cleared after release, so the next connect() builds a fresh encapsulation and client and
    // clears the previous results.
    connected = false;

    Log.exiting(CLASSNAME, "disconnect");
  }

  /**
   * ICAPクライアントの解放
   * 再利用可なら接続状態を管理するコネクションプールに登録し，
   * 再利用不可ならコネクションを切断する．
   * 出力ストリームと入力ストリームの参照を切る．
   */
  private void releaseIcapClient() {
    Log.entering(CLASSNAME, "releaseIcapClient");

    if (icapClient != null) {
      // The boolean from reset() decides whether the client goes back to the pool for reuse or is
      // disconnected.
      boolean reusable = icapClient.reset();
      if (reusable) {
        connectionPool.putConnection(icapClient);
      } else {
        icapClient.disconnect();
      }
      // Setting the client to null makes a second disconnect, such as the one from finalize, do
      // nothing with this client, so it is not pooled twice.
      icapClient = null;
    }

    output = null;
    input = null;

    Log.exiting(CLASSNAME, "releaseIcapClient");
  }

  /**
   * ガベージコレクティング時にリソースを解放する．
   * @throws Throwable 他のメソッドからスローされるすべての想定外例外
   * @see java.lang.Object#finalize
   */
  protected void finalize() throws Throwable {
    Log.entering(CLASSNAME, "finalize");

    try {
      // super.finalize() runs in finally, so it still runs if disconnect throws.
      disconnect();
    } finally {
      super.finalize();
    }

    Log.exiting(CLASSNAME, "finalize");
  }
}
