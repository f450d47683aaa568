/*
 * Replaces the default error page for statuses 400–599 with either a redirect or a configured
 * file, chosen by status and by request URL from system properties. The constructor reads every
 * definition once. It groups the URL patterns by status into a list and a pattern-to-setting map,
 * both keyed by the same Integer, and marks each status in a bit set. Each list is then put in
 * order with URLPattern.sort, and outputPage takes the first pattern in that order that matches.
 * report lets a Coyote response get only one page per request. outputPage uses the inherited plain
 * HTML page when the status, the request class, the status bit or the URL match does not apply, or
 * when the file cannot be sent.
 */
package com.elbelio.software.web.contents.errcustom;

import com.elbelio.software.web.contents.InputStreamReadException;
import com.elbelio.software.web.contents.ResponseSender;
import com.elbelio.software.web.contents.URLPattern;
import com.elbelio.software.web.tools.RequestUtils;
import com.elbelio.software.web.tools.WebContainerUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.HttpResponse;
import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.coyote.tomcat5.CoyoteRequest;
import org.apache.coyote.tomcat5.CoyoteResponse;

/**
 * エラーステータスに対して、設定に従いカスタマイズしたエラーページを出力するクラスです。
 * 
 */
public class CustomErrorReporter extends ErrorReporter {
  /** Content-Type */
  private static final String CONTENT_TYPE = "Content-Type";

  /** 400->599 */
  private static final int SIZE = 200;

  /** 定義済みステータスコード */
  private BitSet customStatus = new BitSet(SIZE);

  /** key=ステータスコード, value=ステータスコードに対応する URLPattern のリスト */
  private HashMap statusURLPatterns = new HashMap(10);

  /** key=ステータスコード, value=URLPattern と ErrorCustomSetting の対応表 */
  private HashMap statusSettings = new HashMap(10);

  /** ファイルの内容を送信オブジェクト */
  private ResponseSender sender = new ResponseSender();

  /** Request クラス */
  private static final Class coyoteRequestClass = CoyoteRequest.class;

  /**
   * コンストラクタ <br>
   * 設定を読み込みます。<br>
   */
  public CustomErrorReporter() {
    // All settings are read here once, so later changes to the system properties are not seen by
    // this object.
    init();
  };

