/*
 * Runs one scan against the scan engine over ICAP. createHttpRequestHeaders builds an encapsulated
 * HTTP GET line whose path is the URL-encoded scan ID and file name, and createResult turns the
 * ICAP response into an SAVSEVirusScanResult. The encoded scanId and filename stay in fields
 * between those two calls, because createInfectedInfo checks each reported infected path against
 * the same prefix and strips it, using getSendFilePath and getRemoveLength. So
 * createHttpRequestHeaders must run on an instance before createResult does, and one instance
 * serves one source at a time.
 */
package com.prirelia.was.impl.virusscan.savse;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.icap.Headers;
import com.prirelia.was.impl.net.icap.IcapURLConnection;
import com.prirelia.was.impl.net.protocol.icap.ImplUtils;
import com.prirelia.was.impl.virusscan.AbstractVirusScanProcessor;
import com.prirelia.was.impl.virusscan.InfectedInfoImpl;
import com.prirelia.was.impl.virusscan.LogUtil;
import com.prirelia.was.impl.virusscan.Options;
import com.prirelia.was.impl.virusscan.OptionsHolder;
import com.prirelia.was.impl.virusscan.ScannedInputStream;
import com.prirelia.was.impl.virusscan.Utilities;
import com.prirelia.was.impl.virusscan.VirusScanInfo;
import com.prirelia.was.virusscan.VirusScanException;
import com.prirelia.was.virusscan.VirusScanResult;
import com.prirelia.was.virusscan.VirusScanSource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <code>VirusScanProcessor</code> implementation for Symantec Anti Virus Scan Engine.
 */
public class SAVSEVirusScanProcessor extends AbstractVirusScanProcessor {

  private static final String CLASSNAME =
    SAVSEVirusScanProcessor.class.getName();

  /**
   * Placeholder path segment for a source with no file name, used in both the request URI and
   * getSendFilePath; getRemoveLength counts its length so the three stay consistent.
   */
  private static final String DEFAULT_FILENAME = "file";

  /**
   * コンストラクタ。
   *
   * @param info ウィルススキャンの情報
   */
  public SAVSEVirusScanProcessor(VirusScanInfo info) {
    super(info);
  }

  /**
   * After createHttpRequestHeaders both fields hold URL-encoded text, and createInfectedInfo
   * compares and measures against those encoded strings, not the raw ones.
   */
  private String scanId;
  private String filename;

  @Override
  protected Headers createHttpRequestHeaders(VirusScanSource vss)
    throws VirusScanException
  {
    final String METHODNAME = "createHttpRequestHeaders";
    Log.entering(CLASSNAME, METHODNAME);

    // リクエストヘッダ情報取得
    Headers httpReqHdrs = super.createHttpRequestHeaders(vss);

    StringBuffer requestURI = new StringBuffer(); // HTTPリクエストURI
    try {
      // スキャンID
      scanId = getScanId(vss);
      LogUtil.logSourceInfo("scanId", scanId);
      requestURI.append("http://localhost/");
      if (scanId != null) {
        scanId = URLEncoder.encode(scanId, "UTF-8");
        requestURI.append(scanId);
        requestURI.append("_");
      }
      // ファイル名
      filename = vss.getFilename();
      LogUtil.logSourceInfo("filename", filename);
      if (filename == null) {
        requestURI.append(DEFAULT_FILENAME);
      } else {
        filename = URLEncoder.encode(filename, "UTF-8");
        requestURI.append(filename);
      }
    } catch (UnsupportedEncodingException e) {
      Message msg = Message.get("00001");
      String text = msg.text(e);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new RuntimeException(text, e);
    }

    // The value is the whole encapsulated request line, passed with a null field name.
    httpReqHdrs.setHeaderField(null, "GET " + requestURI.toString()
                               + " HTTP/1.1");
    Log.exiting(CLASSNAME, METHODNAME);
    return httpReqHdrs;
  }

  @Override
  protected VirusScanResult createResult(IcapURLConnection conn)
    throws IOException, VirusScanException
  {
    final String METHODNAME = "createResult";
    if (Log.TRACE.isInformationEnabled()) {
      Log.entering(CLASSNAME, METHODNAME, 4L);
    }

    // 200, 201, 204 and 403 are all accepted and judged by the headers alone; any other code, such
    // as 500, is reported with its status text as a VirusScanException.
    int code = conn.getResponseCode();
    switch (code) {
    case 200:
    case 201:
    case 204:
    case 403:
      // OK
      break;
    default:
      // create and throw Exception
      Message msg = Message.get("00214");
      String[] params = {
        Integer.toString(code),
        conn.getResponseMessage()
      };
      String text = msg.text(params);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text);
    }