  /**
   * 初期化 <br>
   * 初期化処理を行います。 <br>
   * 
   */
  private void init() {
    // For each definition name, getPropertyKey builds the property keys from the shared prefix,
    // the name and a per-field suffix.
    String[] names = WebContainerUtils.getDefinitionNames("webserver.connector.inprocess_http.error_custom.list");

    for (int i = 0; i < names.length; i++) {
      ErrorCustomSetting setting = new ErrorCustomSetting();
      // Integer.parseInt throws NumberFormatException when the property is absent or not a number,
      // and that exception leaves the constructor.
      setting.status = Integer.parseInt(System
          .getProperty(WebContainerUtils.getPropertyKey(
                                                        names[i],
                                                        "webserver.connector.inprocess_http.error_custom.",
                                                        ".status")));
      setting.redirectURL = System
          .getProperty(WebContainerUtils.getPropertyKey(
                                                        names[i],
                                                        "webserver.connector.inprocess_http.error_custom.",
                                                        ".redirect_url"));
      // An empty value is treated as unset, so that the later null test can make redirect win over
      // file.
      if ("".equals(setting.redirectURL)) {
        setting.redirectURL = null;
      }
      setting.file = System.getProperty(WebContainerUtils.getPropertyKey(
                                                                         names[i],
                                                                         "webserver.connector.inprocess_http.error_custom.",
                                                                         ".file"));
      if ("".equals(setting.file)) {
        setting.file = null;
      }
      // The content type is kept exactly as read, even when it is empty or absent, and is sent
      // later as the Content-Type header.
      setting.contentType = System
          .getProperty(WebContainerUtils.getPropertyKey(
                                                        names[i],
                                                        "webserver.connector.inprocess_http.error_custom.",
                                                        ".file.content_type"));

      String requestURL = System
          .getProperty(WebContainerUtils.getPropertyKey(names[i],
                                                        "webserver.connector.inprocess_http.error_custom.",
                                                        ".request_url"));
      // The same pattern object goes into the status's list and serves as its key in the settings
      // map, which lets outputPage look up the setting for a matched pattern.
      URLPattern pattern = new URLPattern(requestURL);
      Integer index = new Integer(setting.status);
      ArrayList urlPatterns = (ArrayList) statusURLPatterns.get(index);
      HashMap settings = (HashMap) statusSettings.get(index);
      // Both maps get their entry for a status together, so a non-null list means a settings map
      // exists for that status too.
      if (urlPatterns == null) {
        urlPatterns = new ArrayList(10);
        statusURLPatterns.put(index, urlPatterns);
        settings = new HashMap(10);
        statusSettings.put(index, settings);
      }
      urlPatterns.add(pattern);
      settings.put(pattern, setting);

      // The bit index is the status minus 400, so 404 sets bit 4, the same offset that outputPage
      // tests.
      customStatus.set(setting.status - 400);
    }

    // The loop walks the 200 bits and gets the status back as i + 400, so bit 3 stands for 403.
    for (int i = 0; i < SIZE; i++) {
      if (customStatus.get(i)) {
        Integer index = new Integer(i + 400);
        ArrayList urlPatterns = (ArrayList) statusURLPatterns.get(index);
        // The list is sorted in place, and this order decides which pattern outputPage tries
        // first.
        URLPattern.sort(urlPatterns);

        if (logger.isInformationCmpEnabled()) {
          HashMap settings = (HashMap) statusSettings.get(index);
          StringBuffer sb = new StringBuffer();
          for (int j = 0; j < urlPatterns.size(); j++) {
            URLPattern pattern = (URLPattern) urlPatterns.get(j);
            ErrorCustomSetting setting = (ErrorCustomSetting) settings.get(pattern);
            sb.append("The error contents customization function is enabled. (status = ")
                .append(setting.status).append(", request url = ").append(pattern.getPattern())
                .append(", redirect url = ").append(setting.redirectURL).append(", file = ")
                .append(setting.file).append(", content type = ").append(setting.contentType).append(
                                                                                                     ")");
            logger.log(4L, "KDJE19409-I", sb.toString());
            // The buffer is emptied after each log call, so each message holds one pattern's
            // settings.
            sb.delete(0, sb.length());
          }
        }
      }
    }
  }

  /**
   * Coyote用 <br>
   * このメソッドは設定したエラーコードに対する処理を行います。
   * 
   * @param request
   *          HTTP リクエスト
   * @param response
   *          HTTP レスポンス
   * @param throwable
   *          例外
   */
  public void report(Request request, Response response, Throwable throwable) {
    // For Coyote responses a request note stops a second page for the same request. A committed
    // response is not skipped here; outputPage checks for that itself once a setting has been
    // chosen.
    if (response instanceof CoyoteResponse) {
      CoyoteResponse coyoteResponse = (CoyoteResponse) response;

      if (isReported(request))
        return;

      // Indicate that a report has been generated
      setReported(request, true);
    }

    outputPage(request, response, throwable);
  }