    // レスポンスヘッダを取得する。
    Map/*<String,List<String>>*/ respResHdrs = conn.getHeaderFields();
    Iterator/*<Map.Entry<String,List<String>>>*/ itr =
      respResHdrs.entrySet().iterator();
    String isTag = null;
    String xvf = null;
    // Header names are matched case-insensitively and only the first value of each is used; the
    // full map is still kept in a result property below.
    while (itr.hasNext()) {
      Map.Entry/*<String,List<String>>*/ entry =
        (Map.Entry/*<String,List<String>>*/) itr.next();
      String key = (String) entry.getKey();
      List/*<String>*/ list = (List/*<String>*/) entry.getValue();
      Utilities.icapHeaderValueNullCheck(key, list);
      if ("istag".equalsIgnoreCase(key)) {
        isTag = (String) list.get(0);
        continue;
      }
      if ("x-violations-found".equalsIgnoreCase(key)) {
        xvf = (String) list.get(0);
        continue;
      }
    }
    Utilities.icapHeaderNullCheck(isTag, "isTag");

    // 判定結果を取得する。
    SAVSEVirusScanResult result = new SAVSEVirusScanResult();
    // The presence of X-Violations-Found alone decides infection, whatever the accepted status
    // code; an infected response always gets a stream over the connection.
    if (xvf != null) {
      result.setInfected(true); // 感染データあり
      LogUtil.logResultInfo("isInfected", "true");
      InfectedInfoImpl[] infos = createInfectedInfo(xvf);
      LogUtil.logResHdrInfo("X-Violations-Found", xvf);
      result.setInfectedInfo(infos);
      LogUtil.logInfectedInfo(infos);

      // ScannedInputStreamを生成してVirusScanResultへ設定する
      ScannedInputStream sis = new ScannedInputStream(conn);
      result.setScannedData(sis);
    } else {
      result.setInfected(false); // 感染データなし
      LogUtil.logResultInfo("isInfected", "false");

      // With 204 no stream is created and the connection is closed here; every other status hands
      // the open connection to a ScannedInputStream instead.
      if (conn.getResponseCode() != 204) {
        // ScannedInputStreamを生成してVirusScanResultへ設定する
        ScannedInputStream sis = new ScannedInputStream(conn);
        result.setScannedData(sis);
      } else {
        // 204の場合はここで接続を切断する
        conn.disconnect();
        LogUtil.logAfterIcapConnection(conn.getRequestMethod(), conn.getURL());
      }
    }

    // The raw response header map and, when present, the modified encapsulated HTTP headers are
    // exposed as named result properties.
    result.setProperty("respmodResponseHeaders", respResHdrs);

    Headers httpReqHdrs = conn.getModifiedHttpRequestHeaders();
    if (httpReqHdrs != null) {
      result.setProperty("httpRequestHeaders", httpReqHdrs.getHeaderFields());
    }

    Headers httpResHdrs = conn.getModifiedHttpResponseHeaders();
    if (httpResHdrs != null) {
      result.setProperty("httpResponseHeaders", httpResHdrs.getHeaderFields());
    }

    // OPTIONSを取得する。
    isTag = ImplUtils.trim(isTag);
    VirusScanInfo info = getVirusScanInfo();
    OptionsHolder optionsHolder = info.getOptionsHolder();
    // updateIfModified receives the trimmed ISTag; a null return leaves virusDefinitionInfo null
    // and clears the option response headers stored on the shared VirusScanInfo.
    Options options = optionsHolder.updateIfModified(isTag);
    if (options != null) {
      String virusDefInfo = options.getVirusDefInfo();
      LogUtil.logResultInfo("Virus Definition Info", virusDefInfo);
      result.setProperty("virusDefinitionInfo", virusDefInfo);
      Map optResHdrs = options.getResponseHeaders();
      info.setOptResHeaders(optResHdrs);
    } else {
      LogUtil.logResultInfo("Virus Definition Info", null);
      result.setProperty("virusDefinitionInfo", null);
      info.setOptResHeaders(null);
    }