  /**
   * このメソッドは設定したエラーコードに対する処理を行います。<br>
   * 
   * @param request
   *          HTTP リクエスト
   * @param response
   *          HTTP レスポンス
   * @param throwable
   *          例外
   */
  protected void outputPage(Request request, Response response, Throwable throwable) {
    // There are three fallbacks, tested in order: a status outside 400–599, a request whose exact
    // class is not CoyoteRequest (subclasses fall back too, because getClass is compared), and a
    // status with no configured bit.
    HttpResponse hresponse = (HttpResponse) response;
    int statusCode = hresponse.getStatus();
    if (statusCode < 400 || statusCode > 599) {
      super.outputPage(request, response, throwable);
      return;
    } else if (request.getClass() != coyoteRequestClass) {
      super.outputPage(request, response, throwable);
      return;
    } else if (!customStatus.get(statusCode - 400)) {
      super.outputPage(request, response, throwable);
      return;
    }

    ArrayList urlPatterns = null;
    HashMap settings = null;

    // Because the status bit is set, both maps are known to hold entries for this status.
    Integer index = new Integer(statusCode);
    urlPatterns = (ArrayList) statusURLPatterns.get(index);
    settings = (HashMap) statusSettings.get(index);

    ErrorCustomSetting setting = null;
    HttpServletRequest hreq = (HttpServletRequest) request;
    // Patterns are matched against the comparison URI from RequestUtils, in sorted order, and the
    // first match is used.
    String requestURI = RequestUtils.getRequestComparisonURI(hreq);
    for (int i = 0; i < urlPatterns.size(); i++) {
      URLPattern pattern = (URLPattern) urlPatterns.get(i);
      if (pattern.match(requestURI)) {
        setting = (ErrorCustomSetting) settings.get(pattern);
        break;
      }
    }

    if (setting == null) {
      super.outputPage(request, response, throwable);
      return;
    }

    HttpServletResponse hres = (HttpServletResponse) response;

    // A committed response cannot be reset, so only a warning with the URI and status is logged
    // and nothing is written, not even the default page.
    if (hres.isCommitted()) {
      logger.message(1L, "KDJE39270-W", // NOI18N
      new String[] { hreq.getRequestURI(), Integer.toString(statusCode) });
      return;
    }

    // The message is read before reset, which clears status and headers, so that it can be set
    // again with the original status at 229.
    String message = hresponse.getMessage();
    hres.reset();

    // A redirect URL takes precedence over a file; the reply is then 302 with a Location header
    // and no body written here.
    if (setting.redirectURL != null) {
      hres.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
      hres.setHeader("Location", setting.redirectURL);
    } else {

      hres.setStatus(statusCode, message);

      ServletOutputStream out = null;
      try {
        // The output stream is obtained first and the Content-Type header is then set from the
        // setting, before the file is copied.
        out = response.createOutputStream();

        hres.setHeader(CONTENT_TYPE, setting.contentType);
        sender.send(setting.file, out); // IOExceptionが起きる可能性あり

        // Flushing commits the status, headers and the file content.
        hres.flushBuffer();
      } catch (FileNotFoundException e) {
        // A missing file is logged with the URI and file path, and the inherited default page is
        // written instead.
        logger.message(1L, "KDJE39259-W", // NOI18N
        new String[] { hreq.getRequestURI(), setting.file });
        logger.log(1L, "KDJE19404-W", e); // NOI18N

        super.outputPage(request, response, throwable);
      } catch (InputStreamReadException e) {
        logger.message(1L, "KDJE39260-E", // NOI18N
        new String[] { hreq.getRequestURI(), setting.file });
        logger.log(1L, "KDJE19405-E", // NOI18N
        e.getCause());

        // A read failure partway through leaves any committed part of the custom page as it is; if
        // nothing is committed yet, the buffer is cleared and the default page is written.
        if (hres.isCommitted()) {
          logger.log(1L, "KDJE19412-I",
              "The custom error content has been sent.");
        } else {
          logger.log(1L, "KDJE19413-I",
              "The custom error content has not been sent.");
          hres.resetBuffer();
          super.outputPage(request, response, throwable);
        }
      } catch (IOException e) {
        // Other I/O errors are logged only when information logging is on, and nothing more is
        // sent.
        if (logger.isInformationCmpEnabled()) {
          logger.message(4L, "KDJE39261-W", // NOI18N
          new String[] { hreq.getRequestURI() });
          logger.log(4L, "KDJE19406-W", e);
        }
      } catch (Throwable t) {
        // 例外やエラーはログに出力するのみで、処理は継続する。
        logger.log(1L, "KDJE19235-E", t);
      }
    }
  }
}