    if (Log.TRACE.isInformationEnabled()) {
      Log.exiting(CLASSNAME, METHODNAME, 4L);
    }
    return result;
  }

  /**
   * Converts the X-Violations-Found value into one InfectedInfoImpl per violation. Each reported
   * path, up to its first slash, must equal getSendFilePath or the whole scan fails; the first
   * getRemoveLength characters are then cut off and the rest URL-decoded. Example: scanId "abc"
   * and filename "a.zip" give send path "abc_a.zip" and remove length 4, so "abc_a.zip/in.exe"
   * becomes "a.zip/in.exe". With no filename the send path is "abc_file" and the remove length 8,
   * so "abc_file/in.exe" becomes "/in.exe".
   */
  private InfectedInfoImpl[] createInfectedInfo(String xv)
    throws VirusScanException
  {
    final String METHODNAME = "createInfectedInfo";
    Log.entering(CLASSNAME, METHODNAME);

    // X-Violations-Foundを取得する。
    XViolationsFound xvf = new XViolationsFound(xv);
    int counts = xvf.getCounts();
    String[] filenames = xvf.getFilenames();
    String[] virusnames = xvf.getVirusnames();

    InfectedInfoImpl[] infos = new InfectedInfoImpl[counts];
    for (int i = 0; i < counts; i++) {
      infos[i] = new InfectedInfoImpl();
    }

    try {
      int rmlen = getRemoveLength();
      String sendFilePath = getSendFilePath();
      for (int i = 0; i < counts; i++) {
        // Only the text before the first slash is compared, so a reported path with more segments
        // after a slash still matches the sent name.
        int su = filenames[i].indexOf("/");
        String str;
        if (su != -1) {
          str = filenames[i].substring(0, su);
        } else {
          str = filenames[i];
        }
        if (!sendFilePath.equals(str)) {
          Message msg = Message.get("00215");
          String text = msg.text(sendFilePath, str);
          Log.MESSAGE.error(msg.id(), text);
          Log.TRACE.error(msg.id(), text);
          throw new VirusScanException(text);
        }
        // Cutting happens before decoding because the remove length was measured on the encoded
        // scanId.
        String s = filenames[i].substring(rmlen);
        infos[i].setInfectedFilename(URLDecoder.decode(s, "UTF-8"));
        infos[i].setVirusname(virusnames[i]);
      }
    } catch (UnsupportedEncodingException e) {
      Message msg = Message.get("00001");
      String text = msg.text(e);
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new RuntimeException(text, e);
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return infos;
  }

  /**
   * RESPMOD-REQのリクエストラインのファイルパス名を生成して返す。
   *
   * @return RESPMOD-REQのリクエストラインのファイルパス名
   */
  private String getSendFilePath() {
    final String METHODNAME = "getSendFilePath";
    Log.entering(CLASSNAME, METHODNAME);

    StringBuffer buf = new StringBuffer();
    if (scanId != null) {
      buf.append(scanId);
      buf.append("_");
    }
    if (filename == null) {
      buf.append(DEFAULT_FILENAME);
    } else {
      buf.append(filename);
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return buf.toString();
  }

  /**
   * ファイルパスの先頭から削除する文字列の長さを返す。
   *
   * @return 削除する文字列の長さ
   */
  private int getRemoveLength() {
    final String METHODNAME = "getRemoveLength";
    Log.entering(CLASSNAME, METHODNAME);

    // scanId and its underscore are removed whenever present; the default name is removed only
    // when there was no filename, so a real filename stays in the reported name.
    int rmlen = 0;
    if (scanId != null) {
      rmlen += scanId.length() + 1;
    }
    if (filename == null) {
      rmlen += DEFAULT_FILENAME.length();
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return rmlen;
  }

  /**
   * プロパティからスキャンIDを文字列として取得する。
   *
   * @param vss スキャン対象データ
   * @return スキャンID
   * @throws VirusScanException プロパティがnull以外でStringのインスタンスでない場合
   */
  private String getScanId(VirusScanSource vss)
    throws VirusScanException
  {
    final String METHODNAME = "getScanId";
    Log.entering(CLASSNAME, METHODNAME);

    Object sc = vss.getProperty("scanId");
    String scanId;
    try {
      // A missing property is null, which casts without error and means no scanId segment; only a
      // non-String value fails with message 00200.
      scanId = (String) sc;
    } catch (ClassCastException e) {
      Message msg = Message.get("00200");
      String text = msg.text("scanId");
      Log.MESSAGE.error(msg.id(), text);
      Log.TRACE.error(msg.id(), text);
      throw new VirusScanException(text, e);
    }

    Log.exiting(CLASSNAME, METHODNAME);
    return scanId;
  }

}
